/*
 * Runs a text sticker's drop-in. The constructor and onAttached record the text view's current
 * translation as its rest position. onUpdate offsets Y from that rest by an eased amount, and sets
 * the alpha of both the text and its background to the same progress. onCycleEnd puts back the
 * rest translation, unit scale and full opacity. The view must be a StickerView or a
 * TextStickView, because textView is read straight after the type checks.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * Drops the text from 120*scale above with a fade over the first 0.5 s, the background fading in\n * with it.
 */
public class TemplateTextAnimation249_5 extends BaseViewAnimator {
    private TextStickView textView;
    private float startX;
    private float startY;

    public TemplateTextAnimation249_5(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            textView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textView = (TextStickView) view;
        }
        startX = textView.getTranslationX();
        startY = textView.getTranslationY();
    }

    @Override
    public void onCycleEnd() {
        textView.setTranslationX(startX);
        textView.setTranslationY(startY);
        textView.setScaleX(1f);
        textView.setScaleY(1f);
        textView.setAlpha(1f);
        if (textView.getTextBgView() != null) {
            textView.getTextBgView().setAlpha(1f);
        }
    }

    @Override
    public void onUpdate() {
        // Progress is capped at 1 once elapsed reaches 500000 µs. For example, elapsed 250000
        // gives t = 0.5, so the text and its background are both at half opacity.
        float t = Math.min(1f, elapsed / 500000f);
        textView.setTranslationY(easeOutQuad(-120f * scale, 0, t) + startY);
        textView.setAlpha(t);
        if (textView.getTextBgView() != null) {
            textView.getTextBgView().setAlpha(t);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The rest position is read again on attach, so a translation set after construction is
        // where the text lands and what onCycleEnd restores.
        startX = textView.getTranslationX();
        startY = textView.getTranslationY();
    }
}
