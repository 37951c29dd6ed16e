/*
 * Draws a vertical stroke bar that flies in from the right edge while turning half a circle and
 * growing, then settles at x = 20. Text lines then slide out from behind the bar one by one, and
 * after the last line the bar shrinks slightly. onLayoutLines must run before onDrawText: it
 * records the view size, sets line start times 100 apart, keeps the layout for the bar height and
 * sets endTime. onIndexChanged picks the bar colour, and onDrawStick draws a static bar along with
 * the stick view's own drawing.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class StrokeTextAnimation extends BaseTextAnimation {
    /**
     * Gap between the start times of consecutive non-empty lines.
     */
    private static final int STROKE_LINE_INTERVAL = 100;

    private List<StrokeLine> strokeLines;
    private Path path;
    private StaticLayout layout;
    private long endTime;
    private final Matrix matrix = new Matrix();
    private int color = Color.BLACK;
    private final Paint paint = new Paint();

    public StrokeTextAnimation(View stickView, long duration) {
        super(stickView, duration);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 means black; any other index is used directly as an ARGB colour int.
        if (index == 0) {
            color = Color.BLACK;
        } else {
            color = index;
        }
        if (paint != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime = getElapsedTime();

        {
            // Each line waits 800 past its start time, then slides in over 500.
            if (elapsedTime > 800) {
                for (int i = 0; i < strokeLines.size(); i++) {
                    StrokeLine line = strokeLines.get(i);
                    if (elapsedTime > StrokeLine.getStartTime(line) + 800 && elapsedTime < StrokeLine.getStartTime(line) + 1300) {
                        long elapsedLineTime = elapsedTime - 800 - StrokeLine.getStartTime(line);
                        canvas.save();
                        float fraction = elapsedLineTime / 500f;
                        // The clip starts at x = 20 and its right edge grows with fraction, while
                        // the text is shifted left by width*(1 - fraction), so the text seems to
                        // come out of the bar. With width 200 and fraction 0.5, the text is drawn
                        // at -60 and clipped to 20..140.
                        canvas.clipRect(20f, line.top, StrokeLine.getWidth(line) * fraction + 40f, line.bottom);
                        canvas.drawText(line.text.toString(), -StrokeLine.getWidth(line) + 40f + StrokeLine.getWidth(line) * fraction, line.baseline, textPaint);
                        canvas.restore();
                    } else if (elapsedTime >= StrokeLine.getStartTime(line) + 1300) {
                        canvas.drawText(line.text.toString(), 40f, line.baseline, textPaint);
                    }
                }
            }


        }

        {
            if (elapsedTime <= 1000) {
                // x moves from the view's right edge to 20 over the first 1000.
                float x = viewWidthPx - (viewWidthPx - 20) * easeInPow(elapsedTime / 1000f, 1f);
                float y = viewHeightPx / 2;

                float fraction = elapsedTime / 1000f;

                // Rotation of up to 180 degrees about (x, y): preTranslate moves that point to the
                // origin before rotating and postTranslate moves it back.
                matrix.setRotate(180 * fraction);

                matrix.preTranslate(-x, -y);
                matrix.postTranslate(x, y);

                canvas.save();
                canvas.concat(matrix);

                // The path goes from the centre up to the top end and then down to the bottom end,
                // covering the whole bar; its half-length grows to half the layout height plus 15.
                path.moveTo(x, viewHeightPx / 2);
                path.lineTo(x, viewHeightPx / 2 - (layout.getHeight() / 2 + 15) * easeInPow(elapsedTime / 1000f, 1f));
                path.lineTo(x, viewHeightPx / 2 + (layout.getHeight() / 2 + 15) * easeInPow(elapsedTime / 1000f, 1f));

                canvas.drawPath(path, paint);
                canvas.restore();

                matrix.reset();
                // The path and matrix are fields reused every frame, so they are cleared after
                // each draw.
                path.reset();
            } else if (elapsedTime < endTime) {
                path.moveTo(20f, viewHeightPx / 2);
                path.lineTo(20f, viewHeightPx / 2 - (layout.getHeight() / 2 + 15));
                path.lineTo(20f, viewHeightPx / 2 + layout.getHeight() / 2 + 15);

                canvas.drawPath(path, paint);
                path.reset();
            } else if (elapsedTime >= endTime && elapsedTime <= endTime + 100) {
                path.moveTo(20f, viewHeightPx / 2);
                // Over 100 after endTime the half-length goes from half the layout height plus 15
                // to half the layout height minus 12: shrink falls from 15 to 0 while grow rises
                // from 0 to 12.
                float fraction = (elapsedTime - endTime) / 100f;
                float shrink = (1 - fraction) * 15f;
                float grow = fraction * 12f;
                path.lineTo(20f, viewHeightPx / 2 - (layout.getHeight() / 2 + shrink - grow));
                path.lineTo(20f, viewHeightPx / 2 + (layout.getHeight() / 2 + shrink - grow));

                canvas.drawPath(path, paint);
                path.reset();
            } else if (elapsedTime > endTime + 100) {
                path.moveTo(20f, viewHeightPx / 2);
                path.lineTo(20f, viewHeightPx / 2 - (layout.getHeight() / 2 + 0 - 12f));
                path.lineTo(20f, viewHeightPx / 2 + (layout.getHeight() / 2 + 0 - 12f));

                canvas.drawPath(path, paint);
                path.reset();
            }
        }
    }

    public static class StrokeLine extends LayoutLine {
        private final long startTime;
        /**
         * Field initializers run after the super constructor, so charXs and charWidths are already
         * filled here; the width span needs a non-empty line.
         */
        private final float width = charXs[text.length() - 1] + charWidths[text.length() - 1] - charXs[0];

        public StrokeLine(Layout layout, int line, PointF origin, long startTime) {
            super(layout, line, origin);
            this.startTime = startTime;
        }

        static long getStartTime(StrokeLine line) {
            return line.startTime;
        }

        static float getWidth(StrokeLine line) {
            return line.width;
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // The view size is cached for the bar's travel and centring in onDrawText.
        viewWidthPx = stickView.getWidth();
        viewHeightPx = stickView.getHeight();

        strokeLines = new ArrayList<>();
        long startTime = 0;

        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {

            } else {
                // Only non-empty lines get a start time, so their start times are 0, 100, 200 and
                // so on in order.
                StrokeTextAnimation.StrokeLine line = new StrokeTextAnimation.StrokeLine(layout, i, textOrigin, startTime);
                strokeLines.add(line);
                startTime += STROKE_LINE_INTERVAL;
            }
        }

        path = new Path();
        this.layout = layout;

        // After the loop startTime is one interval past the last line's start. With three lines it
        // is 300, so endTime is 200 + 1200 = 1400.
        endTime = startTime - STROKE_LINE_INTERVAL + 1200;
    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        // The flag is set for the duration of stickView.draw and cleared after it.
        stickView.setOnSuperDraw(true);
        // path is otherwise created only in onLayoutLines, so it is created here if it is still
        // null.
        if (path == null) {
            path = new Path();
        }
        // The static bar is drawn at x = 20, running from paddingY to the view height minus
        // paddingY.
        path.moveTo(20f, stickView.getHeight() / 2);
        path.lineTo(20f, paddingY);
        path.lineTo(20f, stickView.getHeight() - paddingY);

        canvas.drawPath(path, paint);
        path.reset();
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }
}
