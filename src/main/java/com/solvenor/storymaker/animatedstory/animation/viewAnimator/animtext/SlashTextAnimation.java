/*
 * Draws two slanted bracket frames around a text block with a stroke in the text color, then
 * reveals the text by unfolding it from its vertical center. The frames are traced over
 * totalDuration in three steps: a diagonal slash, then a horizontal edge, then a second diagonal.
 * The left path runs along the top and the right path mirrors it along the bottom. The text stays
 * hidden for the first half of that time, slides out of the center line in two clipped copies
 * during the second half, and is drawn still afterwards. onLayoutLines must run first; it measures
 * the lines, calls initLines and derives the slash geometry and timing that drawSlashes and
 * onDrawText read.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import java.util.ArrayList;

/**
 * 斜线遮罩获取显示
 *  上下隐藏显示的结合
 */
public class SlashTextAnimation extends BaseTextAnimation {
    /**
     * 文本集合
     */
    private ArrayList<LineMetrics> lines;

    /**
     * 文本布局
     */
    private StaticLayout layout;

    /**
     * 画笔，画遮罩画笔
     */
    private Paint strokePaint;

    /**
     * 斜线遮罩的左倾
     */
    private Path leftPath;

    /**
     * 斜线遮罩的右倾
     */
    private Path rightPath;

    /**
     * leftLine 为第一行，rightLine 为第二行。
     * leftWidth、rightWidth 分别为上半部分、下半部分文本行的高度之和
     */
    private LineMetrics leftLine, rightLine;
    /**
     * maxWidth is the widest line plus 200 px, capped at the view width, and fixes where the frame
     * edges sit.
     */
    private float leftWidth = 0f, rightWidth = 0f, maxWidth;

    private float firstWidth;

    private int halfCount;

    /**
     * 斜线动画的整体时长
     */
    private float totalDuration;

    /**
     * 文本顶部、中心和底部的纵坐标
     */
    private float topY, centerY, lastLineY;

    /**
     * 斜线长度
     */
    private float slashLength;

    /**
     * 倾斜的正切值斜率
     */
    private float slopeX, slopeY;
    public SlashTextAnimation(View contentView, long duration) {
        super(contentView, duration);
    }

