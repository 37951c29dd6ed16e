package com.solvenor.storymaker.animatedstory.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.lanbenix.adsmodule.AdTimingConfig
import com.lanbenix.billing.BillingManager
import com.lanbenix.billing.dialog.ProDiscountDialog
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.element.MediaElement
import com.solvenor.storymaker.animatedstory.bean.enums.ColorPickerMode
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.common.VideoTextureView
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.project.ProjectManager
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.OKStickerView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.databinding.ActivityAnimatedEditBinding
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.NetworkUtils
import com.solvenor.storymaker.util.TemplateDownloadManager
import videoplayer.AnimationPlayer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.util.HashSet

class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback, MediaExporter.ExportCallback, ProjectTimeline, StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {

    private val binding by lazy { ActivityAnimatedEditBinding.inflate(layoutInflater) }

    private var pagerAdapter2: AnimationPlayer? = null

    private lateinit var surfaceView: VideoTextureView

    var animationPanel: MediaExporter? = null
    var colorPanel: ColorPickerPanel? = null
    private var templateInfo: TemplateInfo? = null

    var isEditingSticker: Boolean = false
    var isTextEditing: Boolean = false
    private var isAdShown: Boolean = false
    private var billingDialog: ProDiscountDialog? = null
    private var isSoundLoaded  = false
    private lateinit var project: Project
    private var selectedIndex: Int = 0
    var currentPageIndex: Int = 0
        private set
    private var needSave: Boolean = false
    private var projectType: String? = null
    private var isFavorite = false
    private lateinit var stringSet: HashSet<String>
    var exportedFile: File? = null
    var durationUs: Long = 0
    private var exportDialog: ExportDialog? = null
    private var startTimeUs = 0L
    var isTransitioningFrame: Boolean = false
    var previewScale: Float = 0f
    lateinit var colorPickerMode: ColorPickerMode

    private fun restoreEditorState() {
        // The watermark shows only with no purchase, no ad shown and no sound loaded; any one of
        // these hides it.
        val showWatermark = !BaseBillingActivity.hasAnyPurchase() && !isAdShown  && !isSoundLoaded
        binding.stickerLayer.showWatermark = showWatermark
    }

    private fun pageStartUs(start: Float, delay: Float): Long {
        // Same formula as seekToTime, e.g. start 1.5, delay 0.25, durationUs - startTimeUs =
        // 2_000_000 gives 1_500_000 + 500_000 = 2_000_000.
        return (start * 1_000_000f + (durationUs - startTimeUs) * delay).toLong()
    }

    private fun showBillingDialog() {
        // Offline, no dialog is built and billingDialog keeps its previous value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return
        }

