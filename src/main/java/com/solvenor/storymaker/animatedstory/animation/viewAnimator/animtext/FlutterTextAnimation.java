package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlutterTextAnimation extends BaseTextAnimation {

    private final Matrix matrix = new Matrix();
    private List<Glyph> glyphs;
    private Paint smallPaint;

    private List<Long> offsets;
    private LayoutLine currentLine;

    public FlutterTextAnimation(View view, long j) {
        super(view, j);

    }


    /**
     * One character with its position and box from its layout line, the delay before it appears,
     * and the index of its line; the static accessors read these fields.
     */
    public static class Glyph {

        private long startTime;

        private final char character;

        private final float x;

        private final float top;

        private final float right;
        private final float bottom;
        private final float baseline;
        private int lineIndex;

        /**
         * Leaves lineIndex and startTime at 0.
         */
        public Glyph(char c, float f, float f2, float f3, float f4, float f5) {

            this.character = c;
            this.x = f;
            this.top = f2;
            this.right = f3;
            this.bottom = f4;
            this.baseline = f5;
        }


        public void setStartTime(long j) {
            this.startTime = j;
        }

        /**
         * i is the character's index within the line and i2 the line's index in the layout; right
         * is x plus the character's entry in charWidths.
         */
        public Glyph(LayoutLine layoutLine, int i, int i2) {

            this.character = layoutLine.text.charAt(i);
            this.x = layoutLine.charXs[i];
            this.top = layoutLine.top;
            this.right = this.x + layoutLine.charWidths[i];
            this.bottom = layoutLine.bottom;
            this.baseline = layoutLine.baseline;
            this.lineIndex = i2;
        }


        static float baseline(Glyph glyph) {
            return glyph.baseline;
        }

        static long startTime(Glyph glyph) {
            return glyph.startTime;
        }

        static float bottom(Glyph glyph) {
            return glyph.bottom;
        }


        static float x(Glyph glyph) {
            return glyph.x;
        }


        static int lineIndex(Glyph glyph) {
            return glyph.lineIndex;
        }


        static char character(Glyph glyph) {
            return glyph.character;
        }


        static float right(Glyph glyph) {
            return glyph.right;
        }
    }

    /**
     * Within a word, each character's delay is 60 later than the one before. After a space the
     * count restarts, so each word starts at 0: in "ab cd", a is 0, b 60, space 120, c 0 and d 60.
     * Each call also starts from 0, so all lines begin together.
     */
    public void addGlyphs(LayoutLine layoutLine, int i) {
        long j = 0L;
        for (int i2 = 0; i2 < layoutLine.text.length(); i2++) {
            Glyph glyph = new Glyph(layoutLine, i2, i);
            glyph.setStartTime(j);
            glyphs.add(glyph);
            j += 60L;
            // each word starts its wobble anew
            if (Glyph.character(glyph) == ' ') {
                j = 0;
            }
        }
    }


    // damped vertical wobble, scaled down step by step over time
    public float wobble(long j) {
        // j is turned into a degree count d, one degree per 1.2 units of j.
        double d = ((double) j) / 1.2d;
        double radians = (float) (0.017453292519943295d * d);
        double sin;
        double d2;
        // Up to 360 degrees, one half-wave of amplitude 5 gives a single upward bump. After that
        // come full sine waves with amplitudes 3, 2, 1, 0, 0.3, 0.2 and 0.1; each band is chosen
        // after subtracting 180 but computed on the unshifted angle. From d = 2160, which is j =
        // 2592, the result is 0. For example, j = 600 gives d = 500 and -3 · sin 500° ≈ -1.93.
        if (d < 360.0d) {
            return (float) (Math.sin(radians * 0.5d) * 5.0d);
        } else if (d < 540.0d) {
            sin = Math.sin(radians);
            d2 = 3.0d;
        } else {
            d -= 180.0d;
            if (d < 720.0d) {
                sin = Math.sin(radians);
                d2 = 2.0d;
            } else if (d < 900.0d) {
                sin = Math.sin(radians);
                d2 = 1.0d;
            } else if (d < 1080.0d) {
                sin = Math.sin(radians);
                d2 = 0.0d;
            } else if (d < 1260.0d) {
                sin = Math.sin(radians);
                d2 = 0.3d;
            } else if (d < 1620.0d) {
                sin = Math.sin(radians);
                d2 = 0.2d;
            } else if (d < 1980.0d) {
                sin = Math.sin(radians);
                d2 = 0.1d;
            } else {
                return 0.0F;
            }
        }
        return (float) (-(sin * d2));
    }


    @Override
    public void onDrawText(Canvas canvas) {


        long elapsed = getElapsedTime();
        for (Glyph glyph : glyphs) {
            if (Glyph.startTime(glyph) <= elapsed) {
                canvas.save();
                // Vertical scale is 1 + wobble / 10, for example 1.5 at the top of the first bump;
                // horizontal scale stays 1.
                matrix.setScale(1.0F, (wobble(elapsed - Glyph.startTime(glyph)) / 10.0F) + 1.0F);
                // The pre- and post-translate put the scale pivot at the glyph's bottom, so the
                // glyph stretches upward from there. Because the horizontal scale is 1, the x part
                // of the pivot has no effect.
                matrix.preTranslate(-((Glyph.right(glyph) - Glyph.x(glyph)) / 2.0F), -Glyph.bottom(glyph));
                matrix.postTranslate((Glyph.right(glyph) - Glyph.x(glyph)) / 2.0F, Glyph.bottom(glyph));
                canvas.concat(matrix);
                if (Glyph.lineIndex(glyph) == 0) {
                    canvas.drawText("" + Glyph.character(glyph), Glyph.x(glyph), Glyph.baseline(glyph), textPaint);
                } else {
                    canvas.drawText("" + Glyph.character(glyph), Glyph.x(glyph), Glyph.baseline(glyph), smallPaint);
                }
                matrix.reset();
                canvas.restore();
            }
        }

    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // The base layout runs first, and the size textPaint holds afterwards sets the half-size
        // paint.
        super.onLayoutLines(staticLayout);
        float textSize = textPaint.getTextSize();
        String charSequence = stickView.getText().toString();
        if (!TextUtils.isEmpty(charSequence)) {
            charSequence.split("\\s+");
        }
        smallPaint = new Paint(textPaint);
        smallPaint.setTextSize(0.5F * textSize);
        glyphs = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                addGlyphs(new LayoutLine(staticLayout, i, textOrigin), i);
            }
        }
    }

}
