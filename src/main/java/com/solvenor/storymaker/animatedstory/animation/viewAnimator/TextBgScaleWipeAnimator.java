/*
 * Drives the text background's horizontal scale and an eraser rectangle together. The background
 * grows out from its right edge while the text is uncovered from right to left; then it shrinks
 * away, stays hidden, and grows back. onUpdate picks a phase from elapsed time, sets scaleX with
 * the pivot on the right edge and sizes clipRect, and the custom text draw erases clipRect from
 * the text with DST_OUT. onCycleEnd restores the captured scale, centres the pivot and empties the
 * eraser.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgScaleWipeAnimator extends BaseViewAnimator {

    private final RectF clipRect;
    private final Paint paint;
    private final TextBgView textBgView;
    private float initialScaleX;
    private TextStickView stickView;

    public TextBgScaleWipeAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        textBgView = stickView.getTextBgView();
        // This is the base scale that every phase multiplies; onAttached reads it again.
        initialScaleX = textBgView.getScaleX();
        clipRect = new RectF();
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                        int clip5 = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                        textStickView.draw(canvas);
                        // erase the part of the text not yet uncovered
                        canvas.drawRect(clipRect, paint);
                        canvas.restoreToCount(clip5);

                textStickView.setOnSuperDraw(false);
            }
        };

        if (stickView != null) {
            stickView.setCustomeTextDraw(customTextDraw);
            stickView.post(this::onCycleEnd);
        }

    }

    @Override
    public void onUpdate() {
        // From 0 to 0.5 s the eased percent goes from 0 to 1 and the eraser covers the left (1 -
        // percent) of the width. At percent 0.25 on a 400 px view it spans x 0 to 300.
        if (elapsed <= 500000f ) {
            float percent = easeOutSine(0, 1, elapsed / 500000f);
            textBgView.setScaleX( percent * initialScaleX);
            textBgView.setPivotX(textBgView.getWidth());
            clipRect.set(0, 0, (1 - percent) * stickView.getWidth(), stickView.getHeight());
        } else if (elapsed < 1000000f * 0.5f + 416666f){
            textBgView.setScaleX(initialScaleX);
            textBgView.setPivotX(textBgView.getWidth());
            clipRect.set(0, 0, 0, stickView.getHeight());

        } else if ((elapsed <= 1041666f)){
            float percent = easeOutSine(1, 0, (elapsed - (1000000f * 0.5f + 416666f)) / 125000f);
            textBgView.setPivotX(textBgView.getWidth());
            textBgView.setScaleX( percent * initialScaleX);
            clipRect.set(0, 0, (1 - percent) * stickView.getWidth(), stickView.getHeight());

        }else if ((elapsed < 2333333f)){
            textBgView.setScaleX(0);
            textBgView.setPivotX(textBgView.getWidth());
            clipRect.set(0, 0, stickView.getWidth(), stickView.getHeight());

        }else if ((elapsed < 2583333f)){
            float percent = easeOutSine(0, 1, (elapsed - 2333333f) / 250000f);
            textBgView.setPivotX(textBgView.getWidth());
            textBgView.setScaleX( percent * initialScaleX);
            clipRect.set(0, 0, (1 - percent) * stickView.getWidth(), stickView.getHeight());

        } else {
            textBgView.setPivotX(textBgView.getWidth());
            textBgView.setScaleX(initialScaleX);
            clipRect.set(0, 0, 0, stickView.getHeight());
        }
        stickView.invalidate();
    }

    @Override
    public void onCycleEnd() {
        textBgView.setScaleX(initialScaleX);
        // The pivot returns to the centre, computed as width / 2 with integer division.
        this.textBgView.setPivotX(this.textBgView.getWidth() / 2);
        clipRect.set(0, 0, 0, 0);
        stickView.invalidate();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Re-reads the scale at attach time, so the phases scale relative to the background's
        // scale at that point rather than at construction.
        initialScaleX = textBgView.getScaleX();

    }
}
