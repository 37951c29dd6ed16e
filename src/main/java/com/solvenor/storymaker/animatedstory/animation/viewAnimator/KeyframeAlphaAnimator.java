/*
 * Drives a view's alpha from the keyframes of an AnimationProperty. onUpdate turns elapsed time
 * into a 0..1 progress between the start and end times. valueAt then finds the keyframe pair
 * around that progress and interpolates their values with the easing named for that segment. On a
 * text target the constructor clears any custom text draw.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 关键帧透明度动画。
 * <p>
 * 按 {@link AnimationProperty} 中的关键帧时间与取值，根据动画进度插值视图透明度。
 */
public class KeyframeAlphaAnimator extends BaseViewAnimator {
    /** 关键帧时间与取值 */
    private final float[] keyTimes;
    /**
     * This array runs parallel to keyTimes; each value is parsed through its string form, so a
     * value that does not parse as a float makes construction throw NumberFormatException.
     */
    private final float[] floatValues;
    private final String[] easings;

    public KeyframeAlphaAnimator(View target,
                                 AnimationProperty property,
                                 long curTimeUs,
                                 float curAnimDuration) {
        super(target, property, curTimeUs, curAnimDuration);
        this.keyTimes = property.times;

        this.floatValues = new float[property.values.length];
        for (int i = 0; i < property.values.length; i++) {
            floatValues[i] = Float.parseFloat(String.valueOf(property.values[i]));
        }
        this.easings = property.timingFunctions;

        if (target instanceof StickerView) {
            textView = ((StickerView) target).getContentView();
        } else if (target instanceof TextStickView) {
            textView = (TextStickView) target;
        }
        if (textView != null) {
            textView.setCustomeTextDraw(null);
        }
    }

    /**
     * 在进度 progress 处计算透明度。
     */
    private float valueAt(float progress) {
        // At least one keyframe is required. A progress before the first key, or at or after the
        // last key, returns that key's value unchanged.
        if (keyTimes == null || keyTimes.length <= 0) throw new AssertionError();

        if (progress < keyTimes[0]) {
            return floatValues[0];
        } else if (progress >= keyTimes[keyTimes.length - 1]) {
            return floatValues[keyTimes.length - 1];
        } else {
            for (int i = 1; i < keyTimes.length; i++) {
                if (progress < keyTimes[i]) {
                    float leftX = keyTimes[i - 1];
                    float rightX = keyTimes[i];
                    // Example: keys {0, 0.5, 1} with values {0, 1, 1} and progress 0.25 stop at i
                    // = 1. That gives t = 0.25/0.5 = 0.5 between the values 0 and 1, eased by
                    // easings[0].
                    float t = (progress - leftX) / (rightX - leftX);

                    String easing = easings != null ? easings[i - 1] : null;
                    return interpolateWithEasing(easing, floatValues[i - 1], floatValues[i], t);
                }
            }
        }
        return floatValues[0];
    }

    @Override
    public void onCycleEnd() {
        view.setAlpha(1f);
    }

    @Override
    public void onUpdate() {
        // 计算归一化进度
        float current = elapsed;
        float start = startTimeUs;
        // Example: start 0, end 2,000,000 and elapsed 500,000 give a progress of 0.25; the clamp
        // holds times outside that window at the first or last keyframe.
        float progress = (current - start) / (endTimeUs - start);
        progress = Math.min(Math.max(progress, 0f), 1f);
        float alpha = valueAt(progress);

        view.setAlpha(alpha);
    }
}
