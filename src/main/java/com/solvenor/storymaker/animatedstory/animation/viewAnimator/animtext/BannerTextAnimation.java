/*
 * Draws each text line on a colored bar that sweeps in, holds, then sweeps out, while the text
 * slides sideways inside a clip that follows the bar. onLayoutLines must run first. It builds the
 * BannerLine list, sets the bar color and derives the phase boundaries enterEndTime and
 * holdEndTime from the line count and the duration. onDrawText then picks a phase from the elapsed
 * time and hands the lines to drawEnteringLines, drawBannerLine or drawExitingLines. The bar paint
 * is shared with onIndexChanged and onDrawStick.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class BannerTextAnimation extends BaseTextAnimation {
    private static final String TAG3 = "BannerTextAnimation";
    private long enterEndTime;
    /**
     * Bar color as an ARGB int. -1 is opaque white (0xFFFFFFFF), which is the default and what
     * index 0 maps to.
     */
    private int color = -1;
    private final Paint paint = new Paint();
    private long holdEndTime;

    private List<BannerLine> lines;
    private PorterDuffXfermode xfermode;

    public BannerTextAnimation(View view, long duration) {
        super(view, duration);
    }

    /**
     * Index 0 selects white. Any other index is stored unchanged as the ARGB color int.
     */
    @Override
    public void onIndexChanged(int index) {
        if (index == 0) {
            color = -1;
        } else {
            color = index;
        }
        if (paint != null)
            paint.setColor(color);
    }

    /**
     * Static look of a line: the bar spans x 0 to textWidth + 40 and stops 5 px above the line
     * bottom. The text starts at x 20 and is clipped at textWidth + 20, so it stays inside the
     * bar.
     */
    public void drawBannerLine(Canvas canvas, BannerLine line) {
        canvas.drawRect(0.0f, line.top, BannerLine.getTextWidth(line) + 40.0f, line.bottom - 5.0f, paint);
        canvas.save();
        canvas.clipRect(0.0f, line.top, BannerLine.getTextWidth(line) + 20.0f, line.bottom);
        canvas.drawText(line.text.toString(), 20.0f, line.baseline, textPaint);
        canvas.restore();
    }

    /**
     * Exit times are rewritten every frame from holdEndTime: the text starts leaving at
     * holdEndTime + endTime / 2, and the bar starts shrinking 100 ms later. For example, line
     * index 1 has endTime 400, so with holdEndTime 4200 the text leaves from 4400 and the bar
     * shrinks from 4500. Lines not yet due are drawn static.
     */
    public void drawExitingLines(Canvas canvas, List<BannerLine> lines, long elapsedTime) {
        float easeInPow;
        float width;
        for (BannerLine line : lines) {
            BannerLine.setDisappearTime(line, (long) (holdEndTime + (BannerLine.getEndTime(line) / 2)));
            BannerLine.setAppearTime(line, BannerLine.getDisappearTime(line) + 100L);
            if (BannerLine.getDisappearTime(line) < elapsedTime) {
                float width2 = 0.0f;
                if (BannerLine.getAppearTime(line) < elapsedTime) {
                    width = BannerLine.getTextWidth(line) + 40.0f;
                    // Bar width eases from full width toward zero over 300 ms after appearTime.
                    // The rect is drawn only while that width is not negative.
                    easeInPow = (1.0f - easeInPow((elapsedTime - BannerLine.getAppearTime(line)) / 300.0f, 1.3f)) * width;
                    if (easeInPow >= 0.0f) {
                        canvas.drawRect(0.0f, line.top, easeInPow, line.bottom - 5.0f, this.paint);
                    }
                } else {
                    canvas.drawRect(0.0f, line.top, BannerLine.getTextWidth(line) + 40.0f, line.bottom - 5.0f, this.paint);
                    easeInPow = 0.0f;
                }
                // Seconds since the exit began. The text moves left by textWidth per second.
                float elapsed = (elapsedTime - BannerLine.getDisappearTime(line)) / 1000.0f;
                // Zero means the bar is still full, before appearTime, so the clip uses the text
                // width.
                if (easeInPow == 0.0f) {
                    width2 = BannerLine.getTextWidth(line);
                } else {
                    width2 = easeInPow;
                }
                canvas.save();
                canvas.clipRect(0.0f, line.top, width2, line.bottom);
                canvas.drawText(line.text.toString(), 20.0f - BannerLine.getTextWidth(line) * elapsed, line.baseline, textPaint);
                canvas.restore();
            } else {
                drawBannerLine(canvas, line);
            }
        }
    }

    /**
     * No part of a line is drawn before its endTime. From endTime its bar grows to full width over
     * 600 ms. From startTime its text slides in over 2600 ms, starting textWidth left of its rest
     * x of 20.
     */
    public void drawEnteringLines(Canvas canvas, List<BannerLine> lines, long elapsedTime) {
        for (BannerLine line : lines) {
            if (BannerLine.getEndTime(line) <= elapsedTime) {

                float width = 0;
                if (BannerLine.getEndTime(line) + 600L < elapsedTime) {
                    canvas.drawRect(0.0f, line.top, BannerLine.getTextWidth(line) + 40.0f, line.bottom - 5.0f, paint);
                } else {
                    width = easeOutPow((elapsedTime - BannerLine.getEndTime(line)) / 600.0f, 2.0f) * (BannerLine.getTextWidth(line) + 40.0f);
                    canvas.drawRect(0.0f, line.top, width, line.bottom - 5.0f, paint);
                }
                if (BannerLine.getStartTime(line) <= elapsedTime) {
                    if (BannerLine.getStartTime(line) + 2600L < elapsedTime) {
                        canvas.drawText(line.text.toString(), 20.0f, line.baseline, textPaint);
                    } else {
                        float j = 1.0f - easeOutPow((elapsedTime - BannerLine.getStartTime(line)) / 2600.0f, 5.0f);
                        canvas.save();
                        // Width stays 0 when the bar is already full, so the clip falls back to
                        // the full bar width instead of the growing one.
                        if (width == 0.0f) {
                            width = BannerLine.getTextWidth(line) + 40.0f;
                        }
                        canvas.clipRect(0.0f, line.top, width, line.bottom);
                        canvas.drawText(line.text.toString(), 20.0f - BannerLine.getTextWidth(line) * j, line.baseline, textPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long currentPlayTime = getElapsedTime();
        // Nothing is drawn in the last 50 ms of the duration.
        if (getDuration() - currentPlayTime < 50) {
            return;
        }
        // Text pixels are combined with the bar beneath them by XOR rather than painted over it.
        // The mode is cleared again after drawing.
        textPaint.setXfermode(xfermode);
        Log.e(TAG3, "onDrawText: " + currentPlayTime + "   " + enterEndTime + "   " + holdEndTime + "  " + getDuration());
        // Example: 3 lines and a 5000 ms duration give enterEndTime 900 + 600 = 1500 and
        // holdEndTime 5000 - 300 - 500 = 4200.
        if (currentPlayTime <= enterEndTime) {
            drawEnteringLines(canvas, lines, currentPlayTime);
        } else if (currentPlayTime <= holdEndTime) {
            for (BannerLine line : lines) {
                drawBannerLine(canvas, line);
            }
        } else {
            drawExitingLines(canvas, lines, currentPlayTime);
        }
        textPaint.setXfermode(null);
    }

    /**
     * Fills the stick view's bounds, inset by the padding, with the bar paint, then draws the view
     * over it. OnSuperDraw is true only around that draw call.
     */
    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        stickView.setOnSuperDraw(true);
        canvas.drawRect(paddingX, paddingY, stickView.getWidth() - paddingX, stickView.getHeight() - paddingY, paint);
        stickView.draw(canvas);
        stickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        lines = new ArrayList<>();
        paint.setColor(color);
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // Empty layout lines are skipped, so every BannerLine has at least one character for
            // its width.
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                lines.add(new BannerLine(textLayout, i, textOrigin));
            }
        }
        enterEndTime = 900L + (((long) lines.size()) * 200L);
        holdEndTime = (getDuration() - (((long) lines.size()) * 100L)) - 500L;
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    }

    /**
     * Adds a measured text width and an entry window to a layout line. startTime is the layout
     * line index times 200 ms, so skipped empty lines still delay later ones, and endTime comes
     * 200 ms after it.
     */
    public static class BannerLine extends LayoutLine {
        private final float textWidth;
        private final long endTime;
        private final long duration = 200L;
        private final long startTime;
        private long disappearTime;
        private long appearTime;

        public BannerLine(Layout layout, int line, PointF origin) {
            super(layout, line, origin);
            // Measured from the left edge of the first character to the right edge of the last.
            this.textWidth = this.charXs[this.text.length() - 1] + charWidths[this.text.length() - 1] - this.charXs[0];
            this.startTime = line * 200L;
            this.endTime = this.startTime + 200L;
        }

        static long getEndTime(BannerLine bannerLine) {
            return bannerLine.endTime;
        }

        static long getAppearTime(BannerLine bannerLine) {
            return bannerLine.appearTime;
        }

        static float getTextWidth(BannerLine bannerLine) {
            return bannerLine.textWidth;
        }

        static long getStartTime(BannerLine bannerLine) {
            return bannerLine.startTime;
        }

        static long getDisappearTime(BannerLine bannerLine) {
            return bannerLine.disappearTime;
        }

        static void setAppearTime(BannerLine bannerLine, long appearTime) {
            bannerLine.appearTime = appearTime;
        }

        static void setDisappearTime(BannerLine bannerLine, long disappearTime) {
            bannerLine.disappearTime = disappearTime;
        }
    }
}
