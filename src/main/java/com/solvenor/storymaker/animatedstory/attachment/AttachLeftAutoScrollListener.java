/*
 * Drives one tick of edge auto-scroll while the left trim handle of a bubble is held near a screen
 * edge. AttachLeftHandleListener creates it and hands it to the view holder's scroll animator,
 * which calls onAnimationUpdate on each animation frame. Each tick moves the timeline scroll and
 * the bubble's left margin by SCROLL_STEP together, while the right edge recorded at touch-down
 * stays fixed. It reads the margin bounds the handler set on ACTION_DOWN and writes back the
 * handler's drag origin, so manual dragging resumes from the scrolled position.
 */
package com.solvenor.storymaker.animatedstory.attachment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;

class AttachLeftAutoScrollListener implements ValueAnimator.AnimatorUpdateListener {
    final AttachLeftHandleListener handler;
    final View view;
    final boolean reverse;
    final Attachment attachment;

    AttachLeftAutoScrollListener(final AttachLeftHandleListener attachLeftHandleListener, final View view, final boolean reverse, final Attachment attachment) {
        this.handler = attachLeftHandleListener;
        this.view = view;
        this.reverse = reverse;
        this.attachment = attachment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A margin already at or beyond either bound stops the animator outright.
        if (lp.leftMargin <= handler.viewHolder.minLeftMargin || lp.leftMargin >= handler.viewHolder.maxLeftMargin) {
            handler.viewHolder.cancelScrollAnimation();
            return;
        }
        int step = reverse ? -1 * AttachViewHolder.SCROLL_STEP : AttachViewHolder.SCROLL_STEP;
        // A step that would overshoot a bound is skipped for this tick without cancelling, so the
        // margin never passes minLeftMargin or maxLeftMargin.
        if (lp.leftMargin + step < handler.viewHolder.minLeftMargin || lp.leftMargin + step > handler.viewHolder.maxLeftMargin)
            return;

        handler.viewHolder.scrollView.setScrollX(handler.viewHolder.scrollView.getScrollX() + step);
        lp.leftMargin += step;
        // Width follows the margin so the right edge stays put: with rightEdge 400 and a new
        // margin 130, the width becomes 270.
        lp.width = handler.rightEdge - lp.leftMargin;
        view.setLayoutParams(lp);

        attachment.setBeginTime(handler.viewHolder.timelineAssist.frameToTime(lp.leftMargin));

        // Adjust sound attachments when beginTime changes
        if (attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
            SoundAttachment attach = (SoundAttachment) attachment;
            // For sound, the source end point is read before the duration changes, and
            // srcBeginTime is moved back from it by the new duration, floored at 0, so trimming
            // the left edge trims the head of the clip.
            long startTime = attach.srcBeginTime;
            long endTime = startTime + attach.srcDuration;
            // set correct duration
            long duration = handler.viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2);
            attach.setDuration(duration);
            attach.srcBeginTime = Math.max(0L, endTime - duration);
            ViewGroup.MarginLayoutParams pcmParams = (ViewGroup.MarginLayoutParams) handler.viewHolder.pcmView.getLayoutParams();
            pcmParams.width = handler.viewHolder.timelineAssist.timeToFrame(attach.totalDuration);
            handler.viewHolder.pcmView.setPadding((AttachViewHolder.HORIZONTAL_PADDING - handler.viewHolder.timelineAssist.timeToFrame(attach.srcBeginTime)), 0, 0, 0);
            handler.viewHolder.pcmView.setLayoutParams(pcmParams);
        } else {
            attachment.setDuration(handler.viewHolder.timelineAssist.frameToTime(lp.width - AttachViewHolder.HORIZONTAL_PADDING * 2));
        }

        if (handler.viewHolder.attachCallback != null) {
            handler.viewHolder.attachCallback.onAttachmentChanged(attachment, view, 0);
        }
        // update drag reference
        handler.startRawX = handler.currentRawX;
        // Resetting startRawX and startLeftMargin makes the next ACTION_MOVE measure from where
        // auto-scroll left the bubble rather than jumping back to the touch-down position.
        handler.startLeftMargin = lp.leftMargin;
    }
}
