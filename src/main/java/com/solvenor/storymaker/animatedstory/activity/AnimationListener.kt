/*
 * Runs AnimatedEditActivity's export preview when an animator finishes. The other callbacks do
 * nothing.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.animation.Animator
import android.util.Log

class AnimationListener(
    private val activity: AnimatedEditActivity
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        // Skips the preview if the activity has already been destroyed.
        if (!activity.isDestroyed) {
            Log.e("EditActivity", "onAnimationEnd: ")
            activity.prepareExportPreview()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
