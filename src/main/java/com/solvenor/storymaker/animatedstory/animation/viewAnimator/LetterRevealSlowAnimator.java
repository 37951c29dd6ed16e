/*
 * Reveals laid-out text one character at a time, with a per-character delay of 277. onLayoutLines
 * must run before any drawing: it keeps each non-empty StaticLayout line as a LayoutLine and
 * flattens their characters into one Glyph list tagged with the layout line number. onDrawText
 * maps elapsed time to a glyph index, draws earlier lines whole and a growing prefix of the
 * current line. It draws all lines whole once every character is due or the animation is within
 * 1300 of its duration.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;

/**
 * Letter-by-letter reveal animation.
 */
public class LetterRevealSlowAnimator extends BaseTextAnimation {

    /**
     * Elapsed time during which nothing is drawn; character timing counts from this point.
     */
    private final long MARGIN = 10L;

    private int drawnCount = 0;
    private long charDelay;

    private List<Glyph> glyphs;
    private List<LayoutLine> lines;

    private float startX;
    private float startY;

    private final long duration8 = 1200L;

    private Paint strokePaint;
    private Path path;

    private int currentIndex = 0;

    public LetterRevealSlowAnimator(View view, long animDuration) {
        super(view, animDuration);
        startX = viewWidthPx / 2;
        startY = viewWidthPx / 2;
    }

    /**
     * Appends one Glyph per character to the shared glyphs list, so lines must be handled in order
     * for glyph indices to follow reading order. The running position restarts from startX/startY
     * on every line. Centered text steps x back and y forward by half of each advance, normal text
     * steps only y, and opposite text steps x back by a full advance.
     */
    public void layoutLine(LayoutLine line, int currentLine) {
        float startXX = startX;
        float startYY = startY;
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            Glyph glyph = new Glyph(line, i, currentLine);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                startXX -= glyph.getAdvance(glyph) / 2;
                startYY += glyph.getAdvance(glyph) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                startYY += glyph.getAdvance(glyph);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                startXX -= glyph.getAdvance(glyph);
                glyph.setX(startXX);
                glyph.setY(startYY);
                glyphs.add(glyph);
                continue;
            }
            glyph.setX(startXX);
            glyph.setY(startYY);
            glyphs.add(glyph);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long now = getElapsedTime();
        // With a duration of 1300 or less this test holds from the first frame, so the text shows
        // complete throughout.
        if(now >= getDuration() - 1300L){
            for (LayoutLine layoutLine : lines) {
                canvas.drawText(layoutLine.text.toString(),
                        layoutLine.charXs[0],
                        layoutLine.baseline,
                        this.textPaint);
            }
            return;
        }
        if (now <= MARGIN) return;
        // Once MARGIN plus one delay per glyph has passed, for example 10 + 277 × 9 = 2503 for
        // nine glyphs, the whole text is drawn.
        if (now >= MARGIN + charDelay * glyphs.size()) {
            for (LayoutLine layoutLine : lines) {
                canvas.drawText(layoutLine.text.toString(),
                        layoutLine.charXs[0],
                        layoutLine.baseline,
                        this.textPaint);
            }
            return;
        }

        drawnCount = 0;

        int index = (int) ((now - MARGIN) / charDelay);
        index = Math.max(0, Math.min(glyphs.size() - 1, index));
        if (glyphs.size() > 0) {
            if (currentIndex != Glyph.getLineIndex(glyphs.get(index))) {
                currentIndex = Glyph.getLineIndex(glyphs.get(index));
            }
            for (int i = 0; i < currentIndex; i++) {
                canvas.drawText(lines.get(i).text.toString(),
                        lines.get(i).charXs[0],
                        lines.get(i).baseline,
                        this.textPaint);
                // Counts characters already drawn on earlier lines, so the current line's prefix
                // length can be taken from the flat glyph index.
                drawnCount += lines.get(i).charXs.length;
            }
            if (currentIndex < lines.size() && glyphs.size() > 0) {
                // Draws characters 0 up to index + 1 - drawnCount of the current line at that
                // line's first character x, using the glyph's stored baseline as y.
                canvas.drawText(lines.get(currentIndex).text,
                        0,
                        index + 1 - drawnCount,
                        lines.get(currentIndex).charXs[0],
                        Glyph.getDescent(glyphs.get(index)),
                        textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // Sets the start position by alignment; any other alignment keeps the earlier values. Both
        // lists are rebuilt, so a new layout discards the previous glyphs.
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            startX = viewWidthPx / 2;
            startY = viewWidthPx / 2;
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            startX = paddingX;
            startY = startX;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            startX = textBounds.right;
            startY = startX;
        }
        lines = new ArrayList<>();
        glyphs = new ArrayList<>();

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Lines with no characters are skipped, but each glyph still records the layout line
            // number i.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine layoutLine = new LayoutLine(staticLayout, i, textOrigin);
                lines.add(layoutLine);
                layoutLine(layoutLine, i);
            }
        }
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        path = new Path();
        // In integer arithmetic 1000 / 277 is 3 and 1000 / 3 is 333; 333 / 1.2f is 277.5, which
        // the cast truncates to 277.
        charDelay = (int) (1000 / (1000 / 277) / 1.2f);

        currentIndex = 0;
        drawnCount = 0;
    }

    /**
     * Per-character record of position, width and line, read through static accessors that take
     * the glyph as an argument. The char-and-bounds constructor leaves advance and lineIndex at 0.
     */
    public static class Glyph {

        private final char character;
        private final float left;
        private final float top;
        private final float right;
        private final float bottom;
        private final float descent;
        private float advance;
        private float x;
        private float y;
        private int lineIndex;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Glyph(char character, float left, float top, float right, float bottom, float descent) {
            this.character = character;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.descent = descent;
        }

        public Glyph(LayoutLine line, int index, int currentLine) {
            this.character = line.text.charAt(index);
            this.left = line.charXs[index];
            this.top = line.top;
            float charWidth = line.charWidths[index];
            this.right = left + charWidth;
            this.advance = charWidth;
            this.bottom = line.bottom;
            // descent holds the line's baseline, which onDrawText uses as the y coordinate.
            this.descent = line.baseline;
            this.lineIndex = currentLine;
        }

        static float getDescent(LetterRevealSlowAnimator.Glyph glyph) {
            return glyph.descent;
        }

        static int getLineIndex(LetterRevealSlowAnimator.Glyph glyph) {
            return glyph.lineIndex;
        }

        static float getAdvance(LetterRevealSlowAnimator.Glyph glyph) {
            return  glyph.advance;
        }
    }
}
