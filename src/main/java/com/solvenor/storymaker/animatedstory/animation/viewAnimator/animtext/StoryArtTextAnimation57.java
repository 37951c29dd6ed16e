/*
 * Slides each non-empty line up onto its baseline while its alpha rises, with each line starting
 * after the one before. onLayoutLines must build the lines before onDrawText, which restores the
 * paint alpha it changes.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines rise one line height into place in turn, 200 ms apart, each over 500 ms, fading in.
 */
public class StoryArtTextAnimation57 extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public StoryArtTextAnimation57(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        int alpha = textPaint.getAlpha();
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            float t = Math.max(0f, Math.min(1f, (progress - i * 200000L) / 500000f));
            // The offset starts at one full line height (bottom minus top) below the baseline and
            // eases to 0 at t = 1.
            float offsetY = (1 - easeOutQuart(t)) * (line.bottom - line.top);
            textPaint.setAlpha((int) (alpha * t));
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline + offsetY, textPaint);
        }
        textPaint.setAlpha(alpha);
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new LayoutLine(staticLayout, i, textOrigin));
            }
        }
    }
}
