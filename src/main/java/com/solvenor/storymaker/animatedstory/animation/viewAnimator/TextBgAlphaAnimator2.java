/*
 * Animates a text sticker's bordered background from empty to full. The constructor finds the
 * TextStickView, either the target itself or a StickerView's content view, and sets its
 * background's BorderView progress to 1. Each update sets that progress to elapsed / 1,000,000
 * until elapsed passes 1,000,000, then holds 1, and cycle end resets it to 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.BorderView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextBgView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class TextBgAlphaAnimator2 extends BaseViewAnimator {

    private TextBgView bgView ;
    private TextStickView textView18;

    public TextBgAlphaAnimator2(View target, long duration, float scale) {
        super(target, null, duration, scale);
        if(target instanceof StickerView) {
            textView18 = ((StickerView) target).getContentView();
        } else if(target instanceof TextStickView) {
            textView18 = ((TextStickView) target);
        }
        if(textView18!=null){
            bgView = textView18.getTextBgView();
            ((BorderView) bgView).setProgress(1.0f);
        }
    }

    @Override
    public void onCycleEnd() {
        ((BorderView) bgView).setProgress(1.0f);
        bgView.invalidate();
    }

    @Override
    public void onUpdate() {
        // Progress reads raw elapsed rather than elapsed minus startTimeUs; for example elapsed
        // 250,000 gives 0.25. Updates and cycle end need a target of one of the two sticker types,
        // so that a background view was found.
        if (this.elapsed <= 1000*1000){
            ((BorderView) bgView).setProgress((float) (this.elapsed/1000000f));
        }else {
            ((BorderView) bgView).setProgress(1.0f);
        }
        bgView.invalidate();
    }
}
