/*
 * Slides the text sticker in from the left by drawing its text through a custom draw hook with a
 * horizontal canvas offset. onUpdate derives offsetX from the elapsed time and invalidates, and
 * the hook registered in the constructor applies that offset at draw time. onCycleEnd puts the
 * text back at rest.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SlideInTextAnimation extends BaseViewAnimator {
    private TextStickView textStickView;
    private float offsetX;

    public SlideInTextAnimation(View view, long duration, float scale) {
        super(view, null, duration, scale);

        if (view instanceof StickerView) {
            textStickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textStickView = ((TextStickView) view);
        }

        TextStickView.CustomTextDraw customDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // The layer is bounded to the view, so the part of the text shifted left of zero
                // is not shown while it slides in.
                int clipRect = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(offsetX, 0);
                textStickView.draw(canvas);
                canvas.restoreToCount(clipRect);
                textStickView.setOnSuperDraw(false);
            }
        };

        if (textStickView != null) textStickView.setCustomeTextDraw(customDraw);
        onCycleEnd();
    }

    @Override
    public void onCycleEnd() {
        offsetX = 0;
        textStickView.invalidate();
    }

    @Override
    public void onUpdate() {
        // For the first 750000 µs the offset eases from minus the view width to zero, e.g. 375000
        // µs gives progress 0.5; after that the text stays at rest.
        if (elapsed <= 750000) {
            offsetX = easeInOutSine(-textStickView.getWidth(), 0 , elapsed / 750000f);
        } else {
            offsetX = 0;
        }
        textStickView.invalidate();
    }
}
