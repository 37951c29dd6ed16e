// Stand-in for the ad-consent tracker the splash starts (a consent/ads service, not rebuilt here):
// no ads are served in this build, so there is no consent to gather.
package consent

import android.content.Context

object ConsentTracker {
    @JvmStatic
    fun initialize(context: Context) {
    }
}
