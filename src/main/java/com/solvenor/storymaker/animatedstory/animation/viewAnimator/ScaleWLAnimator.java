/*
 * On each frame it holds fromScale before startTimeUs, holds toScale after endTimeUs and
 * interpolates between the two in between. The result goes to scaleX only, with the pivot at x =
 * 0. At the end of each cycle it restores baseScale and puts the pivot back at the centre.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

/**
 * Scales the width only, from fromValue to toValue, about the left edge, so the view grows to the
 * right.
 */
public class ScaleWLAnimator extends ScaleAnimator {
    public ScaleWLAnimator(View view, AnimationProperty animationProperty, long duration, float scale) {
        super(view, animationProperty, duration, scale);
    }

    @Override
    public void onCycleEnd() {
        view.setScaleX(baseScale);
        view.setPivotX(view.getWidth() / 2f);
    }

    @Override
    public void onUpdate() {
        float scaleX;
        if (elapsed < startTimeUs) {
            scaleX = fromScale;
        } else if (elapsed > endTimeUs) {
            scaleX = toScale;
        } else {
            // For example, with start 0, end 1000 and elapsed 250, the fraction passed in is 0.25.
            scaleX = interpolate(fromScale, toScale, (elapsed - startTimeUs) / (endTimeUs - startTimeUs));
        }
        view.setPivotX(0f);
        view.setScaleX(scaleX);
    }
}
