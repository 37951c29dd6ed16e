/*
 * Hands animation time to the sticker's background when that background is a BitmapSlideView,
 * which draws the animation itself. The constructor passes the duration through setRadio, each
 * update passes the milliseconds since the start, and a cycle end sets the time back to 0. With
 * any other background type, the callbacks leave the background alone.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.BitmapSlideView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

/**
 * 将动画时间传给 {@link BitmapSlideView} 背景，由背景自行绘制动画。
 */
public class RadioTextAnimator extends BaseViewAnimator {
    /** 由时间驱动的文本背景 */
    private BitmapSlideView progressBg;

    private TextStickView stickView;

    public RadioTextAnimator(View view, long start, float duration) {
        super(view, null, start, duration);
        if (view instanceof StickerView) {
            stickView = ((StickerView) view).getContentView();
        } else if (view instanceof TextStickView) {
            stickView = (TextStickView) view;
        }

        if (stickView.getTextBgView() instanceof BitmapSlideView) {
            progressBg = (BitmapSlideView) stickView.getTextBgView();
            progressBg.setRadio(duration);
        }
        // The posted reset starts the background at time 0 when the view's message queue runs.
        stickView.post(this::onCycleEnd);
    }

    /**
     * 重置进度
     */
    @Override
    public void onCycleEnd() {
        if (progressBg != null) {
            progressBg.setCurTime(0f);
        }
    }

    /**
     * 动画更新回调：更新背景时间
     */
    @Override
    public void onUpdate() {
        if (progressBg != null) {
            // Dividing microseconds by 1000 gives milliseconds; for example, 1,500,000 after the
            // start becomes 1500.
            progressBg.setCurTime((elapsed - startTimeUs) / 1000f);
        }
    }

    /**
     * 无需特殊处理
     */
    @Override
    public void onAttached() {
        super.onAttached();
    }
}
