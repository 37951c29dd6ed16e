/*
 * Reveals text one character at a time. onLayoutLines collects the layout's non-empty lines and a
 * CharPosition for each character. onDrawText uses the elapsed time to draw finished lines whole,
 * the current line up to the reached character, and the next character at a partial alpha. A new
 * character is reached every charInterval after an initial 10. All lines are drawn whole once
 * every character is shown or once the time is within 1300 of the duration.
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

/**
 * 打字机动画：按固定间隔逐字显示文本，正在出现的字符淡入。
 */
public class TypewriterTextAnimator extends BaseTextAnimation {
    /** 每个字符的位置信息，计算好布局后缓存起来 */
    private List<CharPosition> positions;

    /**
     * This is the anchor for the per-character coordinates; onLayoutLines sets it from the text
     * alignment.
     */
    private float startX, startY;

    private Path path;
    private Paint strokePaint; // 描边画笔

    private final long revealDuration;
    private long charInterval; // 每字符出现间隔
    private List<LayoutLine> lines;

    /**
     * These hold the line being typed and the number of characters in the lines before it, both
     * recomputed on each draw.
     */
    private int currentIndex = 0;
    private int drawnCount = 0;

    public TypewriterTextAnimator(View view, long curTimeUs) {
        super(view, curTimeUs);

        this.startX = viewWidthPx / 2;
        this.startY = viewWidthPx / 2;
        revealDuration = 1200L;
    }

