/*
 * Grows a border-style background around a text sticker by raising its progress from 0 to 1, drawn
 * clockwise, over the first 500000 units of elapsed time. The border stays full after that and at
 * cycle end. The text view's background must be a BorderView, or the casts throw.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.view.BorderView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgWipeAnimator2 extends BaseViewAnimator {
    private final TextBgView bgView;
    private TextStickView contentView;

    public TextBgWipeAnimator2(@NonNull View view, long duration, float viewScale) {
        super(view, null, duration, viewScale);
        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }
        // Starting at progress 1 shows the full border until the first update.
        bgView = contentView.getTextBgView();
        ((BorderView) bgView).setProgress(1f);
        ((BorderView) bgView).setDirection(Path.Direction.CW);
    }


    @Override
    public void onCycleEnd() {
        ((BorderView) bgView).setProgress(1f);
        ((BorderView) bgView).invalidate();
    }


    @Override
    public void onUpdate() {
        // Elapsed is not offset by startTimeUs; example: elapsed 125000 gives progress 0.25.
        if (elapsed <= 500000f) {
            ((BorderView) bgView).setProgress(elapsed / 500000f);
        } else {
            ((BorderView) bgView).setProgress(1f);
        }
        bgView.invalidate();
    }


}
