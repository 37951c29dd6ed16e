/*
 * Moves a view along keyframed X/Y offsets from an AnimationProperty whose values are pair
 * strings. onUpdate turns elapsed time into 0..1 progress; interpolate then finds the keyframe
 * segment, parses both end pairs and eases each axis. The offsets are added to the translation
 * read at attach time, and cycle end puts that base back. The three float[2] fields are reused as
 * output buffers on every frame.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class KeyframeTranslateAnimator extends BaseViewAnimator {

    protected float baseX, baseY;
    private final float[] keyTimes;
    private final String[] keyValues;
    private final String[] timingFunctions;
    private final float[] offset = new float[2];
    private final float[] fromPos = new float[2];
    private final float[] toPos = new float[2];

    public KeyframeTranslateAnimator(View target, AnimationProperty animationProperty,
                                     long duration, float scale) {
        super(target, animationProperty, duration, scale);
        this.keyTimes = animationProperty.times;

        // Build keyValues array
        this.keyValues = new String[animationProperty.values.length];
        // Values stay as text, and parseValue reads them again on each frame rather than once
        // here.
        for (int i = 0; i < animationProperty.values.length; i++) {
            this.keyValues[i] = String.valueOf(animationProperty.values[i]);
        }

        this.timingFunctions = animationProperty.timingFunctions;

        baseX = target.getTranslationX();
        baseY = target.getTranslationY();
        if(textView!=null) {
            textView.setCustomeTextDraw(null);
        }
    }

    /**
     * Writes the interpolated x and y into out. Before the first key time, or at or after the
     * last, it writes that keyframe's pair unchanged. Otherwise both axes share the segment's
     * timing function, taken from timingFunctions[i - 1] when that array is present.
     */
    private void interpolate(float t, float[] out) {
        if (this.keyTimes == null || this.keyTimes.length <= 0) {
            throw new AssertionError();
        }

        float progress = t;

        if (progress < this.keyTimes[0]) {
            parseValue(this.keyValues[0], out);
            return;
        }

        if (progress >= this.keyTimes[this.keyTimes.length - 1]) {
            parseValue(this.keyValues[this.keyTimes.length - 1], out);
            return;
        }

        for (int i = 1; i < this.keyTimes.length; i++) {
            if (progress < this.keyTimes[i]) {
                float segStart = this.keyTimes[i - 1];
                float segEnd = this.keyTimes[i];
                float segProgress = (progress - segStart) / (segEnd - segStart);

                String timing = this.timingFunctions != null ? this.timingFunctions[i - 1] : null;

                parseValue(this.keyValues[i - 1], fromPos);
                parseValue(this.keyValues[i], toPos);

                out[0] = interpolateWithEasing(timing, fromPos[0], toPos[0], segProgress);
                out[1] = interpolateWithEasing(timing, fromPos[1], toPos[1], segProgress);
                return;
            }
        }

        parseValue(this.keyValues[0], out);
    }

    private void parseValue(String value, float[] output) {
        // Drops the first and last characters as brackets, splits on commas and multiplies by
        // scale; for example "(10, -20)" with scale 2 gives 20 and -40. A string without two
        // comma-separated numbers throws.
        String inner = value.substring(1, value.length() - 1);
        String[] parts = inner.split(",");
        output[0] = Float.parseFloat(parts[0].trim()) * scale;
        output[1] = Float.parseFloat(parts[1].trim()) * scale;
    }

    @Override
    public void onCycleEnd() {
        view.setTranslationX(baseX);
        view.setTranslationY(baseY);
    }

    @Override
    public void onUpdate() {
        float progress = ((float) this.elapsed - this.startTimeUs) / (this.endTimeUs - (float) this.startTimeUs);
        progress = Math.max(0.0f, Math.min(progress, 1.0f));

        interpolate(progress, offset);

        view.setTranslationX(baseX + offset[0]);
        view.setTranslationY(baseY + offset[1]);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseX = view.getTranslationX();
        baseY = view.getTranslationY();
    }
}
