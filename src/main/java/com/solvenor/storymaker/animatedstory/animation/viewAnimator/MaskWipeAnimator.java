/*
 * Wipes a text sticker's background using one mask rectangle, which is handed to the background
 * view inside a MaskConfig. For the first 416,666 microseconds of each cycle the rectangle shrinks
 * symmetrically about the centre, from full width to zero width. After that it stays collapsed at
 * the centre. Every change is followed by an invalidate of the text view so it repaints.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.bean.animation.MaskConfig;
import com.solvenor.storymaker.animatedstory.view.ColorTextBgView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class MaskWipeAnimator extends BaseViewAnimator {
    private final TextBgView textBgView;
    private final MaskConfig maskConfig;
    private final RectF maskRect;
    private TextStickView textView20;

    public MaskWipeAnimator(View view, long duration, float scale) {
        // With no property the time window stays at zero and interpolation is linear, so only
        // elapsed drives this animator.
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            textView20 = stickerView.getContentView();
        } else if (view instanceof TextStickView) {
            TextStickView textStickView = (TextStickView) view;
            textView20 = textStickView;
        }
        textBgView = textView20.getTextBgView();
        maskConfig = new MaskConfig();
        maskRect = new RectF();
        List<RectF> rects = new ArrayList<>();
        maskConfig.rectFS = rects;
        rects.add(maskRect);
        ((ColorTextBgView)textBgView).setMaskConfig(maskConfig);
        // Posting defers the first reset to the view's message queue instead of running it inside
        // the constructor.
        textView20.post(this::onCycleEnd);
    }


    @Override
    public void onCycleEnd() {
        maskRect.set(0, 0, 0, 0);
        textView20.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed <= 416666) {
            // With a background width of 400 at elapsed 208,333, factor is 0.5 and the rect spans
            // x from 100 to 300.
            float factor = linear(1f, 0f, elapsed / 416666f);
            maskRect.set(textBgView.getWidth() * (1 - (factor)) / 2f,
                    0,
                    textBgView.getWidth() * (1 + (factor)) / 2f,
                    textBgView.getHeight());
        } else {
            maskRect.set(textBgView.getWidth() / 2,
                    0,
                    textBgView.getWidth() / 2,
                    textBgView.getHeight());
        }

        textView20.invalidate();
    }

}
