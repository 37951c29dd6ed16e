/*
 * Reveals text from behind a moving, shrinking bitmap. onUpdate converts elapsed time to a 24 fps
 * frame and reads three curves: maskProgress for the bitmap's size, moveProgress for its position
 * and fadeProgress for how much of the text's right side is erased. The background view draws the
 * bitmap through drawMask. The text view draws through a callback that erases its right part in a
 * separate layer, while the text is shifted right by half its width times fadeProgress.
 * onAttached, which also runs at each cycle end, restores the start values.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 基于位图的文本揭示动画。
 * <p>
 * 背景绘制一张移动并缩放的位图；{@link TextStickView} 在通过 {@link Canvas#saveLayer} 创建的独立图层中
 * 按进度擦除右侧区域，并同时水平位移。
 */
public class MaskRevealAnimator extends BaseViewAnimator {
    /** 蒙版位图的最大绘制尺寸（像素） */
    private static final int MASK_WIDTH = 200;

    private TextStickView stickView;

    /** 关键帧时间 */
    private static final int[] KEY_TIMES = {0, 21, 45};

    /** 蒙版与位置曲线 */
    private final TransformationList maskCurve = new TransformationList();
    private final TransformationList moveCurve = new TransformationList();
    /**
     * All three curves share one frame counter, so their phases line up: movement runs over frames
     * 0–45, shrinking over frames 21–45 and the erase over frames 24–33.
     */
    private final TransformationList fadeCurve = new TransformationList();

    /** 擦除曲线的起止帧 */
    private static final int[] FADE_TIMES = {24, 33};

    /**
     * This is the text's translation X at construction; every update offsets from it and
     * onAttached returns the text to it.
     */
    private final float startX;
    /** 各曲线的当前进度 */
    private float maskProgress;
    private float moveProgress;
    private float fadeProgress;

    /** 预加载的蒙版位图 */
    private final Bitmap maskBitmap;
    /** 文本背景视图 */
    private final TextBgView textBgView;
    /** 位图裁切区域 */
    private final Rect srcRect;
    /**
     * srcRect is shared by drawMask and the text erase; each sets it right before use, so neither
     * depends on the value the other left.
     */
    private final RectF dstRect;
    private final Paint maskPaint;

    /** 清除模式画笔，用于擦除文本区域 */
    private final Paint clearPaint;

    /** 蒙版位图资源名称 */
    private static final String MASK_ASSET = "text_anim_53.png";
    /** 动画资源目录 */
    private static final String ASSET_PREFIX = "anim/";

