// Stand-in for the ads library's ad unit ids (com.lanbenix.adsmodule, not served): this build
// ships no ad unit id, so an id is only what AdIdOverrideStore holds for the slot, else empty.
package com.lanbenix.adsmodule

import android.content.Context

enum class AdSlot {
    BANNER,
    COLLAPSIBLE_BANNER,
}

object AdUnitIds {
    enum class AdUnitType(val slot: AdSlot) {
        BANNER_ADMOB(AdSlot.BANNER),
        COLLAPSIBLE_BANNER_ADMOB(AdSlot.COLLAPSIBLE_BANNER),
    }

    @JvmStatic
    fun getAdUnitId(context: Context, type: AdUnitType): String =
        AdIdOverrideStore.getOverride(type.slot) ?: ""
}
