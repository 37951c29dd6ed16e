package com.solvenor.storymaker.animatedstory.activity

import kotlin.jvm.internal.Ref

internal fun layoutPagesSyncCoroutine(
    activity: AnimatedEditActivity,
    scale: Ref.FloatRef,
) {
    // Every page except the one currently shown
    for (i in activity.project.pages.indices) {
        if (i == activity.currentPage) continue
        // scale.element is read on each pass rather than once before the loop.
        activity.applyAnimationConfig(activity.project.pages[i], scale.element)
    }
}
