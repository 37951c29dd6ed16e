/*
 * Drives the splash screen the way a new install sees it: three onboarding pages clicked through,
 * a paywall launched for a result and cancelled, then the home screen. Before each test the intro
 * and setup flags in the shared preferences are cleared. A second start in the same test then
 * checks that those flags, once set, send the splash straight home.
 */
package com.solvenor.storymaker.screen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.provider.FirebaseInitProvider
import com.solvenor.storymaker.R
import com.solvenor.storymaker.screen.mainscreen.NewMainActivity
import com.solvenor.storymaker.screen.purchase.ProPurchaseActivity
import com.solvenor.storymaker.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun freshInstall() {
        // Firebase is set up through its init provider under this authority before any screen
        // starts.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.solvenor.storymaker.firebaseinitprovider")
        // The preferences object is a process-wide singleton that outlives one test's install.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).apply {
            setIntroShown(false)
            setSetupDone(false)
        }
    }

    private fun start(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper runs work the splash posted during setup, so its first page or
        // its hand-off has happened on return.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    /**
     * Depth-first walk that gathers every TextView under a view; Button is a TextView subclass, so
     * buttons are included.
     */
    private fun texts(v: View): List<TextView> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v)
        else -> emptyList()
    }

    private fun shows(a: Activity, text: String) = texts(a.window.decorView).any { it.text.toString() == text }

    private fun clickNext(a: Activity) {
        // The next button is taken to be the first clickable TextView in tree order; first()
        // throws if there is none.
        texts(a.window.decorView).first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** First start: the three onboarding pages, then the paywall (unpaid), then the home screen. */
    private fun firstStart(): SplashActivity {
        val splash = start()
        for (page in listOf(R.string.title_intro_1, R.string.title_intro_2, R.string.title_intro_3)) {
            assertTrue(shows(splash, splash.getString(page)))
            clickNext(splash)
        }
        val paywall = shadowOf(splash).nextStartedActivityForResult
        assertEquals(ProPurchaseActivity::class.java.name, paywall.intent.component!!.className)
        // Robolectric records a for-result start in the plain started-activity queue as well, so
        // this pops the same paywall there and leaves the home screen as that queue's next entry.
        assertEquals(paywall.intent, shadowOf(splash).nextStartedActivity)
        // A cancelled result stands for leaving the paywall without paying.
        shadowOf(splash).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NewMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        return splash
    }

    @Test
    fun firstStartGoesThroughOnboardingAndPaywallToHome() {
        assertTrue(firstStart().isFinishing)
    }

    @Test
    fun onboardingIsShownOnce() {
        firstStart()
        val again = start()
        assertEquals(NewMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(!shows(again, again.getString(R.string.title_intro_1)))
        // The queue is now empty: the repeat start launched only the home screen, with no paywall.
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
