/*
 * Draws each text line on a colored bar: the bar grows across and the text slides in from the
 * right edge behind it, with lines starting 80 apart at 80% scale, then briefly scaled up, then
 * drawn at full size. onLayoutLines builds the RetroLine list and totalDuration, which onDrawText
 * uses to pick among three phases. onIndexChanged sets barColor, which onDrawStick and the bar
 * fill share through barPaint.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class RetroTextAnimation extends BaseTextAnimation {

    private final static String LOG_TAG = "RetroTextAnimation";
    private final Matrix transform = new Matrix();
    private final Paint barPaint = new Paint();
    private long totalDuration;
    private List<RetroLine> slices;
    private int barColor = Color.WHITE;

    public RetroTextAnimation(View stickView, long duration) {
        super(stickView, duration);
    }

    @Override
    public void onIndexChanged(int index) {
        Log.e(LOG_TAG, "setColor: " + index);
        if (index == 0) {
            barColor = Color.WHITE;

        } else {
            barColor = index;
        }
        if (barPaint != null) {
            barPaint.setColor(barColor);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();
        Log.e(LOG_TAG, "onDrawText: " );
        // Build phase: each line is scaled to 0.8 about the view's horizontal center and the
        // line's vertical center.
        if (time <= totalDuration) {
            for (RetroLine slice : slices) {
                float centerY = slice.top + (slice.bottom - slice.top) / 2f;

                canvas.save();
                transform.setScale(0.8f, 0.8f);
                transform.preTranslate(-viewWidthPx / 2, -centerY);
                transform.postTranslate(viewWidthPx / 2, centerY);
                canvas.concat(transform);

                long startTime = RetroLine.getStartTime(slice);

                long progressTime = time - startTime;
                if (time >= startTime) {
                    float barRight;
                    if (progressTime <= 1000) {
                        // Elapsed time is reshaped by the ease, and both bar edges are scaled
                        // toward x = 0 by progress / 1000. Example: 500 in, if the ease returns
                        // 0.5, progress is 250 and the bar spans left * 0.25 to right * 0.25.
                        progressTime = (long) (easeInOutSineAlt((time - startTime) / 1000f) * (time - startTime));
                        canvas.drawRect(RetroLine.getLeft(slice) * progressTime / 1000f, slice.top,
                                RetroLine.getRight(slice) * progressTime / 1000f, slice.bottom, barPaint);
                        barRight = RetroLine.getRight(slice) * progressTime / 1000f;
                    } else {
                        canvas.drawRect(RetroLine.getLeft(slice), slice.top, RetroLine.getRight(slice), slice.bottom, barPaint);
                        barRight = RetroLine.getRight(slice);
                    }


                    // Text lags the bar by 100 and reaches rest 1100 after the line's start.
                    progressTime = time - startTime - 100;

                    if (time >= startTime + 100) {
                        if (progressTime <= 1000) {
                            // lineLeft moves from the view's right edge toward the first glyph's x
                            // as eased progress rises; the clip keeps only the part over the bar,
                            // and nothing is drawn while the text begins right of the bar's end.
                            float lineLeft = viewWidthPx - (viewWidthPx - slice.charXs[0]) * (long) (easeInOutSineAlt((time - startTime - 100) / 1000f) * (time - startTime - 100)) / 1000f;
                            if (lineLeft <= barRight) {
                                canvas.save();
                                canvas.clipRect(lineLeft, slice.top, barRight, slice.bottom);
                                canvas.drawText(slice.text.toString(), lineLeft, slice.baseline, textPaint);
                                canvas.restore();
                            }
                        } else {
                            canvas.drawText(slice.text.toString(), slice.charXs[0], slice.baseline, textPaint);
                        }
                    }
                }

                canvas.restore();
            }
        } else if (time <= totalDuration + 20) {
            for (RetroLine slice : slices) {
                float centerX = RetroLine.getWidth(slice) / 2f + slice.charXs[0];
                float centerY = slice.top + (slice.bottom - slice.top) / 2f;

                canvas.save();

                transform.setScale((time - totalDuration) / 200f * 0.2f + 0.8f, (time - totalDuration) / 200f * 0.2f + 0.8f);
                transform.preTranslate(-centerX, -centerY);
                transform.postTranslate(centerX, centerY);
                // The clip is set before concat, so it stays at the unscaled bar bounds while the
                // content is enlarged inside it.
                canvas.clipRect(RetroLine.getLeft(slice), slice.top, RetroLine.getRight(slice), slice.bottom);
                canvas.concat(transform);

                canvas.drawRect(RetroLine.getLeft(slice), slice.top, RetroLine.getRight(slice), slice.bottom, barPaint);
                canvas.drawText(slice.text.toString(), slice.charXs[0], slice.baseline, textPaint);
                canvas.restore();
            }
        } else {
            // Resting phase: bars and text at full size with no transform.
            for (RetroLine slice : slices) {
                Log.e(LOG_TAG, "onDrawText: " + getElapsedTime());
                canvas.drawRect(RetroLine.getLeft(slice), slice.top, RetroLine.getRight(slice), slice.bottom, barPaint);
                canvas.drawText(slice.text.toString(), slice.charXs[0], slice.baseline, textPaint);
            }
        }

    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView textStickView) {
        barPaint.setColor(barColor);
        Log.e(LOG_TAG, "onDrawTextBackground: " + barColor);
        textStickView.setOnSuperDraw(true);
        // Fills the stick view inset by paddingX and paddingY with barColor, then draws the view
        // with setOnSuperDraw switched on only around that draw call.
        canvas.drawRect(paddingX, paddingY, textStickView.getWidth() - paddingX, textStickView.getHeight() - paddingY, barPaint);
        textStickView.draw(canvas);
        textStickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        slices = new ArrayList<>();
        // Lines start 80 ms apart, and delay also counts past the last line. Example: 3 lines give
        // delay 240, so totalDuration is 1260 ms.
        long delay = 0;
        // Empty lines are skipped and do not advance delay; with no non-empty lines delay stays 0
        // and totalDuration becomes 1020.
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                slices.add(new RetroLine(textLayout, i, textOrigin, delay));
                delay += 80;
            }
        }

        // The last line starts at delay - 80 and needs 1000 ms of bar plus its 100 ms text delay.
        totalDuration = delay - 80 + 1100;
    }

    /**
     * One layout line's bar geometry and start time; the bar reaches 20 past the glyphs on each
     * side.
     */
    public static class RetroLine extends LayoutLine {
        private float left;
        private float width;
        private float right;
        private float span;
        private long startTime;

        public RetroLine(Layout textLayout, int i, PointF textOrigin, long delay) {
            super(textLayout, i, textOrigin);

            // With null text or charXs every field stays 0, so the bar is empty and the line
            // starts at 0.
            if (text == null || charXs == null) return;

            left = charXs[0] - 20;

            // a trailing space is left out of the line width
            if (text.charAt(Math.max(text.length() - 1, 0)) == ' ') {
                // charXs.length - 2 is the last glyph before the space, clamped to 0 for a
                // one-character line.
                int index = Math.max(charXs.length - 2, 0);
                width = charXs[index] + charWidths[index] - charXs[0];
            } else {
                int index = Math.max(charXs.length - 1, 0);
                width = charXs[index] + charWidths[index] - charXs[0];
            }

            right = width + charXs[0] + 20;
            span = right - left;

            startTime = delay;
        }

        /**
         * Static accessors through which the enclosing animation reads the private fields.
         */
        static long getStartTime(RetroLine RetroLine) {
            return RetroLine.startTime;
        }

        static float getRight(RetroLine RetroLine) {
            return RetroLine.right;
        }

        static float getWidth(RetroLine RetroLine) {
            return RetroLine.width;
        }

        static float getLeft(RetroLine RetroLine) {
            return RetroLine.left;
        }

    }
}
