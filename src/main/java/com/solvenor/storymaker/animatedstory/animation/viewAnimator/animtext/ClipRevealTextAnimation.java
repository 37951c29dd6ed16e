/*
 * Reveals the text one line at a time by widening a clip across the current line, with a glowing
 * oval that follows the clip's moving edge. onLayoutLines collects the non-empty layout lines and
 * splits the duration, minus a final one-second hold, evenly among them. onDrawText uses the
 * elapsed time to pick the line in progress and draws every earlier line whole. onLayoutLines must
 * run before drawing, because lines and charDuration are set only there.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Text được xuất hiện từng dòng một.
 */
public class ClipRevealTextAnimation extends BaseTextAnimation {
    /**
     * Non-empty layout lines in order; each one gets an equal time slot.
     */
    private List<LayoutLine> lines;
    /**
     * Time slot per line in ms; e.g. duration 5000 with 4 lines gives (5000 - 1000) / 4 = 1000.
     */
    private long charDuration;

    private Path clipPath;

    public ClipRevealTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        lines = new ArrayList<>();
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // Lines with no characters get no slot.
            if (textLayout.getLineStart(i) == textLayout.getLineEnd(i)) {
                continue;
            }
            LayoutLine line = new LayoutLine(textLayout, i, textOrigin);
            lines.add(line);
        }
        charDuration = (long) ((getDuration() - 1000) / (float) lines.size());
        clipPath = new Path();

    }

    @Override
    public void onDrawText(Canvas canvas) {
            long time = getElapsedTime();
        if (lines.isEmpty()) {
            return;
        }
        // The last 1000 ms show every line unclipped.
        if (time >= getDuration() - 1000) {
            // Draw full text at the end
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        } else {


            int full = (int) (time / charDuration);
            long length = time % charDuration;

            int num = Math.min(lines.size(), full);
            for (int i = 0; i < num; i++) {
                LayoutLine line = lines.get(i);
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
            canvas.save();
            // Clamped so num always indexes a real line.
            if (num >= lines.size()) {
                num = lines.size() - 1;
            } else if (num < 0) {
                num = 0;
            }
            // The clip's right edge moves from 0 to viewWidthPx across the slot; at 500 of 1000 ms
            // it sits at half the view width.
            canvas.clipRect(0, lines.get(num).top, viewWidthPx * ((float) length / charDuration), lines.get(num).bottom);
            canvas.drawText(lines.get(num).text.toString(), lines.get(num).charXs[0], lines.get(num).baseline, textPaint);


            canvas.restore();
            // A second pass draws the same line with a shadow in the text colour, clipped to an
            // oval 200 px wide centred on the reveal edge, so a glow travels with it.
            textPaint.setShadowLayer(10, 0, 0, textPaint.getColor());
            canvas.save();
            clipPath.addOval(viewWidthPx * ((float) length / charDuration) - 100, lines.get(num).top, viewWidthPx * ((float) length / charDuration) + 100, lines.get(num).bottom, Path.Direction.CW);
            canvas.clipPath(clipPath);
            canvas.drawText(lines.get(num).text.toString(), lines.get(num).charXs[0], lines.get(num).baseline, textPaint);


            canvas.restore();
            // Resetting stops the ovals from piling up over frames, and clearing the shadow keeps
            // the other lines from glowing.
            clipPath.reset();
            textPaint.clearShadowLayer();
        }

    }


}
