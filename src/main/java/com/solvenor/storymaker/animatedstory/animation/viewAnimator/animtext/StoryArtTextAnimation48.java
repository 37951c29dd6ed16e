/*
 * Reveals the layout's lines one after another: each grows from nothing while sliding down by one
 * line height into place, then stays drawn. onLayoutLines gives each non-empty line a start time,
 * and onDrawText compares the time since startTimeUs with those starts on every frame. Consecutive
 * lines overlap by half their animation.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StoryArtTextAnimation48 extends BaseTextAnimation {

    private static final long TOTAL_DURATION = 625 * 1000L;
    private long lineDuration;

    private List<TimedLine> lines;

    public StoryArtTextAnimation48(View view, long elapsed) {
        super(view, elapsed);
    }


    @Override
    public void onDrawText(Canvas canvas) {

        // Time since the animation's start; lines whose start has not come yet are not drawn.
        long progress = (long) (elapsed - startTimeUs);

        for (TimedLine timedLine : lines) {
            if (progress >= timedLine.startTime) {
                if (progress < timedLine.startTime + lineDuration) {
                    canvas.save();
                    float f = (float) (progress - timedLine.startTime) / lineDuration;
                    if (f > 1f) {
                        f = 1f;
                    }
                    // Scale comes from easeInCubic of f, and the vertical shift from easeOutCubic
                    // between minus the line's height and 0. Both apply about the canvas's
                    // horizontal middle at the line's baseline.
                    float scale = linear(0F, 1f, easeInCubic(f));
                    float position = easeOutCubic(-(timedLine.bottom - timedLine.top), 0F, f);
                    canvas.scale(scale, scale, ((float) canvas.getWidth()) / 2f, timedLine.baseline);
                    canvas.translate(0F, position);
                    canvas.drawText(timedLine.label, timedLine.charXs[0], timedLine.baseline, textPaint);
                    canvas.restore();
                } else {
                    // Once its animation ends, a line is drawn at rest.
                    canvas.drawText(timedLine.label, timedLine.charXs[0], timedLine.baseline, textPaint);
                }
            }
        }
    }


    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // Each line animates for twice TOTAL_DURATION divided by the line count and starts half
        // that after the previous one. For example, 5 lines animate for 250000 each, starting at
        // 0, 125000, and so on up to 500000, with the last done at 750000. Empty lines count in
        // the divisor but do not advance the start.
        lineDuration = ((TOTAL_DURATION / staticLayout.getLineCount()) * 2);
        lines = new ArrayList<>();
        long startTime = 0;

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new TimedLine(staticLayout, i, textOrigin, startTime));
                startTime += (lineDuration / 2);
            }
        }
    }


    /**
     * Layout line carrying its text as a String and its start time.
     */
    public static class TimedLine extends LayoutLine {

        public String label;
        public long startTime;

        public TimedLine(Layout layout, int lineNumber, PointF textDrawOrigin, long startTime) {
            super(layout, lineNumber, textDrawOrigin);

            this.label = String.valueOf(this.text);
            this.startTime = startTime;
        }
    }
}
