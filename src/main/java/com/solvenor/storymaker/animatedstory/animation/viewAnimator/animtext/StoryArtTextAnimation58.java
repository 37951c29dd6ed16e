/*
 * Draws each character on its own, with a text size that grows from zero; one running index across
 * all lines sets when each character starts. onLayoutLines must build the line list first.
 * onDrawText restores the text size after each line, so the next line's sizes are scaled from the
 * original.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Characters grow from nothing in text order, 40 ms apart, each over 300 ms.
 */
public class StoryArtTextAnimation58 extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public StoryArtTextAnimation58(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        int alpha = textPaint.getAlpha();
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            float size = textPaint.getTextSize();
            for (int j = 0; j < line.charXs.length; j++) {
                // index counts characters across all lines, so the fifth character overall (index
                // 4) starts at 160,000 and t reaches 1 at 460,000.
                float t = Math.max(0f, Math.min(1f, (progress - index++ * 40000L) / 300000f));
                if (t > 0) {
                    textPaint.setTextSize(size * easeOutBack(t));
                    canvas.drawText(String.valueOf(line.text.charAt(j)), line.charXs[j], line.baseline, textPaint);
                }
            }
            textPaint.setTextSize(size);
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
