/*
 * Draws the text line by line, and decides each frame from the time since startTimeUs whether the
 * lines are visible. onLayoutLines must run first, because it builds the list of non-empty lines.
 * onDrawText then draws each line at its first character's x and its baseline whenever the blink
 * phase allows.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The text blinks: it is drawn during the first 150 ms of every 300 ms over the first 1200 ms,\n * then stays.
 */
public class BlinkTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public BlinkTextAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        int alpha = textPaint.getAlpha();
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            // For example, progress 400000 gives 400000 % 300000 = 100000, which is under 150000,
            // so the lines show. At 500000 the remainder is 200000, so they are hidden. From
            // 1200000 on they always show.
            if (progress >= 1200000 || progress % 300000 < 150000) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        }
        textPaint.setAlpha(alpha);
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // A line whose start equals its end holds no characters, so it is skipped and only
            // lines with text are drawn.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new LayoutLine(staticLayout, i, textOrigin));
            }
        }
    }
}
