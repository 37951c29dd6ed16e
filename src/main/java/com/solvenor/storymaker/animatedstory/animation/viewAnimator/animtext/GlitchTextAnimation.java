/*
 * Draws each non-empty layout line in place, shifted 5 px left and up on frames whose elapsed time
 * is a multiple of 5, which makes the text jitter. onLayoutLines must run before drawing to
 * collect the lines.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GlitchTextAnimation extends BaseTextAnimation {

    private List<LayoutLine> lines;

    public GlitchTextAnimation(View view, long sequenceEntryId) {
        super(view, sequenceEntryId);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();
        for (LayoutLine line : this.lines) {
            // True only when the elapsed value is exactly a multiple of 5, for example 120 but not
            // 121, so the offset shows on some frames and not others.
            if (elapsed % 5 == 0) {
                canvas.drawText(line.text.toString(), line.charXs[0] - 5.0f, line.baseline - 5.0f, this.textPaint);
            } else {
                canvas.drawText(line.text.toString(), line.charXs[0], (float) line.baseline, this.textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        this.lines = new ArrayList();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                this.lines.add(new LayoutLine(staticLayout, i, this.textOrigin));
            }
        }
    }
}
