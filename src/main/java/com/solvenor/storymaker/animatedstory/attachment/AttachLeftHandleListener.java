/*
 * Handles touches on the left trim handle of an attachment bubble: it moves the bubble's left
 * margin while the right edge recorded on ACTION_DOWN stays fixed, and rewrites the attachment's
 * begin time and duration from the new geometry. ACTION_DOWN computes the allowed margin range
 * into the shared AttachViewHolder fields. ACTION_MOVE either starts edge auto-scroll through
 * AttachLeftAutoScrollListener or applies a clamped, snapped drag, and any other action ends the
 * edit. The package-visible drag fields are shared with the auto-scroll listener, which rewrites
 * them after each scroll step.
 */
package com.solvenor.storymaker.animatedstory.attachment;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

class AttachLeftHandleListener implements View.OnTouchListener {
    float startRawX;
    private long downTime;
    int startLeftMargin;
    private boolean dragged;
    /**
     * Bubble's right edge in parent coordinates, fixed from touch-down; every margin change sets
     * the width to rightEdge minus the new margin.
     */
    int rightEdge;
    float currentRawX;
    private float lastX;
    final AttachViewHolder viewHolder;

    AttachLeftHandleListener(final AttachViewHolder attachViewHolder) {
        this.viewHolder = attachViewHolder;
    }

