package com.solvenor.storymaker.animatedstory.adapter

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The editor's page turn: a page fades as it slides away from the centre.
 */
class PageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.alpha = if (abs(position) >= 1f) 0f else 1f - abs(position)
    }
}
