package com.solvenor.storymaker.animatedstory.activity

internal fun scaleOtherPages(
    activity: AnimatedEditActivity,
    scale: Float,
) {
    // Every page except the one currently shown
    for (i in activity.project.pages.indices) {
        if (i == activity.currentPage) continue
        activity.applyAnimationConfig(activity.project.pages[i], scale)
    }
}
