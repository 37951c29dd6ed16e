/*
 * Drives a one-off vertical bounce on a view's Y translation. Each update turns the time since
 * start into seconds and eases an offset from 300 to 0, then to -22, then back to 0, ending at
 * 1.95 seconds. The offset is added to the translation read at attach time, and cycle end puts
 * that base back.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

public class BounceTranslateYAnimator extends BaseViewAnimator {

    private float baseY;

    public BounceTranslateYAnimator(View target, long duration, float scale) {
        super(target, null, duration, scale);
        baseY = target.getTranslationY();
        if(textView!=null) {
            textView.setCustomeTextDraw(null);
        }
    }

    @Override
    public void onCycleEnd() {
        view.setTranslationY(baseY);
    }

    @Override
    public void onUpdate() {
        // elapsed and startTimeUs are divided by 1,000,000 to get seconds; for example t = 0.5
        // falls in phase 2 with progress (0.5 - 0.3333) / 0.3 ≈ 0.556.
        float t = (this.elapsed - this.startTimeUs)/1000000f;
        float offset;
        if (t <= 0.3333f) {
            // Phase 1: 0s - 0.3333s: 300px -> 0px
            float progress = t / 0.333f;
            progress = Math.max(0.0f, Math.min(progress, 1.0f));
            offset = easeInOutSine(300f,0f, progress);
        } else if (t <= 0.6333f) {
            // Phase 2: 0.3333s - 0.6333s: 0px -> -22px
            float progress = (t - 0.3333f) / 0.3f;
            progress = Math.max(0.0f, Math.min(progress, 1.0f));
            offset = easeInOutSine(0f, -22.0f, progress);
        } else {
            // Phase 3: 0.6333s - 1.95s: -22px -> 0px
            float progress = (t - 0.6333f) / 1.3167f;
            progress = Math.max(0.0f, Math.min(progress, 1.0f));
            offset = easeInOutSine(-22f, 0f,progress);
        }

        view.setTranslationY(baseY + offset);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        baseY = view.getTranslationY();
    }
}
