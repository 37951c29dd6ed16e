package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import android.transition.TransitionManager
import android.util.Log
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.util.BitmapPool
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import audio.mixer.SoundManager
import videoplayer.AnimationPlayer
import kotlinx.coroutines.j1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solvenor.storymaker.util.DeviceUtils
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener,
    ImageEditView.ImageEditListener, AnimationPlayer.PlayCallback, MediaExporter.ExportCallback,
    ProjectTimeline, StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {

    var currentPage = 0
        private set

    var textEditor: TextEditView? = null
        private set
    var colorPicker: TextColorPickerView? = null
        private set

    // Đoạn âm thanh hiện tại
    private lateinit var soundAttachment: SoundAttachment
    private var soundId: Int = 0
    private var adShown = false
    private lateinit var audioMixer: SoundManager
    private var isSoundLoaded = false

    var touchStartY: Float = 0f
        private set

    private var activeSubPanel: EditPanel? = null
    private lateinit var project: Project

    // Tổng thời lượng project
    private var totalDuration = 0L
    // Thời điểm preview hiện tại
    private var currentTime: Long = 0L
    private var durationUs = 0L

    var exportDialog: ExportDialog? = null
        private set
    private var projectType: String? = null

    private var colorPanel: ColorPickerPanel? = null
    private var currentImageEditView: ImageEditView? = null
    private var bitmap: Bitmap? = null
    private var needSave = false

    private var musicLibraryView: MusicLibraryView? = null

    private lateinit var pagers: List<AnimationPagerConfig>
    private var bgColorIndex = 0
    private var pagerAdapter: PagerAdapter? = null

    private var savedBgColor = FloatArray(0)
    var fontPathMap: SparseArray<String>? = null
        private set

    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>
    private var currentPageIndex = 0

    val screenshot: Bitmap?
        get() = this.bitmap

    val templateName: String?
        get() = this.projectType

    override val background: SoundManager
        get() = this.audioMixer

    /**
     * This returns the savedBgColor array itself, so changes made through it change the activity's
     * state.
     */
    val transformMatrix2: FloatArray
        get() = this.savedBgColor

    fun resetSoundAndText() {
        soundAttachment.filepath = null
        // Only an id above 0 is removed from the mixer.
        if (soundId > 0) {
            audioMixer.removeById(soundId)
        }
        // Tablet and phone layouts keep the music name views in different places.
        if (DeviceUtils.isTablet(this)) {
            binding.layoutControl.btnMusicName?.visibility = View.GONE
            binding.layoutControl.tvMusicName?.text = ""
        } else {
            binding.btnMusicName?.visibility = View.GONE
            binding.tvMusicName?.text = ""
            // The controller collapses only when no sub panel is open.
            if (activeSubPanel == null) {
                TransitionManager.beginDelayedTransition(binding.root, createPageTransition())
                binding.controllerContainer?.visibility = View.GONE
            }
        }
    }

    fun prepareExportPreview() {
        hideEditorControls()
        binding.previewGroup.visibility = View.INVISIBLE
        binding.previewMask.visibility = View.INVISIBLE
        binding.btnPreview.visibility = View.VISIBLE
        binding.previewGroup.animate().setListener(null)
        // The sticker layer is cleared 100 ms later, after the preview views have changed
        // visibility.
        binding.previewGroup.postDelayed({ clearStickerLayer(this) }, 100)
    }

    fun captureEditorBitmap(): Bitmap? {
        return try {
            // Insets are the view pager's distances from the container edges. Example: container
            // width 1080 with pager right at 1000 gives a right inset of 80.
            BitmapPool.capture(
                binding.container,
                binding.viewPager.left,
                binding.viewPager.top,
                binding.container.width - binding.viewPager.right,
                binding.container.height - binding.viewPager.bottom
            )
        } catch (e: Exception) {
            // Any capture failure yields null instead of an exception, so callers must allow a
            // missing screenshot.
            null
        }
    }

    fun applyTextSticker(textSticker: TextSticker?) {
        // The color panel is created on first use and then reused.
        if (colorPanel == null) {
            colorPanel = ColorPickerPanel(this, binding.flMain, this, project.colorList)
        }

        val stickerView = binding.stickerLayer.getCurrentTextView()
        if (stickerView != null) {
            val textElement: TextStickView? = binding.stickerLayer.getCurrentTextView()?.contentView
            if (textElement != null && textElement.getTextElement() != null) {
                if (textEditor != null) {
                    textEditor?.visibility = View.INVISIBLE
                    binding.flTop.visibility = View.INVISIBLE
                    binding.container.translationY = -ScreenUtils.dpToPx(54f).toFloat()
                }
                colorPanel?.showForSticker(textElement.getTextElement())
                // The screenshot is taken before the text views are hidden, so it still shows
                // them.
                bitmap = captureEditorBitmap()
                hideTextViews()
                textElement.getTextElement().copyValueIgnoreSize(textSticker)
                textElement.updateTextElement(textElement.getTextElement(), false)
                // Applying the element is posted so it runs after the sticker layer has processed
                // the update.
                binding.stickerLayer.post {
                    applyTextElement(
                        this@AnimatedEditActivity,
                        textElement,
                        stickerView
                    )
                }
            }
        }
    }

    override fun onStickerClicked() {
        Log.e("EditActivity", "onTouchUp: ")
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // On each new touch, paging is turned back on and every sticker is selected before
        // deciding what the touch hits.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            binding.viewPager.setSlide(true)
            if (binding.stickerLayer.getStickerViews().size() != 0) {
                val size = binding.stickerLayer.getStickerViews().size()
                for (i in 0 until size) {
                    (binding.stickerLayer.getStickerViews().valueAt(i) as StickerView).setSelect(true)
                }
            }
            val imageEditView = currentImageEditView
            if (imageEditView == null || !imageEditView.isEditing()) {
                val textStickView = binding.stickerLayer.getCurrentTextView()
                // A touch inside the bordered current text sticker stops paging and deselects
                // every other sticker, so only that text reacts.
                if (textStickView != null && textStickView.isShowBorder && isPointInView(
                        textStickView,
                        motionEvent.rawX,
                        motionEvent.rawY
                    )
                ) {
                    binding.viewPager.setSlide(false)
                    if (binding.stickerLayer.getStickerViews().size() > 0) {
                        val size2 = binding.stickerLayer.getStickerViews().size()
                        for (i2 in 0 until size2) {
                            val valueAt =
                                binding.stickerLayer.getStickerViews().valueAt(i2) as StickerView
                            if (valueAt != binding.stickerLayer.getCurrentTextView()) {
                                valueAt.setSelect(false)
                            }
                        }
                    }
                }
            } else {
                // While an image is being edited, paging stops only for touches inside that image.
                // The event is still passed to super in every branch.
                val imageEditView2 = currentImageEditView
                if (imageEditView2 != null && isPointInView(
                        imageEditView2,
                        motionEvent.rawX,
                        motionEvent.rawY
                    )
                ) {
                    binding.viewPager.setSlide(false)
                }
                return super.dispatchTouchEvent(motionEvent)
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun getDuration(): Long {
        return totalDuration
    }

    override fun onPlayFinished() {
        // The reset is skipped once the activity is finishing or destroyed, or when the preview is
        // no longer shown.
        if (!isDestroyed && !isFinishing && binding.previewGroup.visibility == View.VISIBLE) {
            binding.previewGroup.postDelayed({ resetPreviewState(this@AnimatedEditActivity) }, 200)
        }
    }

    override fun onImageEditViewChanged(imageEditView: ImageEditView) {
        // The image view becomes current only when no text sticker is selected or text editing is
        // already active.
        if (binding.stickerLayer.getCurrentTextView() == null || isTextEditingActive()) {
            currentImageEditView = imageEditView
            disableEditViews()
            if (!imageEditView.isEditing()) {
                imageEditView.setEditing(true)
            }
        }
    }

    override fun onStickerEdited(stickerView: StickerView?, visible: Boolean) {
        setPanelVisible(visible)
    }

    @NeedsPermission(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun startVideoExport() {
        // After an ad, the editor state is restored before the views are reset for export.
        val showIfAd: Boolean = adShown
        if (showIfAd) {
            adShown = false
            isSoundLoaded = true
            restoreEditorState()
        }
        clearEditViewSelection()
        initEditorViews()
        binding.stickerLayer.prepareForExport()
        exportDialog = ExportDialog(this) {
            createExportDialogTask(this@AnimatedEditActivity)
        }
        exportDialog?.show()
        lifecycleScope.launch(j1_2.e()) {
            // When exportMode is not 1, export goes ahead. In mode 1 it needs at least one edit
            // view with content.
            val hasContent = if (exportMode != 1) true else editViews.any { it.hasContent() }
            if (hasContent) {
                val textSticker = project.texts
                if (textSticker != null && textSticker.isNotEmpty()) {
                    // Sticker texts are saved into the project before export so the exported
                    // frames use the text as edited.
                    project.texts.forEach {
                        it.saveText(binding.stickerLayer.getStickerText(it.id))
                    }
                }
                project.projectDuration = projectDuration
            }
            withContext(j1_2.c()) {
                prepareExportViews()
            }
            exporter = MediaExporter(this@AnimatedEditActivity, this@AnimatedEditActivity)
            // Export writes to a ".temp" path next to exportFilePath, not the final path.
            val tmpPath = "${exportFilePath}.temp"
            // The template name is matched without regard to case. Templates pass maxCountValue
            // for all four sizes, and other projects pass baseSize for the second and fourth.
            if ("template".equals(templateName, ignoreCase = true)) {
                exporter?.export(tmpPath, maxCountValue, maxCountValue, maxCountValue, maxCountValue)
            } else {
                exporter?.export(tmpPath, maxCountValue, baseSize, maxCountValue, baseSize)
            }
        }
    }

    override fun onStickerMoved() {
        needSave = true
        showEditorPanels()
    }

    override fun onTimeUpdate(time: Long) {
        currentTime = time
        val progress: Float
        val pageEndTimeUs = durationUs
        val totalTimeUs = totalDuration
        // With several pages, each page gets an equal share of the bar, weight = 1 / pagers.size,
        // and the position inside the page scales that share. Example: 4 pages, time halfway
        // through page index 2 gives 0.5 * 0.25 + 0.25 * 2 = 0.625.
        if (pagers.size > 1) {
            val weight = 1.0f / pagers.size
            var pageProgress = 0.0f
            for (i in pagers.indices) {
                val pageConfig = pagers[i]
                val nextPageConfig =
                    if (i < pagers.size - 1) pagers[i + 1] else null
                // A page's start is its config start in seconds turned into microseconds, plus its
                // sDelay share of the gap between totalDuration and durationUs.
                val pageStartTimeUs = (pageConfig.start * 1000000.0f +
                        (totalTimeUs - pageEndTimeUs) * pageConfig.sDelay).toLong()
                // A page runs until the next page starts, and the last page runs until
                // totalDuration.
                val pageEndNextTimeUs = if (nextPageConfig != null) {
                    (nextPageConfig.start * 1000000.0f + (totalTimeUs - pageEndTimeUs) * nextPageConfig.sDelay).toLong()
                } else {
                    totalTimeUs
                }

                // The window is open at its start and closed at its end, so a time equal to a page
                // start counts toward the page before it. A time that falls in no window leaves
                // the progress at 0.
                if (time >= pageStartTimeUs + 1L && time <= pageEndNextTimeUs) {
                    pageProgress = ((time - pageStartTimeUs) * 1.0f / (pageEndNextTimeUs - pageStartTimeUs)) * weight + (weight * i)
                    break
                }
            }
            progress = pageProgress
        } else {
            // With one page, progress is just the fraction of the total elapsed.
            progress = (time * 1.0f / totalTimeUs)
        }
        binding.previewProgressbar.updateProgress(progress)
    }

    companion object {
        const val TEMPLATE_NAME_KEY = "template_name"
        const val OPEN_FROM_KEY = "open_from"

        var editRadio = 0f
        var height = 0f
        var editScale = 0f
        val baseSize = 0
        val maxCountValue = 0
        val defaultCountValue = 0
    }
}
