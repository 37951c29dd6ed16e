// Stand-in for the billing library's dimension helpers (com.lanbenix.billing.ext, not served):
// dp to pixels by the display density.
package com.lanbenix.billing.ext

import android.content.res.Resources

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Int get() = dpToPx()

object DimensionExt {
    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPx()
}
