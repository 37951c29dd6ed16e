/*
 * Draws an open box outline: left, top and right edges in a 1dp stroke with no bottom edge,
 * recolourable at runtime through setColor.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class BubbleLineView  extends View {
    private Paint paint;
    /**
     * Default colour; initPaint reads it once, so later changes must go through setColor.
     */
    private int color = Color.parseColor("#919BFC");
    public BubbleLineView(Context context) {
        this(context,null);
    }

    public BubbleLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public BubbleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(1.0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(0,0,0,getHeight(),paint);
        canvas.drawLine(0,0,getWidth(),0,paint);
        canvas.drawLine(getWidth(),0,getWidth(),getHeight(),paint);
    }
    public void setColor(int newColor) {
        // Updating the field alone would not change drawing, because onDraw uses the paint's
        // colour, so the paint is set here too before the redraw.
        this.color = newColor;
        paint.setColor(this.color);
        invalidate(); // 重最重新绘制View以更新颜色
    }
}
