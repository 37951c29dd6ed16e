/*
 * Types text out one character at a time. onLayoutLines collects the non-empty lines and one
 * CharInfo per character, then picks the time per character. onDrawText finds the character
 * reached, draws earlier lines whole and the current line up to that character. Once typing is
 * done, or within the last 1300 ms, every line is drawn whole. Positions accumulated in
 * currentX/currentY by layoutLine are stored on each CharInfo, while drawing uses line x values
 * and baselines.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Type3TextAnimation extends BaseTextAnimation {
    /**
     * Subtracted from the duration when working out how much time typing may take.
     */
    private final long introDuration = 1200;

    public Type3TextAnimation(View videoView, long duration) {
        super(videoView, duration);
        // Starting position from half the view width; onLayoutLines sets it again based on the
        // alignment.
        currentX = (int) (viewWidthPx / 2);
        currentY = (int) (viewWidthPx / 2);
    }

    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
    }

    private long charInterval;
    private int currentLine;
    private int drawnChars = 0;

    @Override
    public void onDrawText(Canvas canvas) {
        long currentTime = getElapsedTime();

        // During the last 1300 ms of the duration the full text is shown.
        if (currentTime >= getDuration() - 1300) {
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        } else {
            // Nothing is drawn in the first 10 ms.
            if (currentTime > 10) {
                // The typing window lasts charInterval times the character count, after the 10 ms
                // offset.
                if (currentTime < charInterval * charInfos.size() + 10) {
                    drawnChars = 0;

                    // Index of the character reached, clamped to the list; e.g. with charInterval
                    // 100, at 360 ms it is 350/100 = 3, the fourth character.
                    int i = Math.max(0, Math.min(charInfos.size() - 1, (int) ((currentTime - 10) / charInterval)));
                    if (charInfos.size() > 0) {
                        if (currentLine != CharInfo.getLineIndex(charInfos.get(i))) {
                            currentLine = CharInfo.getLineIndex(charInfos.get(i));
                        }

                        // lines before the current one are drawn whole
                        for (int a = 0; a < currentLine; a++) {
                            canvas.drawText(lines.get(a).text.toString(), lines.get(a).charXs[0], lines.get(a).baseline, textPaint);
                            drawnChars += lines.get(a).charXs.length;
                        }

                        // the current line is drawn up to the typed char
                        if (currentLine < lines.size() && charInfos.size() > 0) {
                            // This drawText overload takes start and end indexes, so only a prefix
                            // of the line is drawn.
                            canvas.drawText(lines.get(currentLine).text, 0, i + 1 - drawnChars, lines.get(currentLine).charXs[0], CharInfo.getBaseline(charInfos.get(i)), textPaint);
                        }
                    }
                } else {
                    for (LayoutLine line : lines) {
                        canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout staticLayout) {
        // The alignment decides where the position counters start.
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            currentX = (int) (viewWidthPx / 2);
            currentY = (int) (viewWidthPx / 2);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            currentX = paddingX;
            currentY = paddingX;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            currentX = textBounds.right;
            currentY = textBounds.right;
        }

        lines = new ArrayList<>();
        charInfos = new ArrayList<>();

        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            if (staticLayout.getLineStart(i) != staticLayout.getLineEnd(i)) {
                LayoutLine line = new LayoutLine(staticLayout, i, textOrigin);
                lines.add(line);
                layoutLine(line, i);
            }
        }

        strokePaint = new Paint();
        strokePaint.setColor(0xffffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);
        strokePath = new Path();

        // Interval = min(min(duration - 1200, 3000) / charCount, 100); e.g. duration 5000 with 20
        // characters gives 150, capped to 100, so typing takes 2000 ms. With zero characters the
        // float division gives infinity, which becomes 100.
        charInterval = Math.min((long) ((float) Math.min(getDuration() - introDuration, 3000) / charInfos.size()), 100);
        // Resets per-layout typing state so a new layout starts typing from its first line.
        currentLine = 0;
        drawnChars = 0;
    }


    /**
     * Adds one CharInfo per character and moves the position by its advance. Center alignment
     * moves x left by half an advance and y down by half. Normal leaves x as it is and moves y by
     * a full advance. Opposite moves x left by a full advance and leaves y unchanged, since
     * advance stays 0 in that branch.
     */
    public void layoutLine(LayoutLine line, int lineIndex) {

        float advance = 0;
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {

            CharInfo charInfo = new CharInfo(line, i, lineIndex);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                currentX -= CharInfo.getAdvance(charInfo) / 2;
                advance = CharInfo.getAdvance(charInfo) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                advance = CharInfo.getAdvance(charInfo);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                currentX -= CharInfo.getAdvance(charInfo);
            }
            currentY += advance;
            charInfo.setX(currentX);
            charInfo.setY(currentY);
            charInfos.add(charInfo);
        }
    }

    private List<LayoutLine> lines;
    private List<CharInfo> charInfos;
    private Paint strokePaint;
    private Path strokePath;
    private float currentX;
    private float currentY;

    /**
     * A copy of one character's geometry taken from its LayoutLine, plus the position computed in
     * layoutLine; the static getters are what the outer class reads.
     */
    public static class CharInfo {
        private final char ch;
        private final float charLeft;    //x coord of left side of char
        private final float charRight;   //x coord of right side of char
        private final float lineHeight;
        private final float lineLeft;
        private final float baseline;
        private int lineIndex;

        static float getBaseline(CharInfo charInfo) {
            return charInfo.baseline;
        }

        static int getLineIndex(CharInfo charInfo) {
            return charInfo.lineIndex;
        }

        static float getAdvance(CharInfo charInfo) {
            return charInfo.advance;
        }

        private float advance;
        private float x, y;

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * advance comes from the line's character width and sets charRight; lineHeight holds
         * line.top and lineLeft holds line.bottom.
         */
        public CharInfo(LayoutLine line, int charIndex, int lineIndex) {
            this.ch = line.text.charAt(charIndex);
            this.charLeft = line.charXs[charIndex];
            this.lineHeight = line.top;
            this.advance = line.charWidths[charIndex];
            this.charRight = this.charLeft + this.advance;
            this.lineLeft = line.bottom;
            this.baseline = line.baseline;
            this.lineIndex = lineIndex;
        }

        /**
         * This constructor leaves advance and lineIndex at 0.
         */
        public CharInfo(char ch, float charLeft, float lineHeight, float charRight, float lineLeft, float baseline) {
            this.ch = ch;
            this.charLeft = charLeft;
            this.lineHeight = lineHeight;
            this.charRight = charRight;
            this.lineLeft = lineLeft;
            this.baseline = baseline;
        }
    }
}
