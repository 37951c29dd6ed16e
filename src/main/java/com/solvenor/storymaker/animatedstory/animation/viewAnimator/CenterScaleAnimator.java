/*
 * Scales a view uniformly between the parsed from and to values around its bottom-centre pivot
 * during the property's time window, holding the from value before the window and the to value
 * after it. At each cycle end it returns the view to scale 1 with a centred pivot.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class CenterScaleAnimator extends ScaleAnimator {
    public CenterScaleAnimator(View view, AnimationProperty property, long duration, float scale) {
        super(view, property, duration, scale);
    }

    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
        // This replaces the baseScale that the superclass has just restored with a fixed 1.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight());
            view.setScaleX(fromScale);
            view.setScaleY(fromScale);
            return;
        } else if (elapsed > endTimeUs) {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight());
            view.setScaleX(toScale);
            view.setScaleY(toScale);
            return;
        }
        // A window from 0 to 1,000,000 microseconds at elapsed 250,000 gives 0.25 before easing.
        float percentage = (elapsed - startTimeUs) / (endTimeUs - startTimeUs);
        float scale = interpolate(fromScale, toScale, percentage);
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight());
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
