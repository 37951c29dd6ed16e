/*
 * Slides text up into place from one view height below its rest position over the first 400000
 * units of elapsed time, then holds it at rest. The custom draw does this by translating the
 * canvas. onUpdate only writes offsetY; the custom draw reads it whenever the view next redraws,
 * and onCycleEnd returns it to zero.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * text上移
 */
public class TextSlideUpAnimator2 extends BaseViewAnimator {
    private TextStickView contentView;
    private float offsetY;

    public TextSlideUpAnimator2(@NonNull View view, long duration, float viewScale) {
        super(view, null, duration, viewScale);
        if (view instanceof StickerView) {
            contentView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            contentView = (TextStickView) view;
        }
        TextStickView.CustomTextDraw textDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // Bounding the layer to the view rect clips away text that is translated below the
                // bottom edge.
                int saveCount = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(0, offsetY);
                textStickView.draw(canvas);
                canvas.restoreToCount(saveCount);
                textStickView.setOnSuperDraw(false);
            }
        };
        if (contentView != null) {
            contentView.setCustomeTextDraw(textDraw);
        }
    }

    @Override
    public void onCycleEnd() {
        offsetY = 0;
    }


    @Override
    public void onUpdate() {
        // Elapsed is not offset by startTimeUs in this check.
        if (elapsed <= 400000f) {
            float percent = elapsed / 400000f;
            // The offset eases from the view's full height down to 0; at percent 0 the text sits
            // one full height lower.
            offsetY = easeInOutSine(contentView.getHeight(), 0f, percent);
        } else {
            offsetY = 0f;
        }
    }

}
