/*
 * Scrolls the layout's lines through a single-line window centred in the view, then holds one line
 * and fades out. During TOTAL_DURATION, an eased clock picks a line every SLIDE_DURATION and
 * slides it down out of the window while the next line comes in from above. After that, one line
 * is drawn still. Alpha fades in and out over KEYFRAME_TIMES, and nothing is drawn past the last
 * keyframe. onLayoutLines must run first to fill lines and measure the first line.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StoryArtTextAnimation51 extends BaseTextAnimation {

    private static final long START_OFFSET = 0;
    private static final long TOTAL_DURATION = 1708333L;
    private static final long SLIDE_DURATION = 250 * 1000;

    // fade in between the first two, fade out between the last two
    private static final float[] KEYFRAME_TIMES = new float[]{
            0f,
            125000f,
            2416666f,
            2708333f
    };

    private List<LabeledLine> lines = new ArrayList<>();
    private final RectF clipRect = new RectF();
    private float lineHeight;
    private float baseline;

    public StoryArtTextAnimation51(View view, long elapsed) {
        super(view, elapsed);
    }


    private float ratio(float f, float f2) {
        return f / f2;
    }

    /**
     * Inclusive at both ends.
     */
    private boolean inRange(float f, int i, int i2) {
        return f >= KEYFRAME_TIMES[i] && f <= KEYFRAME_TIMES[i2];
    }


    @Override
    public void onDrawText(Canvas canvas) {
        if (lines.isEmpty()) {
            return;
        }

        long progress = (long) (elapsed - startTimeUs);
        // Negative times and times past the last keyframe draw nothing.
        if (progress >= START_OFFSET && ((float) progress) <= KEYFRAME_TIMES[3]) {
            // Full opacity between the fade-in and the fade-out keyframes.
            int i = 255;
            if (inRange((float) progress, 0, 1)) {
                i = (int) easeInCubic(0f, 255f, ratio(((float) progress) - KEYFRAME_TIMES[0], KEYFRAME_TIMES[1] - KEYFRAME_TIMES[0]));
            } else if (inRange((float) progress, 2, 3)) {
                i = (int) easeInCubic(255f, 0f, ratio(((float) progress) - KEYFRAME_TIMES[2], KEYFRAME_TIMES[3] - KEYFRAME_TIMES[2]));
            }

            textPaint.setAlpha(i);
            // Top of a one-line-high window centred vertically.
            float offset = (((float) stickView.getHeight()) - lineHeight) / 2.0F;
            if (progress < TOTAL_DURATION) {
                // easeOutQuad over TOTAL_DURATION gives an eased clock. Each SLIDE_DURATION of it
                // is one slide, about seven in all.
                long progress2 = (long) easeOutQuad(0F, (float) TOTAL_DURATION, ratio((float) progress, (float) TOTAL_DURATION));
                clipRect.set(0F, offset, (float) stickView.getWidth(), offset + lineHeight);
                // The clip hides the parts of both lines that fall outside the window.
                canvas.clipRect(clipRect);
                int lineIndex = (int) (progress2 / SLIDE_DURATION) % lines.size();
                LabeledLine currentLine = lines.get(lineIndex);
                LabeledLine nextLine = lines.get((lineIndex + 1) % lines.size());
                float f5 = (float) SLIDE_DURATION;
                // Over one slide the offset grows by one line height: the next line's baseline
                // moves from the window's top to its bottom while the current line moves below it.
                // Here offset serves directly as a baseline, without adding the stored baseline.
                offset += linear(0F, currentLine.bottom - currentLine.top, ratio((float) (progress2 % SLIDE_DURATION), f5));
                canvas.drawText(nextLine.label, nextLine.charXs[0], offset, textPaint);
                canvas.drawText(currentLine.label, currentLine.charXs[0], offset + (currentLine.bottom - currentLine.top), textPaint);
                return;
            } else {
                int nextIndex = (6 % lines.size());
                LabeledLine lastLine = lines.get((nextIndex + 1) % lines.size());
                canvas.drawText(lastLine.label, lastLine.charXs[0], offset + baseline, textPaint);
            }
        }
    }

    public static class LabeledLine extends LayoutLine {
        public String label;

        public LabeledLine(Layout layout, int lineNumber, PointF textDrawOrigin) {

            super(layout, lineNumber, textDrawOrigin);
            this.label = String.valueOf(this.text);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // Empty lines are skipped. Drawing is skipped when no line is left, since it indexes
        // modulo lines.size().
        lines = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new LabeledLine(staticLayout, i, textOrigin));
            }
        }
        lineHeight = staticLayout.getLineBottom(0) - staticLayout.getLineTop(0);
        baseline = staticLayout.getLineBaseline(0);

    }
}
