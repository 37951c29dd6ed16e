/*
 * Reveals a text sticker by splitting it at the vertical centre line: over one second the left
 * half slides out leftward from the seam and the right half slides out rightward, until both reach
 * their resting places. onUpdate sets two horizontal shifts from elapsed time and invalidates. The
 * custom text draw renders the text twice in separate layers, each shifted and with the opposite
 * half erased.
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
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class SplitSlideAnimator extends BaseViewAnimator {

    /**
     * This is one second in elapsed's microsecond units; the split finishes at this point.
     */
    private final long duration5 = (long) 1e6;
    private final Paint paint;
    private final RectF leftRect;
    private final RectF rightRect;
    private TextStickView stickView;
    private float offsetX;
    private float offsetY;

    public SplitSlideAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        leftRect = new RectF();
        rightRect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // DST_OUT makes each drawRect erase what the layer already holds instead of painting red.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                leftRect.set(0, 0, textStickView.getWidth() / 2, textStickView.getHeight());
                // Both rectangles meet at width / 2 with integer division, so a 301 px wide view
                // splits at 150.
                rightRect.set(textStickView.getWidth() / 2, 0, textStickView.getWidth(), textStickView.getHeight());
                // left half, shifted by offsetX; the right half is erased
                int clip5 = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(offsetX, 0);
                textStickView.draw(canvas);
                canvas.translate(-offsetX, 0);
                canvas.drawRect(rightRect, paint);
                canvas.restoreToCount(clip5);

                // right half, shifted by offsetY; the left half is erased
                int clip4 = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                // Here offsetY holds a horizontal shift that runs from -width / 2 to 0, mirroring
                // offsetX for the right half.
                canvas.translate(offsetY, 0);
                textStickView.draw(canvas);
                canvas.translate(-offsetY, 0);
                canvas.drawRect(leftRect, paint);
                canvas.restoreToCount(clip4);

                textStickView.setOnSuperDraw(false);
            }
        };

        if (stickView != null) stickView.setCustomeTextDraw(customTextDraw);
    }

    @Override
    public void onUpdate() {
        // percent1 is clamped to 1, so after one second both halves stay at rest.
        float percent1 = Math.min(1f, elapsed / (float) duration5);
        offsetX = interpolate(stickView.getWidth() / 2, 0, percent1);
        offsetY = interpolate(-stickView.getWidth() / 2, 0, percent1);
        stickView.invalidate();
    }

    /**
     * There is no reset, so the offsets keep the values from the last update.
     */
    @Override
    public void onCycleEnd() {

    }
}
