/*
 * A horizontal slider that paints a rounded bar filled with a left-to-right gradient, plus a
 * white, shadowed thumb whose centre maps the value 0..100 onto the bar. A touch sets the value
 * from its x position and reports it to the listener, while setProgerss moves the thumb from code
 * with no report. The bar is inset by the thumb radius on both sides, so the thumb at 0 or 100
 * stays inside the view.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

/**
 * A slider over a gradient between two colours, reporting a value from 0 to 100: the saturation
 * and brightness bars of the colour palette.
 */
public class ColorSeekBar extends View {

    public interface ColorSeekBarListener {
        void onTrackingStarted(float value);

        void onValueChanged(float value);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /**
     * The thumb radius sets both the minimum height and the bar's side insets.
     */
    private final float thumbRadius = ScreenUtils.dp2px(10f);
    private int startColor = Color.BLACK;
    private int endColor = Color.WHITE;
    private float value;
    private ColorSeekBarListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(3f, 0f, 1f, Color.GRAY);
    }

    public void setOnStateChangeListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to value (0 to 100) without telling the listener.
     */
    public void setProgerss(float value) {
        this.value = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of one thumb diameter plus the vertical padding. The width is whatever
        // the parent offers.
        int height = resolveSize((int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float barHalf = thumbRadius / 2f;
        barRect.set(thumbRadius, cy - barHalf, getWidth() - thumbRadius, cy + barHalf);
        // The shader is rebuilt on every draw, so it follows changes to the size and the colours.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(barRect, barHalf, barHalf, barPaint);
        // For example, with width 300 and radius 20, the bar runs from 20 to 280 and a value of 50
        // puts the thumb's centre at 150.
        canvas.drawCircle(barRect.left + barRect.width() * value / 100f, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The track is the bar's length. A view no wider than the thumb ignores touches.
        float track = getWidth() - 2 * thumbRadius;
        if (track <= 0) {
            return false;
        }
        // Every event, including up and cancel, moves the value. With radius 20 and width 300, x
        // 150 gives 130 * 100 / 260 = 50, and an x past either end clamps to 0 or 100.
        value = Math.max(0f, Math.min(100f, (event.getX() - thumbRadius) * 100f / track));
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Keeps scrolling parents from taking over the drag. This happens only when a
                // listener is set.
                getParent().requestDisallowInterceptTouchEvent(true);
                listener.onTrackingStarted(value);
            }
            // Called for the down event as well, right after onTrackingStarted.
            listener.onValueChanged(value);
        }
        invalidate();
        return true;
    }
}
