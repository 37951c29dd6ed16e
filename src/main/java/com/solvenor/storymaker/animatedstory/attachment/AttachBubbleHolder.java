/*
 * Owns one attachment's bubble on the timeline bar. It inflates the bubble into the parent, tags
 * the view with itself so other code can find the holder, and sizes it from the attachment's begin
 * time and duration through PlaybackTimeMapper. Overlapping bubbles get stepped content heights,
 * and clicks go to the listener, which decides selection. updatePosition slides the icon and label
 * inside the bubble as playback moves, clamped to the bubble's span.
 */
package com.solvenor.storymaker.animatedstory.attachment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvenor.storymaker.R;
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType;
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment;
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker;
import com.solvenor.storymaker.animatedstory.util.PlaybackTimeMapper;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;
import com.solvenor.storymaker.animatedstory.view.BubbleLineView;
import com.solvenor.storymaker.base.App;

public class AttachBubbleHolder {

    public interface OnBubbleClickListener {
        void onBubbleClick(AttachBubbleHolder holder);
    }

    /**
     * 60 dp in pixels, read once at class load; the label offset is computed from it.
     */
    public static final int MAX_OFFSET = ScreenUtils.dpToPx(60.0F);
    /**
     * Pixel step between the content heights of overlapping bubbles, so three levels are used:
     * min, min+10 and min+20.
     */
    public static final int HEIGHT_STEP = 10;

    public FrameLayout parentLayout;
    public TextView bubbleArea;
    public ImageView durationIcon;
    public FrameLayout bubbleContent;
    public Attachment attachment;
    private final PlaybackTimeMapper timelineAssist;
    public BubbleLineView bubbleLine;
    public FrameLayout bubbleLayout;
    private float startOffset;
    private float endOffset;

    /**
     * The new bubble is added to parentLayout and is sized, styled and height-adjusted before the
     * constructor returns.
     */
    public AttachBubbleHolder(FrameLayout parentLayout, Attachment attachment, PlaybackTimeMapper timelineAssist, final OnBubbleClickListener listener) {
        this.parentLayout = parentLayout;
        this.attachment = attachment;
        this.timelineAssist = timelineAssist;

        LayoutInflater inflater = LayoutInflater.from(parentLayout.getContext());
        bubbleLayout = (FrameLayout) inflater.inflate(R.layout.attach_bubble, null);
        bubbleLine = bubbleLayout.findViewById(R.id.bubble_line);
        bubbleLayout.setTag(this);
        // The layout was inflated without a parent, so it has no params until added. Adding it
        // here gives it FrameLayout params, which resetDimension casts to MarginLayoutParams.
        parentLayout.addView(bubbleLayout);
        bubbleArea = bubbleLayout.findViewById(R.id.bubble_area);
        durationIcon = bubbleLayout.findViewById(R.id.iv_bubble_duration);
        bubbleContent = bubbleLayout.findViewById(R.id.rl_bubble);
        bubbleArea.setOnClickListener(v -> {
            dispatchClick(listener, v);
        });
        resetDimension();
        updateIconAndText();
    }

    private void dispatchClick(OnBubbleClickListener listener, View view) {
        if (listener != null) {
            listener.onBubbleClick(this);
        }
    }

    /**
     * Walks the parent's children from top z-order down. Each bubble whose x lies within half a
     * bubble width of this one's, including this bubble itself, gets the next height. Example with
     * isBring false: min, min+10, min+20, then min+20 for every further bubble. Every child that
     * passes the test must carry a holder tag.
     */
    public void adjustHeights(boolean isBring) {
        int bubbleWidth = parentLayout.getResources().getDimensionPixelSize(R.dimen.bubble_area_width) / 2;
        float curOffsetX = bubbleLayout.getX() + bubbleWidth;
        int minHeight = parentLayout.getResources().getDimensionPixelSize(R.dimen.min_bubble_height);
        int nextHeight = minHeight;
        int count = parentLayout.getChildCount();
        for (int i = count - 1; i > -1; i--) {
            View holderView = parentLayout.getChildAt(i);
            if (Math.abs(holderView.getX() + bubbleWidth - curOffsetX) < bubbleWidth) {
                AttachBubbleHolder holder = (AttachBubbleHolder) holderView.getTag();
                ViewGroup.LayoutParams params = holder.bubbleContent.getLayoutParams();
                params.height = nextHeight;
                holder.bubbleContent.setLayoutParams(params);
                nextHeight += HEIGHT_STEP;
                // With isBring true the sequence repeats min, min+10, min+20, min, and so on.
                int max = minHeight + 2 * HEIGHT_STEP;
                if (nextHeight > max) {
                    nextHeight = isBring ? minHeight : max;
                }
            }
        }
    }

    /**
     * Compares on-screen x of the bubble areas rather than the layouts, because each area is
     * shifted inside its layout. Returns the topmost other bubble whose area lies within half a
     * bubble width of this one, or null. Example: a half width of 20 and areas at 100 and 115
     * match; areas at 100 and 125 do not.
     */
    public View findOtherBubble() {
        int halfWidth = parentLayout.getResources().getDimensionPixelSize(R.dimen.bubble_area_width) / 2;
        int[] loc = new int[2];
        bubbleArea.getLocationOnScreen(loc);
        float left1 = loc[0] + halfWidth;

        int childCount = this.parentLayout.getChildCount();
        for (int i = childCount - 1; i > -1; i--) {
            View bubble = this.parentLayout.getChildAt(i);
            bubble.findViewById(R.id.bubble_area).getLocationOnScreen(loc);
            if (bubble != this.bubbleLayout) {
                float left2 = loc[0] + halfWidth;
                if (Math.abs(left2 - left1) < halfWidth) {
                    return bubble;
                }
            }
        }

        return null;
    }

