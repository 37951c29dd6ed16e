/*
 * Scatters characters in. Each character gets its own random start time within TOTAL_DURATION and
 * a random height above its line; over FADE_DURATION it then slides down to the baseline while
 * fading in to the paint's current alpha. Start times are drawn independently, so several
 * characters can share one. onLayoutLines builds the ScatterCharLine list that onDrawText reads.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StoryArtTextAnimation55 extends BaseTextAnimation {
    /**
     * 125000*1000/120 evaluates to 1041666, and FADE_DURATION below is 500000, in the same units
     * as startTimeUs.
     */
    private static final long TOTAL_DURATION = 125000 * 1000 / 120;
    private static final long FADE_DURATION = 500 * 1000;

    private final Random random = new Random();
    private List<ScatterCharLine> lines;

    public StoryArtTextAnimation55(View stickView, long duration) {
        super(stickView, duration);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = (long) (this.elapsed - startTimeUs);

        for (ScatterCharLine line : lines) {
            for (int j = 0; j < line.chars.length; j++) {
                long startTime = line.startTimes[j];

                if (elapsed < startTime) {
                    // skip
                } else if (elapsed < startTime + FADE_DURATION) {
                    float fraction = (float) (elapsed - startTime) / FADE_DURATION;
                    fraction = fraction <= 1 ? fraction : 1;
                    fraction = easeOutCubic(fraction);

                    // The paint's current alpha is the fade target and is put back after drawing,
                    // so an alpha set elsewhere is kept.
                    int baseAlpha = textPaint.getAlpha();
                    int alpha = (int) linear(0, baseAlpha, fraction);
                    // The vertical offset eases from the character's stored drift to 0, so the
                    // character lands on the baseline.
                    float offsetY = linear(line.driftX[j], 0, fraction);

                    textPaint.setAlpha(alpha);
                    canvas.drawText(line.chars[j], line.xs[j], line.baseline + offsetY, textPaint);
                    textPaint.setAlpha(baseAlpha);
                } else {
                    canvas.drawText(line.chars[j], line.xs[j], line.baseline, textPaint);
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        lines = new ArrayList<>();

        for (int i = 0; i < layout.getLineCount(); i++) {
            // Empty lines are skipped because the ScatterCharLine constructor reads the last
            // character's x and width.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            lines.add(new ScatterCharLine(layout, i, textOrigin));
        }
    }

    private long randomStartOffset() {
        // Returns 0 up to 1041665; TOTAL_DURATION fits in an int, so the cast keeps its value.
        return random.nextInt((int) TOTAL_DURATION);
    }


    public class ScatterCharLine extends LayoutLine {
        public String[] chars;
        public float width;
        public long[] startTimes;
        public float[] xs;
        public float[] driftX;

        public ScatterCharLine(Layout layout, int line, PointF origin) {
            super(layout, line, origin);
            width = charXs[text.length() - 1] + charWidths[text.length() - 1] - charXs[0];
            driftX = new float[text.length()];
            startTimes = new long[text.length()];
            xs = new float[text.length()];
            chars = new String[text.length()];
            for (int i = 0, j = 0; i < text.length(); i++, j++) {
                startTimes[i] = randomStartOffset();
                xs[i] = charXs[j];
                chars[i] = String.valueOf(text.charAt(i));
                // top - bottom is minus the line height, so the character starts up to 2.5 line
                // heights above its baseline; with a height of 40 and a draw of 0.5 it starts 50
                // above.
                driftX[i] = random.nextFloat() * (top - bottom) * 2.5f;
            }
        }
    }

}
