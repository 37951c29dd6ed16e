/*
 * Reveals the text one character at a time. onLayoutLines runs the base layout, then creates one
 * FadeGlyph per character with start times 20 apart; timing carries on across lines, so the nth
 * character starts at n * 20. onDrawText draws every glyph that has started: for 400 after its
 * start it shrinks from 8x to normal size while fading in, and after that it is drawn plainly at
 * full alpha.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GlyphFadeAnimation extends BaseTextAnimation {
    private List<FadeGlyph> glyphs;
    private List<LayoutLine> lines;
    /**
     * Gap between the start times of consecutive glyphs; onLayoutLines sets it to 20.
     */
    private long glyphInterval;
    private long nextStart = 0;
    /**
     * Reused for every glyph and reset after each one so that scales do not accumulate.
     */
    private final Matrix scaleMatrix = new Matrix();


    public GlyphFadeAnimation(View view, long sequenceEntryId) {
        super(view, sequenceEntryId);
        this.glyphInterval = 0;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();
        for (FadeGlyph glyph : this.glyphs) {
            // Animation window of 400 after the glyph's start; glyphs that have not started are
            // not drawn.
            if (elapsed >= FadeGlyph.getStartTime(glyph) && elapsed < FadeGlyph.getStartTime(glyph) + 400) {
                canvas.save();
                // For example, start 100 and elapsed 300 give progress 0.5, which means alpha 127
                // and scale 4.5.
                float progress = ((float) (elapsed - FadeGlyph.getStartTime(glyph))) / 400.0f;
                this.textPaint.setAlpha((int) ((progress) * 255.0f));
                // shrink from 8x down to normal size around the glyph's center
                float scale = 8.0f - (7.0f * progress);
                // The pivot is the glyph's center: midway between charX and charRight, and midway
                // between the line top and line bottom stored in lineShift and lineTop.
                scaleMatrix.postScale(scale,scale,FadeGlyph.getCharX(glyph)+(FadeGlyph.getCharRight(glyph)-FadeGlyph.getCharX(glyph))/2,FadeGlyph.getLineShift(glyph)+(FadeGlyph.getLineTop(glyph)- FadeGlyph.getLineShift(glyph))/2);
                canvas.concat(this.scaleMatrix);
                canvas.drawText(FadeGlyph.getCharacter(glyph) + "", FadeGlyph.getCharX(glyph), FadeGlyph.getBaseline(glyph), this.textPaint);
                scaleMatrix.reset();
                canvas.restore();
            } else if (elapsed >= FadeGlyph.getStartTime(glyph)) {
                // Alpha is reset here because an earlier glyph in the same loop may have left it
                // partial.
                this.textPaint.setAlpha(255);
                canvas.drawText(FadeGlyph.getCharacter(glyph) + "", FadeGlyph.getCharX(glyph), FadeGlyph.getBaseline(glyph), this.textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        super.onLayoutLines(staticLayout);
        this.lines = new ArrayList<>();
        this.glyphs = new ArrayList<>();
        // Restarting at 0 means a new layout replays the reveal from the first character.
        this.nextStart = 0;
        this.glyphInterval = 20;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(staticLayout, i, this.textOrigin);
                this.lines.add(line);

                for (int j = 0; j < line.lineEnd - line.lineStart; j++) {
                    // Passes the line's top as lineShift and its bottom as lineTop.
                    FadeGlyph glyph = new FadeGlyph(line.text.charAt(j), line.charXs[j], line.top, line.charXs[j] + line.charWidths[j], line.bottom, line.baseline);
                    glyph.setStartTime(this.nextStart);
                    this.nextStart += this.glyphInterval;
                    this.glyphs.add(glyph);
                }
            }
        }
    }

    /**
     * Per-character position and start time; onDrawText reads its fields through the static
     * accessors below.
     */
    public static class FadeGlyph {
        private long startTime;
        private final char character;
        private final float charX;
        private final float lineShift;
        private final float charRight;
        private final float lineTop;
        private final float baseline;

        public FadeGlyph(char character, float charX, float lineShift, float charRight, float lineTop, float baseline) {
            this.character = character;
            this.charX = charX;
            this.lineShift = lineShift;
            this.charRight = charRight;
            this.lineTop = lineTop;
            this.baseline = baseline;
        }

        static float getBaseline(FadeGlyph glyph) {
            return glyph.baseline;
        }

        static long getStartTime(FadeGlyph glyph) {
            return glyph.startTime;
        }

        static float getLineTop(FadeGlyph glyph) {
            return glyph.lineTop;
        }

        static float getCharX(FadeGlyph glyph) {
            return glyph.charX;
        }

        static char getCharacter(FadeGlyph glyph) {
            return glyph.character;
        }

        static float getCharRight(FadeGlyph glyph) {
            return glyph.charRight;
        }

        static float getLineShift(FadeGlyph glyph) {
            return glyph.lineShift;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
