package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.view.View;

/**
 * The text stays as it is, while the background view runs the config's property animators, so
 * the colored background moves with the text. The editor hands those animators in through
 * setAnimators.
 */
public class BgColorTextAnimation extends BaseViewAnimator {
    private BaseViewAnimator[] animators;

    public BgColorTextAnimation(View view, long duration, float scale) {
        super(view, null, duration, scale);
    }

    public void setAnimators(BaseViewAnimator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onUpdate() {
        if (animators != null) {
            for (BaseViewAnimator animator : animators) {
                if (animator != null) {
                    animator.seek((long) elapsed);
                }
            }
        }
    }

    @Override
    public void onCycleEnd() {
        if (animators != null) {
            for (BaseViewAnimator animator : animators) {
                if (animator != null) {
                    animator.onCycleEnd();
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (animators != null) {
            for (BaseViewAnimator animator : animators) {
                if (animator != null) {
                    animator.release();
                }
            }
        }
    }
}
