/*
 * Builds the non-empty layout lines once per layout and redraws them every frame, shifting each
 * line sideways while progress is below 1000000 and drawing it in place after that. onLayoutLines
 * must run before onDrawText, which reads lines, and onDrawText changes the shared textPaint's
 * alpha but sets it back before returning.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Over the first 1000 ms each line jumps sideways by up to 12 px on a pseudo-random pattern that\n * changes every 50 ms, with a faint copy 4 px to the right; then the text rests.
 */
public class GlitchyTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public GlitchyTextAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        // The alpha is saved so that the faint copy's reduced alpha can be undone.
        int alpha = textPaint.getAlpha();
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            if (progress < 1000000) {
                // Adding i * 7 gives each line its own phase. Step 1 gives 37 % 25 - 12 = 0 and
                // step 2 gives 74 % 25 - 12 = 12, so offsets stay within -12..12.
                long step = progress / 50000 + i * 7L;
                float offsetX = ((step * 37) % 25 - 12);
                textPaint.setAlpha(alpha / 3);
                canvas.drawText(line.text.toString(), line.charXs[0] + offsetX + 4, line.baseline, textPaint);
                textPaint.setAlpha(alpha);
                canvas.drawText(line.text.toString(), line.charXs[0] + offsetX, line.baseline, textPaint);
            } else {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        }
        textPaint.setAlpha(alpha);
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        lines = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Empty lines are skipped because drawing reads charXs[0].
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                lines.add(new LayoutLine(staticLayout, i, textOrigin));
            }
        }
    }
}
