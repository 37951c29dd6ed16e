/*
 * Puts the remove-watermark sheet into a frame of the activity's layout by a fragment transaction,
 * and switches the views around it: the panel goes, the scrim and the frame appear. The frame's
 * visibility is the shown state, so show and hide keep it in step with the fragment in that frame.
 * Any of the three views may be null, and each step on a missing view is skipped.
 */
package app.transition

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import android.transition.TransitionManager
import com.solvenor.storymaker.wiget.RemoveWatermarkBottomSheet

/**
 * Tablet layout: the remove-watermark choice is shown inside the editor's own billing frame, over a
 * scrim, in place of the controller panel.
 */
class ViewPanelController(
    private val activity: FragmentActivity,
    private val rootView: View,
    private val flBilling: View?,
    private val viewScrim: View?,
    private val panelView: View?,
    private val flBillingId: Int,
    private val onShow: () -> Unit,
) : PanelController {

    /**
     * With a null frame this is always false, so each show call goes ahead.
     */
    override fun isShowing(): Boolean = flBilling?.visibility == View.VISIBLE

    override fun show(showH3: Runnable, onStart: Runnable, onEnd: Runnable) {
        if (isShowing()) return
        val sheet = RemoveWatermarkBottomSheet()
        sheet.setPremiumCallback(showH3)
        sheet.setWatchAdsCallback(onStart)
        sheet.setSaveWithWatermarkCallback(onEnd)
        activity.supportFragmentManager.beginTransaction().replace(flBillingId, sheet).commitAllowingStateLoss()
        (rootView as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        panelView?.visibility = View.GONE
        viewScrim?.visibility = View.VISIBLE
        // Tapping the scrim closes the sheet.
        viewScrim?.setOnClickListener { hide() }
        flBilling?.visibility = View.VISIBLE
        // Runs after the views have switched.
        onShow()
    }

    override fun hide() {
        activity.supportFragmentManager.findFragmentById(flBillingId)?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        viewScrim?.visibility = View.GONE
        // Only the scrim and the frame are hidden here; panelView keeps the visibility show gave
        // it.
        flBilling?.visibility = View.GONE
    }
}
