/*
 * Moves a view in on the Y axis while fading it in, overshoots and settles, then drifts it by
 * slideDistance. All offsets are multiplied by duration, and the constructor forces the active
 * window to 0 through 10,000,000 µs, ignoring the startTimeUs passed in.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextSlideAnimation extends BaseViewAnimator {
    private float slideOutOffset;
    private float settleOffset;     // 稳定位置
    private float slideInOffset;    // 过冲重弹点
    private float startX, startY;
    private float slideDistance = -568f;

    public TextSlideAnimation(View view, long startTimeUs, float duration) {
        super(view, null, startTimeUs, duration);

        // With duration 1, the view starts 264 px above its place (negative Y is up), overshoots
        // to 70 px below, settles at 0, and finally drifts 568 px up.
        this.slideOutOffset = duration * -264;
        this.settleOffset = duration * 0;              // 稳定：保持当前位置
        this.slideInOffset = duration * 70;

        startX = view.getTranslationX();
        startY = view.getTranslationY();
        if (textView != null) {
            textView.setCustomeTextDraw(null);
        }
        this.startTimeUs = 0;
        endTimeUs = 10000000;
        slideDistance = slideDistance * duration;
    }

    @Override
    public void onCycleEnd() {
        view.setTranslationX(startX);
        view.setTranslationY(startY);
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setTranslationY(startY + slideOutOffset);
            view.setAlpha(0f);
        } else if (elapsed > endTimeUs) {
            view.setTranslationY(startY+(settleOffset));
            view.setAlpha(1f);
        } else {
            // Phase one lasts 458,333 µs. For its first 80% the view moves in a straight line from
            // the start offset to the overshoot point, and for the last 20% it returns to rest.
            // Alpha follows the overall progress.
            if (elapsed - startTimeUs < 458333f) {
                float progress = (elapsed - startTimeUs) / 458333f;
                final float overshootPoint = 0.8f;

                if (progress < overshootPoint) {
                    float normalized = progress / overshootPoint;
                    float t = normalized;
                    view.setTranslationY(startY + (slideOutOffset + settleOffset) * (1-t) + slideInOffset * t);
                } else {
                    float settleProgress = (progress - overshootPoint) / 0.2f;
                    float t = settleProgress;
                    view.setTranslationY(startY + slideInOffset * (1-t));
                }
                view.setAlpha(progress);
            } else if (elapsed - startTimeUs < 666666f) {
                view.setTranslationY(startY + settleOffset);
                view.setAlpha(1f);
            } else if (elapsed - startTimeUs < 1.749999E06f) {
                // Time since the hold ended; over 1,083,333 µs it grows from 0 to the full drift,
                // so the position is continuous at both ends of this phase.
                float progress = elapsed - startTimeUs - 458333f - 208333f;

                view.setTranslationY(startY + settleOffset + progress / 1.083333E06f * slideDistance);
                view.setAlpha(1f);
            } else {
                view.setTranslationY(startY + settleOffset + slideDistance);
                view.setAlpha(1f);
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startX = view.getTranslationX();
        startY = view.getTranslationY();
    }
}
