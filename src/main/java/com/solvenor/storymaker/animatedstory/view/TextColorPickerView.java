/*
 * Single-finger color picker overlay. It draws a ring at the last touch point and reports each
 * touch to a ColorPickerListener as a pixel point and as a position normalized to 0..1 of the view
 * size. The listener picks the color and passes it back through setFillColor, which recolors the
 * ring. Until the first touch, the ring sits at the view centre.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class TextColorPickerView extends View {
    private static final String TAG = "TextColorPickerView";
    int outlineColor = Color.WHITE;
    int fillColor = Color.BLACK;
    /**
     * Null until the first draw, which centres it lazily because width and height are zero before
     * layout.
     */
    public Point touchPoint;
    float ringWidth = ScreenUtils.dp2px(8f);
    float radius = ScreenUtils.dp2px(50);
    float dotSize = ScreenUtils.dp2px(8);
    private final Paint paint = new Paint();
    float outlineWidth = ScreenUtils.dp2px(2);
    public ColorPickerListener listener;

    public TextColorPickerView(Context context) {
        super(context);
    }

    public TextColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void reset() {
        // Acts only once a draw has set touchPoint; before that, onDraw centres the ring anyway.
        if (touchPoint != null) {
            this.touchPoint = new Point(getWidth() / 2, getHeight() / 2);
            this.fillColor = Color.BLACK;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchPoint == null) {
            touchPoint = new Point(getWidth() / 2, getHeight() / 2);
            paint.setDither(true);
            paint.setAntiAlias(true);
        }
        paint.setColor(outlineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        // The outer outline is drawn at radius. The fill ring is inset by half its width plus half
        // the outline width so its outer edge meets the outline's inner edge: with the defaults,
        // 50 − 4 − 1 = 45 dp.
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius, paint);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(touchPoint.x, touchPoint.y, radius - ringWidth / 2 - outlineWidth / 2, paint);

        paint.setColor(outlineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        // The small centre circle has radius ringWidth / 2, which is 4 dp by default.
        canvas.drawCircle(touchPoint.x, touchPoint.y, ringWidth / 2, paint);
        super.onDraw(canvas);
    }

    public interface ColorPickerListener {
        void onPickDown(Point pt, PointF pf);

        void onPickUp(Point pt, PointF pf);

        void onPickMove(Point pt, PointF pf);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events and events with no listener are not consumed, so they pass on to
        // other handlers.
        if (event.getPointerCount() >= 2 || listener == null) {
            return false;
        }
        // The normalized position is clamped to 0..1 because a drag past the edges gives
        // out-of-range values: x = 300 on a 200 px view gives 1.5, which becomes 1.
        PointF pf = new PointF(event.getX() / getWidth(), event.getY() / getHeight());
        if (pf.x < 0f) {
            pf.x = 0f;
        }

        if (pf.y < 0f) {
            pf.y = 0f;
        }

        if (pf.x > 1) {
            pf.x = 1;
        }

        if (pf.y > 1) {
            pf.y = 1;
        }
        // The pixel point is not clamped, so the ring follows the finger even outside the view.
        touchPoint = new Point((int) event.getX(), (int) event.getY());

        int action = event.getAction();
        // Masking strips the pointer-index bits before comparing with the constants. Cancel and
        // any other action only redraw.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                listener.onPickDown(touchPoint, pf);
                break;
            case MotionEvent.ACTION_UP:
                listener.onPickUp(touchPoint, pf);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onPickMove(touchPoint, pf);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
