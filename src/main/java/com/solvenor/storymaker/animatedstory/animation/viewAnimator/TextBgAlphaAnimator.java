/*
 * Fades the sticker's text background in: its alpha rises from 0 to 1 over the first 500000
 * microseconds of elapsed time and then stays at 1. onCycleEnd also sets it to 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgAlphaAnimator extends BaseViewAnimator {

    private final TextBgView textBgView;
    private TextStickView stickView;

    public TextBgAlphaAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        // The view must be a StickerView or a TextStickView, because stickView is read here.
        textBgView = stickView.getTextBgView();

    }

    @Override
    public void onUpdate() {
        if (elapsed < 500000f ) {
            textBgView.setAlpha(linear(0, 1f, elapsed / 500000f));
        } else {
            textBgView.setAlpha(1f);
        }
    }

    @Override
    public void onCycleEnd() {
        textBgView.setAlpha(1f);
    }
}
