/*
 * Shows the remove-watermark sheet as a tagged dialog fragment, and finds it again by that tag to
 * tell whether it is up or to dismiss it. The three runnables given to show become the sheet's
 * premium, watch-ads and save-with-watermark callbacks.
 */
package app.transition

import androidx.fragment.app.FragmentManager
import com.solvenor.storymaker.wiget.RemoveWatermarkBottomSheet

/**
 * Phone layout: the remove-watermark choice comes up as a bottom sheet over the editor.
 */
class FragmentPanelController(private val fragmentManager: FragmentManager) : PanelController {

    override fun isShowing(): Boolean =
        fragmentManager.findFragmentByTag(TAG)?.isAdded == true

    override fun show(showH3: Runnable, onStart: Runnable, onEnd: Runnable) {
        // While the sheet is added, another show would stack a second copy, so it returns early.
        if (isShowing()) return
        val sheet = RemoveWatermarkBottomSheet()
        sheet.setPremiumCallback(showH3)
        sheet.setWatchAdsCallback(onStart)
        sheet.setSaveWithWatermarkCallback(onEnd)
        sheet.show(fragmentManager, TAG)
    }

    /**
     * Does nothing when no sheet has the tag; allowing state loss lets this run after the activity
     * has saved its state.
     */
    override fun hide() {
        (fragmentManager.findFragmentByTag(TAG) as? RemoveWatermarkBottomSheet)?.dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "RemoveWatermarkBottomSheet"
    }
}
