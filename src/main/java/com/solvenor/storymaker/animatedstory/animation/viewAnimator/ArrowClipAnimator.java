/*
 * Gives a text sticker a fixed banner background. The constructor installs a custom text-draw
 * callback on the sticker's text view. Each draw fills a notched shape behind the text, and then
 * draws the text over it. onUpdate and onCycleEnd do nothing, so only onIndexChanged changes the
 * look, by recolouring the fill.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class ArrowClipAnimator extends BaseViewAnimator {

    private final Path clipPath;
    private final Paint fillPaint;
    private TextStickView contentView;
    private final int defaultColor = 0xff000000;
    private int color;

    public ArrowClipAnimator(View stickerView, long startTimeUs, float scale) {
        super(stickerView, null, startTimeUs, scale);
        // Either a StickerView wrapper or a bare TextStickView is accepted; for any other view
        // contentView stays null and no callback is installed.
        if (stickerView instanceof StickerView) {
            contentView = ((StickerView) stickerView).getContentView();
        } else if (stickerView instanceof TextStickView) {
            contentView = (TextStickView) stickerView;
        }
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView stick) {
                stick.setOnSuperDraw(true);
                // An offscreen layer bounded to the view holds the fill and the text, and
                // restoreToCount composites them together.
                int clipLayer = canvas.saveLayer(0f, 0f, stick.getWidth(), stick.getHeight(), null);

                // Background shape with arrow notches cut into both sides
                clipPath.reset();
                clipPath.moveTo(0f, 0f);
                // The left notch points inward to 20*scale at half height, and the right notch
                // mirrors it. For a 200x60 view at scale 1 the points run (0,0), (20,30), (0,60),
                // (200,60), (180,30), (200,0).
                clipPath.lineTo(20f * scale, stick.getHeight() / 2f);
                clipPath.lineTo(0f, stick.getHeight());
                clipPath.lineTo(stick.getWidth(), stick.getHeight());
                clipPath.lineTo(stick.getWidth() - 20f * scale, stick.getHeight() / 2f);
                clipPath.lineTo(stick.getWidth(), 0f);
                clipPath.lineTo(0f, 0f);
                canvas.drawPath(clipPath, fillPaint);
                // The text is drawn inside the layer after the fill, so it sits on top; the nested
                // draw runs with the super-draw flag set, and the flag is cleared after the layer
                // is restored.
                stick.draw(canvas);
                canvas.restoreToCount(clipLayer);
                stick.setOnSuperDraw(false);
            }
        };
        if (contentView != null) {
            contentView.setCustomeTextDraw(customTextDraw);
        }

        onCycleEnd();

        // The callback reads clipPath and fillPaint only when it draws, not when it is created.
        clipPath = new Path();
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        color = defaultColor;
        fillPaint.setColor(defaultColor);
        contentView.invalidate();
    }

    @Override
    public void onCycleEnd() {

    }

    @Override
    public void onIndexChanged(int i) {
        // Index 0 restores opaque black; any other index is used directly as an ARGB colour int.
        if (i == 0) {
            color = defaultColor;
        } else {
            color = i;
        }
        fillPaint.setColor(color);
        contentView.invalidate();
    }

    @Override
    public void onUpdate() {
    }


}
