/*
 * Pops the text sticker in and then pulses its scale in a repeating loop. It first shrinks from
 * double size to normal while fading in, and then holds. After that it repeats a small swell and
 * dip every 500 ms. Any ColorCircleView background is set to opaque black at construction, and
 * onCycleEnd resets scale and alpha to 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class PulseScaleAnimator extends BaseViewAnimator {
    private TextStickView contentView;
    private ColorCircleView bgView;
    private float baseSize = 80f;
    private final float initialTranslationY;
    private float elapsedSeconds;
    private RectF clipRect;

    public PulseScaleAnimator(View stickerView, long startTimeUs, float scale) {
        super(stickerView, null, startTimeUs, scale);
        if (stickerView instanceof StickerView) {
            contentView = ((StickerView) stickerView).getContentView();
        } else if (stickerView instanceof TextStickView) {
            contentView = (TextStickView) stickerView;
        }
        this.initialTranslationY = this.contentView.getTranslationY();
        baseSize *= scale;



        if (contentView.getTextBgView() instanceof ColorCircleView) {
            this.bgView = ((ColorCircleView) contentView.getTextBgView());
            this.bgView.setColor(0xff000000);
        }
        contentView.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        contentView.setScaleX(1f);
        contentView.setScaleY(1f);
        contentView.setAlpha(1f);
    }

    @Override
    public void onUpdate() {
        // Dividing the microsecond difference by 1000 means this field holds milliseconds, and all
        // thresholds below are in milliseconds.
        this.elapsedSeconds = (elapsed - startTimeUs) / 1000f;

        if (elapsedSeconds < 167f) {

            // Intro: at 83.5 ms, p is 0.5, so scale is 1.5 and alpha is 0.5.
            float p = elapsedSeconds / 167f;
            float scale = 2f - p;
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
            contentView.setAlpha(p);
            return;
        }
        // From 167 ms to 500 ms the view rests at scale 1, and alpha stays where the intro left
        // it.
        if (elapsedSeconds < 500) {
            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
            return;

        }

        // Position within the repeating 500 ms pulse
        float total = (elapsedSeconds - 167f - 333f) % 500f;

        // Each loop swells to 1.02 by 84 ms, shrinks to 0.9 by 250 ms, and returns to 1.0 by 334
        // ms. It then holds at 1 for the rest of the 500 ms period.
        if (total < 84f) {

            float loop = total / 84f;
            float scale = loop * 0.02f + 1f;

            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        } else if (total < 250f) {

            float loop = (total - 84f) / (250f - 84f);
            float scale = 1.02f - 0.12f * loop;

            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        } else if (total < 334f) {

            float loop = (total - 250f) / (334f - 250f);
            float scale = 0.9f + 0.1f * loop;

            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        } else {

            contentView.setScaleX(1f);
            contentView.setScaleY(1f);
        }


    }


    @Override
    public void onAttached() {
        super.onAttached();


    }
}
