/*
 * Types the text character by character with a blinking underline cursor, then shows the full text
 * for the closing part. onLayoutLines collects the non-empty lines, turns every character into a
 * PlacedChar through layoutLine, and divides the duration minus a fixed 1200 ms among the
 * characters. onDrawText maps the elapsed time to a character index, draws the finished lines
 * whole and the current line up to that character. cursorX and cursorY are shared between
 * onLayoutLines and layoutLine: onLayoutLines sets them for the alignment and layoutLine moves
 * them as it places each character.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TypewriterTextAnimation2 extends BaseTextAnimation {
    /**
     * Time not spent typing; e.g. 5000 ms with 38 characters gives (5000 - 1200) / 38 = 100 ms per
     * character.
     */
    private final long totalDuration = 1200L;
    private List<LayoutLine> lines;
    private List<PlacedChar> placedChars;
    /**
     * Running placement position, set per alignment and advanced by layoutLine.
     */
    private float cursorX, cursorY;
    private Paint strokePaint;
    private long lineDuration;
    private Path cursorPath;
    /**
     * Characters in the lines already drawn whole this frame, so the current line shows index + 1
     * - drawnCount characters.
     */
    private int drawnCount = 0;
    /**
     * Line index stored on the character being typed, used to index lines.
     */
    private int highlightIndex;

    public TypewriterTextAnimation2(View stickView, long duration) {
        super(stickView, duration);
        cursorX = viewWidthPx / 2;
        cursorY = viewWidthPx / 2;
        highlightIndex = 0;
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // Start position: view centre for centred text, the left padding for normal and the text
        // bounds' right edge for opposite. Centred text resets it for every line.
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            cursorX = viewWidthPx / 2;

            cursorY = viewWidthPx / 2;
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            cursorX = paddingX;
            cursorY = paddingX;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            cursorX = textBounds.right;
            cursorY = textBounds.right;
        }
        lines = new ArrayList<>();
        placedChars = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) == staticLayout.getLineEnd(i)) {
                continue;
            }
            LayoutLine line = new LayoutLine(
                    staticLayout, i, textOrigin);
            lines.add(line);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                cursorX = viewWidthPx / 2;
                cursorY = viewWidthPx / 2;
            }
            // The layout index i is what each PlacedChar stores as its line index.
            layoutLine(line, i);
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        cursorPath = new Path();

        // Time slot per character, not per line.
        lineDuration = (long) ((getDuration() - totalDuration) / (float) placedChars.size());
        highlightIndex = 0;
        drawnCount = 0;
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long start = 10;
        long time = getElapsedTime();
        // From 1300 ms before the end every line is drawn whole; this branch is tested first, so
        // it wins over the typing branch.
        if (time >= getDuration() - 1300) {
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }

        } else if (time <= start) {
            if (placedChars.isEmpty()) {
                return;
            }

            cursorPath.moveTo(viewWidthPx / 2 - 10, PlacedChar.getBottom(placedChars.get(0)));
            cursorPath.lineTo(viewWidthPx / 2 + 10, PlacedChar.getBottom(placedChars.get(0)));
            if (time > 5) {
                canvas.drawPath(cursorPath, strokePaint);
            }
            cursorPath.reset();
        } else if (time < lineDuration * placedChars.size() + start) {
            drawnCount = 0;
            long animLength = time - start;

            // e.g. a 100 ms slot at time 360: animLength 350 gives index 3, the fourth character.
            int index = (int) (animLength / lineDuration);
            index = Math.max(0, Math.min(placedChars.size() - 1, index));
            if (placedChars.size() > 0) {
                if (highlightIndex != PlacedChar.getLineIndex(placedChars.get(index))) {
                    highlightIndex = PlacedChar.getLineIndex(placedChars.get(index));
                }
                // Lines before the current one are drawn whole, and their character counts are
                // added up from charXs lengths.
                for (int i = 0; i < highlightIndex; i++) {
                    canvas.drawText(lines.get(i).text.toString(),
                            lines.get(i).charXs[0], lines.get(i).baseline, textPaint);
                    drawnCount += lines.get(i).charXs.length;
                }
                if (highlightIndex < lines.size()) {
                    if (placedChars.size() > 0) {
                        // Draws the current line's first index + 1 - drawnCount characters at the
                        // x stored on the current PlacedChar, on its baseline.
                        canvas.drawText(lines.get(highlightIndex).text, 0, index + 1 - drawnCount, PlacedChar.getX(placedChars.get(index)), PlacedChar.getBottom(placedChars.get(index)), textPaint);
                    }
                }

                // A 20 px underline on the baseline, shown only in even slots, so it blinks once
                // every two characters.
                if ((time / lineDuration) % 2 == 0) {
                    cursorPath.moveTo(PlacedChar.getY(placedChars.get(index)),
                            PlacedChar.getBottom(placedChars.get(index)));
                    cursorPath.lineTo(PlacedChar.getY(placedChars.get(index)) + 20,
                            PlacedChar.getBottom(placedChars.get(index)));
                    canvas.drawPath(cursorPath, strokePaint);
                    cursorPath.reset();
                }
            }
        } else {
            // Between the end of typing and the closing phase the full text stays.
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        }

    }


    /**
     * Creates a PlacedChar for each character of the line and moves the cursor by its advance. For
     * centred text x moves left by half the advance while y grows by half, e.g. advances 20 and 30
     * from 540 give x 530 then 515. For normal text only y grows, by the full advance. For
     * opposite text x moves left by the full advance.
     */
    public void layoutLine(LayoutLine line, int is) {
        float textWidth = 0;
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            PlacedChar placedChar = new PlacedChar(line, i, is);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                cursorX -= (PlacedChar.getAdvance(placedChar) / 2);
                textWidth = PlacedChar.getAdvance(placedChar) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                textWidth = PlacedChar.getAdvance(placedChar);
            } else {
                if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    cursorX -= PlacedChar.getAdvance(placedChar);
                }
                placedChar.setX(cursorX);
                placedChar.setY(cursorY);
                placedChars.add(placedChar);
                continue;
            }
            placedChar.setX(cursorX);
            cursorY += textWidth;
            placedChar.setY(cursorY);
            placedChars.add(placedChar);
        }
    }

    /**
     * One character's measurements taken from its LayoutLine, plus the x and y set by layoutLine
     * and the layout line index.
     */
    public static class PlacedChar {
        private final char character;
        private final float charX;
        private final float top;
        private final float right;
        private final float bottom;
        private final float baseline;
        private float x, y;
        private float advance;
        private int lineIndex;

        public PlacedChar(LayoutLine line, int indexInLine, int lineIndex) {
            this.character = line.text.charAt(indexInLine);
            this.charX = line.charXs[indexInLine];
            this.top = line.top;

            this.right = charX + line.charWidths[indexInLine];
            this.advance = line.charWidths[indexInLine];
            this.bottom = line.bottom;
            this.baseline = line.baseline;
            this.lineIndex = lineIndex;
        }

        /**
         * advance, lineIndex, x and y keep Java's default of zero with this constructor.
         */
        public PlacedChar(char character, float charX, float top, float right, float bottom, float baseline) {
            this.character = character;
            this.charX = charX;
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

        static int getLineIndex(PlacedChar placedChar) {
            return placedChar.lineIndex;
        }

        static float getAdvance(PlacedChar placedChar) {
            return placedChar.advance;
        }

        /**
         * Returns the baseline, which onDrawText uses as the text's y.
         */
        static float getBottom(PlacedChar placedChar) {
            return placedChar.baseline;
        }

        static float getY(PlacedChar placedChar) {
            return placedChar.y;
        }

        static float getX(PlacedChar placedChar) {
            return placedChar.x;
        }
    }
}
