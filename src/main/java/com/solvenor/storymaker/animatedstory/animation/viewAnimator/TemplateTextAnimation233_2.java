/*
 * Drives only the scale of the text view, which is either the content of a StickerView or the view
 * itself. The scale is easeOutBack of a time fraction capped at 1. Translation is recorded when
 * the animator is built and again on attach, so onCycleEnd can put the position back; it also
 * resets scale and alpha to 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * Pops the text in: it grows from 0 past full size and settles back over the first 0.5 s.
 */
public class TemplateTextAnimation233_2 extends BaseViewAnimator {
    private TextStickView textView;
    private float startX;
    private float startY;

    public TemplateTextAnimation233_2(View view, long duration, float scale) {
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
    }

    @Override
    public void onUpdate() {
        // An elapsed of 250000 gives t = 0.5, and from 500000 onward t stays at 1, so the scale
        // holds its final value.
        float t = Math.min(1f, elapsed / 500000f);
        float s = easeOutBack(t);
        textView.setScaleX(s);
        textView.setScaleY(s);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startX = textView.getTranslationX();
        startY = textView.getTranslationY();
    }
}
