/*
 * Animates a view's vertical scale from the property's fromValue to its toValue within the
 * startTimeUs to endTimeUs window. Before the window the view holds the start value, and after it
 * the end value. The scale the view had when attached is kept in baseScaleY and restored at each
 * cycle end.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class ScaleYAnimation extends ScaleAnimator {
    protected float fromScale2;
    protected float toScale2;
    protected float baseScaleY;

    public ScaleYAnimation(View view, AnimationProperty property, long offset, float scale) {
        super(view, property, offset, scale);
        fromScale2 = (float) ((double) property.fromValue);
        toScale2 = (float) (double) property.toValue;
        baseScaleY = view.getScaleY();
    }

    @Override
    public void onCycleEnd() {
        view.setScaleY(baseScaleY);
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setScaleY(fromScale2);
        } else if (elapsed > endTimeUs) {
            view.setScaleY(toScale2);
        } else {
            view.setScaleY(interpolate(fromScale2, toScale2, (elapsed - startTimeUs) / (endTimeUs - startTimeUs)));
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Recaptured on attach so onCycleEnd restores the scale in place at that moment, not the
        // one seen when the constructor ran.
        baseScaleY = view.getScaleY();
    }
}
