/*
 * Pops the text background in by scaling its TextBgView on both axes from 0 to 1 over the first
 * 333,333 µs, about a third of a second, using easeOutQuad. After that it holds the background at
 * full size. The view must be a StickerView or a TextStickView so that the background view can be
 * found.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgScaleAnimation extends BaseViewAnimator {
    private TextStickView textView4;
    private final TextBgView bgView;
    public TextBgScaleAnimation(View view, long startTimeUs, float duration) {
        super(view, null, startTimeUs, duration);
        if (view instanceof StickerView) {
            textView4 = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textView4 = (TextStickView) view;
        }
        bgView = textView4.getTextBgView();
        // Runs the reset from the message queue so the background starts at full size until the
        // first update.
        textView4.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        bgView.setScaleX(1f);
        bgView.setScaleY(1f);
    }

    @Override
    public void onUpdate() {
        // elapsed is compared directly, not relative to startTimeUs; at 166,666 µs the fraction
        // passed to easeOutQuad is 0.5.
        if (elapsed <= 333333) {
            float easeValue = easeOutQuad(0,1,elapsed/333333f);
            bgView.setScaleX(easeValue);
            bgView.setScaleY(easeValue);

        } else {
            bgView.setScaleX(1f);
            bgView.setScaleY(1f);
        }
    }
}
