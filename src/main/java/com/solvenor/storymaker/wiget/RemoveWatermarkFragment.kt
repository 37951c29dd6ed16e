/*
 * Shows the remove-watermark layout as an ordinary fragment instead of a bottom sheet, reusing
 * RemoveWatermarkController. It strips the layout's background and stretches its main view to fill
 * the container. The controller gets Runnables that read this fragment's callback fields at tap
 * time, so setters called after the view exists still take effect. Close goes to a host-supplied
 * closeCallback rather than dismissing anything. resetSelection returns the choice to premium
 * while the view exists, and the selection survives recreation through the saved-state bundle.
 */
package com.solvenor.storymaker.wiget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvenor.storymaker.base.BaseFragment
import com.solvenor.storymaker.databinding.BottomSheetRemoveWatermarkBinding

class RemoveWatermarkFragment : BaseFragment() {
    private var binding: BottomSheetRemoveWatermarkBinding? = null
    private var controller: RemoveWatermarkController? = null

    private var premiumCallback: Runnable? = null
    private var watchAdsCallback: Runnable? = null
    private var saveWithWatermarkCallback: Runnable? = null
    private var closeCallback: Runnable? = null

    /**
     * Does nothing while no view, and so no controller, exists.
     */
    fun resetSelection() {
        controller?.resetSelection()
    }

    fun setCloseCallback(cb: Runnable) {
        closeCallback = cb
    }

    fun setPremiumCallback(cb: Runnable) {
        premiumCallback = cb
    }

    fun setSaveWithWatermarkCallback(cb: Runnable) {
        saveWithWatermarkCallback = cb
    }

    fun setWatchAdsCallback(cb: Runnable) {
        watchAdsCallback = cb
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetRemoveWatermarkBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller = null
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controller?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.main.background = null
        // With fill-viewport on, the scrolling view stretches its child to at least its own
        // height, filling the screen when content is short.
        binding!!.main.isFillViewport = true
        // If the view has no layout params yet, full-size params are created; either way the
        // height is forced to MATCH_PARENT.
        binding!!.main.layoutParams =
            (binding!!.main.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )).apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

        // Close only forwards to closeCallback; this fragment does not remove itself, so that is
        // left to the host.
        controller = RemoveWatermarkController(binding!!) {
            invokeCloseCallback()
        }.also {
            // Wrapping keeps the lookup of premiumCallback until the tap, unlike the bottom
            // sheet's one-time copy.
            it.premiumCallback = Runnable {
                invokePremiumCallback()
            }
            it.watchAdsCallback = Runnable {
                invokeWatchAdsCallback()
            }
            it.saveWithWatermarkCallback = Runnable {
                invokeSaveWithWatermarkCallback()
            }
            it.bind(savedInstanceState)
        }
    }

    /**
     * Every invoke helper is null-safe, so an unset callback makes the tap do nothing beyond the
     * controller's close.
     */
    private fun invokeCloseCallback() {
        closeCallback?.run()
    }

    private fun invokePremiumCallback() {
        premiumCallback?.run()
    }

    private fun invokeWatchAdsCallback() {
        watchAdsCallback?.run()
    }

    private fun invokeSaveWithWatermarkCallback() {
        saveWithWatermarkCallback?.run()
    }

    companion object {
        const val TAG = "RemoveWatermarkFragment"
    }
}
