/*
 * Reveals text one laid-out line at a time, then bobs the background overlay up and down.
 * onLayoutLines must run before drawing, because it builds the TimedLine list, each line's start
 * time and the total reveal length. onDrawText eases each started line in through drawLine.
 * drawLine widens a clipped strip of the pattern bitmap from the center and lifts the line's text
 * into place while fading it in. In the final stretch of the duration every line is drawn
 * complete. The same elapsed time, rebased in that stretch, drives the overlay's looping lift
 * above baseY.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.BitmapOverlayView;

import java.util.ArrayList;
import java.util.List;

public class LineBounceTextAnimation extends BaseTextAnimation {
    private static final String TAG8 = "TemplateTextAnimationView449_6";
    private final Paint clipPaint;
    private final Bitmap patternBitmap;
    private final BitmapOverlayView bgView;
    private List<TimedLine> lines;
    private long totalDuration;
    private long staggerDelay;
    private long lineDuration;
    private float baseY;
    private final float textScale;
    private float liftDistance;
    /**
     * The last totalDuration / 1.6 of the duration shows every line complete.
     */
    private final float holdRatio = 1.6F;
    /**
     * Time on the getElapsedTime() clock before the overlay starts bouncing.
     */
    private final long liftDelay = 3 * 250;

    public LineBounceTextAnimation(View stickView, long duration, float textScale) {
        super(stickView, duration);
        this.textScale = textScale;
        // The bounce height grows with textScale: 25 pixels at scale 1.
        liftDistance = textScale * 25.0f;
        clipPaint = new Paint();
        patternBitmap = BitmapUtil.loadAssetBitmap("anim/44902.jpg");

        bgView = (BitmapOverlayView) this.stickView.getTextBgView();
        // The overlay starts hidden; onDrawText only toggles setNotDraw on it after this.
        bgView.setVisibility(View.INVISIBLE);


    }

    private void drawLine(Canvas canvas, TimedLine line, float fraction) {
        // At fraction 0 the baseline sits one line height lower, so the text starts below its band
        // and the second clip hides it. At fraction 1 it rests on line.baseline.
        float textY = line.bottom + (line.top - line.bottom) * fraction + line.baseline - line.top;
        textPaint.setAlpha((int) (255 * fraction));
        canvas.save();
        // The pattern strip stays centered and its width is the full width times fraction: empty
        // at 0, the middle half at 0.5, the full width at 1.
        float offset = stickView.getWidth() / 2.0f * (1 - fraction);
        canvas.clipRect(0 + offset, line.top, stickView.getWidth() - offset, line.bottom);
        if (patternBitmap != null) {
            // The bitmap is drawn at the origin, so only the part inside the current clip shows.
            canvas.drawBitmap(patternBitmap, 0, 0, clipPaint);
        }
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, line.top, stickView.getWidth(), line.bottom);
        canvas.drawText(line.text.toString(), line.charXs[0], textY, textPaint);
        canvas.restore();

    }

    @Override
    public float easeInOutQuad(float x) {
        // Piecewise quadratic from 0 to 1: x = 0.25 gives 0.125, x = 0.5 gives 0.5 from both
        // halves, and x = 0.75 gives 0.875.
        return x < 0.5 ? 2 * x * x : -2 * x * x + 4 * x - 1;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        bgView.setNotDraw(true);
        long localT = getElapsedTime();
        // In the final stretch every line is drawn at full progress, and localT is rebased to
        // count from the start of that stretch. The bounce below reads localT from either branch.
        if (localT > getDuration() - totalDuration / holdRatio) {
            localT = localT - getDuration() + (long) (totalDuration / holdRatio);

            for (TimedLine line : lines) {
                float fraction = 1.0f;
                drawLine(canvas, line, fraction);
            }
        } else {
            for (TimedLine line : lines) {
                if (localT >= line.startTime) {
                    // Each line takes lineDuration to arrive. t is clamped so finished lines stay
                    // at full progress.
                    float t = (float) (localT - line.startTime) / (float) lineDuration;
                    if (t > 1.0f) {
                        t = 1.0f;
                    }
                    float eased = easeInOutQuad(t);
                    drawLine(canvas, line, eased);
                }
            }
        }
        if (localT < liftDelay) {
            bgView.setNotDraw(true);
        } else {
            bgView.setNotDraw(false);

            // The bounce repeats every 500: the overlay rises during the first 250 and falls
            // during the last 250.
            long tlift = (localT - liftDelay) % 500;

            int phase = (tlift <= 250) ? (tlift == 250 ? 0 : -1) : 1;
            if (phase < 0) {
                // tlift = 125 lifts the overlay half of liftDistance above baseY. tlift = 375 also
                // puts it halfway, on the way down.
                float liftFraction = tlift / 250f;
                float liftY = baseY - liftDistance * liftFraction;
                bgView.setTranslationY(liftY);
            } else if (phase >= 0) {
                float downFraction = (tlift - 250) / 250f;
                float liftY = baseY - liftDistance * (1 - downFraction);
                bgView.setTranslationY(liftY);
            }

        }


    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        final int LINES = layout.getLineCount();
        // More than five lines speed everything up. Up to 5 lines the scale is 1, giving a 200
        // stagger and 500 per line. Twenty lines give sqrt(0.25) = 0.5, so the stagger is 100 and
        // each line takes 250.
        double scale = Math.sqrt(5 / (double) Math.max(LINES, 5));
        staggerDelay = (long) (200 * scale);
        lineDuration = (long) (500 * scale);

        totalDuration = 0;
        lines = new ArrayList<>();

        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                continue;
            }
            long prevLineDuration = 0;
            if (i > 1) {
                // A line may not start before the entry two places back in the list has finished.
                prevLineDuration = lines.get(i - 2).startTime + lineDuration;
            }
            TimedLine line = new TimedLine(layout, i, textOrigin);
            lines.add(line);
            line.startTime = i * staggerDelay;
            if (line.startTime < prevLineDuration) {
                line.startTime = prevLineDuration;
            }
            if (line.startTime + lineDuration > totalDuration) {
                // totalDuration ends up as the latest finish over all lines, which sizes the final
                // hold stretch.
                totalDuration = line.startTime + lineDuration;
            }


        }

        // The overlay's current translationY becomes the rest position that the bounce lifts from.
        baseY = bgView.getTranslationY();


    }

    /**
     * A LayoutLine plus the time, on the getElapsedTime() clock, at which its reveal begins.
     */
    public static class TimedLine extends LayoutLine {

        public long startTime;

        public TimedLine(Layout layout, int lineIndex, PointF textOrigin) {
            super(layout, lineIndex, textOrigin);
        }
    }


}
