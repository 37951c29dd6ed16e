/*
 * Animates a view's uniform scale through keyframes taken from an AnimationProperty. onUpdate maps
 * elapsed time to a 0..1 progress between startTimeUs and endTimeUs. interpolateScale then finds
 * the keyframe segment holding that progress and eases between its two values, and the result is
 * applied to both X and Y scale. The scale read at attach time is restored when a cycle ends.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class KeyframeScaleAnimator extends BaseViewAnimator {

    protected float baseScale;
    private final float[] keyTimes;
    private final float[] keyValues;
    private final String[] timingFunctions;

    public KeyframeScaleAnimator(View target, AnimationProperty animationProperty,
                                 long duration, float scale) {
        super(target, animationProperty, duration, scale);
        this.keyTimes = animationProperty.times;

        // Build keyValues array
        this.keyValues = new float[animationProperty.values.length];
        for (int i = 0; i < animationProperty.values.length; i++) {
            // Each value goes through its string form, so any element whose text is not a float
            // makes construction throw NumberFormatException.
            this.keyValues[i] = Float.parseFloat(String.valueOf(animationProperty.values[i]));
        }

        this.timingFunctions = animationProperty.timingFunctions;

        baseScale = target.getScaleX();
        if(textView!=null) {
            textView.setCustomeTextDraw(null);
        }
    }

    /**
     * Expects keyTimes ascending and in the same 0..1 range as progress, with at least as many
     * values as times. For example, times [0, 0.5, 1], values [1, 1.2, 1] and t = 0.25 select
     * segment 1 with segProgress 0.5, eased between 1 and 1.2 using timingFunctions[0].
     */
    private float interpolateScale(float t) {
        if (this.keyTimes == null || this.keyTimes.length <= 0) {
            throw new AssertionError();
        }

        float progress = t;

        if (progress < this.keyTimes[0]) {
            return this.keyValues[0];
        }

        if (progress >= this.keyTimes[this.keyTimes.length - 1]) {
            return this.keyValues[this.keyTimes.length - 1];
        }

        for (int i = 1; i < this.keyTimes.length; i++) {
            if (progress < this.keyTimes[i]) {
                float segStart = this.keyTimes[i - 1];
                float segEnd = this.keyTimes[i];
                float segProgress = (progress - segStart) / (segEnd - segStart);

                String timing = this.timingFunctions != null ? this.timingFunctions[i - 1] : null;

                return interpolateWithEasing(timing, this.keyValues[i - 1], this.keyValues[i], segProgress);
            }
        }

        return this.keyValues[0];
    }

    @Override
    public void onCycleEnd() {
        view.setScaleX(baseScale);
        view.setScaleY(baseScale);
    }

    @Override
    public void onUpdate() {
        float progress = ((float) this.elapsed - this.startTimeUs) / (this.endTimeUs - (float) this.startTimeUs);
        progress = Math.max(0.0f, Math.min(progress, 1.0f));

        float currentScale = interpolateScale(progress);

        view.setScaleX(currentScale);
        view.setScaleY(currentScale);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseScale = view.getScaleX();
    }
}
