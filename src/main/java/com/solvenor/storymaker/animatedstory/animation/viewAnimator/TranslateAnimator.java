/*
 * Moves a view from one offset to another by adding interpolated X and Y amounts to its base
 * translation. The offsets come from bracketed "x, y" strings multiplied by scale. The base is
 * captured at construction and again on attach. onUpdate holds the start or end offset outside the
 * active window, and onCycleEnd returns the view to its base.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class TranslateAnimator extends BaseViewAnimator {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;
    private float baseX;
    private float baseY;


    public TranslateAnimator(View view, AnimationProperty property, long duration, float scale) {
        super(view, property, duration, scale);
        String fromStr = (String) property.fromValue;
        String toStr = (String) property.toValue;
        String fromValue = fromStr.substring(1, fromStr.length() - 1);
        String toValue = toStr.substring(1, toStr.length() - 1);
        String[] tmp = fromValue.split(",");
        // With scale 2, a fromValue of "(10, -5)" gives fromX 20 and fromY -10.
        fromX = Float.parseFloat(tmp[0].trim()) * scale;
        fromY = Float.parseFloat(tmp[1].trim()) * scale;
        tmp = toValue.split(",");
        toX = Float.parseFloat(tmp[0].trim()) * scale;
        toY = Float.parseFloat(tmp[1].trim()) * scale;
        baseX = view.getTranslationX();
        baseY = view.getTranslationY();

        if (textView != null) {
            // Removes any custom text-draw callback from the text view, such as the erasing
            // callbacks the mask and split animators install.
            textView.setCustomeTextDraw(null);
        }
    }

    @Override
    public void onCycleEnd() {
        view.setTranslationX(baseX);
        view.setTranslationY(baseY);
    }

    @Override
    public void onUpdate() {
        if (elapsed < startTimeUs) {
            view.setTranslationX(baseX + fromX);
            view.setTranslationY(baseY + fromY);
        } else if (elapsed > endTimeUs) {
            view.setTranslationX(baseX + toX);
            view.setTranslationY(baseY + toY);
        } else {
            // For startTimeUs 0, endTimeUs 400000 and elapsed 100000 the fraction is 0.25.
            float fraction = (elapsed - startTimeUs) / (float) (endTimeUs - startTimeUs);
            float x = interpolate(fromX, toX, fraction);
            float y = interpolate(fromY, toY, fraction);

            view.setTranslationX(baseX + x);
            view.setTranslationY(baseY + y);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseX = view.getTranslationX();
        baseY = view.getTranslationY();
    }
}
