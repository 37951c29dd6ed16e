/*
 * Hides a Lottie view once the animation it listens to ends or is cancelled; INVISIBLE keeps the
 * view's layout space, so nothing around it shifts.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

internal class HideViewListener(private val view: LottieAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = View.INVISIBLE
    }

}