    /** 根据文字对齐方式为一行中的每个字符生成位置信息 */
    public void layoutLine(LayoutLine line, int lineIndex) {

        float lineX = startX;
        float lineY = startY;
        float offset = 0f;

        // Stepping rules by alignment: centered moves x left and y down by half of each advance,
        // normal keeps x and moves y by the full advance, and opposite moves x left by the full
        // advance and leaves y unchanged. For example, centered text with advances 20 and 10 gets
        // x values of startX-10, then startX-15.
        for (int i = 0; i < line.lineEnd - line.lineStart; i++) {
            CharPosition position = new CharPosition(line, i, lineIndex);
            if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
                lineX -= CharPosition.getAdvance(position) / 2f;
                offset = CharPosition.getAdvance(position) / 2f;
            } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
                offset = CharPosition.getAdvance(position);
            } else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                lineX -= CharPosition.getAdvance(position);
            }

            lineY += offset;

            position.setX(lineX);
            position.setY(lineY);
            positions.add(position);
        }
    }

    @Override
    public void onDrawText(Canvas canvas) {
        long elapsed = getElapsedTime();

        // Near the end, typing is skipped and every line is drawn whole; otherwise nothing is
        // drawn until elapsed passes 10.
        if (elapsed >= getDuration() - 1300L) {
            // 接近结束时：完整绘制所有行
            for (LayoutLine line : lines) {
                canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
            }
        } else if (elapsed > 10) {// 10 毫秒后开始逐字显示
            // Typing takes charInterval per character after the initial 10; for example, 40
            // characters finish at 30*40+10 = 1210, after which the else branch draws all lines.
            if (elapsed < charInterval * positions.size() + 10) {
                drawnCount = 0;
                // Example: elapsed 115 gives (115-10)/30 = 3, so characters 0–3 are shown and
                // character 4 fades in; the clamp keeps the index inside the list.
                int reachedIndex = Math.max(0, Math.min(positions.size() - 1, (int) ((elapsed - 10) / charInterval)));
                if (positions.size() > 0) {
                    if (currentIndex != CharPosition.getLineIndex(positions.get(reachedIndex))) {
                        currentIndex = CharPosition.getLineIndex(positions.get(reachedIndex));
                    }
                    for (int i = 0; i < currentIndex; i++) {
                        canvas.drawText(lines.get(i).text.toString(), lines.get(i).charXs[0], lines.get(i).baseline,
                                textPaint);
                        // drawnCount ends as the number of characters in earlier lines, so
                        // reachedIndex + 1 - drawnCount is how many characters of the current line
                        // to draw.
                        drawnCount += lines.get(i).charXs.length;
                    }
                    if (currentIndex < lines.size() && positions.size() > 0) {
                        // The y comes from the reached character's bottom field, which holds its
                        // line's baseline.
                        canvas.drawText(lines.get(currentIndex).text, 0, reachedIndex + 1 - drawnCount,
                                lines.get(currentIndex).charXs[0], CharPosition.getBottom(positions.get(reachedIndex)),
                                textPaint);
                        if (lines.get(currentIndex).text.length() > reachedIndex + 1 - drawnCount) {
                            // Alpha follows the remainder within the current interval: elapsed 115
                            // leaves 105 % 30 = 15, giving (int)(15/30*255) = 127. The paint goes
                            // back to 255 right after, so later draws are opaque.
                            textPaint.setAlpha((int) (((float) (elapsed - 10) % (float) charInterval) / (float) charInterval * 255f));
                            canvas.drawText(lines.get(currentIndex).text, reachedIndex + 1 - drawnCount,
                                    reachedIndex + 1 - drawnCount + 1, lines.get(currentIndex).charXs[reachedIndex + 1 - drawnCount],
                                    CharPosition.getBottom(positions.get(reachedIndex)), textPaint);
                            textPaint.setAlpha(255);
                        }
                    }
                }
            } else {
                for (LayoutLine line : lines) {
                    canvas.drawText(line.text.toString(), line.charXs[0], line.baseline, textPaint);
                }
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {

        // The anchor is half the view width when centered, the horizontal padding for normal
        // alignment, and the text bounds' right edge for opposite alignment.
        if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
            this.startX = viewWidthPx / 2;
            this.startY = viewWidthPx / 2;
        } else if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            this.startX = paddingX;
            this.startY = paddingX;
        } else if (this.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            this.startX = textBounds.right;
            this.startY = textBounds.right;
        }
        lines = new ArrayList<>();
        positions = new ArrayList<>();

        for (int i = 0; i < layout.getLineCount(); i++) {
            // 跳过空行
            if (layout.getLineStart(i) == layout.getLineEnd(i)) {
                // Empty lines are skipped, but layoutLine still receives the layout's index i, so
                // a CharPosition's lineIndex counts skipped lines too.
                continue;
            }
            LayoutLine line = new LayoutLine(layout, i, textOrigin);
            this.lines.add(line);
            layoutLine(line, i);
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);

        path = new Path();
        // 每字符固定间隔 30 毫秒
        charInterval = 30;

        currentIndex = 0;
        drawnCount = 0;

    }

    /**
     * Caches each character's geometry; the draw code reads only bottom and lineIndex through the
     * static getters, while layoutLine reads the advance and stores x and y.
     */
    public static class CharPosition {

        private final char character;
        private final float left;
        private final float baseY;
        private final float right;
        private float x;
        private float advance;

        private final float top;
        private final float bottom;
        private float y;
        private int lineIndex;

        /**
         * This constructor leaves advance, x, y and lineIndex at 0.
         */
        public CharPosition(char character, float left, float baseY, float right, float top, float bottom) {
            this.character = character;
            this.left = left;
            this.baseY = baseY;
            this.right = right;

            this.top = top;
            this.bottom = bottom;
        }

        static float getBottom(CharPosition position) {
            return position.bottom;
        }

        static int getLineIndex(CharPosition position) {
            return position.lineIndex;
        }

        static float getAdvance(CharPosition position) {
            return position.advance;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public CharPosition(LayoutLine line, int index, int lineIndex) {
            this.character = line.text.charAt(index);
            this.left = line.charXs[index];
            this.baseY = line.top;
            this.advance = line.charWidths[index];
            // right is the left edge plus the character width; for example, left 40 and width 12
            // give 52.
            this.right = this.left + this.advance;

            this.top = line.bottom;
            this.bottom = line.baseline; // 绘制该字符所在行时使用的基线
            this.lineIndex = lineIndex;

        }
    }
}
