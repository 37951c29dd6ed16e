/*
 * Passes the animation's progress to a BitmapFadeSlideView background as a time in milliseconds,
 * and does nothing when the text's background is of another type. The constructor also hands e to
 * that view through setRadio and queues a reset to time zero.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.BitmapFadeSlideView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class CurTimeAnimator extends BaseViewAnimator {
    private TextStickView contentView;
    private BitmapFadeSlideView radioView;

    public CurTimeAnimator(View v, long s, float e) {
        super(v, null,s, e);
        if (v instanceof StickerView) {
            StickerView stickerView = (StickerView) v;
            contentView = stickerView.getContentView();
        } else if (v instanceof TextStickView) {
            contentView = (TextStickView) v;
        }

        if (contentView.getTextBgView() instanceof BitmapFadeSlideView) {
            radioView = (BitmapFadeSlideView) contentView.getTextBgView();
            radioView.setRadio(e);
        }

        // Posted, so the reset runs later from the view's message queue rather than inside the
        // constructor.
        contentView.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        if (radioView != null) {
            radioView.setCurTime(0F);
        }
    }

    @Override
    public void onUpdate() {
        if (radioView != null) {
            // Microseconds since startTimeUs become milliseconds; for example, 1500000 µs gives
            // 1500.
            radioView.setCurTime((elapsed - startTimeUs) / 1000F);
        }

    }

    @Override
    public void onAttached() {
        super.onAttached();

    }
}
