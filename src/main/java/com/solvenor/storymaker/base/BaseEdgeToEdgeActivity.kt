/*
 * Makes the activity draw under the system bars and pads its root view back in by the bar and
 * cutout insets. onCreate runs the library edge-to-edge call, installs the insets listener, then
 * sets both bars to light appearance. Launches through startActivityForResult that leave the app
 * are reported to App before the call, and again if the call throws.
 */
package com.solvenor.storymaker.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.lanbenix.billing.ext.applyEdgeToEdge

open class BaseEdgeToEdgeActivity : AppCompatActivity() {
    open fun setupEdgeToEdge() {
        // The listener sits on the decor root view and hands each insets pass to the overridable
        // applyPadding.
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView.rootView
        ) { v, insets -> applyInsetsListener(this, v, insets) }
    }

    /**
     * Horizontal padding adds the cutout's safe insets to the bar insets, e.g. a left bar inset of
     * 0 and safeInsetLeft 80 give a left padding of 80; top and bottom use only the bar insets.
     */
    open fun applyPadding(v: View, inset: Insets, cutout: DisplayCutoutCompat?) {
        v.setPadding(
            inset.left + (if (cutout != null) cutout.safeInsetLeft else 0),
            inset.top,
            inset.right + (if (cutout != null) cutout.safeInsetRight else 0),
            inset.bottom
        )
    }

    fun setSystemBarsLightMode(isLight: Boolean) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Đặt chế độ sáng/tối cho status bar (thanh trạng thái)
        insetsController.isAppearanceLightStatusBars = isLight
        // Đặt chế độ sáng/tối cho navigation bar (thanh điều hướng)
        insetsController.isAppearanceLightNavigationBars = isLight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge(this)
        setupEdgeToEdge()
        // True selects light bar appearance, which draws dark icons on both bars.
        setSystemBarsLightMode(true)
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Anything but an explicit intent into this app leaves the app
        val externalShare = (intent.action != null || intent.component?.packageName != packageName)
        // An action alone marks the launch external, even for a component in this package, e.g. an
        // explicit intent carrying ACTION_VIEW.
        if (externalShare) {
            App.onExternalActivityStarting()
        }
        try {
            super.startActivityForResult(intent, requestCode, options)
        } catch (e: RuntimeException) {
            if (externalShare) {
                App.onExternalActivityFailed()
            }
            // The failure is reported before rethrowing, so a starting report is followed by a
            // failure report whenever the launch throws.
            throw e
        }
    }

    companion object {
        private fun applyInsetsListener(
            context: BaseEdgeToEdgeActivity,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The activity is passed in so that this static helper calls the instance's possibly
            // overridden applyPadding; the insets are returned as received.
            context.applyPadding(v, systemBars, insets.displayCutout)
            return insets
        }
    }
}