    private ValueAnimator.AnimatorUpdateListener createScrollUpdateListener(final View view, final Attachment attachment, final boolean reverse) {
        return new AttachLeftAutoScrollListener(this, view, reverse, attachment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handle carries its attachment as its tag, set in bind; without one the touch is not
        // consumed.
        Attachment target = (Attachment) v.getTag();
        if (target == null) {
            return false;
        }
        // The parent view, not the handle, is the one whose margin and width change.
        View parent = (View) v.getParent();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
        currentRawX = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = currentRawX;
                lastX = currentRawX;
                startLeftMargin = lp.leftMargin;
                // start this right edge's position x
                rightEdge = startLeftMargin + lp.width;

                // Restrict maximum left edge so the width keeps the minimum duration
                viewHolder.minLeftMargin = 0;
                // Example: rightEdge 400, timeToFrame(MAX_DURATION) 50 and padding 20 give
                // maxLeftMargin 400 - 50 - 40 = 310, so at least 50 frames of content remain.
                viewHolder.maxLeftMargin = rightEdge - viewHolder.timelineAssist.timeToFrame(AttachViewHolder.MAX_DURATION) - AttachViewHolder.HORIZONTAL_PADDING * 2;
                // Restrict position if bubble is SoundAttachment type
                if (target.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                    SoundAttachment soundAttachment = (SoundAttachment) target;
                    // Source length scaled by playback speed: totalDuration 8000000 at speed 2
                    // gives 4000000. minLeftMargin then stops the bubble growing past that length,
                    // and maxLeftMargin uses the smaller of that length and MAX_DURATION.
                    long durFixed = (long) (soundAttachment.totalDuration / soundAttachment.speed);
                    viewHolder.minLeftMargin = Math.max(viewHolder.minLeftMargin, rightEdge - viewHolder.timelineAssist.timeToFrame(durFixed) - AttachViewHolder.HORIZONTAL_PADDING * 2);
                    viewHolder.maxLeftMargin = rightEdge - viewHolder.timelineAssist.timeToFrame(Math.min(durFixed, AttachViewHolder.MAX_DURATION)) - AttachViewHolder.HORIZONTAL_PADDING * 2;
                }
                dragged = false;
                downTime = System.currentTimeMillis();

                // Asks the ancestors not to intercept the rest of this gesture, so a scrolling
                // container does not take over the drag.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                viewHolder.attachCallback.onAttachmentChanged(target, parent, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than 5dp from the touch-down point marks the gesture as a drag,
                // which later rules out treating it as a tap.
                if (Math.abs(currentRawX - startRawX) > ScreenUtils.dp2px(5.0f)) {
                    dragged = true;
                }
                // Handle auto-scroll if near edges
                float dx = currentRawX - lastX;
                lastX = currentRawX;
                // Inside an edge zone (raw screen X), moving further toward that edge starts
                // auto-scroll; the event is consumed either way and no manual drag is applied.
                // startScrollAnimation ignores calls while an animator is running.
                if (currentRawX < viewHolder.scrollEdgeLeft) {
                    if (dx < 0) viewHolder.startScrollAnimation(createScrollUpdateListener(parent, target, true));
                    return true;
                }
                if (currentRawX > viewHolder.scrollEdgeRight) {
                    if (dx > 0) viewHolder.startScrollAnimation(createScrollUpdateListener(parent, target, false));
                    return true;
                }

                // Back in the middle of the screen, any auto-scroll stops and the finger position
                // drives the margin directly.
                viewHolder.cancelScrollAnimation();

                // Calculate new left margin drag
                int newLeft = startLeftMargin + (int) (currentRawX - startRawX);
                // The offset is measured from the touch-down origin, clamped to the range set on
                // ACTION_DOWN, then passed to findSnapMargin.
                newLeft = Math.max(viewHolder.minLeftMargin, Math.min(viewHolder.maxLeftMargin, newLeft));

                // Snap to other elements if close
                newLeft = viewHolder.findSnapMargin(newLeft);

                lp.leftMargin = newLeft;
                lp.width = rightEdge - newLeft;
                parent.setLayoutParams(lp);
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Begin time comes from the new margin and duration from the inner width (width
                // minus both paddings); for sound, the source start moves back from its previous
                // end point, floored at 0.
                target.setBeginTime(viewHolder.timelineAssist.frameToTime(lp.leftMargin));
                if (target.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                    SoundAttachment soundAttachment = (SoundAttachment) target;
                    long totalEnd = soundAttachment.srcBeginTime + soundAttachment.srcDuration;
                    soundAttachment.setDuration(viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2));
                    soundAttachment.srcBeginTime = Math.max(0L, totalEnd - soundAttachment.srcDuration);
                    ViewGroup.MarginLayoutParams pcmParams = (ViewGroup.MarginLayoutParams) viewHolder.pcmView.getLayoutParams();
                    pcmParams.width = viewHolder.timelineAssist.timeToFrame(soundAttachment.totalDuration);
                    viewHolder.pcmView.setPadding((AttachViewHolder.HORIZONTAL_PADDING - viewHolder.timelineAssist.timeToFrame(soundAttachment.srcBeginTime)), 0, 0, 0);
                    viewHolder.pcmView.setLayoutParams(pcmParams);
                } else {
                    target.setDuration(viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2));
                }
                viewHolder.attachCallback.onAttachmentChanged(target, parent, 0);
                break;

            default:
                // Covers ACTION_UP, ACTION_CANCEL and any other action code: stops auto-scroll,
                // recomputes the attachment from the final geometry and reports the end of the
                // change before any tap handling.
                viewHolder.cancelScrollAnimation();

                target.setBeginTime(viewHolder.timelineAssist.frameToTime(lp.leftMargin));
                if (target.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
                    SoundAttachment soundAttachment = (SoundAttachment) target;
                    long totalEnd = soundAttachment.srcBeginTime + soundAttachment.srcDuration;
                    soundAttachment.setDuration(viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2));
                    soundAttachment.srcBeginTime = Math.max(0L, totalEnd - soundAttachment.srcDuration);
                    ViewGroup.MarginLayoutParams pcmParams = (ViewGroup.MarginLayoutParams) viewHolder.pcmView.getLayoutParams();
                    pcmParams.width = viewHolder.timelineAssist.timeToFrame(soundAttachment.totalDuration);
                    viewHolder.pcmView.setPadding((AttachViewHolder.HORIZONTAL_PADDING - viewHolder.timelineAssist.timeToFrame(soundAttachment.srcBeginTime)), 0, 0, 0);
                    viewHolder.pcmView.setLayoutParams(pcmParams);
                } else {
                    target.setDuration(viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2));
                }

                viewHolder.attachCallback.onAttachmentChangeEnd(target);
                // Treat a short tap without drag as a click
                if (event.getAction() == MotionEvent.ACTION_UP && !dragged && System.currentTimeMillis() - downTime < 600) {
                    // A release under 600 ms without a drag is a tap; on a bubble narrower than
                    // 35dp the bubble itself gets the click, otherwise the handle does.
                    if (parent.getWidth() < ScreenUtils.dp2px(35.0f)) {
                        parent.performClick();
                    } else {
                        v.performClick();
                    }
                    return true;
                }
                // After a real drag or a cancel, the final event is left unconsumed.
                return false;
        }
        return true;
    }
}
