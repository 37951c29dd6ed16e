/*
 * Calls the activity's prepareExportPreview when the watched animation ends; Android also ends a
 * cancelled animation, so a cancel leads there too.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.animation.Animator
import android.util.Log

internal class ActivityEndListener(private val activity: AnimatedEditActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // The animation may outlive the activity, so work is skipped once the activity is
        // destroyed.
        if (!activity.isDestroyed) {
            Log.e("EditActivity", "onAnimationEnd: ")
            activity.prepareExportPreview()
        }
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }
}
