/*
 * Slides a text sticker's background view up into place from 120 pixels lower while fading it in,
 * then holds it at rest. The motion runs over the first 500000 units of elapsed time. The resting
 * translation is captured at construction and again in onAttached, and onCycleEnd restores it with
 * full alpha. The view must be a StickerView or TextStickView that has a background view;
 * otherwise the constructor throws.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgSlideAnimator extends BaseViewAnimator {
    private final TextBgView bgView;
    private TextStickView contentView;
    private float startTranslationY;

    public TextBgSlideAnimator(@NonNull View view, long duration, float viewScale) {
        super(view, null, duration, viewScale);
        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }
        bgView = contentView.getTextBgView();
        startTranslationY = bgView.getTranslationY();
        // Posting runs the reset on the view's message queue after the constructor has returned.
        contentView.post(this::onCycleEnd);
    }


    @Override
    public void onCycleEnd() {
        // The translation and alpha are restored to the resting state here.
        bgView.setAlpha(1f);
        bgView.setTranslationY(startTranslationY);
    }


    @Override
    public void onUpdate() {

        // Elapsed is not offset by startTimeUs here; example: elapsed 250000 gives percent 0.5,
        // alpha 0.5 and the background 60 pixels below rest.
        if (elapsed <= 500000f) {
            float percent = elapsed / 500000f;
            float alpha = linear(0f, 1f, percent);
            float translationY = linear(120f, 0f, percent);
            bgView.setAlpha(alpha);
            bgView.setTranslationY(startTranslationY + translationY);
        } else {
            bgView.setAlpha(1f);
            bgView.setTranslationY(startTranslationY);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Captures the rest position again in case it changed between construction and attachment.
        startTranslationY = bgView.getTranslationY();

    }
}
