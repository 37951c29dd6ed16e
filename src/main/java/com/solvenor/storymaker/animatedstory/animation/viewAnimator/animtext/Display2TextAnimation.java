/*
 * Draws text lines over a horizontal colored band centered vertically in the view, sliding each
 * line down into place and then bouncing it, while the whole view scales, rotates and fades in.
 * onLayoutLines must run before drawing: it builds the SlideLine list and measures line height,
 * baseline and padding from the layout's first line, which onDrawText then reads every frame.
 * onIndexChanged sets the band color shared by onDrawText and onDrawStick. Every slice shares one
 * start time, so all lines animate together.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class Display2TextAnimation extends BaseTextAnimation {
    /**
     * Static, so each instance's onLayoutLines overwrites the padding seen by every instance; it
     * is 10 dp converted to pixels by display density.
     */
    private static float bandPadding;
    private static float lineGap;

    private final Paint barPaint = new Paint();
    private long slideDuration;
    private float lineHeight;
    private float baselineY;
    private List<SlideLine> slices;
    private int barColor = Color.BLACK;

    public Display2TextAnimation(View stickView, long duration) {
        super(stickView, duration);
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Index 0 maps to white; any other index is used as the color int itself.
     */
    @Override
    public void onIndexChanged(int index) {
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

        // Centers one line height vertically in the view; the band reaches bandPadding above and
        // below it.
        float textTop = (stickView.getHeight() - lineHeight) / 2f;
        float top = textTop - bandPadding;
        float bottom = bandPadding + textTop + lineHeight;

        float barWidth = 0;
        // For the first slideDuration + defaultDuration (250 + 500 = 750 once layout sets them)
        // the band spans the full view width; afterwards it takes the width of the last slice in
        // the list starting no more than 60 after the current time, plus padding on both sides.
        if (time < slideDuration + SlideLine.defaultDuration) {
            barWidth = stickView.getWidth();

        } else {
            for (int i = 0; i < slices.size(); i++) {
                SlideLine slice = slices.get(i);
                if (time >= slice.startTime - 60) {
                    barWidth = slice.width + bandPadding * 2f;
                    if (time <= slice.startTime - -40) {
                        int prevIndex = i - 1;
                        if (prevIndex > -1) {
                            float prevWidth = slices.get(prevIndex).width;
                        }
                    }
                }
            }
        }

        // Halved so the band and clip are centered, from viewWidth / 2 - half to viewWidth / 2 +
        // half.
        barWidth /= 2f;
        canvas.drawRect(stickView.getWidth() / 2f - barWidth, top, stickView.getWidth() / 2f + barWidth, bottom, barPaint);

        // This clip is not restored within the method, so the text drawn later in this call is
        // confined to the band's width and one line's height; a line sliding in from above stays
        // hidden until it enters that strip.
        canvas.clipRect(stickView.getWidth() / 2f - barWidth, textTop, stickView.getWidth() / 2f + barWidth, lineHeight + textTop);

        // Declared outside the loop, so these keep their last assigned values from one slice to
        // the next.
        float lowY = 0;
        float lowOffset = 0;
        float highY = 0;
        float highOffset = 0;

        for (SlideLine slice : slices) {
            // Slices before their start are not drawn; after it each passes through four windows:
            // slide in for duration, hold for duration, bounce for 3600 (three 1200 cycles), then
            // rest.
            if (time >= slice.startTime) {
                if (time < slice.startTime + slice.duration) {
                    // Example: start 750, duration 500 and time 1000 give ratio 0.5, so the line
                    // sits half a line height above rest at alpha 127.
                    float offsetRatio = Math.min((time - slice.startTime) / (float) slice.duration, 1);
                    float y = baselineY + textTop - lineHeight * (1 - offsetRatio);
                    textPaint.setAlpha((int) (offsetRatio * 255));
                    canvas.drawText(slice.text3, slice.originX, y, textPaint);

                } else if (time < slice.startTime + slice.duration + slice.duration) {
                    textPaint.setAlpha(255);
                    canvas.drawText(slice.text3, slice.originX, baselineY + textTop, textPaint);

                } else if (time < slice.startTime + slice.duration + slice.duration + 3600) {
                    textPaint.setAlpha(255);
                    float restY = baselineY + textTop;
                    // bounce cycle of 1200 ms after the line has settled
                    long phase = (time - slice.startTime - slice.duration - slice.duration) % 1200;

                    // Below 100 the copy rises to 10 above rest; 100 to 300 moves it from 10 above
                    // to 10 below (lowOffset / 200 runs 0 to 20); 300 to 500 moves it from 10
                    // below to 10 above; 500 to 700 repeats the downward move; 700 to 800 eases
                    // from 10 below back to rest; later phases draw at rest.
                    if (phase < 100) {
                        highY = baselineY + textTop;
                        highOffset = phase / 100f * 10f;
                    } else {
                        if (phase < 300) {
                            lowY = baselineY + textTop - 10;
                            // Example: phase 200 gives lowOffset 2000, drawn at lowY + 10, which
                            // is the rest position.
                            lowOffset = 20f * (phase - 100f);
                        } else if (phase < 500) {
                            highY = baselineY + textTop + 10;
                            highOffset = (phase - 300) * 20L / 200f;
                        } else if (phase < 700) {
                            lowY = baselineY + textTop - 10;
                            lowOffset = (phase - 500) * 20L;
                        } else {
                            if (phase < 800) {
                                restY = baselineY + textTop + 10 - (phase - 700) * 10L / 100f;
                                canvas.drawText(slice.text3, slice.originX, restY, textPaint);
                            }
                            canvas.drawText(slice.text3, slice.originX, restY, textPaint);
                        }
                        canvas.drawText(slice.text3, slice.originX, lowOffset / 200f + lowY, textPaint);
                    }
                    canvas.drawText(slice.text3, slice.originX, highY - highOffset, textPaint);
                } else {
                    textPaint.setAlpha(255);
                    canvas.drawText(slice.text3, slice.originX, baselineY + textTop, textPaint);
                }
            }
        }


        // View-level entrance over the first defaultDuration: scale and alpha follow the eased
        // value, and rotation = -180 + 180 * eased, so eased 0 gives -180 degrees and eased 1
        // gives 0.
        float t = Math.min(time / (float) SlideLine.defaultDuration, 1);
        Log.e("===========", "onDrawText1: " + t);
        float easedT = easeOutQuartUnit(t);
        Log.e("===========", "onDrawText2: " + easedT);
        stickView.setScaleX(easedT);
        stickView.setScaleY(easedT);
        float angle = -180 + 180 * easedT;
        stickView.setRotation(angle);
        stickView.setAlpha(easedT);

    }

    /**
     * Fills the whole stick view with barColor, then draws the view itself with setOnSuperDraw
     * switched on only around that draw call.
     */
    @Override
    public void onDrawStick(Canvas canvas, TextStickView textStickView) {
        barPaint.setColor(barColor);
        textStickView.setOnSuperDraw(true);

        canvas.drawRect(0, 0, textStickView.getWidth(), textStickView.getHeight(), barPaint);
        textStickView.draw(canvas);
        textStickView.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {
        // Every slice below receives the same delay, slideDuration + defaultDuration, so all lines
        // share one start time.
        slideDuration = 250;
        slices = new ArrayList<>();

        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // Lines whose start equals their end are skipped, so only lines with characters get a
            // SlideLine.
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                slices.add(new SlideLine(textLayout, i, textOrigin, slideDuration + SlideLine.defaultDuration));
            }
        }

        lineHeight = textLayout.getLineBottom(0) - textLayout.getLineTop(0);
        baselineY = textLayout.getLineBaseline(0);

        bandPadding = 10 * stickView.getResources().getDisplayMetrics().density;
        lineGap = 3 * stickView.getResources().getDisplayMetrics().density;
    }

    /**
     * Holds one layout line's pixel width, left x and timing for the slide animation.
     */
    public static class SlideLine extends LayoutLine {
        /**
         * Public and not final; changing it moves the band switch time, every slice's start and
         * the length of the view entrance.
         */
        public static long defaultDuration = 500;
        public float width;
        public String text3;
        public long duration;
        public long startTime;
        public long baseTime;
        public float originX;

        public SlideLine(Layout textLayout, int i, PointF textOrigin, long delay) {
            super(textLayout, i, textOrigin);
            // Measured from the first glyph's left edge to the last glyph's right edge; needs at
            // least one character.
            width = charXs[text.length() - 1] + charWidths[text.length() - 1] - charXs[0];
            text3 = text.toString();
            baseTime = delay;
            startTime = delay;
            // Fixed at 500 regardless of defaultDuration; baseTime keeps the original delay
            // alongside startTime.
            duration = 500;

            originX = charXs[0];
        }
    }


}
