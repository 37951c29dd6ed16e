// Stand-in for the billing library's gift box banner (com.lanbenix.billing.view, not served): a
// square gift box image of the given size in dp; a tap hands on to onClick.
package com.lanbenix.billing.view

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.solvenor.storymaker.R

class ProBannerView(
    activity: Activity,
    container: ViewGroup,
    sizeDp: Int,
    onClick: () -> Unit,
) : FrameLayout(activity) {
    init {
        val size = (sizeDp * activity.resources.displayMetrics.density).toInt()
        addView(ImageView(activity).apply { setImageResource(R.drawable.ic_purchase_crown) }, LayoutParams(size, size))
        setOnClickListener { onClick() }
    }
}
