/*
 * Reveals the text one character at a time, one per charDuration after a short start delay,
 * drawing finished lines whole and only a prefix of the current line. onLayoutLines sets a
 * starting cursor from the alignment and builds the line and per-character lists, recording each
 * character's line index. onDrawText maps elapsed time to the index of the last typed character
 * and draws up to it. Every line is drawn whole from 1300 units before the duration ends, and also
 * once typing is done.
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

public class TypewriterTextAnimation extends BaseTextAnimation {
    private List<LayoutLine> lines;
    private List<TypewriterCharInfo> chars;
    private int drawnChars = 0;
    private Path strokePath;
    private Paint strokePaint;
    private float cursorY;
    private float cursorX;
    private final long totalDuration;
    private long charDuration;
    private int currentLine;

    /**
     * viewWidthPx is still unset here because layout runs in the posted onViewReady; onLayoutLines
     * replaces these cursor values.
     */
    public TypewriterTextAnimation(View view, long duration) {
        super(view, duration);
        cursorX = viewWidthPx / 2;
        cursorY = viewWidthPx / 2;
        totalDuration = 1200;
        currentLine = 0;
    }


    /**
     * Moves the cursor for each character by its advance according to alignment. Centered with
     * advances 20 and 30 from 200, cursorX becomes 190 then 175 and cursorY 210 then 225. Normal
     * alignment only grows cursorY, and opposite alignment only shrinks cursorX.
     */
    public void addLineChars(LayoutLine line, int curLine) {
        float charWidth = 0;
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            TypewriterCharInfo charInfo = new TypewriterCharInfo(line, i, curLine);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                cursorX = cursorX - TypewriterCharInfo.getAdvance(charInfo) / 2;
                charWidth = TypewriterCharInfo.getAdvance(charInfo) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                charWidth = TypewriterCharInfo.getAdvance(charInfo);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                cursorX = cursorX - TypewriterCharInfo.getAdvance(charInfo);
            }
            cursorY += charWidth;
            charInfo.setX(cursorX);
            charInfo.setY(cursorY);
            chars.add(charInfo);
        }
    }

    public static class TypewriterCharInfo {
        private final char ch;
        private final float charX;
        private final float lineHeight;
        private final float right;
        private final float top;
        private final float baseY;
        private float advance;
        private int lineIndex;
        private float x;
        private float y;

        static float getBaseY(TypewriterCharInfo charInfo) {
            return charInfo.baseY;
        }

        static int getLineIndex(TypewriterCharInfo charInfo) {
            return charInfo.lineIndex;
        }

        static float getAdvance(TypewriterCharInfo charInfo) {
            return charInfo.advance;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public TypewriterCharInfo(char ch, float x, float lineHeight, float right, float top, float baseY) {
            this.ch = ch;
            this.charX = x;
            this.lineHeight = lineHeight;
            this.right = right;
            this.top = top;
            this.baseY = baseY;
        }

        /**
         * offset indexes within the line; curLine is the layout's line index, which onDrawText
         * compares to find the line being typed.
         */
        public TypewriterCharInfo(LayoutLine line, int offset, int curLine) {
            this.ch = line.text.charAt(offset);
            this.charX = line.charXs[offset];
            this.lineHeight = line.top;
            this.right = this.charX + line.charWidths[offset];
            this.advance = line.charWidths[offset];
            this.top = line.bottom;
            this.baseY = line.baseline;
            this.lineIndex = curLine;
        }
    }


    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();
        // Checked first, so the full text takes priority over typing; with getDuration() of 1000
        // the threshold is -300 and the text is always shown whole.
        if (elapsed >= getDuration() - 1300) {
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
            return;
        } else if (elapsed <= 10) {
            return;
        } else if (elapsed < charDuration * chars.size() + 10) {
            drawnChars = 0;
            // Index of the last character typed so far
            int stop =
                    (int) Math.max(0, Math.min(chars.size() - 1, ((elapsed - 10) / charDuration)));

            // At elapsed 560 the stop index is 550 / 250 = 2, clamped to 0..size-1.
            if (chars.size() > 0) {
                if (currentLine != TypewriterCharInfo.getLineIndex(chars.get(stop))) {
                    currentLine = TypewriterCharInfo.getLineIndex(chars.get(stop));
                }

                // Lines before the current one are drawn whole, and drawnChars counts their
                // characters, so the current line's prefix length is stop + 1 - drawnChars. With
                // lines of 5 and 4 characters and stop 6, this draws 2 characters of the second
                // line.
                for (int i = 0; i < currentLine; i++) {
                    canvas.drawText(lines.get(i).text.toString(), lines.get(i).charXs[0], lines.get(i).baseline, textPaint);
                    drawnChars += lines.get(i).charXs.length;
                }

                if (currentLine < lines.size() && chars.size() > 0) {
                    // The prefix starts at the line's first character x and sits on the baseline
                    // of the last typed character.
                    canvas.drawText(lines.get(currentLine).text,
                            0,
                            stop + 1 - drawnChars,
                            lines.get(currentLine).charXs[0],
                            TypewriterCharInfo.getBaseY(chars.get(stop)), textPaint);
                }
            }
            return;
        }

        // Reached after typing completes and before the final window.
        for (LayoutLine line : lines) {
            canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            // Starting cursor: the view center when centered, the left padding for normal, and the
            // right edge of textBounds for opposite; both coordinates start equal.
            cursorY = cursorX = viewWidthPx / 2;
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            cursorY = cursorX = paddingX;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            cursorY = cursorX = textBounds.right;
        }
        lines = new ArrayList<>();
        chars = new ArrayList<>();

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(staticLayout, i, textOrigin);
                lines.add(line);
                addLineChars(line, i);
            }
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        strokePath = new Path();
        // Typing speed and line tracking are reset with each new layout.
        charDuration = 250;
        currentLine = 0;
        drawnChars = 0;
    }
}
