/*
 * Fades a view's alpha from a start value to an end value across the animator's time window. It
 * holds the start value before the window, holds the end value after it, and sets alpha back to 1
 * when a cycle ends. The constructor also removes any custom text drawing from the wrapped text
 * view, so the text is drawn the normal way.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class AlphaAnimator extends BaseViewAnimator {
    private float toAlpha;
    private float fromAlpha;

    public AlphaAnimator(@NonNull View view, AnimationProperty property, long duration, float viewScale) {
        super(view, property, duration, viewScale);
        // Both values are parsed from their string form first; if that throws, they are cast to
        // Double, so each must be a numeric string or a Double.
        try {
            this.fromAlpha = Float.parseFloat(String.valueOf(property.fromValue));
            this.toAlpha = Float.parseFloat(String.valueOf(property.toValue));
        } catch (Exception c) {
            this.fromAlpha = (float) (double) ((Double) property.fromValue);
            this.toAlpha = (float) (double) ((Double) property.toValue);
        }
        if (view instanceof StickerView) {
            textView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textView = (TextStickView) view;
        }

        // Passing null drops any custom draw that another animator installed on the same text
        // view.
        if (textView != null) {
            textView.setCustomeTextDraw(null);
        }
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setAlpha(fromAlpha);
        } else if (elapsed > endTimeUs) {
            view.setAlpha(toAlpha);
        } else {
            // Example: with startTimeUs 0, endTimeUs 1000 and elapsed 250, percent is 0.25.
            float percent = ((float) elapsed - startTimeUs) / ((float) endTimeUs - startTimeUs);
            float alpha = interpolate(fromAlpha, toAlpha, percent);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void onCycleEnd() {
        view.setAlpha(1);
    }


}