    /**
     * Maps elapsed time to a distance offset along one frame's outline and rebuilds both paths
     * from scratch each frame.
     */
    private void drawSlashes(Canvas canvas, long elapsedTime) {
        if (elapsedTime <= totalDuration) {
            // The eased fraction is scaled back to 0..totalDuration, so the offset shares units
            // with slashLength and maxWidth.
            float offset=easeInOutSineAlt(elapsedTime/totalDuration)*totalDuration;
            // Stage one: each path is a single diagonal growing from its anchor, the left one from
            // below the text and the right one from above it.
            if (offset <= slashLength) {
                leftPath.reset();
                rightPath.reset();
                leftPath.moveTo((viewWidthPx-maxWidth+100)/2,centerY+layout.getHeight()/2+40);
                rightPath.moveTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2,centerY-layout.getHeight()/2-40);
                // Dividing by slopeX and slopeY makes offset = slashLength land exactly 50 px
                // across and layout height + 60 px up or down, at the diagonal's far end.
                leftPath.lineTo((viewWidthPx-maxWidth+100)/2-offset/slopeX,centerY+layout.getHeight()/2+40-offset/slopeY);
                rightPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2+offset/slopeX,centerY-layout.getHeight()/2-40+offset/slopeY);
                canvas.drawPath(leftPath, strokePaint);
                canvas.drawPath(rightPath, strokePaint);
            } else if (offset <= slashLength + maxWidth) {
                leftPath.reset();
                rightPath.reset();
                leftPath.moveTo((viewWidthPx-maxWidth+100)/2,centerY+layout.getHeight()/2+40);
                rightPath.moveTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2,centerY-layout.getHeight()/2-40);
                leftPath.lineTo((viewWidthPx-maxWidth)/2,centerY-layout.getHeight()/2-20);
                leftPath.lineTo((viewWidthPx-maxWidth)/2+offset-slashLength,centerY-layout.getHeight()/2-20);
                rightPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2,centerY+layout.getHeight()/2+20);
                rightPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2-(offset-slashLength),centerY+layout.getHeight()/2+20);

                canvas.drawPath(leftPath, strokePaint);
                canvas.drawPath(rightPath, strokePaint);
            } else {
                // Stage three: distance traveled along the second diagonal, which runs back toward
                // the opposite side.
                float innerX=offset-slashLength-maxWidth;
                leftPath.reset();
                rightPath.reset();
                leftPath.moveTo((viewWidthPx-maxWidth+100)/2,centerY+layout.getHeight()/2+40);
                rightPath.moveTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2,centerY-layout.getHeight()/2-40);
                leftPath.lineTo((viewWidthPx-maxWidth)/2,centerY-layout.getHeight()/2-20);
                leftPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2,centerY-layout.getHeight()/2-20);
                leftPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2-innerX/slopeX,centerY-layout.getHeight()/2-20+innerX/slopeY);
                rightPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2,centerY+layout.getHeight()/2+20);
                rightPath.lineTo((viewWidthPx-maxWidth)/2,centerY+layout.getHeight()/2+20);
                rightPath.lineTo((viewWidthPx-maxWidth)/2+innerX/slopeX,centerY+layout.getHeight()/2+20-innerX/slopeY);

                canvas.drawPath(leftPath, strokePaint);
                canvas.drawPath(rightPath, strokePaint);
            }
        } else { // 动画结束后保持完整的斜线边框
            // After the trace, both paths are drawn in full, ending at the mirrored anchor.
            leftPath.reset();
            rightPath.reset();
            leftPath.moveTo((viewWidthPx-maxWidth+100)/2,centerY+layout.getHeight()/2+40);
            rightPath.moveTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2,centerY-layout.getHeight()/2-40);
            leftPath.lineTo((viewWidthPx-maxWidth)/2,centerY-layout.getHeight()/2-20);
            leftPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2,centerY-layout.getHeight()/2-20);
            leftPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth+100)/2,centerY+layout.getHeight()/2+40);
            rightPath.lineTo(viewWidthPx-(viewWidthPx-maxWidth)/2,centerY+layout.getHeight()/2+20);
            rightPath.lineTo((viewWidthPx-maxWidth)/2,centerY+layout.getHeight()/2+20);
            rightPath.lineTo((viewWidthPx-maxWidth+100)/2,centerY-layout.getHeight()/2-40);

            canvas.drawPath(leftPath, strokePaint);
            canvas.drawPath(rightPath, strokePaint);
        }
    }

    /**
     * Reads lines.get(0), so at least one non-empty line must exist.
     */
    private void initLines() {
        leftLine = lines.get(0);
        if(lines.size() == 1) {
            rightLine = new LineMetrics(layout, 0, textOrigin);
            LineMetrics.setSpan(rightLine, 0);
        } else {
            rightLine = lines.get(1);
        }

        leftWidth = rightWidth = maxWidth = 0f;
        for (int i = 0; i < lines.size(); ++i) {
            // The first lines.size()/2 lines add into leftWidth and the rest into rightWidth; with
            // 3 lines, one goes left and two go right.
            if (i < lines.size() / 2) {
                leftWidth += LineMetrics.getSpan(lines.get(i));
            } else {
                rightWidth += LineMetrics.getSpan(lines.get(i));
            }
            if (maxWidth < LineMetrics.getTextWidth(lines.get(i)))
                maxWidth = LineMetrics.getTextWidth(lines.get(i));
        }

        // Overwrites span on the first two line objects, replacing their own measured values.
        LineMetrics.setSpan(leftLine, leftWidth);
        LineMetrics.setSpan(rightLine, rightWidth);

        halfCount = lines.size() / 2;
        firstWidth = LineMetrics.getExtent(leftLine);

        // Example: a widest line of 400 px gives 600, or the view width if that is smaller.
        maxWidth += 200;
        if(maxWidth>viewWidthPx){
            maxWidth=viewWidthPx;
        }
    }
    @Override
    public void onDrawText(Canvas canvas) {
        long elapsedTime= getElapsedTime();
        // The frames are drawn every frame, before any text.
        drawSlashes(canvas,elapsedTime);
        // Second half of the trace: p = (elapsed - T/2) / (T/2) drives both copies, and before T/2
        // no text is drawn.
        if(elapsedTime>totalDuration/2&&elapsedTime<=totalDuration){
            float leftCenterY = totalDuration/2;
            long actEleTime=(long)(elapsedTime-totalDuration/2);
            canvas.save();
            // The upper copy is clipped above centerY and shifted down by half the layout height
            // times (1 - p), so it rises out of the center line; at p = 0.5 the shift is a quarter
            // of the height.
            canvas.clipRect(0,0,viewWidthPx,centerY);
            for(int i=0;i<lines.size();i++){
                canvas.drawText(lines.get(i).text.toString(),lines.get(i).charXs[0],lines.get(i).baseline+layout.getHeight()/2*(1f-(float) actEleTime/leftCenterY),textPaint);
            }
            canvas.restore();
            canvas.save();
            // The lower copy mirrors it: clipped below centerY and shifted up, so it descends out
            // of the center line.
            canvas.clipRect(0,centerY,viewWidthPx,viewHeight);
            for(int i=0;i<lines.size();i++){
                canvas.drawText(lines.get(i).text.toString(),lines.get(i).charXs[0],lines.get(i).baseline-layout.getHeight()/2*(1f-(float) actEleTime/leftCenterY),textPaint);
            }
            canvas.restore();
        }else if(elapsedTime>totalDuration){
            for(int i=0;i<lines.size();i++){
                canvas.drawText(lines.get(i).text.toString(),lines.get(i).charXs[0],lines.get(i).baseline,textPaint);
            }
        }
    }

    @Override
    public void onLayoutLines(StaticLayout layout) {
        // Kept for its height, which drawSlashes reads every frame.
        this.layout=layout;

        lines =new ArrayList<>();

        for (int i=0; i < layout.getLineCount(); ++i) {
            if (layout.getLineStart(i) == layout.getLineEnd(i)){
                continue;
            }
            lines.add(new LineMetrics(layout, i, textOrigin));
        }
        // initLines must run before the slash geometry below, which depends on maxWidth.
        initLines();
        topY= lines.get(0).top;
        lastLineY= lines.get(lines.size()-1).bottom;
        // The vertical midpoint between the first line's top and the last line's bottom is where
        // the text reveal splits.
        centerY=topY+(lastLineY-topY)/2f;

        strokePaint=new Paint();
        // The stroke color is copied once here, so later changes to textPaint's color do not reach
        // it.
        strokePaint.setColor(textPaint.getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4f);

        leftPath=new Path();
        rightPath=new Path();

        // The horizontal term reduces to 100 - maxWidth; for a 200 px layout and maxWidth 500 this
        // gives sqrt(260² + 400²) ≈ 477.
        slashLength=(float) Math.sqrt(Math.pow((layout.getHeight()+60),2)+ Math.pow((viewWidthPx-maxWidth+100)/2f-(viewWidthPx-(viewWidthPx-maxWidth+100)/2f),2));
        // Covers two diagonals and one horizontal edge and is compared directly with elapsed
        // milliseconds; in the example this is 2 × 477 + 500 = 1454.
        totalDuration=2*slashLength+maxWidth;
        // Each diagonal's horizontal run is (W - m + 100)/2 - (W - m)/2 = 50 px and its vertical
        // run is height + 60, so these ratios turn the offset into x and y steps.
        slopeX=slashLength/((viewWidthPx-maxWidth+100)/2f-(viewWidthPx-maxWidth)/2f);
        slopeY=slashLength/(layout.getHeight()+60);
    }

    /**
     * 表示其中一行文本
     */
    public static class LineMetrics extends LayoutLine{
        /**
         * 行的高度（bottom - top）
         */
        private float extent;

        /**
         * 文本高度（descent - ascent）
         */
        private float span;

        /**
         * 文本宽度
         */
        private float textWidth;

        /**
         * The line's text must be non-empty, because the width is read at its last character.
         */
        public LineMetrics(Layout layout, int line, PointF textOrigin) {
            super(layout, line, textOrigin);
            // extent is the line's bottom minus its top; span starts as descent minus ascent, but
            // initLines may overwrite it.
            extent=bottom-top;
            span=descent-ascent;
            textWidth=charXs[text.length()-1]+charWidths[text.length()-1]-charXs[0];
        }

        static float getExtent(LineMetrics lineMetrics) {
            return lineMetrics.extent;
        }

        static float getSpan(LineMetrics lineMetrics) {
            return lineMetrics.span;
        }
        static float getTextWidth(LineMetrics lineMetrics) {
            return lineMetrics.textWidth;
        }
        /**
         * Changes the value in place; initLines uses it to store summed spans.
         */
        static void setSpan(LineMetrics lineMetrics,float span) {
            lineMetrics.span=span;
        }
    }
}
