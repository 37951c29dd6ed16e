/*
 * Animates a text sticker in two steps: first the text rises into place from below its own bounds,
 * then a filled band across the middle tenth of its height slides in from the left. The
 * constructor resolves the TextStickView, either directly or from a StickerView, and installs a
 * custom text draw that reads offsetY and offsetX. onUpdate sets those offsets from elapsed time
 * and invalidates, onIndexChanged recolors the band, and onCycleEnd sets both offsets to zero.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class ColorBandWipeAnimator extends BaseViewAnimator {

    private final RectF clipRect;
    private final Paint paint;
    private int color;
    private final int defaultColor = Color.parseColor("#c40000");
    private TextStickView stickView;

    public ColorBandWipeAnimator(View view, long duration, float scale) {
        super(view, null, duration, scale);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }
        TextStickView.CustomTextDraw customTextDraw = new TextStickView.CustomTextDraw() {

            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                        // The band spans 45% to 55% of the view height, so on a 200 px tall view
                        // it covers y 90 to 110 across the full width.
                        clipRect.set(0, textStickView.getHeight() * 0.45f, textStickView.getWidth(), textStickView.getHeight() * 0.55f);
                        // The layer bounds clip the shifted text to the view, so while offsetY is
                        // positive the lower part falls outside and the text appears to rise in.
                        int clip5 = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                        canvas.translate(0, offsetY);
                        textStickView.draw(canvas);
                        canvas.restoreToCount(clip5);

                        // horizontal color band across the middle of the text
                        int clip4 = canvas.saveLayer(0, 0, textStickView.getWidth(), textStickView.getHeight(), null);
                        // At offsetX = -width the band lies entirely left of the layer and is
                        // invisible; at 0 it covers the full width.
                        canvas.translate(offsetX, 0);
                        canvas.drawRect(clipRect, paint);
                        canvas.restoreToCount(clip4);

                        textStickView.setOnSuperDraw(false);

            }
        };

        if (stickView != null) {
            stickView.setCustomeTextDraw(customTextDraw);
            // Queues a reset on the view so that the view first shows the finished pose, with the
            // text in place and the band fully shown.
            stickView.post(this::onCycleEnd);
        }

        clipRect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        color = defaultColor;
        paint.setColor(color);
    }

    /**
     * Phase lengths are in elapsed's microsecond units: the rise lasts 666667, the band slide
     * 416666, and together they end at 1083333.
     */
    final private long secondPhaseDuration = 416666L;
    final private long firstPhaseDuration = 666667L;

    private float offsetX;
    private float offsetY;
    @Override
    public void onUpdate() {
        // After 1083333 neither branch runs, so the offsets keep their last values until
        // onCycleEnd.
        if (elapsed <= firstPhaseDuration) {
            // Example: at elapsed 333333 the fraction is about 0.5, while the band stays parked
            // off the left edge.
            offsetY = interpolate(stickView.getHeight(), 0, elapsed / (float) firstPhaseDuration);
            offsetX = -stickView.getWidth();
        } else if (elapsed <= firstPhaseDuration + secondPhaseDuration) {
            offsetY = 0;
            offsetX = interpolate(-stickView.getWidth(), 0, (elapsed - firstPhaseDuration) / (float) secondPhaseDuration);
        }
        stickView.invalidate();
    }

    // the value is used as the band color; 0 restores the default
    @Override
    public void onIndexChanged(int index) {
        if(index == 0) {
            color = defaultColor;
        } else {
            color = index;
        }
        // The paint is updated and the view invalidated here, so the new color shows on the next
        // draw.
        paint.setColor(color);
        stickView.invalidate();
    }

    @Override
    public void onCycleEnd() {
        offsetY = 0;
        offsetX = 0;
        stickView.invalidate();
    }

}
