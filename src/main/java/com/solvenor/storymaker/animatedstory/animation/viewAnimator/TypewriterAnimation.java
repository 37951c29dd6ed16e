/*
 * Reveals text one character at a time, each taking charDuration units of getElapsedTime.
 * onLayoutLines must run before drawing: it builds a LayoutLine for each non-empty StaticLayout
 * line and a GlyphInfo for each character, in reading order, and resets the counters. onDrawText
 * maps elapsed time to a glyph index, then draws earlier lines in full and the current line up to
 * that glyph. It also fades in the next character. In the last 1300 units of getDuration, or once
 * every glyph is revealed, all lines are drawn whole.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;

import java.util.ArrayList;
import java.util.List;

public class TypewriterAnimation extends BaseTextAnimation {
    private int drawnCount = 0;
    private float startX, startY;

    private List<LayoutLine> lines;
    private List<GlyphInfo> glyphs;
    private Paint strokePaint;
    private Path path;
    private long charDuration;
    private final long duration2;
    private int currentIndex;

    public TypewriterAnimation(View view, long startTimeUs, float duration) {
        super(view, startTimeUs);
        startX = viewWidthPx / 2;
        startY = viewWidthPx / 2;
        duration2 = 1200L;
        currentIndex = 0;
    }


    /**
     * Walks the line's characters. For centred text each glyph moves x left by half its advance
     * and adds that half to y. Normal alignment adds the full advance to y, and opposite alignment
     * moves x left by the full advance. Each glyph is stored with its line index and appended to
     * glyphs.
     */
    public void layoutGlyphs(LayoutLine line, int index) {
        float x = startX;
        float y = startY;
        float offset = 0;
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            GlyphInfo glyph = new GlyphInfo(line, i, index);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                x -= GlyphInfo.getAdvance(glyph) / 2;
                offset = GlyphInfo.getAdvance(glyph) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                offset = GlyphInfo.getAdvance(glyph);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                x -= GlyphInfo.getAdvance(glyph);
                offset = 0;
            }
            y += offset;
            glyph.setDrawX(x);
            glyph.setDrawY(y);
            glyphs.add(glyph);
        }
    }


    @Override
    public float easeOutQuartUnit(float t) {
        // 1 − (1 − t)⁴; for example, t = 0.5 gives 0.9375.
        return (float) (1 - Math.pow((1 - t), 4f));
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();

        if (elapsed >= getDuration() - 1300L) {
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        } else {
            // Nothing is drawn during the first 10 units.
            if (elapsed <= 10) return;
            long start = 10L;
            if (elapsed >= start + charDuration * glyphs.size()) {
                for (LayoutLine line : lines) {
                    canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                }
            } else {
                // drawnCount totals the characters of lines before the current one, which turns
                // the global glyph index into a position within the line.
                drawnCount = 0;
                long extra = elapsed - start;
                int t = (int) (extra / charDuration);
                int index = Math.max(0, Math.min(glyphs.size() - 1, t));
                if (glyphs.size() > 0) {
                    if (currentIndex != GlyphInfo.getLineIndex(glyphs.get(index))) {
                        currentIndex = GlyphInfo.getLineIndex(glyphs.get(index));
                    }
                    for (int i = 0; i < currentIndex; i++) {
                        canvas.drawText(lines.get(i).text.toString(), lines.get(i).charXs[0], lines.get(i).baseline, textPaint);
                        drawnCount += lines.get(i).charXs.length;
                    }

                    if (currentIndex < lines.size() && glyphs.size() > 0) {
                        // The y coordinate is the glyph's ascent field, which the LayoutLine-based
                        // GlyphInfo constructor fills with the line baseline.
                        canvas.drawText(lines.get(currentIndex).text, 0, index + 1 - drawnCount, lines.get(currentIndex).charXs[0], GlyphInfo.getAscent(glyphs.get(index)), textPaint);
                        if (lines.get(currentIndex).text.length() > index + 1 - drawnCount) {
                            int alpha = (int) (((float) extra) % charDuration / ((float) charDuration) * 255);
                            textPaint.setAlpha(alpha);
                            // Redraws the prefix plus one more character at the partial alpha, so
                            // only the newly appearing character looks faded; alpha is then reset
                            // to 255 for later draws.
                            canvas.drawText(lines.get(currentIndex).text, 0, index + 1 - drawnCount + 1, lines.get(currentIndex).charXs[0], GlyphInfo.getAscent(glyphs.get(index)), textPaint);
                            textPaint.setAlpha(255);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // The start position depends on alignment: half the view width when centred, paddingX for
        // normal, and textBounds.right for opposite. The same value is used for both x and y.
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            startX = viewWidthPx / 2;
            startY = viewWidthPx / 2;
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            startX = paddingX;
            startY = paddingX;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            startX = textBounds.right;
            startY = textBounds.right;
        }
        lines = new ArrayList<>();
        glyphs = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            // Lines whose start equals their end are skipped, so they get no LayoutLine and no
            // glyphs.
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(staticLayout, i, textOrigin);
                lines.add(line);
                layoutGlyphs(line, i);
            }
        }
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);
        path = new Path();
        charDuration = 80;
        currentIndex = 0;
        drawnCount = 0;
    }

    /**
     * Per-character metrics taken from a LayoutLine, plus the draw position set by layoutGlyphs
     * and the source line index used by onDrawText.
     */
    public static class GlyphInfo {
        private final char ch;
        private final float startX;
        private final float lineWidth;
        private final float endX;
        private final float descent;
        private float drawX;
        private float drawY;
        private final float ascent;
        private float advance;
        private int lineIndex;

        public GlyphInfo(char ch, float startX, float descent, float endX, float lineWidth, float ascent) {
            this.ch = ch;
            this.startX = startX;
            this.lineWidth = descent;
            this.endX = endX;
            this.descent = lineWidth;
            this.ascent = ascent;
        }

        static float getAscent(GlyphInfo glyph) {
            return glyph.ascent;
        }

        static int getLineIndex(GlyphInfo glyph) {
            return glyph.lineIndex;
        }

        static float getAdvance(GlyphInfo glyph) {
            return glyph.advance;
        }

        /**
         * endX is startX plus this character's width; the remaining metrics come from the line's
         * top, bottom and baseline.
         */
        public GlyphInfo(LayoutLine line, int i, int l) {
            this.ch = line.text.charAt(i);
            this.startX = line.charXs[i];
            this.lineWidth = line.top;
            this.advance = line.charWidths[i];
            this.endX = this.startX + advance;
            this.descent = line.bottom;
            this.ascent = line.baseline;
            this.lineIndex = l;
        }

        public void setDrawX(float drawX) {
            this.drawX = drawX;
        }

        public void setDrawY(float drawY) {
            this.drawY = drawY;
        }
    }
}
