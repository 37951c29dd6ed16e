/*
 * Shows the layout's lines one at a time in the same place, each for an equal share of
 * TOTAL_DURATION, with no transition. onLayoutLines sets the start times and the first line's
 * height and baseline. onDrawText draws only the line whose window contains the current time, on a
 * baseline that centres one line in the view.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StoryArtTextAnimation49 extends BaseTextAnimation {

    private static final long TOTAL_DURATION = 2666666L;

    private List<TimedLine> lines;

    private long lineDuration;
    private float lineHeight;
    private float baseline;

    public StoryArtTextAnimation49(View view, long elapsed) {
        super(view, elapsed);
    }

    @Override
    public void onDrawText(Canvas canvas) {

        long progress = (long) (elapsed - startTimeUs);
        // Centres a box one line high vertically and adds the first line's baseline inside it;
        // every line shares this y.
        float baseline = ((float) stickView.getHeight() - lineHeight) / 2f + this.baseline;

        for (TimedLine timedLine : lines) {
            // Windows do not overlap, so at most one line is drawn, and after the last window
            // nothing is.
            if (progress >= timedLine.startTime && progress < timedLine.startTime + lineDuration) {
                canvas.drawText(timedLine.label, timedLine.charXs[0], baseline, textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // For example, 4 lines last 666666 each and start at 0, 666666, 1333332 and 1999998. Empty
        // lines count in the divisor but get no window, so the sequence then ends early.
        lineDuration = (TOTAL_DURATION / staticLayout.getLineCount());
        lines = new ArrayList<>();
        long startTime = 0;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new TimedLine(staticLayout, i, this.textOrigin, startTime));
                startTime += lineDuration;
            }
        }

        lineHeight = staticLayout.getLineBottom(0) - staticLayout.getLineTop(0);
        baseline = staticLayout.getLineBaseline(0);
    }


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