    /**
     * Converts begin time and duration to pixels with timeToFrame, then widens the layout by half
     * a bubble width on each side. Example: begin 200 px, duration 300 px, half width 20 gives
     * leftMargin 180 and width 340.
     */
    public void resetDimension() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.bubbleLayout.getLayoutParams();
        layoutParams.leftMargin = timelineAssist.timeToFrame(this.attachment.getBeginTime());
        layoutParams.width = timelineAssist.timeToFrame(this.attachment.getDuration());
        int bubbleWidth = parentLayout.getResources().getDimensionPixelSize(R.dimen.bubble_area_width) / 2;
        layoutParams.leftMargin -= bubbleWidth;
        layoutParams.width += bubbleWidth * 2;
        this.bubbleLayout.setLayoutParams(layoutParams);
        // The label offset is MAX_OFFSET minus the sum of the bubble's pixel distance from the
        // current time, half the screen width, and minus half a bubble. It is clamped to 0 through
        // the duration's pixel width.
        int offsetX = Math.max(0, Math.min(MAX_OFFSET - (this.timelineAssist.timeToFrame(this.attachment.getBeginTime() - this.timelineAssist.getCurrentTime()) + ScreenUtils.getScreenWidth() / 2 - bubbleWidth), layoutParams.width - bubbleWidth * 2));
        this.durationIcon.setX(offsetX);
        this.bubbleArea.setX(offsetX);
        adjustHeights(false);
        Log.e("AttachBubbleHolder", "resetDimension: " + offsetX);
    }

    /**
     * Same offset rule as resetDimension, but frame, already in timeToFrame units, replaces the
     * current time, and the layout params are left untouched.
     */
    public void updatePosition(float frame) {
        timelineAssist.getCurrentTime();
        int width = timelineAssist.timeToFrame(attachment.getDuration());
        float offsetX = Math.max(0.0f, Math.min(
                AttachBubbleHolder.MAX_OFFSET - (timelineAssist.timeToFrame(attachment.getBeginTime())
                        - frame + ScreenUtils.getScreenWidth() / 2 - this.parentLayout.getResources().getDimensionPixelSize(R.dimen.bubble_area_width) / 2), width));
        durationIcon.setX(offsetX);
        bubbleArea.setX(offsetX);
    }

    /**
     * Only sticker and sound types change the views; any other type keeps what was set before. A
     * sticker attachment must be a TextSticker for the cast.
     */
    public void updateIconAndText() {
        if (this.attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
            this.bubbleLayout.setVisibility(View.VISIBLE);
            this.durationIcon.setImageResource(R.drawable.selector_animation_text_icon);
            this.bubbleLine.setColor(ContextCompat.getColor(App.getAppContext(), R.color.attach_text));
            TextSticker textSticker = (TextSticker) this.attachment;
            if (!TextUtils.isEmpty(textSticker.text)) {
                // Takes the first code point, so a surrogate pair is not split; empty text shows
                // "T" instead.
                this.bubbleArea.setText(textSticker.text.substring(0, textSticker.text.offsetByCodePoints(0, 1)));
            } else {
                this.bubbleArea.setText("T");
            }
        } else if (this.attachment.attachmentType == AttachmentType.ATTACHMENT_SOUND) {
            if (TextUtils.isEmpty(((SoundAttachment) this.attachment).filepath)) {
                // Hiding sound bubbles without sound files
                this.bubbleLayout.setVisibility(View.GONE);
            } else{
                this.bubbleLayout.setVisibility(View.VISIBLE);
            }
            this.durationIcon.setImageResource(R.drawable.selector_animation_music_icon);
            this.bubbleLine.setColor(ContextCompat.getColor(App.getAppContext(), R.color.attach_sound));
            this.bubbleArea.setText(null);
        }
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        resetDimension();
        updateIconAndText();
    }

    /**
     * Snapshots the children first because bringToFront reorders them during the loop. Raising the
     * others in their original order leaves this bubble at the bottom and keeps their relative
     * order.
     */
    public void bringOthersToFront() {
        int count = parentLayout.getChildCount();
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            views[i] = parentLayout.getChildAt(i);
        }

        for (View v : views) {
            if (v != this.bubbleLayout) {
                v.bringToFront();
            }
        }
    }

    /**
     * Selecting raises the bubble unless it is already the last child, then reflows heights so it,
     * now on top, gets the minimum height. Deselecting only switches the icon state and label
     * color, leaving z-order and heights unchanged.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            if (parentLayout.indexOfChild(this.bubbleLayout) < (this.parentLayout.getChildCount() - 1)) {
                this.bubbleLayout.bringToFront();
            }
            this.durationIcon.setSelected(true);
            if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                bubbleArea.setTextColor(Color.parseColor("#f9f9f9"));
            } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_LOGO) {
                bubbleArea.setTextColor(Color.parseColor("#f9f9f9"));
            }
            adjustHeights(false);
        } else {
            this.durationIcon.setSelected(false);
            if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                bubbleArea.setTextColor(Color.parseColor("#283593"));
            } else if (attachment.attachmentType == AttachmentType.ATTACHMENT_LOGO) {
                bubbleArea.setTextColor(Color.parseColor("#283593"));
            }
        }
    }
}
