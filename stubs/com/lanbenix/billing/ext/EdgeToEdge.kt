// Stand-in for the billing library's edge-to-edge helper (com.lanbenix.billing.ext, not served):
// lets the activity draw behind the system bars; BaseEdgeToEdgeActivity pads its content by the insets.
package com.lanbenix.billing.ext

import android.app.Activity
import androidx.core.view.WindowCompat

fun applyEdgeToEdge(activity: Activity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
}
