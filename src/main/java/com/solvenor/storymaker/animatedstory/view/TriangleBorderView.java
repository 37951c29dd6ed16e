/*
 * Strokes two sides of a triangle, from bottom-left up to top-centre and down to bottom-right, in
 * the set colour and border width. The base is left open.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class TriangleBorderView extends TextBgView {
    /**
     * Starting transparent means nothing is visible until setColor is called.
     */
    private int color = Color.TRANSPARENT;
    private Paint paint;
    private Path path;
    /**
     * Starts at 0, which Android's Paint draws as a one-pixel hairline.
     */
    private float borderWidth;

    public TriangleBorderView(Context context) {
        this(context, null);
    }

    public TriangleBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt each frame from the current size, so a resize needs no extra
        // handling.
        path.reset();
        path.moveTo(0,getHeight());
        // Integer division puts the apex at 50 for a width of 101.
        path.lineTo(getWidth()/2,0);
        path.lineTo(getWidth(),getHeight());
        canvas.drawPath(path, paint);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        paint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }


}
