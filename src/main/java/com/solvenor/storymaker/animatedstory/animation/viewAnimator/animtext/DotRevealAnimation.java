/*
 * Draws text over a dot-patterned rectangle in three phases chosen from the elapsed time.
 * onLayoutLines must run before onDrawText. It splits the layout into lines and into one glyph per
 * character, gives each glyph a start delay, sizes the rectangle and builds the tiled dot shader
 * from the text color. In the first 100 time units onDrawText swings the rectangle in from -45
 * degrees. In the middle phase it scales the rectangle slowly while each glyph grows and fades in
 * during its own window. In the last 1000 it draws the rectangle flat and then each whole line.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DotRevealAnimation extends BaseTextAnimation {
    /**
     * Text color copied in onLayoutLines; createDotShader paints the dots in it, so it must be set
     * before that call.
     */
    private int baseColor;
    /**
     * A 16x16 tile that is kept across layouts unless it is null or recycled.
     */
    private Bitmap dotBitmap;
    private BitmapShader dotShader;
    private Paint fillPaint;
    private List<ScaledGlyph> glyphs;
    private float layoutHeight;
    private float layoutWidth;
    private List<LayoutLine> lines;
    /**
     * Length of each glyph's animation window and the gap between the start times of consecutive
     * glyphs. onLayoutLines derives it from the duration and the text length.
     */
    private long charInterval;
    /**
     * Size of the dotted rectangle, which is centered on the view; the width is rounded down to a
     * multiple of 16 and the height rounded up.
     */
    private float clipWidth;
    private float clipHeight;
    /**
     * Length of the closing phase, in which the rectangle is drawn flat and whole lines replace
     * the per-glyph drawing.
     */
    private final long revealDuration = 1000;
    /**
     * Length of the opening rotation; it is also the start delay of the first glyph.
     */
    private final long bounceDelay = 100;
    /**
     * Text size captured after layout and restored after each glyph drawn at a reduced size.
     */
    private float baseTextSize;
    /**
     * Running start time handed to each glyph; it begins at bounceDelay and grows by charInterval
     * per character.
     */
    private long nextStart;
    /**
     * Shared by all three phases and reset at the end of each, so every frame starts from the
     * identity matrix.
     */
    private final Matrix transform = new Matrix();
    private final Matrix scratchMatrix = new Matrix();

    public DotRevealAnimation(View view, long sequenceEntryId) {
        super(view, sequenceEntryId);
    }

    // tiles a small dot pattern used to fill the background rectangle
    private void createDotShader() {
        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        // A new bitmap is allocated only when there is none or the old one was recycled.
        if (this.dotBitmap == null || this.dotBitmap.isRecycled()) {
            this.dotBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        }
        Canvas bitmapCanvas = new Canvas(this.dotBitmap);
        dotPaint.setColor(this.baseColor);
        // Draws one circle of radius 2 at the tile's center; with REPEAT tiling this gives a dot
        // every 16 px in both directions.
        bitmapCanvas.drawCircle(8.0f, 8.0f, 2.0f, dotPaint);
        this.dotShader = new BitmapShader(this.dotBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    @Override
    public void onDrawText(Canvas canvas) {
        float degree;
        long elapsed = getElapsedTime();
        // The glow takes the current text color, so it follows any color set on textPaint.
        textPaint.setShadowLayer(10f, 0, 0, textPaint.getColor());

        // Closing phase; with a duration of 5000 it covers elapsed 4000 onward.
        if (elapsed >= getDuration() - this.revealDuration) {
            canvas.save();
            // transform is the identity here, so this translate pair cancels out and the rectangle
            // is drawn neither rotated nor scaled.
            this.transform.preTranslate((float) (-this.viewWidthPx / 2), (float) (-this.viewHeightPx / 2));
            this.transform.postTranslate((float) (this.viewWidthPx / 2), (float) (this.viewHeightPx / 2));
            canvas.concat(this.transform);
            canvas.drawRect((((float) (this.viewWidthPx / 2)) - (this.clipWidth / 2.0f)), (((float) (this.viewHeightPx / 2)) - (this.clipHeight / 2.0f)), (((float) (this.viewWidthPx / 2)) + (this.clipWidth / 2.0f)), (((float) (this.viewHeightPx / 2)) + (this.clipHeight / 2.0f)), this.fillPaint);
            this.transform.reset();
            canvas.restore();
            // Each line is drawn in one call, starting at its first character's x.
            for (LayoutLine line : this.lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], (float) line.baseline, this.textPaint);
            }
        } else if (elapsed < this.bounceDelay) {
            canvas.save();
            // The angle runs from -45 degrees at elapsed 0 to 0 at elapsed 100, for example -22.5
            // at 50. The translate pair makes the view center the pivot. No text is drawn in this
            // phase.
            this.transform.setRotate((1.0f - (((float) elapsed) / 100.0f)) * -45.0f);
            this.transform.preTranslate((float) (-this.viewWidthPx / 2), (float) (-this.viewHeightPx / 2));
            this.transform.postTranslate((float) (this.viewWidthPx / 2), (float) (this.viewHeightPx / 2));
            canvas.concat(this.transform);
            canvas.drawRect((((float) (this.viewWidthPx / 2)) - (this.clipWidth / 2.0f)), (((float) (this.viewHeightPx / 2)) - (this.clipHeight / 2.0f)), (((float) (this.viewWidthPx / 2)) + (this.clipWidth / 2.0f)), (((float) (this.viewHeightPx / 2)) + (this.clipHeight / 2.0f)), this.fillPaint);
            canvas.restore();
            this.transform.reset();
        } else {
            canvas.save();
            degree = ((float) elapsed) - 100.0f;
            // The scale grows by 0.05 over one full duration, is capped at 2 and pivots on the
            // view center. For example, duration 5000 and elapsed 2600 give 1 + 2500/5000*0.05 =
            // 1.025.
            this.transform.setScale(Math.min(2.0f, degree / ((float) getDuration()) * 0.05f + 1.0f), Math.min(2.0f, degree / ((float) getDuration()) * 0.05f + 1.0f));
            this.transform.preTranslate((float) (-this.viewWidthPx / 2), (float) (-this.viewHeightPx / 2));
            this.transform.postTranslate((float) (this.viewWidthPx / 2), (float) (this.viewHeightPx / 2));
            canvas.concat(this.transform);
            canvas.drawRect(this.viewWidthPx / 2 - this.clipWidth / 2.0f, this.viewHeightPx / 2 - this.clipHeight / 2.0f, this.viewWidthPx / 2 + this.clipWidth / 2.0f, this.viewHeightPx / 2 + this.clipHeight / 2.0f, this.fillPaint);
            for (ScaledGlyph glyph : this.glyphs) {
                // A glyph is animated only while elapsed lies strictly between its delay and delay
                // + charInterval. Before that it is not drawn; afterwards the branch below draws
                // it at full size and alpha.
                if (elapsed > ScaledGlyph.getDelay(glyph) && elapsed < ScaledGlyph.getDelay(glyph) + this.charInterval) {
                    canvas.save();
                    degree = ((float) elapsed) - ((float) ScaledGlyph.getDelay(glyph));
                    // The glyph fades in over the first 200 units of its window and is clamped at
                    // full opacity.
                    textPaint.setAlpha((int) ((Math.min(1.0f, degree / 200.0f) + 0.0f) * 255.0f));
                    // The size factor starts at 0.5 and reaches 1 as the window ends; it is
                    // applied to baseTextSize.
                    textPaint.setTextSize(this.baseTextSize * (0.5f + (0.5f * easeInPow(degree / ((float) this.charInterval), 1.0f))));
                    // y is getCenterX minus half of getLineWidth times the same factor. Because
                    // centerX is baseline + lineWidth / 2, y equals getBaseline once the factor
                    // reaches 1, which matches the settled draw below.
                    canvas.drawText(ScaledGlyph.getCharacter(glyph) + "", ScaledGlyph.getCharX(glyph), ScaledGlyph.getCenterX(glyph) - ((ScaledGlyph.getLineWidth(glyph) / 2.0f) * (0.5f + (0.5f * easeInPow(degree / ((float) this.charInterval), 1.0f)))), this.textPaint);
                    canvas.restore();
                    this.scratchMatrix.reset();
                    // Restores alpha and size so that later glyphs and the settled branch draw
                    // with the base paint.
                    this.textPaint.setAlpha(255);
                    textPaint.setTextSize(this.baseTextSize);
                } else if (elapsed >= ScaledGlyph.getDelay(glyph) + this.charInterval) {
                    canvas.drawText(ScaledGlyph.getCharacter(glyph) + "", ScaledGlyph.getCharX(glyph), ScaledGlyph.getBaseline(glyph), this.textPaint);
                }
            }
            canvas.restore();
            this.transform.reset();
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // Ends up as the smallest first-character x over all lines, which is the leftmost text
        // edge used to size the rectangle.
        float viewWidth = this.viewWidthPx;
        this.lines = new ArrayList<>();
        this.glyphs = new ArrayList<>();
        // Glyphs start only after the opening rotation.
        this.nextStart = this.bounceDelay;

        String text = this.stickView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Spreads the glyph starts over the time left after the 100 opening and 1000 closing
            // units. For example, duration 5000 and 39 characters give 3900 / 39 = 100 per glyph.
            // With empty text the previous value is kept.
            this.charInterval = (long) (((float) (getDuration() - 1100)) / ((float) text.length()));
        }

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Empty lines are skipped, so they add neither lines nor glyphs.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(staticLayout, i, this.textOrigin);
                this.lines.add(line);
                viewWidth = Math.min(viewWidth, line.charXs[0]);

                for (int j = 0; j < line.lineEnd - line.lineStart; j++) {
                    // Passes the line's top, bottom, baseline and ascent into ScaledGlyph's
                    // yOffset, lineTop, baseline and lineWidth parameters.
                    ScaledGlyph scGlyph = new ScaledGlyph(line.text.charAt(j), line.charXs[j], line.top, line.charXs[j] + line.charWidths[j], line.bottom, line.baseline, line.ascent);
                    scGlyph.setDelay(this.nextStart);
                    this.nextStart += this.charInterval;
                    this.glyphs.add(scGlyph);
                }
            }
        }
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        // baseColor must be set before createDotShader below, which paints the dots in this color.
        this.baseColor = this.textPaint.getColor();
        this.fillPaint.setColor(this.textPaint.getColor());

        createDotShader();
        this.fillPaint.setShader(dotShader);
        this.layoutHeight = (float) staticLayout.getHeight();
        this.layoutWidth = (float) staticLayout.getWidth();

        this.clipHeight = layoutHeight / 3.0f;
        if (this.clipHeight % 16.0f != 0.0f) {
            // Rounds up to the next 16 px tile, so 100 becomes 112.
            this.clipHeight = ((float) (1 + (int) (this.clipHeight / 16.0f))) * 16.0f;
        }

        // Mirrors the leftmost edge on both sides and adds 100 px; for example, view 1080 and
        // leftmost 140 give 1080 - 280 + 100 = 900.
        this.clipWidth = (this.viewWidthPx - (2.0f * viewWidth)) + 100.0f;
        if (this.clipWidth > this.viewWidthPx) {
            this.clipWidth = this.viewWidthPx;
        }

        // Rounds down to a multiple of 16, so 900 becomes 896; a width already capped to the view
        // width is rounded down as well.
        if (this.clipWidth % 16.0f != 0.0f) {
            this.clipWidth = ((float) ((int) (this.clipWidth / 16.0f))) * 16.0f;
        }

        // Read after layout so that the glyph branch can restore this size after each scaled draw.
        this.baseTextSize = this.textPaint.getTextSize();
    }

    /**
     * Per-character record of position and start delay; onDrawText reads its fields through the
     * static accessors below.
     */
    public static class ScaledGlyph {
        private long delay;
        private final char character;
        private final float charX;
        private final float yOffset;
        private final float charRight;
        private final float lineTop;
        private final float baseline;
        private final float lineWidth;
        private final float centerX;

        public ScaledGlyph(char character, float charX, float yOffset, float charRight, float lineTop, float baseline, float lineWidth) {
            this.character = character;
            this.charX = charX;
            this.yOffset = yOffset;
            this.charRight = charRight;
            this.lineTop = lineTop;
            this.baseline = baseline;
            this.lineWidth = lineWidth;
            // Used as the glyph's y reference in onDrawText; with the arguments onLayoutLines
            // passes, it is the baseline plus half of the line ascent.
            this.centerX = baseline + (lineWidth / 2.0f);
        }

        static float getLineWidth(ScaledGlyph glyph) {
            return glyph.lineWidth;
        }

        static float getBaseline(ScaledGlyph glyph) {
            return glyph.baseline;
        }

        static long getDelay(ScaledGlyph glyph) {
            return glyph.delay;
        }

        static float getCenterX(ScaledGlyph glyph) {
            return glyph.centerX;
        }

        static float getCharX(ScaledGlyph glyph) {
            return glyph.charX;
        }

        static char getCharacter(ScaledGlyph glyph) {
            return glyph.character;
        }

        public void setDelay(long delay2) {
            this.delay = delay2;
        }
    }
}
