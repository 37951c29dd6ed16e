/*
 * Types out a text layout one character at a time, giving each character 80 units of elapsed time.
 * onLayoutLines builds a LayoutLine for each non-empty layout line and a flat, ordered list of
 * CharInfo with each character's line number. onDrawText maps elapsed time to an index in that
 * list. It draws earlier lines whole and the current line up to that character, and fades in the
 * following character over its time slot. Nothing is drawn in the first 10 units; once typing
 * finishes, or elapsed is within 1300 of the duration, every line is drawn whole.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BaseTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LayoutLine;

import java.util.ArrayList;
import java.util.List;

public class TypewriterAnimator extends BaseTextAnimation {
    private List<LayoutLine> lines;
    private float originX;
    private float originY;
    private long charDuration;
    private List<CharInfo> charInfos;
    private int drawnCount = 0;
    private Paint strokePaint;
    private Path path;
    private final long totalDuration;
    private int currentLine;

    public TypewriterAnimator(@NonNull View view, long duration) {
        super(view, duration);
        // The centre-of-width origin is only a default; onLayoutLines recomputes it from the
        // alignment.
        this.originX = this.originY = viewWidthPx / 2;
        totalDuration = 1200;
        currentLine = 0;
    }

    @Override
    public void onLayoutLines(StaticLayout textLayout) {

        // The origin depends on alignment: view centre for centre, paddingX for normal,
        // textBounds.right for opposite; x and y get the same value.
        if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
            this.originX = this.originY = viewWidthPx / 2;
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            this.originX = this.originY = this.paddingX;
        } else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            this.originX = this.originY = this.textBounds.right;
        }
        lines = new ArrayList<>();
        charInfos = new ArrayList<>();
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // Lines with no characters are skipped, while CharInfo still receives the layout's own
            // line number i.
            if (textLayout.getLineStart(i) != textLayout.getLineEnd(i)) {
                LayoutLine layoutLine = new LayoutLine(textLayout, i, this.textOrigin);
                lines.add(layoutLine);
                layoutLine(layoutLine, i);
            }
        }
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        path = new Path();
        // At 80 per character, 25 characters finish typing at 10 + 25 * 80 = 2010.
        this.charDuration = 80L;
        currentLine = 0;
        // Resetting the per-layout counters makes a new layout start typing from its first line.
        drawnCount = 0;
    }

    public void layoutLine(LayoutLine layoutLine, int lineIndex) {
        float left = this.originX;
        float top = this.originY;
        // position and advance carry over from one character to the next
        float moveDistance = 0;
        // Under centre alignment left moves back by half of each width and top advances by half;
        // under normal alignment top advances by the full width; under opposite alignment left
        // moves back by the width and top stays put because moveDistance remains 0.
        for (int i = 0; i < layoutLine.lineEnd - layoutLine.lineStart; i++) {
            CharInfo charInfo = new CharInfo(layoutLine, i, lineIndex);
            if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
                left -= charInfo.width / 2;
                moveDistance = charInfo.width / 2;
            } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
                moveDistance = charInfo.width;
            } else {
                if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    left -= charInfo.width;
                }
            }
            top += moveDistance;
            charInfo.setX(left);
            charInfo.setY(top);
            this.charInfos.add(charInfo);
        }
    }


    @Override
    public void onDrawText(Canvas canvas) {
        long playTime = getElapsedTime();
        // In the final 1300 of the duration, all text is shown whole.
        if (playTime >= getDuration() - 1300) {
            for (LayoutLine layoutLine : lines) {
                canvas.drawText(layoutLine.text.toString(), layoutLine.charXs[0], layoutLine.baseline, this.textPaint);
            }
        } else if (playTime > 10) {
            // The typing phase ends 10 units after charDuration times the character count.
            if (playTime < this.charDuration * charInfos.size() + 10) {
                drawnCount = 0;
                // Example: playTime 290 gives index 280 / 80 = 3, so characters up to index 3 are
                // solid, and the next one gets alpha 280 % 80 / 80 * 255 ≈ 127.
                int currIndex = (int) ((playTime - 10) / this.charDuration);
                // Clamping keeps the index inside the list even at the phase boundaries.
                currIndex = Math.max(0, Math.min(charInfos.size() - 1, currIndex));
                if (charInfos.size() > 0) {
                    if (currentLine != charInfos.get(currIndex).lineIndex) {
                        currentLine = charInfos.get(currIndex).lineIndex;
                    }
                    // drawnCount sums the lengths of the lines before the current one, which turns
                    // the global index into a position within the current line; it is reset to 0
                    // each frame.
                    for (int i = 0; i < currentLine; i++) {
                        canvas.drawText(lines.get(i).text.toString(), lines.get(i).charXs[0], lines.get(i).baseline, this.textPaint);
                        drawnCount += lines.get(i).charXs.length;
                    }
                    if (currentLine < lines.size()) {
                        if (charInfos.size() > 0) {
                            canvas.drawText(lines.get(currentLine).text, 0, currIndex + 1 - drawnCount, lines.get(currentLine).charXs[0], charInfos.get(currIndex).baseY, this.textPaint);
                            // The fading character is drawn only when the current line has a
                            // character after the typed ones.
                            if (lines.get(currentLine).text.length() > 1 + currIndex - drawnCount) {
                                // Alpha rises from 0 to 255 across each character's slot and is
                                // set back to 255 afterwards, so later draws are unaffected.
                                this.textPaint.setAlpha((int) ((float) (playTime - 10L) % this.charDuration / this.charDuration * 255));
                                canvas.drawText(lines.get(currentLine).text, currIndex + 1 - drawnCount, currIndex + 1 - drawnCount + 1, lines.get(currentLine).charXs[currIndex + 1 - drawnCount], charInfos.get(currIndex).baseY, this.textPaint);
                                this.textPaint.setAlpha(255);
                            }
                        }
                    }
                }

            } else {
                for (LayoutLine layoutLine : lines) {
                    canvas.drawText(layoutLine.text.toString(), layoutLine.charXs[0], layoutLine.baseline, this.textPaint);

                }
            }

        }

    }


    /**
     * Per-character record taken from a LayoutLine, holding the character, its x and width from
     * charXs and charWidths, the line's baseline as baseY (which onDrawText uses as the draw y),
     * and the line number used to pick the current line.
     */
    public static class CharInfo {
        private final char ch;
        private final float left;
        private final float right;
        private final float lineTop;
        private final float baseY;
        private final float size;
        private float x;
        private float y;
        private float width;
        private int lineIndex;

        public CharInfo(char ch, float left, float right, float width, float lineTop, float baseY) {
            this.ch = ch;
            this.left = left;
            this.size = right;
            this.right = width;
            this.lineTop = lineTop;
            this.baseY = baseY;

        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public CharInfo(LayoutLine layoutLine, int index, int lineIndex) {
            this.ch = layoutLine.text.charAt(index);
            this.left = layoutLine.charXs[index];
            this.size = layoutLine.top;
            this.width = layoutLine.charWidths[index];
            this.right = this.left + layoutLine.charWidths[index];
            this.lineTop = layoutLine.bottom;
            this.baseY = layoutLine.baseline;
            this.lineIndex = lineIndex;
        }
    }
}
