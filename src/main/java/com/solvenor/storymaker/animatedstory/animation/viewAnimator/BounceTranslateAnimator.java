/*
 * Animates a text sticker's bitmap background and its text as a damped vertical bounce with a
 * fade-in. Each update converts elapsed time to a 24 fps frame and reads one offset curve and one
 * alpha curve at that frame. The background moves by the curve value times its own height, and the
 * text moves the opposite way by 0.4 times its own height. onAttached records the resting
 * translations that updates offset from and that onCycleEnd restores.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.curve.TransformationList;
import com.solvenor.storymaker.animatedstory.util.BitmapUtil;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 基于位图背景的垂直弹跳位移与淡入动画。
 * <p>
 * {@link TextBgView} 按缓入缓出曲线以自身高度为单位垂直位移，{@link TextStickView} 以相反方向、
 * 0.4 倍幅度位移，两者同时淡入。
 */
public class BounceTranslateAnimator extends BaseViewAnimator {
    /** 位图背景视图 */
    private final TextBgView bgView;
    /** 透明度曲线 */
    private final TransformationList alphaCurve = new TransformationList();
    /** 位移曲线（以视图高度为单位） */
    private final TransformationList offsetCurve = new TransformationList();

    /**
     * The constructor needs the target to be a StickerView, whose content view is used, or a
     * TextStickView, because the background view is read from this field at once.
     */
    private TextStickView stickView;

    /** 记录初始值 */
    private float savedTextY;
    private float savedBgY;
    private float savedBgX;
    private float bgOffset;
    private float textOffset;

    /**
     * 构造函数：初始化背景动画
     * @param targetView 目标视图（OKStickerView或TextStickView）
     * @param resPath anim/ 目录下的位图资源名
     */
    public BounceTranslateAnimator(View targetView, long curTimeUs, float curAnimDuration, String resPath) {
        super(targetView, null, curTimeUs, curAnimDuration);
        if (targetView instanceof StickerView) {
            stickView = ((StickerView) targetView).getContentView();
        } else if (targetView instanceof TextStickView) {
            stickView = (TextStickView) targetView;
        }

        bgView = stickView.getTextBgView();
        // The posted reset shows both views opaque at their resting translation when the view's
        // message queue runs, before any update has moved them.
        stickView.post(this::onCycleEnd);
        savedBgY = bgView.getTranslationY();
        savedBgX = bgView.getTranslationX();

        buildCurves();

        bgView.setBackground(new BitmapDrawable(bgView.getResources(), BitmapUtil.loadAssetBitmap("anim/" + resPath)));
    }

    /** 缓入缓出函数（使用余弦插值） */
    private float easeInOut(float time) {
        // Cosine ease with zero slope at both ends; for example t = 0.5 gives -(0 - 1)/2 = 0.5.
        return (float) -(Math.cos(time * Math.PI) - 1f) / 2f;
    }

    /**
     * 构建动画曲线：定义位置偏移和透明度的变化曲线
     */
    private void buildCurves() {
        // 位置偏移曲线：从1.6到0的复杂运动序列
        offsetCurve.addTransformation(2, 10, 1.6f, -1.5f, this::easeInOut);
        // The segments chain end to start while the swing shrinks through 1.6, -1.5, 0.2, -0.1,
        // 0.05 and 0 over frames 2 to 49, about 2 s.
        offsetCurve.addTransformation(10, 20, -1.5f, 0.2f, this::easeInOut);
        offsetCurve.addTransformation(20, 26, 0.2f, -0.1f, this::easeInOut);
        offsetCurve.addTransformation(26, 35, -0.1f, 0.05f, this::easeInOut);
        offsetCurve.addTransformation(35, 49, 0.05f, 0f, this::easeInOut);
        // 透明度曲线：从0到1的渐入效果
        alphaCurve.addTransformation(0, 9, 0f, 1f, this::easeInOut);
    }

    /**
     * 重置所有视图状态
     */
    @Override
    public void onCycleEnd() {
        bgView.setAlpha(1f);
        bgView.setTranslationY(savedBgY);
        bgView.setTranslationX(savedBgX);

        stickView.setAlpha(1f);
        stickView.setTranslationY(savedTextY);

        // From here on, updates offset the text from Y 0 until onAttached records a new value.
        savedTextY = 0;
        stickView.invalidate();
    }

    /**
     * 动画更新回调：根据当前时间更新所有视图属性
     */
    @Override
    public void onUpdate() {
        // 计算当前帧数（24 帧每秒）
        int offsetFrame = (int) ((elapsed - startTimeUs) / 1000000f * 24);
        
        // 计算背景垂直位移
        bgOffset = offsetCurve.getValue(offsetFrame) * bgView.getHeight();
        // Example: 0.5 s after the start is frame (int)(0.5*24) = 12, inside the segment from -1.5
        // to 0.2; a curve value of -1 on a 100 px high background moves it 100 px up.
        bgView.setTranslationY(savedBgY + bgOffset);
        
        // 计算文本垂直位移（方向相反，幅度为文本高度的 0.4 倍）
        textOffset = -offsetCurve.getValue(offsetFrame) * stickView.getHeight() * 0.4f;
        // The same curve value of -1 on a 100 px high text view moves the text 40 px down.
        stickView.setTranslationY(savedTextY + textOffset);
        
        // 更新透明度
        bgView.setAlpha(alphaCurve.getValue(offsetFrame));
        stickView.setAlpha(alphaCurve.getValue(offsetFrame));
    }

    /**
     * 记录当前变换值作为初始值
     */
    @Override
    public void onAttached() {
        super.onAttached();
        savedTextY = stickView.getTranslationY();
        savedBgY = bgView.getTranslationY();
        savedBgX = bgView.getTranslationX();
    }

}
