/*
 * Draws each non-empty layout line on its own so that each can have its own timing. onLayoutLines
 * builds the line list, which must exist before onDrawText runs. onDrawText computes a staggered
 * progress for each line, and that progress drives both a horizontal offset and the paint alpha.
 * The paint's original alpha is restored at the end of each frame.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines sweep in from the left edge one after another, 150 ms apart, each over 400 ms with an\n * overshoot, fading in as they come.
 */
public class DaringTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public DaringTextAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        int alpha = textPaint.getAlpha();
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            float t = Math.max(0f, Math.min(1f, (progress - i * 150000L) / 400000f));
            // At t = 0 the offset is minus the line's start x plus its character count times the
            // text size, which places the line left of the view. As easeOutBack reaches 1, the
            // offset returns to 0.
            float offsetX = (1 - easeOutBack(t)) * -(line.charXs[0] + line.charWidths.length * textPaint.getTextSize());
            // The original alpha is scaled by t, so a line is invisible before its start. After
            // the loop the original alpha is restored, so the next frame scales from the same
            // base.
            textPaint.setAlpha((int) (alpha * t));
            canvas.drawText(line.text.toString(), line.charXs[0] + offsetX, line.baseline, textPaint);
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
