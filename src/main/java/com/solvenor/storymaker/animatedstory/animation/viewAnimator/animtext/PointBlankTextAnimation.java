/*
 * Slides each text line down into its place inside a clip band as tall as the line, one line after
 * another, and near the end slides the lines on down out of their bands at 1.6 times the speed.
 * onLayoutLines gives each non-empty line a start time and computes totalDuration, the time until
 * the last line settles. onDrawText compares the elapsed time with getDuration() minus
 * totalDuration / zoomRatio to choose the entry or exit phase. It then passes a progress value to
 * drawLine.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PointBlankTextAnimation extends BaseTextAnimation {
    private static final String TAG4 = "PointBlankTextAnimation";
    private long lineDuration;
    private long lineDelay;
    /**
     * Speed-up of the exit phase; the exit lasts totalDuration / 1.6 ms.
     */
    private final float zoomRatio = 1.6f;
    private long totalDuration;
    private List<DelayedLine> lines;


    public PointBlankTextAnimation(View stickView, long duration) {
        super(stickView, duration);

    }

    /**
     * Layout line plus the ms at which its entry begins.
     */
    public static class DelayedLine extends LayoutLine {
        public long startTime;

        public DelayedLine(Layout textLayout, int lineIndex, PointF textOrigin) {
            super(textLayout, lineIndex, textOrigin);
        }
    }

    /**
     * At value 0 the text sits one line height above its place, at 1 on its baseline, and at 2 one
     * line height below. The clip hides whatever leaves the line's own top-to-bottom band.
     */
    private void drawLine(Canvas canvas, DelayedLine pointBlankLine, float value) {
        float y = pointBlankLine.top
                + (pointBlankLine.bottom - pointBlankLine.top) * value
                + pointBlankLine.baseline
                - pointBlankLine.bottom;
        canvas.save();
        canvas.clipRect(0, pointBlankLine.top, stickView.getWidth(), pointBlankLine.bottom);
        canvas.drawText(pointBlankLine.text.toString(), pointBlankLine.charXs[0], y, textPaint);

        canvas.restore();
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        // Timings shrink for long text: up to 5 lines the factor is 1 (200 ms delay, 500 ms
        // duration); 20 lines give sqrt(5/20) = 0.5, so 100 and 250.
        lineDelay = (long) (Math.sqrt(5.0 / Math.max(textLayout.getLineCount(), 5)) * 200);
        lineDuration = (long) (Math.sqrt(5.0 / Math.max(textLayout.getLineCount(), 5)) * 500);
        lines = new ArrayList<>();
        totalDuration = 0;

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) == textLayout.getLineEnd(i)) {
                continue;
            }
            // From list position i - 2 on, a line may not start before that earlier entry
            // finishes.
            long lastLineStart = 0;
            if (i > 1) {
                lastLineStart = lines.get(i - 2).startTime + lineDuration;
            }
            DelayedLine line = new DelayedLine(textLayout, i, textOrigin);
            lines.add(line);
            line.startTime = i * lineDelay;
            if (line.startTime < lastLineStart) {
                line.startTime = lastLineStart;
            }
            // totalDuration is the latest end time, 1000 in that example.
            if (line.startTime + lineDuration > totalDuration) {
                totalDuration = line.startTime + lineDuration;
            }
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();
        Log.e(TAG4, "onDrawText: "+(getDuration() - totalDuration / zoomRatio)+"  "+ totalDuration);
        // e.g. duration 5000 and totalDuration 1000: the exit starts at 5000 - 625 = 4375.
        if (time> getDuration() - totalDuration / zoomRatio) {
            long halfTime = time - getDuration() + (long) (totalDuration / zoomRatio);
            for (DelayedLine line : lines) {
                // Start times and progress are both scaled by 1.6, so each line leaves in
                // lineDuration / 1.6 ms, in the same order it arrived.
                float lineElapsed = halfTime - line.startTime / 1.6f;
                float value = lineElapsed / (float) lineDuration;
                value *= zoomRatio;
                // Lines that have fully left are not drawn. Lines not yet leaving are held at 0,
                // which the +1 below turns into their resting place.
                if (value > 1.0f) {
                    continue;
                } else {
                    if (value < 0) {
                        value = 0;
                    }
                    drawLine(canvas, line, easeInOutQuad(value) + 1.0f);
                }
            }
        } else {
            for (DelayedLine line : lines) {
                long lineElapsed = time - line.startTime;
                // Lines whose entry hasn't begun are not drawn.
                if (lineElapsed < 0) {
                    continue;
                }

                float value = lineElapsed / (float) lineDuration;
                // Lines that have finished entering stay at rest.
                if (value > 1.0f) {
                    value = 1.0f;
                }
                drawLine(canvas, line, easeInOutQuad(value));
            }
        }
    }

}
