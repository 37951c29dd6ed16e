/*
 * Bounces a text sticker's background vertically around its resting Y, with every offset
 * multiplied by scale. It starts 138 * scale below rest and eases up to rest over the first 500000
 * of elapsed. In 250000 steps it then dips to 34.5 * scale, rises to 17.25, dips to 34.5 again and
 * returns to rest, where it stays after 1500000. baseY is read at construction and again in
 * onAttached, and onCycleEnd puts the background back there.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgYMoveAnimation extends BaseViewAnimator {

    private final TextBgView bgView;
    private TextStickView contentView;
    private float baseY;

    public TextBgYMoveAnimation(View target, long duration, float scale) {
        super(target, null, duration, scale);
        if (target instanceof StickerView) {
            contentView = ((StickerView) target).getContentView();
        } else if (target instanceof TextStickView) {
            contentView = (TextStickView) target;
        }
        // The target must be a StickerView or a TextStickView, since contentView is read here
        // without a check.
        bgView = contentView.getTextBgView();
        baseY = bgView.getY();
        onCycleEnd();
    }

    @Override
    public void onCycleEnd() {
        bgView.setY(baseY);
    }

    @Override
    public void onUpdate() {
        if(this.elapsed < (500000)) {
            // Positive offsets point down in Android view coordinates, so the background rises
            // from below into its rest position.
            this.bgView.setY(easeInOutSine(this.scale * 138.0F, 0.0F, (float)this.elapsed / (500000)) + baseY);
        } else if(this.elapsed < (750000)) {
            this.bgView.setY(easeInOutSine(0.0F, this.scale * 34.5F, (float)(this.elapsed - (500000)) / (250000)) + baseY);
        } else if(this.elapsed < (1000000)) {
            this.bgView.setY(easeInOutSine(this.scale * 34.5F, this.scale * 17.25F, (float)(this.elapsed - (750000)) / (250000)) + baseY);
        } else if(this.elapsed < (1250000)) {
            this.bgView.setY(easeInOutSine(this.scale * 17.25F, this.scale * 34.5F, (float)(this.elapsed - (1000000)) / (250000)) + baseY);
        } else if(this.elapsed < (1500000)) {
            this.bgView.setY(easeInOutSine(this.scale * 34.5F, 0.0F, (float)(this.elapsed - (1250000)) / (250000)) + baseY);
        } else {
            this.bgView.setY(baseY);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseY = bgView.getY();
    }
}
