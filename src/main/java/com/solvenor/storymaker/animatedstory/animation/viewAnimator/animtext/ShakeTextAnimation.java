/*
 * Draws each non-empty layout line as one string, shifted sideways by an offset from oscillate,
 * which is passed the seconds since start. onLayoutLines must run before onDrawText, since it
 * builds the line list that the draw loop reads.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shakes the lines left and right, 4 times a second with an amplitude of 10 px that dies down over\n * the first 1000 ms.
 */
public class ShakeTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;

    public ShakeTextAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long progress = (long) (elapsed - startTimeUs);
        int alpha = textPaint.getAlpha();
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine line = lines.get(i);
            // damping falls linearly from 1 to 0 and then stays at 0. At progress 250,000 it is
            // 0.75, so the amplitude passed on is 7.5.
            float damping = Math.max(0f, 1f - progress / 1000000f);
            float offsetX = oscillate(progress / 1000000f, 4, 10f * damping);
            // Only the first character's x is used, so the line is drawn as one run from its left
            // edge.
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
