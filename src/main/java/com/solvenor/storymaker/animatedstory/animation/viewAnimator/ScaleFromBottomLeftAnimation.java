/*
 * Scales a view about its bottom-left corner. It holds fromScale before the start time and toScale
 * after the end time, and interpolates between them inside that window. onCycleEnd resets the
 * scale to 1 and the pivot to the center.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;

public class ScaleFromBottomLeftAnimation extends ScaleAnimator {
    public ScaleFromBottomLeftAnimation(View view, AnimationProperty animationProperty, long l, float f) {
        super(view, animationProperty, l, f);
    }

    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
        // 动画结束，先将缩放恢复为1f，并将锚点恢复为中心
        view.setScaleX(1f);
        view.setScaleY(1f);
        // These are integer divisions, so an odd width or height puts the pivot half a pixel left
        // of or above the true center.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
    }

    @Override
    public void onUpdate() {
        float scale = 0;
        if (elapsed < startTimeUs) {
            scale = fromScale;
            // The pivot is set again on every frame because onCycleEnd moves it back to the
            // center.
            view.setPivotX(0f);
            view.setPivotY(view.getHeight());
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (elapsed > endTimeUs) {
            scale = toScale;
            view.setPivotX(0f);
            view.setPivotY(view.getHeight());
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            // This is the fraction of the window that has passed, e.g. halfway through gives 0.5
            // and a scale midway between fromScale and toScale.
            float time = (elapsed - startTimeUs) / (endTimeUs - startTimeUs);
            scale = interpolate(fromScale, toScale, time);
            view.setPivotX(0f);
            view.setPivotY(view.getHeight());
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
