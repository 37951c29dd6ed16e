/*
 * Lays out the non-empty lines of a StaticLayout and draws each whole line at once, at its first
 * character's x and its baseline, with the shared text paint. onLayoutLines must run before
 * onDrawText because it creates the list that the draw loop reads.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;

import java.util.ArrayList;
import java.util.List;

public class FadeInTextAnimator extends BaseTextAnimation {

    /** 布局后的非空文本行 */
    private List<LayoutLine> lines;

    private long lineDelay;
    private final long totalDuration;

    private int index = 0;
    private int currentIndex;

    public FadeInTextAnimator(View view, long curTimeUs,  float curAnimDuration) {
        super(view, curTimeUs);
        this.totalDuration = 1200L;
        currentIndex = 0;
    }

    /** 四次缓出（1 - pow(1 - t, 4)） */
    @Override
    public float easeOutQuartUnit(float t) {
        return (float) (1 - Math.pow(1 - t, 4));
    }


    @Override
    public void onDrawText(Canvas canvas) {
        for (LayoutLine line : lines) {
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // A line whose start equals its end holds no characters and is skipped, so the list can be
        // shorter than the layout's line count.
        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            if (lineStart == lineEnd) {
                continue;
            }

            LayoutLine line = new LayoutLine(layout, i, textOrigin);
            lines.add(line);
        }
        this.lineDelay = 80;

        // A new layout restarts both counters at the first line.
        currentIndex = 0;
        index = 0;
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }
}
