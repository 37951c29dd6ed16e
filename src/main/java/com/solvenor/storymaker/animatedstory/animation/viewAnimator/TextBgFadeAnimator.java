/*
 * Fades in the text sticker's background view while sliding it down into place during the first
 * half second, then holds it fully visible at its base offset. The base Y translation is captured
 * at construction and again on attach. onCycleEnd restores that base with full alpha, and the
 * constructor posts the reset to the view's message queue.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgFadeAnimator extends BaseViewAnimator {
    private TextStickView stickView;
    private final TextBgView textBgView;
    private float baseTranslationY;

    public TextBgFadeAnimator(View view, long durationUs, float scale) {
        super(view, null, durationUs, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        textBgView = stickView.getTextBgView();
        // Offsets are added to this value, so any other translation on the background view is
        // kept.
        baseTranslationY = textBgView.getTranslationY();
        stickView.post(this::onCycleEnd);
    }


    @Override
    public void onCycleEnd() {
        textBgView.setTranslationY(baseTranslationY);
        textBgView.setAlpha(1f);
    }

    @Override
    public void onUpdate() {
        // fade in and slide down during the first half second
        if (elapsed <= 500000) {
            // elapsed 250000 gives fraction 0.5, so alpha 0.5 and the view sits 60 above its base
            // position.
            float fraction = (float) elapsed / 500000f;
            float alpha = linear(0f, 1f, fraction);
            float translationValue = linear(-120, 0, fraction);
            textBgView.setAlpha(alpha);
            textBgView.setTranslationY(baseTranslationY + translationValue);
        } else {
            textBgView.setAlpha(1f);
            textBgView.setTranslationY(baseTranslationY);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseTranslationY = textBgView.getTranslationY();
    }
}
