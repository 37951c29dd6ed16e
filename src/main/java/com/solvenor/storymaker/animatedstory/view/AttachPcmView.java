/*
 * Draws a set of red line segments, taken from a flat coordinate array given to setLines, plus a
 * horizontal base line through the view's vertical middle, inset by the holder's horizontal
 * padding on both sides.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvenor.storymaker.animatedstory.attachment.AttachViewHolder;
import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class AttachPcmView extends View {
    /**
     * Groups of four floats (x0, y0, x1, y1), as Canvas.drawLines expects; y is measured from the
     * vertical centre and x from the left padding, because onDraw shifts the origin first. Null
     * draws nothing at all.
     */
    private float[] lines;
    private Paint paint;
    public static final float STROKE_WIDTH = ScreenUtils.dpToPx(2.0f);
    public static final float lineGap = ScreenUtils.getLineWidth();

    public AttachPcmView(Context context) {
        super(context);
    }

    public AttachPcmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lines != null) {
            // The paint is made lazily on the first draw that has lines, then reused.
            if (paint == null) {
                paint = new Paint();
                paint.setColor(Color.parseColor("#ff453b"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(STROKE_WIDTH);
            }
            canvas.translate(AttachViewHolder.HORIZONTAL_PADDING, getHeight() / 2.0f);
            canvas.drawLines(lines, paint);
            canvas.drawLine(0, 0, getWidth() - AttachViewHolder.HORIZONTAL_PADDING * 2, 0, paint);

        }
    }

    public void setLines(float[] lines) {
        this.lines = lines;
        invalidate();
    }
}
