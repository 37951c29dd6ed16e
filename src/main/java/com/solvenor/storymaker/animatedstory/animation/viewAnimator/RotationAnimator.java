/*
 * Rotates a view between two angles taken from an AnimationProperty, added on top of the rotation
 * the view had when attached. Before startTimeUs it holds the start angle, and after endTimeUs the
 * end angle. Between the two it interpolates by the fraction of that span that has passed.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class RotationAnimator extends BaseViewAnimator {
    private final float fromRotation;
    private final float toRotation;
    private float baseRotation;

    public RotationAnimator(View view, AnimationProperty property, long startTimeUs, float scale) {
        super(view, property, startTimeUs, scale);
        // The property values are unboxed as doubles and narrowed to float.
        this.fromRotation = (float) ((double) property.fromValue);
        this.toRotation = (float) ((double) property.toValue);
        if (this.textView != null) {
            // Clears any custom text-draw hook on textView, such as those the other animators here
            // install.
            textView.setCustomeTextDraw(null);
        }
    }

    @Override
    public void onCycleEnd() {
        // onCycleEnd returns the view to its base rotation, without any animated offset.
        view.setRotation(baseRotation);
    }

    @Override
    public void onUpdate() {
        if (this.elapsed < this.startTimeUs) {
            view.setRotation(baseRotation + fromRotation);
            return;
        }
        if (this.elapsed > this.endTimeUs) {
            view.setRotation(baseRotation + toRotation);
            return;
        }
        float elapsedInCycle = this.elapsed - this.startTimeUs;
        float cycleDuration = this.endTimeUs - this.startTimeUs;
        // With startTimeUs 0, endTimeUs 1,000,000 and elapsed 250,000, percent is 0.25.
        float percent = elapsedInCycle / cycleDuration;
        view.setRotation(baseRotation + interpolate(fromRotation, toRotation, percent));
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The rotation at attach time becomes the base; until then baseRotation is 0.
        this.baseRotation = view.getRotation();
    }
}