        billingDialog = ProDiscountDialog(
            this,
            "pro_yearly_discount_2",
            {
                // The purchase uses the product details of the same id the dialog was opened with.
                val purchase = BillingManager.getInstance().getProductDetails("pro_yearly_discount_2")
                applyPurchase(purchase)
            },
            {
                AdTimingConfig.getInstance().showInterstitialAd(this) {}
            }
        )
        billingDialog?.show()
    }


    private fun hideMoveView() {
        binding.moveView.visibility = View.GONE
        binding.stickerLayer.deselectAll()
    }

    // Selects the page whose time window contains the target time.
    private fun seekToTime(targetUs: Long) {
        // With no pages or a single page there is no page to switch to, so only the stickers are
        // refreshed.
        if (project.pages.isNullOrEmpty() || project.pages.size <= 1) {
            binding.stickerLayer.refreshStickers()
            return
        }

        // Span that each page's sDelay fraction is applied to, the same span pageStartUs uses
        // (durationUs - startTimeUs).
        val delayMs = getDuration() - getStartTime()

        for (pageIndex in project.pages.indices) {
            // Page start = start seconds in µs plus sDelay times the span, e.g. start 2.0, sDelay
            // 0.5, span 4_000_000 gives 2_000_000 + 2_000_000 = 4_000_000.
            val pageStart = (project.pages[pageIndex].start * 1_000_000f + delayMs * project.pages[pageIndex].sDelay).toLong()
            // A page's window ends where the next page starts; the last page's window is
            // open-ended, so any later time lands on it.
            val pageEnd =
                if (pageIndex < project.pages.size - 1)
                    (project.pages[pageIndex + 1].start * 1_000_000f +
                            delayMs * project.pages[pageIndex + 1].sDelay).toLong()
                else Long.MAX_VALUE

            // Windows are half-open, so a time equal to the next page's start selects the next
            // page. A time before the first page's start selects nothing.
            if (targetUs >= pageStart && targetUs < pageEnd) {
                binding.viewPager.currentItem = pageIndex
                return
            }
        }
    }

    private fun getTrialProductId(): String {
        return "weekly_trial3d_2026"
    }

    private fun isTextEditingActive(): Boolean {
        // Always returns true; it hides the move view and deselects all stickers as a side effect.
        hideMoveView()
        return true
    }

    private fun initSurfaceView() {
        surfaceView = VideoTextureView(this)

        var screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()

        // Width over height, compared with 0.5625 (9 / 16) below.
        val layoutScale = screenWidth / screenHeight
        // square preview for templates, otherwise fit a 9:16 frame into the screen
        var params = binding.flPreview.layoutParams as RelativeLayout.LayoutParams
        if ("template".equals(projectType, true)) {

            params.width = screenWidth.toInt()
            params.height = params.width
        } else {
            // A screen wider than 9:16 is bounded by height, e.g. 1200x1920 (0.625) gives
            // 1080x1920. Otherwise width bounds, e.g. 1080x2400 gives 1080x1920.
            if (layoutScale > 0.5625F) {
                params.height = screenHeight.toInt()
                params.width = (screenHeight * 9F / 16F).toInt()
            } else {
                params.width = screenWidth.toInt()
                params.height = (screenWidth * 16F / 9F).toInt()
            }
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT)

        binding.flPreview.layoutParams = params
        // Inserted at index 0 so the surface sits beneath the views already in the preview frame.
        binding.flPreview.addView(
            surfaceView, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Keeps the progress bar above the newly added surface.
        binding.flPreview.bringChildToFront(binding.previewProgressbar)

        // The player is attached only after the surface view exists and is laid out in the frame.
        pagerAdapter2 = AnimationPlayer(this)
        pagerAdapter2?.setPlayCallback(this)
        pagerAdapter2?.setVideoTextureView(surfaceView)
    }

    private fun loadProjectFromIntent(intent: Intent): Boolean {

        // Returns true when the activity is finishing because there is no project. Callers should
        // stop setting up in that case.
        val loadedProject = ProjectManager.getInstance().project
        if (loadedProject == null) {
            ToastUtil.show(getString(R.string.msg_story_not_found))
            finish()
            return true
        }

        project = loadedProject
        // projectType must be set before this call; only "template", in any case, marks the
        // project as a post.
        project.isPost = "template".equals(projectType, true)

        return false
    }

    private fun setupHeartButton() {
        val animHeart: LottieAnimationView = binding.aniHeart

        binding.btnFavorite.setOnClickListener { view -> toggleFavorite(animHeart, view) }

        animHeart.j(HideViewListener(animHeart))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        binding.moveView.setOnTouchListener { v, event ->
            dispatchTouchToCurrentText(this, v, event)
        }
    }

    private fun initEditorViews() {
        try {
            binding.btnBack.isClickable = false
            binding.btnSave.isClickable = false
            binding.btnPreview.isClickable = false
            binding.viewPager.setSlide(false)

            // Casting a missing child throws NullPointerException, which the catch absorbs,
            // leaving the later views untouched.
            val pageView = binding.viewPager.getChildAt(binding.viewPager.currentItem) as AnimationPagerView
            val editViews = pageView.editViews
            editViews.forEach { it.isClickable = false; it.isEnabled = false; it.interactive = false }

            // Sticker editing is switched off along with the buttons, paging and page edit views
            // above.
            binding.stickerLayer.setStickerViewAble(false)
        } catch (e: NullPointerException) { e.printStackTrace() }
    }

    fun stackTraceOf(exc: Exception): String {
        val sw = ByteArrayOutputStream()
        // Autoflush makes the writer push each line into sw, so the text is complete before
        // toString.
        exc.printStackTrace(PrintWriter(sw, true))
        val result = sw.toString()
        try {
            sw.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    override fun getStartTime(): Long {
        return startTimeUs
    }

    override fun onStickerChanged(canUndo: Boolean) {
        if (canUndo) {
            // Only ever set to true here, so a change that cannot be undone leaves the save flag
            // unchanged.
            needSave = true
        }
        showEditorPanels()
    }

    override fun onStickerDeleted() {
        hideMoveView()
    }

    /**
     * Progress is handed to the UI thread before updating views.
     */
    override fun onProgress(timeUs: Long) = runOnUiThread { onExportProgress(this, timeUs) }

    private fun scaleStickers(stickers: List<TextSticker>?, scale: Float) {
        // Scales in place, so a second call compounds: scale 2 applied twice gives 4x. A null list
        // does nothing.
        stickers?.forEach { sticker ->
            sticker.fontSize = sticker.fontSize * scale
            sticker.constraints?.let { constraints ->
                constraints.x = constraints.x * scale
                constraints.y = constraints.y * scale
                constraints.width = constraints.width * scale
                constraints.height = constraints.height * scale
            }
            sticker.parentConstraints?.let { constraints ->
                constraints.x = constraints.x * scale
                constraints.y = constraints.y * scale
                constraints.width = constraints.width * scale
                constraints.height = constraints.height * scale
            }
        }
    }

    private fun scaleElements(
        config: com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig?,
        scale: Float
    ) {
        config?.elements?.forEach { element ->
            if (element is MediaElement) {
                ImageEditView.scaleElement(element, scale)
            }
        }
    }

    companion object {
        private const val TAG = "EditActivity"

        var defaultScale: Float = 0f
        var minScale: Float = 0f
        var maxScale: Float = 0f

        var baseSize: Int = 0
            private set
        var maxCountValue: Int = 0
            private set
        var defaultCountValue: Int = 0
            private set
    }

    private fun toggleFavorite(heartAnim: LottieAnimationView, button: View) {
        // Without template info the tap does nothing, and isFavorite is not flipped.
        val template = templateInfo ?: return
        isFavorite = !isFavorite

        if (isFavorite) {
            // The favorite is stored before the heart animation starts.
            TemplateDownloadManager.getInstance(this).setFavorite(this, template, true)
            binding.btnFavorite.setImageResource(R.drawable.ic_heart)
            heartAnim.clearAnimation()
            // Reset alpha, visibility and frame so the animation always shows fully from its first
            // frame.
            heartAnim.alpha = 1f
            heartAnim.visibility = View.VISIBLE
            heartAnim.frame = 0
            heartAnim.G()
        } else {
            heartAnim.p()
            heartAnim.visibility = View.INVISIBLE
            binding.btnFavorite.setImageResource(R.drawable.ic_heart_outline)
            TemplateDownloadManager.getInstance(this).setFavorite(this, template, false)
        }
    }

    private fun removePanel(panel: EditPanel?) {
        binding.controllerContainer?.removeView(panel)
    }

    private fun refreshTextSticker(stickView: TextStickView, textSticker: OKStickerView) {
        binding.stickerLayer.addSticker(stickView.getTextElement())
        textSticker.refreshLayout()

        // The video timeline is reopened only when the sticker layer reports its video adjust
        // panel as shown.
        if (binding.stickerLayer.getShowVideoAdjustPanel()) {
            openVideoTimeline()
        }
    }

    private fun addSticker(textSticker: TextSticker) {
        binding.stickerLayer.addSticker(textSticker)
    }
}
