// Stand-in for the analytics tracker the splash starts (an analytics service, not rebuilt here):
// there is no analytics backend in this build, so starting it does nothing.
package tracking

import android.content.Context

object AnalyticsTracker {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