    /**
     * 构造函数：初始化蒙版动画
     * @param targetView 目标视图（OKStickerView或TextStickView）
     */
    public MaskRevealAnimator(View targetView, long curTimeUs, float curAnimDuration) {
        super(targetView, null, curTimeUs, curAnimDuration);
        if (targetView instanceof StickerView) {
            stickView = ((StickerView) targetView).getContentView();
        } else if (targetView instanceof TextStickView) {
            stickView = (TextStickView) targetView;
        }

        startX = stickView.getTranslationX();
        buildCurves();

        // 加载蒙版位图资源
        maskBitmap = BitmapUtil.loadAssetBitmap(ASSET_PREFIX + MASK_ASSET);

        srcRect = new Rect();
        dstRect = new RectF();
        maskPaint = new Paint();

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        textBgView = stickView.getTextBgView();
        // drawMask draws the bitmap as a square of 200*maskProgress px, centered vertically and
        // offset by moveProgress*(width - size). For example, maskProgress 0.62 gives a 124 px
        // square, and on a 500 px background moveProgress 1 puts it at x 376, flush with the right
        // edge.
        textBgView.setCustomBgDraw(this::drawMask);

        stickView.setCustomeTextDraw(new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // 创建独立的绘制图层
                int layer = canvas.saveLayer(0,0,textStickView.getWidth(),textStickView.getHeight(),null);
                // 绘制原始文本
                textStickView.draw(canvas);

                // 擦除右侧 fadeProgress 比例的区域
                srcRect.set((int)(textStickView.getWidth()-textStickView.getWidth()*fadeProgress),0,textStickView.getWidth(),textStickView.getHeight());
                // Example: a 200 px wide view with fadeProgress 0.5 erases from x 100 to 200,
                // while fadeProgress 0 gives an empty rectangle and erases nothing.
                canvas.drawRect(srcRect, clearPaint);
                // 恢复到文本绘制前的状态
                canvas.restoreToCount(layer);
                textStickView.setOnSuperDraw(false);
            }
        });
    }

    /** 构建各动画曲线 */
    private void buildCurves() {
        // 蒙版大小变化曲线：从1.0到0.62，模拟蒙版收缩效果
        maskCurve.addTransformation(KEY_TIMES[1], KEY_TIMES[2], 1f, 0.62f,this::easeOut);
        // 移动曲线：分阶段移动，从0到0.5再到1.0，实现展开效果
        moveCurve.addTransformation(KEY_TIMES[0], KEY_TIMES[1], 0f, 0.5f,this::easeOut);
        // The two halves meet at 0.5 on frame 21, about 0.9 s in, and the move finishes on frame
        // 45.
        moveCurve.addTransformation(KEY_TIMES[1], KEY_TIMES[2], 0.5f, 1f,this::easeOut);
        // 擦除曲线：从1.0到0.0，逐步显露文本
        fadeCurve.addTransformation(FADE_TIMES[0], FADE_TIMES[1], 1f, 0f,this::easeOut );
    }

    /**
     * 重置蒙版状态
     */
    @Override
    public void onCycleEnd() {
        // Cycle end and attachment share one reset, so both leave the same start state.
        onAttached();
    }

    /**
     * 绘制蒙版图像
     * @param canvas 画布
     */
    public void drawMask(Canvas canvas) {
        // 计算蒙版实际显示宽度
        float maskDrawWidth = MASK_WIDTH * maskProgress;
        // 计算蒙版移动偏移量，根据进度在文本宽度范围内移动
        float offsetX = moveProgress * (textBgView.getWidth() - maskDrawWidth);
        // 设置位图裁切区域，显示整个位图
        srcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        // 设置目标绘制区域，根据蒙版宽度和偏移量确定位置
        dstRect.set(offsetX, textBgView.getHeight()/2f-maskDrawWidth/2f, maskDrawWidth + offsetX, textBgView.getHeight()/2f+maskDrawWidth/2f);
        // 绘制蒙版图像
        canvas.drawBitmap(maskBitmap, srcRect, dstRect, maskPaint);
    }

    /** 指数缓出曲线 */
    public float easeOut(float time){
        // 1 - 2^(-10t) rises steeply and then flattens; t = 0.1 gives 0.5, and t = 1 gives about
        // 0.999 rather than exactly 1.
        return lerp(0,1, (float) (1-Math.pow(2f,-10f*time)));
    }

    /**
     * 动画更新回调：计算并应用蒙版效果
     */
    @Override
    public void onUpdate() {
        // 计算当前帧数（24 帧每秒）
        int offsetFrame = (int) ((elapsed - startTimeUs) / 1000000f * 24);
        
        // 计算蒙版各项进度
        maskProgress = maskCurve.getValue(offsetFrame);      // 蒙版大小进度
        moveProgress = moveCurve.getValue(offsetFrame);      // 蒙版移动进度
        fadeProgress = fadeCurve.getValue(offsetFrame);      // 擦除进度
        // Example: a 200 px wide text with fadeProgress 1 sits 100 px right of startX. As the
        // erase curve falls to 0 over frames 24–33, the text slides back to startX.
        stickView.setTranslationX(startX + fadeProgress * stickView.getWidth()/2f);
        // 更新背景文本视图（用于绘制蒙版效果）
        textBgView.invalidate();
        // 更新主文本视图（应用进度效果）
        stickView.invalidate();
    }

    /**
     * 重置蒙版为初始状态
     */
    @Override
    public void onAttached() {
        // These are the values before any update: a full-size bitmap at the left edge and no
        // erased text.
        maskProgress = 1f;       // 蒙版大小：完整
        moveProgress = 0f;       // 蒙版位置：起始位置
        fadeProgress = 0f;       // 擦除比例：无
        stickView.setTranslationX(startX);
        // 更新视图以应用重置的状态
        textBgView.invalidate();
        stickView.invalidate();
    }
}
