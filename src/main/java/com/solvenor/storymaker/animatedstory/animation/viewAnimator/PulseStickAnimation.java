/*
 * Pulses a text sticker's scale: it grows from 0 to 1.2 over the first 375 units, eases back a
 * little, then repeats a 416-unit cycle that rises from 1.0 to 1.2 and falls back. The constructor
 * picks the TextStickView to scale, either a StickerView's content view or the view itself, and
 * posts onCycleEnd so the view starts at scale and alpha 1.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

import com.solvenor.storymaker.animatedstory.view.ColorCircleView;
import com.solvenor.storymaker.animatedstory.view.StickerView;
import com.solvenor.storymaker.animatedstory.view.TextStickView;

public class PulseStickAnimation extends BaseViewAnimator {
    private ColorCircleView innerAnimation;
    private float elapsedTime;

    private TextStickView targetView;

    public PulseStickAnimation(View view, long startTimeUs, float elapsedTime) {
        super(view, null, startTimeUs, elapsedTime);
        if (view instanceof StickerView) {
            targetView = ((StickerView) view).getContentView();
        } else if(view instanceof TextStickView){
            targetView = (TextStickView) view;
        }
        targetView.post(this::onCycleEnd);
    }

    @Override
    public void onCycleEnd() {
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setAlpha(1f);
    }

    @Override
    public void onUpdate() {
        // The time since start is divided by 1000, and the 375, 442 and 416 limits below are in
        // these divided units.
        elapsedTime = (elapsed - startTimeUs) / 1000f;
        // The first phase grows linearly from 0, so at 187.5 the scale is 0.6 and at 375 it
        // reaches 1.2.
        if (elapsedTime < 375) {
            //变大
            float scale = elapsedTime / 375f * 1.2f;
            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
        } else {
            // The second phase falls by 0.2 per 167 units, so at 400 the scale is about 1.17.
            if (elapsedTime < 442) {
                //变小
                float scale = 1.2f - ((elapsedTime - 375) / 167) * 0.2f;
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
            } else {
                //循环变大变小
                float newTime = (elapsedTime - 167 + 333) % 416;
                // Shifting by 166 before the modulo starts the loop mid-cycle: at 442, (442 + 166)
                // % 416 = 192, a rising scale of about 1.15. The scale rises from 1.0 at 0 to 1.2
                // at 250, and the next 166 units bring it back to 1.0.
                if (newTime < 250) {
                    //变大
                    float scale = newTime / 250 * 0.2f + 1f;
                    targetView.setScaleX(scale);
                    targetView.setScaleY(scale);
                } else {
                    //变小
                    float scale = 1.2f - ((newTime - 250) / 166) * 0.2f;
                    targetView.setScaleX(scale);
                    targetView.setScaleY(scale);
                }
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }
}
