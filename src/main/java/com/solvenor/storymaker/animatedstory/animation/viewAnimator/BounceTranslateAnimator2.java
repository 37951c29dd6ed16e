/*
 * Bounces the text background vertically and fades it in, driven directly by elapsed time.
 * onUpdate picks a time window by chained thresholds and eases the translation between that
 * window's two keyframes. All offsets are relative to startTranslationY. The alpha is scaled by
 * the alpha captured at construction, and onCycleEnd restores both base values.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class BounceTranslateAnimator2 extends BaseViewAnimator {
    private TextStickView contentView;
    private final TextBgView bgView;
    private float startTranslationY;
    /**
     * Captured once in the constructor and never re-read, unlike startTranslationY, which
     * onAttached captures again.
     */
    private final float startAlpha;

    public BounceTranslateAnimator2(View stickerView, long startTimeUs, float scale) {
        super(stickerView, null, startTimeUs, scale);
        if (stickerView instanceof StickerView) {
            contentView = ((StickerView) stickerView).getContentView();
        } else if (stickerView instanceof TextStickView) {
            contentView = (TextStickView) stickerView;
        }
        bgView = contentView.getTextBgView();
        startTranslationY = bgView.getTranslationY();
        startAlpha = bgView.getAlpha();
        contentView.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        bgView.setTranslationY(startTranslationY);
        bgView.setAlpha(startAlpha);
    }


    @Override
    public void onUpdate() {
        // Windows are checked in order, and each one eases between its end values. The background
        // enters 60 px below, overshoots to 40.8 px above, and settles. It then makes two smaller
        // 20 px upward hops and rests at the base after the last window.
        if (this.elapsed <= 541667f) {
            // This uses raw elapsed, not elapsed minus startTimeUs, so the windows are measured
            // from wherever elapsed counts from.
            float t = this.elapsed / 541667f;
            bgView.setTranslationY(startTranslationY + easeInOutSine(60f, -40.8f, t));
        } else if (this.elapsed <= 1041667f) {
            float t = (this.elapsed - 541667f) / (1041667f - 541667f);
            bgView.setTranslationY(startTranslationY + easeInOutSine(-40.8f, 0f, t));
        } else if (this.elapsed <= 1500000f) {
            float t = (this.elapsed - 1041667f) / (1500000f - 1041667f);
            bgView.setTranslationY(startTranslationY + easeInOutSine(0f, -20f, t));
        } else if (this.elapsed <= 2000000f) {
            float t = (this.elapsed - 1500000f) / (2000000f - 1500000f);
            bgView.setTranslationY(startTranslationY + easeInOutSine(-20f, 0, t));
        } else if (this.elapsed <= 2458333f) {
            float t = (this.elapsed - 2000000f) / (2458333f - 2000000f);
            bgView.setTranslationY(startTranslationY + easeInOutSine(0f, -20f, t));
        } else if (this.elapsed <= 3166667f) {
            float t = (this.elapsed - 2458333f) / (3166667f - 2458333f);
            bgView.setTranslationY(startTranslationY + easeInOutSine(-20f, 0f, t));
        } else {
            bgView.setTranslationY(startTranslationY);
        }

        // A fade-in over the first 250,000 units; halfway, at 125,000, the alpha is half of
        // startAlpha.
        if (this.elapsed <= 250000f) {
            float t = this.elapsed / 250000f;
            bgView.setAlpha(startAlpha * linear(0f, 1f, t));
        } else {
            bgView.setAlpha(startAlpha);
        }
    }


    @Override
    public void onAttached() {
        super.onAttached();
        startTranslationY = bgView.getTranslationY();
    }

}
