/*
 * Moves text up into place and then lets it bob. Over the first 500,000 µs the translation eases
 * from 160 times scale below startY back to startY. After that it repeats a one-second cycle: 20
 * times scale down over 500,000 µs, then back up. The view must be a StickerView or a
 * TextStickView.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextTranslateYAnimation extends BaseViewAnimator {
    private TextStickView textView2;

    private float startY;
    public TextTranslateYAnimation(View view, long startTimeUs, float duration) {
        super(view, null, startTimeUs, duration);
        if (view instanceof StickerView) {
            textView2 = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textView2 = (TextStickView) view;
        }
        startY = textView2.getTranslationY();
    }

    @Override
    public void onCycleEnd() {
        textView2.setTranslationY(startY);
    }

    @Override
    public void onUpdate() {
        if (elapsed <= 500000) {
            textView2.setTranslationY(easeInOutSine(scale * 160f,0, elapsed / 500000f) + startY);
        } else {
            // Position within the repeating cycle; at 1,250,000 µs, t is 750,000, so it is in the
            // return half at fraction 0.5.
            float t = (elapsed - 500000f) % 1000000;

            if (t < 500000f) {
                textView2.setTranslationY(easeInOutSine(0, scale*20f, t/500000f)+startY);
            } else {
                textView2.setTranslationY(easeInOutSine(scale*20f, 0,(t-500000f) /500000f)+startY);
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Recaptured so later offsets and the reset use the translation in place at attach time.
        startY = textView2.getTranslationY();
    }
}
