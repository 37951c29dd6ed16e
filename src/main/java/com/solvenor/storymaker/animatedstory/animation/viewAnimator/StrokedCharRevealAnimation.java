/*
 * Types out a text sticker one character at a time and then holds the finished text. Every pass
 * draws the text twice: first with a white fill-and-stroke paint whose shadow takes the text's
 * color, then with the text paint on top. onLayoutLines must run before onDrawText. It collects
 * the non-empty lines, flattens their characters into charPositions and derives the per-character
 * interval. onDrawText then chooses between the whole text and a partly typed line by elapsed
 * time. onDrawStick draws the whole text without timing.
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
import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class StrokedCharRevealAnimation extends BaseTextAnimation {
    /**
     * All characters of all non-empty lines in reading order; an index into this list is the
     * number of revealed characters minus one.
     */
    private List<CharPosition> charPositions;
    /**
     * The non-empty laid-out lines, in order.
     */
    private List<LayoutLine> glyphLines;
    private Paint strokePaint;
    private Path path;
    private long charInterval;
    /**
     * Time reserved at the end of the duration for showing the complete text; it is also taken off
     * the typing budget.
     */
    private final long revealDuration = 1200L;
    /**
     * Number of characters in the lines before currentLine, counted again on each frame.
     */
    private int drawnCount=0;
    private float startX = viewWidthPx / 2;
    private float startY = viewWidthPx / 2;
    /**
     * Index into glyphLines of the line being typed.
     */
    private int currentLine = 0;
    private final Paint shadowPaint = new Paint();

    public StrokedCharRevealAnimation(View stickerView, long duration) {
        super(stickerView, duration);
    }

    /**
     * Runs on every frame, so a changed text color reaches both paints.
     */
    private void preparePaints() {
        // Paint for text fill
        textPaint.setColor(stickView.getCurrentTextColor());

        shadowPaint.set(textPaint);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The stroke and the shadow scale with text size. At 150 px text the stroke is 6.5 and the
        // shadow radius 30; at 75 px they are 3.25 and 15.
        float unit = textPaint.getTextSize() / 150f;

        shadowPaint.setStrokeWidth(6.5f * unit);

        // The shadow keeps the text color's RGB and forces its alpha to 0xaa.
        shadowPaint.setShadowLayer(30f * unit, 0, 0, 0xaa000000 | (stickView.getCurrentTextColor() & 0x00FFFFFF));


    }

    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
    }

    /**
     * Gives each character of the line an x and a y, starting from startX and startY. Each
     * alignment moves the running x left (centered by half the advance, opposite by the full
     * advance) and sets offset. The running y then grows by offset. Positions are appended to
     * charPositions in line order.
     */
    public void layoutChars(LayoutLine glyphLine, int lineItem) {
        float startXTmp = startX;
        float startYTmp = startY;
        float offset=0.0f;
        for (int i = 0; i < glyphLine.lineEnd - glyphLine.lineStart; i++) {
            CharPosition pos = new CharPosition(glyphLine, i, lineItem);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                startXTmp -= CharPosition.getAdvance(pos) / 2;
                offset=+ CharPosition.getAdvance(pos) / 2;

            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                offset=CharPosition.getAdvance(pos);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                startXTmp -=  CharPosition.getAdvance(pos);

            }
            startYTmp +=offset;
            pos.setX(startXTmp);
            pos.setY(startYTmp);
            charPositions.add(pos);

        }

    }

    @Override
    public void onDrawText(Canvas canvas) {
        preparePaints();

        long localT = getElapsedTime();

        // From 1300 before the end the complete text is drawn; with a duration of 5000 that is
        // from 3700 on. Before 10 nothing is drawn.
        if (localT >= getDuration() - revealDuration - 100L) {
            for (LayoutLine g : glyphLines) {
                canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, shadowPaint);
                canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, textPaint);
            }
        } else if (localT > 10L) {
            long t = localT - 10L;
            // Typing ends after one interval per character, and from then on the full text is
            // drawn.
            long totalDuration = charInterval * charPositions.size();
            if (t >= totalDuration) {
                // Fully revealed
                for (LayoutLine g : glyphLines) {

                    canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, shadowPaint);
                    canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, textPaint);

                }
            } else {
                drawnCount = 0;
                // number is the index of the last revealed character, clamped to the list's last
                // index. With charInterval 100 and t = 350 it is 3, so four characters show.
                int number = (int) (t / charInterval);
                number = Math.max(0, Math.min(charPositions.size() - 1, number));
                if (charPositions.size() > 0) {

                    // The revealed character's lineIndex selects the line being typed.
                    if (currentLine != CharPosition.getLineIndex(charPositions.get(number))) {
                        currentLine = CharPosition.getLineIndex(charPositions.get(number));
                    }

                    for (int i = 0; i < currentLine; i++) {
                        canvas.drawText(glyphLines.get(i).text.toString(), glyphLines.get(i).charXs[0],
                                glyphLines.get(i).baseline, shadowPaint);
                        canvas.drawText(glyphLines.get(i).text.toString(), glyphLines.get(i).charXs[0],
                                glyphLines.get(i).baseline, textPaint);
                        // Adds each completed line's character count, so the current line can be
                        // cut to the characters it has reached.
                        drawnCount += glyphLines.get(i).charXs.length;
                    }

                    if (currentLine < glyphLines.size() && charPositions.size() > 0) {
                        // Draws the first number + 1 - drawnCount characters of the current line.
                        // With a 5-character first line and number 7, drawnCount is 5 and three
                        // characters show.
                        canvas.drawText(glyphLines.get(currentLine).text, 0, number + 1 - drawnCount,
                                glyphLines.get(currentLine).charXs[0], CharPosition.getBaseline(charPositions.get(number)),
                                shadowPaint);
                        canvas.drawText(glyphLines.get(currentLine).text, 0, number + 1 - drawnCount,
                                glyphLines.get(currentLine).charXs[0], CharPosition.getBaseline(charPositions.get(number)),
                                textPaint);

                    }

                }

            }
        }

    }

    @Override
    public void onDrawStick(Canvas canvas, TextStickView stickView) {
        // Draws the whole text with the same two paints for the static view.
        onAttached();

        preparePaints();

        for (LayoutLine g : glyphLines) {
            canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, shadowPaint);
            canvas.drawText(g.text.toString(), g.charXs[0], g.baseline, textPaint);

        }
    }


    @Override
    public void onLayoutLines(StaticLayout layout) {
        // layoutChars starts from a point that depends on alignment: half the view width for
        // centered text, paddingX for normal, and the right of textBounds for opposite. startY
        // takes the same value as startX.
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
        glyphLines = new ArrayList<>();
        charPositions = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Empty lines are skipped. The layout's line index i is passed on and stored as each
            // character's lineIndex.
            if (layout.getLineStart(i) == layout.getLineEnd(i)) continue;

            LayoutLine glyphLine = new LayoutLine(layout, i, textOrigin);
            glyphLines.add(glyphLine);
            layoutChars(glyphLine, i);

        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);

        path = new Path();

        // compute timing
        charInterval = (long) (Math.min(getDuration() - revealDuration, 3000L) / (float) charPositions.size());
        charInterval = Math.min(charInterval, 100L);

        // Resets the per-frame typing state for the new layout.
        currentLine = 0;
        drawnCount = 0;

    }

    /**
     * Metrics for one character, copied from its LayoutLine, plus the layout line index and the x
     * and y set by layoutChars. The static accessors read them for layoutChars and onDrawText.
     */
    public static class CharPosition {
        /**
         * The character at this position.
         */
        private final char character;

        /**
         * Left-most point of this character.
         */
        private final float left;

        /**
         * Top of the line holding this character.
         */
        private final float top;

        /**
         * Right-most point of this character.
         */
        private final float right;

        /**
         * Bottom of the line holding this character.
         */
        private final float bottom;

        /**
         * The baseline of the line holding this character.
         */
        private final float baseline;

        /**
         * Line number.
         */
        private int lineIndex;

        /**
         * @param character the character at this position.
         * @param left      the left-most point of this character.
         * @param top       the top of the line holding this character.
         * @param right     the right-most point of this character.
         * @param bottom    the bottom of the line holding this character.
         * @param baseline  the baseline of the line holding this character.
         */
        public CharPosition(char character, float left, float top, float right, float bottom, float baseline) {
            this.character = character;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.baseline = baseline;
        }


        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        static float getBaseline(CharPosition pos) {
            return pos.baseline;
        }

        static int getLineIndex(CharPosition pos) {
            return pos.lineIndex;
        }

        static float getAdvance(CharPosition pos) {
            return pos.advance;
        }

        /**
         * Horizontal position assigned during layout.
         */
        private float x;

        /**
         * Vertical position assigned during layout.
         */
        private float y;
        /**
         * Width of the character taken from the line's charWidths; right is left plus this value.
         */
        private float advance;

        /**
         * charOffset indexes the line's own text, charXs and charWidths, counting from 0 at the
         * line's first character.
         */
        public CharPosition(LayoutLine line, int charOffset, int lineItem) {
            this.character = line.text.charAt(charOffset);
            this.left = line.charXs[charOffset];
            this.top = line.top;
            advance = line.charWidths[charOffset];
            this.right = this.left + advance;
            this.bottom = line.bottom;
            this.baseline = line.baseline;
            this.lineIndex = lineItem;
        }
    }


}
