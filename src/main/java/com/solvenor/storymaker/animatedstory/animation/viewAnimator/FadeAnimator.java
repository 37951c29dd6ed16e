/*
 * Fades a text sticker's background in from transparent to the alpha it had when captured, easing
 * out over the first 916666 µs and holding that alpha afterwards. onCycleEnd restores the captured
 * alpha and onAttached captures it again.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class FadeAnimator extends BaseViewAnimator {
    private TextStickView contentView;
    private final TextBgView bgView;
    private float startAlpha;


    public FadeAnimator(View v, long s, float e) {
        super(v, null, s, e);
        if (v instanceof StickerView) {
            StickerView stickerView = (StickerView) v;
            contentView = stickerView.getContentView();
        } else if (v instanceof TextStickView) {
            contentView = (TextStickView) v;
        }

        bgView = contentView.getTextBgView();
        startAlpha = bgView.getAlpha();

        contentView.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        bgView.setAlpha(startAlpha);
    }

    @Override
    public void onUpdate() {

        // 11000_00 is 1100000, and integer 5/6 of it is 916666, matching the divisor below, so
        // percent runs from 0 to 1; 458333 gives 0.5.
        if (elapsed <= 11000_00 * 5 / 6) {
            float percent = elapsed / 916666F;
            bgView.setAlpha(easeOutSine(0, 1F, percent) * startAlpha);
        } else {
            bgView.setAlpha(startAlpha);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        startAlpha = bgView.getAlpha();
    }
}
