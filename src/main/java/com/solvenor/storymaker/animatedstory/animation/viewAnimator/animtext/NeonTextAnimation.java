/*
 * Makes text glow by drawing each non-empty line four times, each with a shadow in the text's own
 * color offset to a different diagonal. The shadow radius grows for the first 2000 ms and then
 * shrinks. onLayoutLines builds the line list that onDrawText walks.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NeonTextAnimation extends BaseTextAnimation {

    public NeonTextAnimation(View videoView, long duration) {
        super(videoView, duration);
    }
    //draws 4 copies at an offset, to get shadow on all sides
    public void drawShadowCopies(Canvas canvas,
                        float shadowRadius, float shadowDistance,
                                LayoutLine line) {
        // Negated distance used for the up and left offsets.
        float m = -shadowDistance;
        drawShadowLine(canvas, shadowRadius, m, m, line); //top left
        drawShadowLine(canvas, shadowRadius, shadowDistance, m, line); //top right
        drawShadowLine(canvas, shadowRadius, m, shadowDistance, line); //bottom left
        drawShadowLine(canvas, shadowRadius, shadowDistance, shadowDistance, line); //bottom right
    }

    //sets shadow offset and radius, draws text, resets shadow
    public void drawShadowLine(Canvas canvas,
                               float shadowRadius, float offsetX, float offsetY, LayoutLine line) {
        // The shadow uses the text color so the glow matches the text; clearing it afterward stops
        // it from spreading to other draws.
        textPaint.setShadowLayer(shadowRadius, offsetX, offsetY, textPaint.getColor());
        canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        textPaint.clearShadowLayer(); //reset shadow layer
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long currentTime = getElapsedTime();
        float radius;
        for (LayoutLine line : lines) {
            if (currentTime <= 2000) {
                // Integer division steps the radius every 100 ms: 5 at 0 ms up to 25 at 2000 ms,
                // then 24 at 2100 ms, falling symmetrically.
                radius = 5 + currentTime / 100;
                drawShadowCopies(canvas, radius, 1.5f, line);
            } else {
                radius = 45 - currentTime / 100;
                drawShadowCopies(canvas, radius, 1.5f, line);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layoutLines) {
        lines = new ArrayList<>();

        for (int i = 0; i < layoutLines.getLineCount(); i++) {
            // Lines whose start equals their end have no characters and are skipped.
            if (layoutLines.getLineStart(i) != layoutLines.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(layoutLines, i, textOrigin);
                lines.add(line);
            }
        }
    }

    private List<LayoutLine> lines;
}
