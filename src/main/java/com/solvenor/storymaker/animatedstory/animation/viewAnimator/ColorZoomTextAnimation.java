/*
 * Pops a text sticker in with its round colored backdrop. The backdrop grows from nothing to full
 * size first. The text stays hidden until it overshoots to 1.2 times its size and then settles
 * back at 1. The constructor finds the TextStickView behind either a StickerView or the view
 * itself, paints a ColorCircleView backdrop black and queues the rest state from onCycleEnd.
 * onUpdate then sets both scales from the elapsed time on every frame.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Color;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class ColorZoomTextAnimation extends BaseViewAnimator {
    private ColorCircleView colorBgView;
    private TextStickView stickView;

    public ColorZoomTextAnimation(View target, long duration, float scale) {
        super(target, null, duration, scale);
        // The target must be a StickerView or a TextStickView, because stickView is read right
        // after these checks.
        if (target instanceof StickerView) {
            stickView = ((StickerView) target).getContentView();
        } else if (target instanceof TextStickView) {
            stickView = (TextStickView) target;
        }
        if (stickView.getTextBgView() instanceof ColorCircleView) {
            colorBgView = (ColorCircleView) stickView.getTextBgView();
            colorBgView.setColor(Color.BLACK);
        }
        // post runs the reset later on the view's message queue. Until the animation drives it,
        // the view shows a hidden backdrop and full-size text.
        stickView.post(this::onCycleEnd);
    }


    @Override
    public void onCycleEnd() {
        if (colorBgView != null) {
            colorBgView.setScaleX(0.0f);
            colorBgView.setScaleY(0.0f);
        }
        stickView.setScaleX(1.0f);
        stickView.setScaleY(1.0f);
    }

    @Override
    public void onUpdate() {
        // t is the time since startTimeUs divided by 1000, and the thresholds below are in that
        // unit.
        float t = (elapsed - startTimeUs) / 1000.0f;
        if (colorBgView != null) {
            if (t < 125.0f) {
                // The backdrop grows linearly over 125 units: t = 62.5 gives scale 0.5.
                float scale = t / 125.0f;
                colorBgView.setScaleX(scale);
                colorBgView.setScaleY(scale);
            } else {
                colorBgView.setScaleX(1.0f);
                colorBgView.setScaleY(1.0f);
            }
        }

        if (t < 1250.0f) {
            stickView.setScaleX(0.0f);
            stickView.setScaleY(0.0f);
        } else if (t < 1417.0f) {
            // The text grows from 0 to 1.2 over 167 units: t = 1333.5 gives 0.6.
            float scale = (t - 1250.0f) / 167.0f * 1.2f;
            stickView.setScaleX(scale);
            stickView.setScaleY(scale);
        } else if (t < 1501.0f) {
            // The text shrinks from 1.2 back to 1.0 over 84 units: t = 1459 gives 1.2 - 42/84 *
            // 0.2 = 1.1.
            float scale = 1.2f - (t - 1250.0f - 167.0f) / 84.0f * 0.2f;
            stickView.setScaleX(scale);
            stickView.setScaleY(scale);
        } else {
            stickView.setScaleX(1.0f);
            stickView.setScaleY(1.0f);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }
}
