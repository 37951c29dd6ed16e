/*
 * Draws the text rising into place, then sweeps a solid coloured band diagonally across it. The
 * custom draw callback paints the text shifted down by sweepY in one layer. In a second layer it
 * rotates the canvas −45° about the centre, shifts it by sweepX, and fills a thin strip with
 * sweepPaint. onUpdate sets sweepY and sweepX by phase and invalidates the view, and the callback
 * reads them on the next draw. The band colour comes from onIndexChanged.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextSweepAnimation extends BaseViewAnimator {
    private TextStickView textView5;
    /**
     * Both phases last 666,667 µs: the rise ends at 666,667 µs and the sweep at 1,333,334 µs.
     */
    private final long startPhase = 666667;
    private final long phaseDuration = 666667;
    private final int defaultColor = Color.parseColor("#c40000");
    private final Paint sweepPaint;
    private int currentColor;
    private final RectF clipRect;
    private float sweepY, sweepX;

    public TextSweepAnimation(View view, long startTimeUs, float duration) {
        super(view, null, startTimeUs, duration);

        if (view instanceof StickerView) {
            textView5 = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            textView5 = (TextStickView) view;
        }
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                // The strip spans the middle tenth of the height; its length is hypot of width and
                // a tenth of height, centred horizontally. For 400 by 100 that is about 400.12,
                // running from about −0.06 to 400.06 on x and 45 to 55 on y.
                float diagonalLength = hypot(textStickView.getWidth(), textStickView.getHeight() * 0.1f);
                float left = (textStickView.getWidth() - diagonalLength) / 2f;
                float top = textStickView.getHeight() * 0.45f;
                float right = (textStickView.getWidth() + diagonalLength) / 2f;
                float bottom = textStickView.getHeight() * 0.55f;
                clipRect.set(left, top, right, bottom);

                int layer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.translate(0, sweepY);
                // The flag is set only while the view draws itself into the offscreen layer, and
                // is cleared straight after.
                textStickView.setOnSuperDraw(true);
                textStickView.draw(canvas);
                textStickView.setOnSuperDraw(false);
                canvas.restoreToCount(layer);

                int rotateLayer = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                canvas.rotate(-45, textStickView.getWidth() / 2, textStickView.getHeight() / 2);
                canvas.translate(sweepX, 0);
                canvas.drawRect(clipRect, sweepPaint);
                canvas.restoreToCount(rotateLayer);

            }
        };

        // The callback reads clipRect and sweepPaint when it draws, not when it is created, so
        // they are assigned below.
        if (textView5 != null) {
            textView5.setCustomeTextDraw(customTextDraw);
            textView5.post(this::onCycleEnd);
        }
        clipRect = new RectF();
        sweepPaint = new Paint();
        sweepPaint.setStyle(Paint.Style.FILL);
        currentColor = defaultColor;
        sweepPaint.setColor(defaultColor);

    }

    @Override
    public void onCycleEnd() {
        this.sweepX = 0;
        this.sweepY = 0;
        textView5.invalidate();
    }

    @Override
    public void onIndexChanged(int i) {
        // An index of 0 restores the default red; any other value is used directly as an ARGB
        // colour.
        if (i == 0) {
            currentColor = defaultColor;
        } else {
            currentColor = i;
        }
        sweepPaint.setColor(currentColor);
        textView5.invalidate();
    }

    @Override
    public void onUpdate() {
        if (elapsed <= startPhase) {
            // Text rises from a full view height below to its place; meanwhile the band is parked
            // one view width to the left.
            sweepY = interpolate(textView5.getHeight(),0, elapsed / ((float) startPhase * 1));
            sweepX = -textView5.getWidth();
        } else if (elapsed  <= startPhase + phaseDuration) {
            // The band slides from minus its length to 0, ending centred over the text; for a 400
            // by 100 view it is near −200 at the phase midpoint.
            float sweepXStart = -hypot(textView5.getWidth(), textView5.getHeight() * 0.1f);
            float sweepXEnd = 0;
            float sweepProgress = elapsed  - startPhase;
            sweepX = interpolate(sweepXStart,sweepXEnd, sweepProgress / ((float) phaseDuration * 1));
            sweepY = 0;
        } else {
            sweepX = 0;
            sweepY = 0;
        }
        textView5.invalidate();
    }
}
