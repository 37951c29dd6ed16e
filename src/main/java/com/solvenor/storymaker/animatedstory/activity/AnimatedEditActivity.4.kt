package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Color
import android.transition.TransitionManager
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager.widget.PagerAdapter
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdUnitConfig
import com.lanbenix.billing.billing.BillingManager
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.enums.ColorPickerMode
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.common.VideoTextureView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ColorUtils
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.screen.templateuse.ActionCallback
import com.solvenor.storymaker.util.DeviceUtils
import annotations.ScreenAnnotation
import premium.PremiumPrefs
import videoplayer.AnimationPlayer
import viewmodel.EditViewModel
import app.transition.PanelController
import java.util.Objects

@ScreenAnnotation
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener,
    ImageEditView.ImageEditListener, AnimationPlayer.PlayCallback, MediaExporter.ExportCallback,
    ProjectTimeline, StickerLayer.StickerLayerCallback, ColorPickerPanel.ColorPickerCallback {
    private lateinit var surfaceView: VideoTextureView
    private lateinit var pagerViews: List<AnimationPagerView>

    private var pendingAction: ActionCallback? = null

    private var viewPagerAdapter: PagerAdapter? = null

    private var originalBgColor: String? = null
    private val viewModel: EditViewModel by viewModels()
    private lateinit var watermarkStrategy: PanelController
    private lateinit var project: Project

    private var pagerAdapter: AnimationPlayer? = null
    private var adShown = false

    private var textEditor: TextEditView? = null

    private var bgColorComponents: FloatArray? = null

    private var activeSubPanel: EditPanel? = null

    private var savedLabels: SparseArray<String>? = null

    private var fontPathMap: SparseArray<String>? = null
    private var editLocked = false
    private var clickBusy = false
    private var visitedKeys = HashSet<String>()

    private var currentImageEditView: ImageEditView? = null

    private var colorPanel: ColorPickerPanel? = null
    private var savedBgColor = FloatArray(20)
    private var colorPickerMode = ColorPickerMode.BACKGROUND

    private val herContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only RESULT_OK runs the pending action. A cancel or any other result restores the
            // template state instead.
            pendingAction?.run()
        } else {
            restoreTemplateState()
        }
    }

    private val herContract2 = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        try {
            // The timestamp keeps each picked image in its own file.
            val path = FileUtil.copyUriToFile(this, uri, "editor_image_" + System.currentTimeMillis() + ".jpg")
            val imageView = currentImageEditView
            if (imageView != null) {
                // The previous source image is deleted, and the filter and intensity are reset, so
                // the old filter is not carried over to the new picture.
                FileUtil.deleteFile(imageView.mediaElement.srcImage)
                imageView.mediaElement.filterName = null
                imageView.mediaElement.filterGroup = null
                imageView.mediaElement.intensity = 1.0f
                imageView.setImagePath(path, path)
                imageView.updateImage(true)
            }
            setEditedImage(path!!, false)
            refreshEditViews()
        } catch (e: Exception) {
            Log.e(TAG, "Error handling selected image: $e")
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "EditActivity"
        var defaultScale = 0f
        var minScale = 0f
        var maxScale = 0f
        val baseSize = 1080
        val maxCountValue = 1920
        val defaultCountValue = 30
    }

    private fun slideInBottomPanel() {
        binding.bottomPanel.visibility = View.VISIBLE
        // The panel starts one panel-height below its final spot and slides up to y = 0 over 300
        // ms. It must be visible first for the animation to show.
        binding.bottomPanel.y = binding.bottomPanel.height.toFloat()
        binding.bottomPanel.animate().setDuration(300L).y(0.0f)
    }

    private fun startPurchase(productDetails: ProductDetails?) {
        if (productDetails != null) {
            purchase(productDetails, object : BillingManager.PurchaseListener {
                override fun onPurchaseCancelled() {}

                override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
                    // This listener fires for any purchase update, so the premium check gates the
                    // unlock.
                    if (BaseBillingActivity.isPremium()) {
                        AdUnitConfig.isPremiumUser = true
                        PremiumPrefs.setPremium(this@AnimatedEditActivity, true)
                        invalidateOptionsMenu()
                        binding.lnAds.visibility = View.GONE
                        Toast.makeText(this@AnimatedEditActivity, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show()
                        // Clearing FLAG_SECURE allows screenshots and screen recording of the
                        // window again.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        refreshPremiumState()
                        val sheet = purchaseBottomSheet
                        if (sheet != null && sheet.isAdded) {
                            purchaseBottomSheet?.dismissAllowingStateLoss()
                        }
                        if (watermarkStrategy.isShowing()) {
                            watermarkStrategy.hide()
                        }
                    }
                    // The discount dialog is dismissed whether or not the purchase made the user
                    // premium.
                    if (proDiscountDialog != null) {
                        val dialog = proDiscountDialog
                        if (dialog != null && dialog.isShowing() && !isFinishing && !isDestroyed) {
                            proDiscountDialog?.dismiss()
                        }
                    }
                }
            })
        }
    }

    private fun hideEditorControls() {
        // Audio focus is released and playback paused before the surface is torn down.
        pagerAdapter?.abandonAudioFocus()
        pagerAdapter?.pauseAll()
        // surfaceView is lateinit. Without this check, a call before it is assigned would throw
        // UninitializedPropertyAccessException.
        if (::surfaceView.isInitialized) {
            surfaceView.requestExit()
            binding.flPreview.removeView(surfaceView)
        }
    }

    private fun showBillingPanel() {
        if (isFinishing || isDestroyed) return
        // The ad flag is reset so each showing of the panel starts without a shown ad.
        adShown = false
        watermarkStrategy.show(
            { updateTextEditorPanel() },
            { exportWithAdCheck() },
            { saveOrUpgrade() }
        )
    }

    private fun showEditPanel() {
        // Only one edit panel may be open at a time, so a second call does nothing.
        if (activeSubPanel != null) return
        clearEditViewSelection()
        binding.btnSave.isClickable = false
        binding.btnSave.isEnabled = false
        val panel = EditPanel(this)
        // On a phone with a controller container, the panel fills that container. Otherwise it is
        // added to flMain, aligned to the bottom, at the current height of the control layout.
        // That height is 0 if the layout has not been measured yet.
        if (!DeviceUtils.isTablet(this) && binding.controllerContainer != null) {
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, createPageTransition())
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            panel.setLayoutParams(params)
            binding.controllerContainer?.addView(panel)
            binding.controllerContainer?.visibility = View.VISIBLE
        } else {
            TransitionManager.beginDelayedTransition(binding.flMain as ViewGroup, createPageTransition())
            val h = binding.layoutControl.root.height
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            panel.setLayoutParams(lp)
            binding.flMain.addView(panel)
        }
        activeSubPanel = panel
        // These values are captured before the panel can change anything. copyOf gives
        // bgColorComponents its own array, so later writes to savedBgColor do not reach it.
        originalBgColor = project.bgColor
        bgColorComponents = savedBgColor.copyOf()
        savedLabels = SparseArray()
        for (av in pagerViews) {
            for (e in av.widgetElements) {
                savedLabels?.put(e.elementId, e.tintColor)
            }
        }
        fontPathMap = SparseArray()
        val stickers = binding.stickerLayer.stickerViews
        for (i in 0 until stickers.size()) {
            val el = binding.stickerLayer.stickerViews.valueAt(i).contentView.textElement
            fontPathMap?.put(el.elementId, el.textColor)
        }
        panel.apply {
            setFromDynamic(true)
            setCallback(object : EditPanel.Callback {
                override fun onShown() {
                    setPendingSave(true)
                    closeSubPanel(true)
                }

                override fun onHidden() {
                    closeSubPanel(false)
                }

                override fun onColorsChanged(isEdit: List<String>?) {
                    Objects.toString(isEdit)
                    // A null list only triggers a refresh. Otherwise the list must hold at least
                    // four colour strings: [0] background, [1] widget tint, [2] colour of the
                    // largest text sticker, [3] colour of every other text sticker.
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    if (isEdit == null) {
                        refreshAll()
                        return
                    }
                    applyBackgroundColor(isEdit[0])
                    val colorVal = isEdit[1]
                    val colorInt = Color.parseColor(colorVal)
                    ColorUtils.colorToArray(colorInt, getTransformMatrix2(), 0)
                    // Repeat the first four components over the rest of the array
                    for (i in 4 until getTransformMatrix2().size) {
                        getTransformMatrix2()[i] =
                            getTransformMatrix2()[i % 4]
                    }
                    for (s in pagerViews) {
                        for (i in s.imageViews.indices) {
                            val iv = s.imageViews[i]
                            val el = s.widgetElements[i]
                            // imageViews[i] is paired with widgetElements[i] by position, so
                            // widgetElements must be at least as long as imageViews. Only elements
                            // with colorIndex above zero take the new tint; the rest keep their
                            // own colour.
                            if (el.colorIndex > 0) {
                                el.tintColor = colorVal
                                iv.setColorFilter(colorInt)
                            }
                        }
                    }
                    val textBg = isEdit[2]
                    val textColor = isEdit[3]
                    var biggestText: TextStickView? = null
                    val stickers = binding.stickerLayer.stickerViews
                    for (i in 0 until stickers.size()) {
                        val stickerView = binding.stickerLayer.stickerViews.valueAt(i).contentView
                        stickerView.setTextColor(textColor)
                        // The strict > means that on a size tie the sticker met first keeps the
                        // textBg colour.
                        if (biggestText == null || stickerView.getTextSize() > biggestText.getTextSize()) {
                            biggestText = stickerView
                        }
                    }
                    biggestText?.apply {
                        setTextColor(textBg)
                    }
                }
            })
        }
        binding.mockFrame.visibility = View.VISIBLE
        updateToolbarState()
    }

    private fun setPanelVisible(autoStart: Boolean) {
        editLocked = true

        // Any missing link in the sticker chain ends the call before a panel is closed or the
        // editor is added.
        val stickerView = binding.stickerLayer.currentTextView ?: return
        val currentSticker = binding.stickerLayer.currentTextView ?: return
        val textView = currentSticker.contentView ?: return
        val sticker = textView.textElement ?: return

        closeSubPanel(false)
        if (textEditor == null) {
            textEditor = TextEditView(this)
        }
        val editor = textEditor ?: return
        editor.setNew(autoStart)
        editor.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // A view that already has a parent cannot be added again, so the reused editor is detached
        // first.
        editor.getParent()?.let { existingParent ->
            (existingParent as ViewGroup).removeView(editor)
        }
        binding.flMain.addView(editor)
        editor.setAnimatable(true)

        // A width of 0, MATCH_PARENT or WRAP_CONTENT is not a pixel size, so the measured width is
        // used instead.
        val editWidth = if (textView.getLayoutParams().width > 0) textView.getLayoutParams().width else textView.getWidth()
        // The editor works on copy(). Its edits are written back only through copyValueIgnoreSize
        // in onLayoutRequest.
        editor.bindSticker(sticker.copy() as TextSticker, editWidth)

        editor.setCallback(object : TextEditView.Callback {
            override fun onNewChanged(isNew: Boolean) {
                setPlaying(false)
                binding.flMain.removeView(editor)
                binding.btnPreview.visibility = View.VISIBLE
                updateTextEditor(null)
                if (binding.stickerLayer.showVideoAdjustPanel) {
                    openVideoTimeline()
                }
                // When isNew is true, the sticker view is removed from the layer.
                if (isNew) {
                    binding.stickerLayer.removeStickerView(stickerView)
                }
            }

            override fun onLayoutRequest(editedSticker: TextSticker?, requestedLayoutParams: ViewGroup.LayoutParams) {
                setPlaying(false)
                if (editedSticker == null) return
                setPendingSave(true)
                sticker.copyValueIgnoreSize(editedSticker)
                textView.setSticker(editedSticker, false)
                textView.setLayoutParams(requestedLayoutParams)

                // Posting defers these updates until the new layout params above have been
                // applied.
                binding.stickerLayer.post {
                    updateTextStickerLayout(sticker, stickerView)
                    binding.stickerLayer.updateTextSticker(editedSticker)
                    binding.stickerLayer.refreshStickers()

                    stickerView.refreshLayout()

                    if (binding.stickerLayer.showVideoAdjustPanel) {
                        openVideoTimeline()
                    }
                }
                binding.flMain.removeView(editor)
                binding.btnPreview.visibility = View.VISIBLE
                updateTextEditor(null)
            }

            override fun onEditRequest(sourceSticker: TextSticker?) {
                setColorPickerMode(ColorPickerMode.TEXT)
                applyTextSticker(sourceSticker)
            }

            override fun onDeleteRequest(sourceSticker: TextSticker?) {
                setColorPickerMode(ColorPickerMode.TEXT_BG)
                applyTextSticker(sourceSticker)
            }

            override fun onTextEdited(originalText: String?, newText: String?) {
            }
        })
    }
}
