/*
 * Draws a progress bar split into equal rounded segments with small gaps, grey for the track and
 * white for the filled part. One overall progress value from 0 to 1 is spread across the segments
 * in order, and in right-to-left layouts both the segments and the fill run from the right edge.
 */
package com.solvenor.storymaker.animatedstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.solvenor.storymaker.animatedstory.util.ScreenUtils;

public class PreviewProgressBar extends View {

    private int segmentCount = 1; // 总分段数
    private float segmentSpacing; // 分段间距
    private float progress; // 当前进度（0.0 - 1.0）

    private Paint backgroundPaint;
    private Paint progressPaint;



    public PreviewProgressBar(Context context) {
        this(context, null);
    }

    public PreviewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * 初始化画笔（当前进度与背景颜色使用画笔）
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#cccccc"));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#ffffff"));

        segmentSpacing = ScreenUtils.dpToPx(2.0f);
    }

    /**
     * 判断布局方向是否为rtl
     * @return true:rtl false:ltr
     */
    private boolean isRtlLayout() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public void setProgress(float segmentOverallProgress) {
        progress = segmentOverallProgress;
        postInvalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        boolean isRtl = isRtlLayout();
        drawSegmentBackgrounds(canvas,isRtl);
        drawProgress(canvas,isRtl);
    }

    /**
     * 绘制进度背景（进度条无进度部分）
     */
    private void drawSegmentBackgrounds(Canvas canvas,boolean isRtl) {
        float totalSpacing = segmentSpacing * (segmentCount - 1);
        // Gaps go only between segments: width 300, spacing 6 and 3 segments give 12 of spacing
        // and segments 96 wide. The count must be at least 1 for this division and for the step in
        // drawProgress.
        float segmentWidth = (getWidth() - totalSpacing) / segmentCount;
        // Half the height makes each segment's ends fully round.
        float cornerRadius = getHeight() / 2f;
        for (int i = 0; i < segmentCount; i++) {
            float left = segmentX(i, segmentWidth, isRtl);
            float right = left + segmentWidth;
            canvas.drawRoundRect(left, 0, right, getHeight(), cornerRadius, cornerRadius, backgroundPaint);
        }
    }

    /**
     * 绘制当前进度
     */
    private void drawProgress(Canvas canvas,boolean isRtl) {

        float totalSpacing = segmentSpacing * (segmentCount - 1);
        float segmentWidth = (getWidth() - totalSpacing) / segmentCount;
        float cornerRadius = getHeight() / 2f;
        float segmentStep = 1.0f / segmentCount;

        for (int i = 0; i < segmentCount; i++) {
            float segStart = i * segmentStep;
            // Segments that start after the progress are skipped; a segment starting exactly at
            // the progress draws zero width.
            if (progress < segStart) {
                continue;
            }
            // With 3 segments (step 0.333) and progress 0.5, segment 0 gets min(0.5, 0.333) /
            // 0.333 = 1, segment 1 gets 0.167 / 0.333 = 0.5, i.e. 48 of 96, and segment 2 is
            // skipped.
            float filledRatio = Math.min(progress - segStart, segmentStep) / segmentStep; // 填充比例
            float filledWidth = segmentWidth * filledRatio;
            float left,right;
            left = segmentX(i, segmentWidth, isRtl); // 计算单个分段的 X 偏移
            if(isRtl){
                // In RTL the fill is anchored to the segment's right edge and grows leftward.
                right = left + segmentWidth;
                left = right - filledWidth;
            }else {
                right = left + filledWidth;
            }
            canvas.drawRoundRect(left, 0, right, getHeight(), cornerRadius, cornerRadius, progressPaint);
        }
    }

    /**
     * 计算分段 X 偏移
     */
    private float segmentX(int index, float segmentWidth,boolean isRtl) {
        if(isRtl){
            // Mirrors the LTR position: with width 300, segment width 96 and spacing 6, index 0
            // starts at 204 and index 1 at 102, while LTR puts them at 0 and 102.
            return getWidth() - (index * (segmentSpacing + segmentWidth)) -segmentWidth;
        }else {
            return index * (segmentWidth+segmentSpacing);
        }
    }

    // ---------------------- 公有方法（供外部调用） ----------------------

    /**
     * 设置分段总数
     */
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        postInvalidate();
    }
}
