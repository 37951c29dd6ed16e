/*
 * Draws an anti-aliased filled circle in one color, centred in the view with a radius of half its
 * width. setColor changes the paint and requests a redraw, so the circle follows each color
 * change.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ColorCircleView extends TextBgView {
    private int color = 0;
    private Paint paint;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the circle is drawn. Width alone sets the radius,
        // and integer division truncates: a width of 41 gives centre x 20 and radius 20.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);

        invalidate();
    }
}
