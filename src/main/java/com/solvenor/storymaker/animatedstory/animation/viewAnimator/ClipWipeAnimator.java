/*
 * Wipes a text sticker in and out like a loading bar. onUpdate picks a phase from the elapsed
 * time, scales the background from its left edge and sets clipRect to the part of the text that
 * must stay hidden. The text draw installed in the constructor renders the text into its own layer
 * and erases clipRect with a DST_OUT paint, so an update only changes clipRect and the scale and
 * then invalidates. startScaleX is the full-width scale that every phase multiplies.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 矩形裁切动画。
 * <p>
 * {@link TextBgView} 负责缩放背景图形，{@link TextStickView} 根据缩放进度利用 {@link Paint.Style#FILL}
 * + {@link PorterDuffXfermode} 擦除文本区域，形成"进度条加载"效果。
 */
public class ClipWipeAnimator extends BaseViewAnimator {
    /** 进度指示背景，带缩放动画效果 */
    private final TextBgView textBgView;
    /** 清除矩形区域的画笔 */
    private final Paint clipPaint;
    /**
     * This is the area of the text erased on each draw; it is empty after a reset and covers the
     * whole view while the text is hidden.
     */
    private final RectF clipRect;
    private TextStickView stickView;
    /** 初始水平缩放比例 */
    private float startScaleX;

    /**
     * 构造函数：初始化裁剪动画
     * @param targetView 目标视图（OKStickerView或TextStickView）
     */
    public ClipWipeAnimator(View targetView, long curTimeUs, float curAnimDuration) {
        super(targetView, null, curTimeUs, curAnimDuration);
        if (targetView instanceof StickerView) {
            stickView = ((StickerView) targetView).getContentView();
        } else if (targetView instanceof TextStickView) {
            stickView = (TextStickView) targetView;
        }

        clipPaint = new Paint();
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setColor(Color.RED);
        // DST_OUT keeps the layer only where the source is transparent, so the opaque fill removes
        // text pixels under clipRect and its red color never shows.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        textBgView = stickView.getTextBgView();
        startScaleX = textBgView.getScaleX();

        clipRect = new RectF();

        TextStickView.CustomTextDraw mCustomTextDraw =  new TextStickView.CustomTextDraw() {
            @Override
            public void onDrawText(Canvas canvas, TextStickView textStickView) {
                textStickView.setOnSuperDraw(true);
                // The separate layer confines the erase to the text, so the background view and
                // the rest of the canvas stay untouched.
                int layer = canvas.saveLayer(0,0,textStickView.getWidth(),textStickView.getHeight(),null);
                textStickView.draw(canvas);
                // 擦除 clipRect 覆盖的文本区域
                canvas.drawRect(clipRect, clipPaint);
                canvas.restoreToCount(layer);
                textStickView.setOnSuperDraw(false);
            }
        };
        if (stickView != null) {
            stickView.setCustomeTextDraw(mCustomTextDraw);
            stickView.post(this::onCycleEnd);
        }
    }

    /**
     * 重置所有视图状态
     */
    @Override
    public void onCycleEnd() {
        // The reset restores full scale with a centered pivot and an empty clipRect, so the whole
        // text and background show until updates start.
        textBgView.setPivotX(textBgView.getWidth() / 2);
        textBgView.setScaleX(startScaleX);
        clipRect.set(0,0,0,0);
        stickView.invalidate();
    }

    @Override
    public void onUpdate() {
        float percent ;
        // Thresholds on elapsed are in microseconds: grow over 0–0.5 s, hold until about 2.646 s,
        // shrink over 125 ms, stay hidden until about 3.646 s, grow again over 250 ms, then hold.
        if(elapsed<=500000){
            percent = easeOutSine(0, 1, elapsed / 500000f);
            textBgView.setScaleX(startScaleX*percent);
            textBgView.setPivotX(0);
            // Example: on a 200 px wide view at 0.25 s, t = 0.5 and the erase runs from
            // percent*200 to 200. Only the revealed left part is visible, matching the background,
            // which is scaled by the same percent from a left pivot.
            clipRect.set(percent*stickView.getWidth(),0,stickView.getWidth(),stickView.getHeight());

        }else if(elapsed<2645833){
            textBgView.setPivotX(0);
            textBgView.setScaleX(startScaleX);
            clipRect.set(stickView.getWidth(),0,stickView.getWidth(),stickView.getHeight());
        }else if(elapsed<=2770833){
            // Here the easing runs from 1 to 0, so the revealed part and the background shrink
            // back toward the left edge.
            percent = easeOutSine(1, 0, (elapsed - 2645833f) / 125000f);
            textBgView.setScaleX(startScaleX*percent);
            textBgView.setPivotX(0);
            clipRect.set(percent*stickView.getWidth(),0,stickView.getWidth(),stickView.getHeight());
        }else if(elapsed<3645833){
            // 隐藏背景与文本
            textBgView.setScaleX(0);
            textBgView.setPivotX(0);
            clipRect.set(0,0,stickView.getWidth(),stickView.getHeight());
        }else if(elapsed<3895833){
            percent = easeOutSine(0, 1, (elapsed - 3645833f) / 250000f);
            textBgView.setScaleX(startScaleX*percent);
            textBgView.setPivotX(0);
            clipRect.set(percent*stickView.getWidth(),0,stickView.getWidth(),stickView.getHeight());
        }else{
            textBgView.setScaleX(startScaleX);
            textBgView.setPivotX(0);
            clipRect.set(stickView.getWidth(),0,stickView.getWidth(),stickView.getHeight());
        }
        // Invalidating runs the custom text draw, which reads the clipRect set above.
        stickView.invalidate();
    }

    /**
     * 记录初始缩放值
     */
    @Override
    public void onAttached() {
        super.onAttached();
        // Any scale the background has when attached becomes the full width that the phases scale
        // from.
        startScaleX = textBgView.getScaleX();
    }
}
