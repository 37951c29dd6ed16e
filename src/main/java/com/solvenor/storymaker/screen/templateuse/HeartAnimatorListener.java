/*
 * Plays out the favourite heart once its Lottie animation stops. When the animation ends, the
 * heart view starts the given fade-out animation. When it is cancelled, the heart is hidden at
 * once.
 */
package com.solvenor.storymaker.screen.templateuse;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;

class HeartAnimatorListener implements Animator.AnimatorListener {
    final TemplateEditActivity activity;
    final LottieAnimationView heartView;
    final Animation fadeOut;

    HeartAnimatorListener(TemplateEditActivity activity, LottieAnimationView heartView, Animation fadeOut) {
        this.activity = activity;
        this.heartView = heartView;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The fade-out's own listener, set in the activity's setupClickListeners, makes the heart
        // invisible when the fade finishes.
        heartView.startAnimation(fadeOut);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        heartView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
