/*
 * Animates text between two stroked lines. The lines open as an X from the view center, rotate
 * almost flat, stretch to the text's width, slide above and below the text and then shrink toward
 * the middle. Meanwhile each character fades in after a delay that grows with its distance from
 * the view center. onLayoutLines must run before drawing, because it allocates the corner points
 * and builds the per-character delays that onDrawText reads. In the closing phase the lines shrink
 * to nothing and the characters fade out in jittered order. onDrawStick instead draws a static
 * frame with short lines at the view's top and bottom edges.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.TextStickView;

import java.util.ArrayList;
import java.util.List;

public class LinesTextAnimation extends BaseTextAnimation {
    private static final String TAG2 = "LinesTextAnimation";

    /**
     * Holds one entry per non-empty layout line, built in onLayoutLines.
     */
    private List<CharFadeLine> lines;

    /**
     * Largest maxEndTime over all lines; the closing phase lasts a third of it. It is never reset,
     * so later layouts can only raise it.
     */
    private long maxDuration;

    /**
     * The two drawn lines run from topLeft to bottomRight and from topRight to bottomLeft. Despite
     * the names, from the third phase on the first is the lower line and the second the upper one.
     */
    private PointF topLeft;
    private PointF bottomRight;
    private PointF topRight;
    private PointF bottomLeft;
    /**
     * Endpoints captured when the third phase begins; a negative startTopLeft.x marks them as not
     * yet captured.
     */
    private PointF startTopLeft;
    private  PointF startBottomRight;
    private  PointF startTopRight;
    private PointF startBottomLeft;

    /**
     * Gap between the text bounds and each line in the later phases, set to paddingY minus the
     * stroke width.
     */
    private float topOffset;
    private float bottomOffset;

    private final float strokeWidth = 3f;
    private final Paint paint;

    /**
     * Line color; 0 means fall back to baseColor, or to the view's text color in onDrawStick.
     */
    private int currentColor;
    /**
     * Text color that the characters fade toward; it is refreshed in onAttached.
     */
    private int baseColor;

    public LinesTextAnimation(View view, long startTimeUs) {
        super(view, startTimeUs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        currentColor = textPaint.getColor();
        baseColor = textPaint.getColor();
    }

    @Override
    public void onIndexChanged(int i) {
        // The index argument is stored as the line color, so any nonzero value replaces the color
        // used for the lines.
        this.currentColor = i;
    }

    public void setPaintColor(int color){
        paint.setColor(color);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onDrawText(Canvas canvas) {
        long time = getElapsedTime();
        boolean fifthPhase = false;
        //在文字中心位置
        final float w2 = stickView.getWidth() / 2;
        final float h2 = stickView.getHeight() / 2;
        if (time < 400) {
            //扩大到斜右上角
            float percentage = easeInOutCubic(((float) time) / 400);
            float x = (textBounds.width() / 2f) * percentage;
            // With lineLen = width / (4 × 1.4142), a 45° line of length width/2 spans 2 × lineLen
            // on each axis. The upper ends stay fixed while the lower ends grow along the
            // diagonals, reaching w2 ± lineLen, h2 + lineLen at percentage 1.
            float lineLen = (textBounds.width() / 2f) / 2f / 1.4142f;

            topLeft.set(w2 - lineLen, h2 - lineLen);
            topRight.set(w2 + lineLen, h2 - lineLen);
            bottomRight.set(topLeft.x + x / 1.4142f, topLeft.y + x / 1.4142f);
            bottomLeft.set(topRight.x - x / 1.4142f, topRight.y + x / 1.4142f);
        } else if (time < 800) {
            //旋转至接近水平
            float perc = (float) easeInOutCubic(((float) time - 400) / 400);
            // The angle goes from 45° at perc 0 to 4.5° at perc 1 (π/4 less 90% of it), so the
            // lines never go fully flat here; their length stays width/2.
            float angle = (float) ((Math.PI / 4) - perc * Math.PI / 4 * 0.9f);
            float lineLen = (textBounds.width() / 2f);
            float x = (float) Math.cos(angle) * lineLen / 2;
            float y = (float) Math.sin(angle) * lineLen / 2;

            topLeft.set(w2 - x, h2 - y);
            bottomRight.set(w2 + x, h2 + y);
            topRight.set(w2 + x, h2 - y);
            bottomLeft.set(w2 - x, h2 + y);

            // Entering this phase re-arms the capture: startTopLeft is set negative so that the
            // next phase copies its inherited endpoints exactly once.
            if (startTopLeft.x > 0) startTopLeft.set(-1f, -1f);// mark the start, hack
        } else if (time < 1100) {
            //变回宽度，并线性向下移动
            float perc = easeInOutCubic(((float) time - 800) / 300);
            if (startTopLeft.x < 0) {
                // 第一次初始化
                startTopLeft.set(topLeft.x, topLeft.y);
                startBottomRight.set(bottomRight.x, bottomRight.y);
                startTopRight.set(topRight.x, topRight.y);
                startBottomLeft.set(bottomLeft.x, bottomLeft.y);
            }
            // Endpoints move from the captured ones to flat lines across the full text width: the
            // first line sits a quarter of the text height above the bottom, the second a quarter
            // below the top.
            float catchX = textBounds.bottom - (textBounds.height() / 4);
            float catchY1 = textBounds.top + (textBounds.height() / 4);
            topLeft.set(startTopLeft.x + (textBounds.left - startTopLeft.x) * perc,
                    startTopLeft.y + (catchX - startTopLeft.y) * perc);
            bottomRight.set(startBottomRight.x + (textBounds.right - startBottomRight.x) * perc,
                    startBottomRight.y + (catchX - startBottomRight.y) * perc);
            topRight.set(startTopRight.x + (textBounds.right - startTopRight.x) * perc,
                    startTopRight.y + (catchY1 - startTopRight.y) * perc);
            bottomLeft.set(startBottomLeft.x + (textBounds.left - startBottomLeft.x) * perc,
                    startBottomLeft.y + (catchY1 - startBottomLeft.y) * perc);
        } else if (time < 1400) {
            //继续移动到底部
            float percentage = (float) easeInOutCubic(((float) time - 1100) / 300);
            float catchX = (textBounds.height() / 4);
            // This phase starts where the last one ended and moves the lower line down by h/4 plus
            // bottomOffset, to textBounds.bottom + bottomOffset; the upper line moves up the same
            // way, to top - topOffset.
            topLeft.set(textBounds.left, textBounds.bottom - catchX + (catchX + bottomOffset) * percentage);
            bottomRight.set(textBounds.right, textBounds.bottom - catchX + (catchX + bottomOffset) * percentage);
            topRight.set(textBounds.right, textBounds.top + catchX - (catchX + topOffset) * percentage);
            bottomLeft.set(textBounds.left, textBounds.top + catchX - (catchX + topOffset) * percentage);
        } else if (time < 2000) {
            //两端向中间收缩
            float percentage = (float) easeInOutCubic(((float) time - 1400) / 600);
            // Each end moves inward by a third of the width, leaving a segment one third as wide
            // as the text at percentage 1.
            float len = textBounds.width() / 3;
            topLeft.set(textBounds.left + (len * percentage), textBounds.bottom + bottomOffset);
            bottomRight.set(textBounds.right - (len * percentage), textBounds.bottom + bottomOffset);
            topRight.set(textBounds.right - (len * percentage), textBounds.top - topOffset);
            bottomLeft.set(textBounds.left + (len * percentage), textBounds.top - topOffset);
        } else if (time > (getDuration()  - maxDuration / 3f - 50)) {
            //结束阶段
            fifthPhase = true;
            // The closing phase covers the last maxDuration/3 + 50 before getDuration().
            // percentage is clamped to [0, 1] and falls from 1 to 0 as time nears getDuration() -
            // 50, so the lines, up to width/3 long, shrink to a point at the view center.
            float percentage = Math.min(Math.max((float) easeInOutCubic(((float) (getDuration() - 50 - time)) / (maxDuration / 3f)), 0f), 1f);
            float len = textBounds.width() / 6;
            topLeft.set(w2 - len * percentage, textBounds.bottom + bottomOffset);
            bottomRight.set(w2 + len * percentage, textBounds.bottom + bottomOffset);
            topRight.set(w2 + len * percentage, textBounds.top - topOffset);
            bottomLeft.set(w2 - len * percentage, textBounds.top - topOffset);
            // Remaps time so the characters play backward at triple speed. At getDuration() - 50
            // it equals baseDelay, 1300, so any character whose random delay is at least 1300 is
            // no longer drawn.
            time = (long) (CharFadeLine.baseDelay + (getDuration() - 50 - time) * 3f);//加快播放
        }
        // Frames between 2000 and the closing phase match no branch, so they redraw the points
        // left by the last frame drawn.
        setPaintColor(currentColor != 0 ? currentColor : baseColor);
        canvas.drawLine(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, paint);
        canvas.drawLine(topRight.x, topRight.y, bottomLeft.x, bottomLeft.y, paint);
        for (CharFadeLine line : lines) {
            for (int i = 0; i < line.text.length(); i++) {

                // In the closing phase randomDelays are used, so characters vanish in jittered
                // order rather than by distance.
                float percentage = (float) (time - (fifthPhase ? line.randomDelays[i] : line.startDelays[i])) / (float) CharFadeLine.charFadeDuration;
                if (percentage < 0f) continue;
                percentage = easeInOutCubic(Math.min(percentage, 1f));
                // Each RGB channel and the alpha are scaled by percentage, fading from transparent
                // black to baseColor. Alpha always ends at 255, whatever baseColor's alpha is.
                // E.g. baseColor 0xFFFF0000 at 0.5 gives alpha 127 and red 127.
                int red = (int) (((baseColor & 0x00ff0000) >> 16) * percentage);
                textPaint.setColor((int) ((baseColor & 0x000000ff) * percentage)
                        | ((int) (255 * percentage) << 24)
                        | (red << 16)
                        | ((int) (((baseColor & 0x0000ff00) >> 8) * percentage) << 8));
                canvas.drawText(line.text.charAt(i) + "", line.charXs[i], line.baseline, textPaint);
            }
        }
    }
    @Override
    public void onDrawStick(Canvas canvas, TextStickView tv) {
        // Falls back to the view's text color when no line color is set. It then draws lines of
        // (width - paddingX)/3 centered on the bottom and top edges, and draws the view with the
        // onSuperDraw flag set around the call.
        if(currentColor  == 0) currentColor = tv.getCurrentTextColor();
        setPaintColor(currentColor);
        tv.setOnSuperDraw(true);
        final float midX = tv.getWidth() / 2f;
        final float sideX = (tv.getWidth() - paddingX) / 6f;
        float starX = midX - sideX;
        float endX = midX + sideX;
        canvas.drawLine(starX, tv.getHeight(), endX, tv.getHeight(), paint);
        canvas.drawLine(endX, 0, starX, 0, paint);
        tv.draw(canvas);
        tv.setOnSuperDraw(false);
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        this.topLeft = new PointF();
        this.bottomRight = new PointF();
        this.topRight = new PointF();
        this.bottomLeft = new PointF();
        this.startTopLeft = new PointF(-1f, -1f);
        this.startBottomRight = new PointF();
        this.startTopRight = new PointF();
        this.startBottomLeft = new PointF();

        // Despite Math.abs, this is the squared half-diagonal of textBounds. CharFadeLine divides
        // squared distances by it, so delays scale with squared distance.
        float diagonal = (float) Math.abs(textBounds.width() * textBounds.width() / 4f +
                textBounds.height() * textBounds.height() / 4f);
        lines = new ArrayList<>();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Lines with no characters are skipped.
            if(layout.getLineStart(i) == layout.getLineEnd(i)) continue;
            CharFadeLine line = new CharFadeLine(layout, i, textOrigin, diagonal, stickView.getWidth() / 2, stickView.getHeight() / 2);
            lines.add(line);
            if (line.maxEndTime > maxDuration)
                maxDuration = line.maxEndTime;
        }
        topOffset = bottomOffset = paddingY - strokeWidth;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Captures the text color at attach time as the target of the character fades.
        baseColor = textPaint.getColor();
        Log.e(TAG2, "reset: " + baseColor);
    }

    /**
     * Per-character timing for one layout line; both delay arrays are indexed like text, charXs
     * and charWidths.
     */
    public static class CharFadeLine extends LayoutLine {

        /**
         * Both values are shared statics, so changing them affects every instance.
         */
        public static long charFadeDuration = 200;
        public static long baseDelay = 1300;

        public long[] startDelays;
        public long[] randomDelays;
        long maxEndTime;

        public CharFadeLine(Layout layout, int line, PointF origin, float centerDist, float centerX, float centerY) {
            super(layout, line, origin);
            startDelays = new long[text.length()];
            randomDelays = new long[text.length()];
            // The line's vertical middle serves as every character's y when measuring distance.
            float cy = (top + bottom) / 2f;
            long maskEndTime;
            for (int i = 0; i < text.length(); i++) {
                float cx = charXs[i] + charWidths[i] / 2f;
                float vcx = centerX - cx;
                float vcy = centerY - cy;
                float dist = (float) Math.abs(vcx * vcx + vcy * vcy);
                // The delay grows from baseDelay with the squared distance from the view center,
                // relative to centerDist. A character at the center starts at 1300; one at the
                // squared half-diagonal starts at 1800.
                startDelays[i] = ((long) (baseDelay + dist / centerDist * 500));
                // End time counted past baseDelay; the largest one across the characters becomes
                // maxEndTime, e.g. 700 for a delay of 1800.
                maskEndTime = startDelays[i] + charFadeDuration - baseDelay;
                if (maxEndTime < maskEndTime) maxEndTime = maskEndTime;
                // The closing-phase delay is startDelays[i] shifted by a random amount within
                // ±450.
                randomDelays[i] = (long) (startDelays[i] + (Math.random() - 0.5) * 900);
            }
        }
    }
}
