/*
 * Scales a view uniformly from a from value to a to value across the property's time window,
 * holding each end value outside the window. At every cycle end it returns the view to the scale
 * it had when the animator was built or last attached.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class ScaleAnimator extends BaseViewAnimator{
    protected float fromScale;
    protected float toScale;
    protected float baseScale;
    public ScaleAnimator(View view, AnimationProperty property, long duration, float scale){
        super(view, property, duration, scale);
        // Both values are first read through their string form; if that throws ClassCastException,
        // they are cast from Double instead.
        try {
            fromScale = Float.parseFloat(String.valueOf(property.fromValue));
            toScale = Float.parseFloat(String.valueOf(property.toValue));
        } catch (ClassCastException e) {
            fromScale = (float) ((double) property.fromValue);
            toScale = (float) ((double) property.toValue);
        }
        // baseScale is taken from scaleX only and later applied to both axes.
        baseScale=view.getScaleX();

    }
    @Override
    public void onCycleEnd() {
        view.setScaleX(baseScale);
        view.setScaleY(baseScale);
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setScaleX(fromScale);
            view.setScaleY(fromScale);
            return;
        } else if (elapsed > endTimeUs) {
            view.setScaleX(toScale);
            view.setScaleY(toScale);
            return;
        }
        float percentage = (elapsed - startTimeUs) / (endTimeUs - startTimeUs);
        float scale = interpolate(fromScale, toScale, percentage);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseScale=view.getScaleX();

    }
}
