/*
 * Raises a text sticker into place. The rest translation is captured at construction and again in
 * onAttached. onUpdate adds an eased Y offset that starts 40*scale below rest and shrinks to zero,
 * while alpha follows the same progress. onCycleEnd restores the translation, unit scale and
 * opacity.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * Raises the text by 40*scale into place while it fades in, over the first 0.6 s.
 */
public class TemplateTextAnimation441_1 extends BaseViewAnimator {
    private TextStickView textView;
    private float startX;
    private float startY;

    public TemplateTextAnimation441_1(View view, long duration, float scale) {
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
        // The background view is not reset here, since onUpdate never changes its alpha.
        textView.setAlpha(1f);
    }

    @Override
    public void onUpdate() {
        // Progress is capped at 1 after 600000 µs. For example, 300000 gives t = 0.5 and half
        // opacity; from then on the text stays at rest, fully opaque.
        float t = Math.min(1f, elapsed / 600000f);
        textView.setTranslationY(easeOutQuart(40f * scale, 0, t) + startY);
        textView.setAlpha(t);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startX = textView.getTranslationX();
        startY = textView.getTranslationY();
    }
}
