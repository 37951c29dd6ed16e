/*
 * Reveals text behind a sliding coloured bar. The custom text-draw callback paints the bar from
 * offsetX and scaleY, then draws the text and erases whatever clipRect covers. onUpdate sets those
 * three values over time windows measured on raw elapsed, and onCycleEnd sets them so that no bar
 * shows and no text is hidden. onIndexChanged recolours the bar.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class RectWipeAnimator2 extends BaseViewAnimator {
    private TextStickView contentView;
    private final int defaultColor = 0xff000000;
    private int color;
    private final RectF clipRect;
    private final Paint clearPaint;
    private final Paint colorPaint;
    private final RectF wipeRect;
    private float offsetX;
    private float scaleY;
    public RectWipeAnimator2(View stickerView, long startTimeUs, float scale) {
        super(stickerView, null, startTimeUs, scale);
        if (stickerView instanceof StickerView) {
            contentView = ((StickerView) stickerView).getContentView();
        } else if (stickerView instanceof TextStickView) {
            contentView = (TextStickView) stickerView;
        }
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        // Only the opaque alpha matters here: with DST_OUT, this paint fully erases existing
        // pixels under it, and its red colour never shows.
        clearPaint.setColor(0xffff0000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clipRect = new RectF();
        wipeRect = new RectF();
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView stick) {
                stick.setOnSuperDraw(true);
                // The bar is 10*scale wide and spans the full height before the canvas transform
                // moves and squashes it.
                wipeRect.set(0f, 0f, 10 * scale, stick.getHeight());
                int wipeLayer = canvas.saveLayer(0f, 0f, stick.getWidth(), stick.getHeight(), null);
                canvas.translate(offsetX, 0f);
                // The vertical scale pivots on the view's centre, so at scaleY 0.5 the bar covers
                // the middle half of the height.
                canvas.scale(1f, scaleY, stick.getWidth() / 2, stick.getHeight() / 2);

                canvas.drawRect(wipeRect, colorPaint);
                canvas.restoreToCount(wipeLayer);

                // Draw the text and cut out the area covered by clipRect
                int clipLayer = canvas.saveLayer(0f, 0f, stick.getWidth(), stick.getHeight(), null);
                stick.draw(canvas);
                canvas.drawRect(clipRect, clearPaint);
                canvas.restoreToCount(clipLayer);
                stick.setOnSuperDraw(false);
            }
        };
        if (contentView != null) {
            contentView.setCustomeTextDraw(customTextDraw);
            contentView.post(this::onCycleEnd);
        }

        onCycleEnd();

        colorPaint = new Paint();
        color = defaultColor;
        colorPaint.setColor(color);
        colorPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onCycleEnd() {
        // At scaleY 0 the bar is invisible, and an empty clipRect leaves all text visible.
        scaleY = 0f;
        offsetX = 0f;
        clipRect.set(0, 0, 0, 0);
        contentView.invalidate();
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {
            color = defaultColor;
        } else {
            // Any non-zero index is used as an ARGB colour int; 0 restores black.
            color = index;
        }
        colorPaint.setColor(color);
        contentView.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed <= 766667f) {
            // Phase one: the bar slides in from the right edge (offsetX = width) to the left edge,
            // while clipRect covers the whole view so the text stays hidden.
            offsetX = easeOutQuad(contentView.getWidth(),0f, elapsed / 766667f);
            scaleY = 1f;

            clipRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
        } else if (elapsed <= 900000f) {

            offsetX =0f;
            scaleY = 1f;

            clipRect.set(0, 0, contentView.getWidth(), contentView.getHeight());
        } else if (elapsed <= 1466667f ){


            // Phase three: the bar sweeps right and the erase mask moves right by the same eased
            // fraction, uncovering text to its left. At percent 0.5 both fractions are 0.5: the
            // mask spans 0.5w to 1.5w, and the bar sits at half of (width − 10*scale).
            float percent = (elapsed - 900000f) / 566667f;
            scaleY = 1f;
            offsetX = easeInOutSine(0f, contentView.getWidth()-10*scale,percent);
            float leftMaskPos = easeInOutSine(0f, 1f, percent);
            clipRect.set(contentView.getWidth() * leftMaskPos, 0, contentView.getWidth() * (leftMaskPos+1f), contentView.getHeight());
        }else if (elapsed <= 1733333f) {
            float percent = (elapsed - 1466667f) / 266666f;
            // Phase four: the bar stays at the right edge and collapses vertically from full
            // height to 0, with no text erased.
            scaleY = linear(1f,0f, percent);
            offsetX =contentView.getWidth()-10*scale;
            clipRect.set(0, 0, 0, 0);
        }else {
            scaleY = 0f;
            offsetX =contentView.getWidth()-10*scale;
            clipRect.set(0, 0, 0, 0);
        }


        contentView.invalidate();
    }

}
