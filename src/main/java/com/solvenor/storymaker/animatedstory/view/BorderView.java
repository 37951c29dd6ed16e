/*
 * Draws a rounded-rectangle outline that can be partly traced. Each onDraw rebuilds the path from
 * the current size, corner radius and direction, measures it, and strokes only the first progress
 * share of its length. Each setter redraws the view. The paint starts at colour 0, fully
 * transparent, so nothing shows until setColor.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Strokes a rounded rectangle border. progress (0..1) is the drawn share of its length, traced in
 * the set direction from the top left.
 */
public class BorderView extends TextBgView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path segment = new Path();
    private final RectF rect = new RectF();
    private float borderWidth;
    private float progress = 1f;
    private Path.Direction direction = Path.Direction.CW;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is inset by half the stroke, so the stroke, which is centred on the path,
        // stays inside the view. A 4px border on a 100x50 view runs from 2 to 98 across and from 2
        // to 48 down.
        float half = borderWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, direction);
        PathMeasure measure = new PathMeasure(path, false);
        segment.reset();
        // A progress of 0 gives an empty segment and 1 gives the whole loop. Passing true starts
        // the piece with a move, so it does not join earlier path content.
        measure.getSegment(0, measure.getLength() * progress, segment, true);
        canvas.drawPath(segment, paint);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        paint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDirection(Path.Direction direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
