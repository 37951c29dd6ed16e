package com.solvenor.storymaker.animatedstory.activity

import android.content.Intent
import android.text.TextPaint
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import audio.mixer.SoundManager as AudioMixer
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.util.TextLayoutUtil
import com.solvenor.storymaker.animatedstory.util.ThreadUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.util.TypefaceCache
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.DeviceUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import videoplayer.AnimationPlayer

/**
 * Multi-slot animated-photo editor.
 */
class AnimatedEditActivity :
    BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback, MediaExporter.ExportCallback, ProjectTimeline,
    StickerLayer.StickerLayerCallback, ColorPickerPanel.ColorPickerCallback {

    // ── Core state ──────────────────────────────────────────────────────
    private lateinit var editViews: List<ImageEditView>
    private lateinit var pagerViews: List<AnimationPagerView>
    private var pagerAdapter: PagerAdapter? = null
    private var currentPage = 0
    private var currentImageEditView: ImageEditView? = null

    private var isPageChanging = false
    private var clickBusy = false
    private var editLocked = false

    /** Music attachment of the project. */
    private lateinit var soundAttachment: SoundAttachment
    private lateinit var audioMixer: AudioMixer
    private var musicLibraryView: MusicLibraryView? = null
    private var needSave = false

    /** Currently open editor sub-panel. */
    var activeSubPanel: EditPanel? = null

    private var isAdShown = false
    private var currentFontPath: String? = null

    private var usedFilePaths = HashSet<String>()

    // ── Image slot selection ────────────────────────────────────────────

    override fun onImageEditViewSelected(imageView: ImageEditView?) {
        // If text editing is active on the sticker layer, ignore.
        if (binding.stickerLayer.getCurrentTextView() != null) {
            // A slot tap is dropped only when a text sticker is current and isTextEditingActive()
            // reports false; with no current text sticker, the tap always goes through.
            if (!isTextEditingActive()) return
        }

        hideEditPanels()
        currentImageEditView = imageView

        // Find empty slots.
        var emptyCount = 0
        // Counts every empty slot on the project, not just the tapped one, so one picker request
        // can fill them all at once.
        for (ev in editViews) {
            if (!ev.hasMedia()) emptyCount++
        }
        // With every slot filled, nothing is requested; only the toast is shown.
        if (emptyCount == 0) {
            ToastUtil.showToast("All image slots are already full.")
            return
        }
        requestMedia(emptyCount)
    }

    // ── Image edit icons / selection ────────────────────────────────────

    override fun showImageEditIcons(imageView: ImageEditView) {
        try {
            if (currentImageEditView != imageView) return

            max(0f, imageView.x)
            val topY = max(0f, imageView.y)
            // Right edge is clamped to the pager width, then moved in by one 24dp icon so the icon
            // stays on screen. E.g. pager 1080, view x 900 and width 300, density 3: min(1080,
            // 1200) - 72 = 1008.
            val rightX = (min(binding.viewPager.width, (imageView.x + imageView.width).roundToInt()) - ScreenUtils.dpToPx(24f)).toFloat()
            val bottomY = (min(binding.viewPager.height, (imageView.y + imageView.height).roundToInt()) - ScreenUtils.dpToPx(24f)).toFloat()
            // Custom icon positions from the template are scaled to the edit canvas.
            val element = imageView.mediaElement
            val deletePos = element.deletePosition
            // Template positions need both coordinates; a shorter or null array falls back to the
            // top-right corner.
            if (deletePos != null && deletePos.size >= 2) {
                // Template coordinates are scaled by defaultScale and offset from the view origin,
                // then nudged left by the icon width plus 10px. E.g. 200 * 1.5 + 100 - 72 - 10 =
                // 318.
                imageView.deleteBtn.x = deletePos[0] * defaultScale + imageView.x - ScreenUtils.dpToPx(24f) - 10f
                imageView.deleteBtn.y = deletePos[1] * defaultScale + imageView.y + 10f
            } else {
                imageView.deleteBtn.x = rightX
                imageView.deleteBtn.y = topY
            }

            val changePos = element.editPosition
            if (changePos != null && changePos.size >= 2) {
                imageView.replaceBtn.x = changePos[0] * defaultScale + imageView.x - ScreenUtils.dpToPx(24f) - 10f
                // Unlike the delete icon, the replace icon is also lifted by the icon height plus
                // 10px.
                imageView.replaceBtn.y = changePos[1] * defaultScale + imageView.y - ScreenUtils.dpToPx(24f) - 10f
            } else {
                imageView.replaceBtn.x = rightX
                imageView.replaceBtn.y = bottomY
            }

            imageView.editBtn.x = rightX
            imageView.editBtn.y = bottomY
            imageView.deleteBtn.visibility = View.VISIBLE
            imageView.replaceBtn.visibility = View.VISIBLE
            // The edit icon is still positioned but stays hidden.
            imageView.editBtn.visibility = View.GONE

            // Bring icons to front.
            val container = pagerViews[binding.viewPager.currentItem].pageContainer
            container.bringChildToFront(imageView.deleteBtn)
            container.bringChildToFront(imageView.editBtn)
            container.bringChildToFront(imageView.replaceBtn)
        } catch (e: NullPointerException) {
            Log.e(TAG, "showIcon: $e")
            e.printStackTrace()
        }
    }

    fun clearEditViewSelection() {
        for (ev in editViews) {
            ev.setEditable(false)
        }
        binding.stickerLayer.deselectAll()
        binding.moveView.visibility = View.GONE
    }

    // ── Sticker layer callback ──────────────────────────────────────────

    override fun onStickerFocused(sticker: StickerView?) {
        // Intentionally no-op.
    }

    // ── Text sticker layout helpers ─────────────────────────────────────

    fun updateTextStickerLayout(ti: TextSticker, sticker: StickerView?) {
        val target = sticker ?: binding.stickerLayer.getCurrentTextView() ?: return

        val tv = target.contentView ?: return

        // Works on a copy of the view's paint so measuring never changes how the view draws.
        val textPaint = TextPaint(tv.paint).apply {
            isAntiAlias = true
            textSize = ScreenUtils.spToPx(ti.fontSize).toFloat()
            // If the font can't be resolved, the copied view typeface is kept.
            val tf = TypefaceCache.getInstance().getTypeface(ti.fontName)
            if (tf != null) {
                typeface = tf
            }
        }

        // With Int.MAX_VALUE as the width limit, the measured width comes from the text's own
        // lines rather than a fixed box.
        val layout = TextLayoutUtil.buildLayout(
            textPaint, ti.text, Int.MAX_VALUE,
            tv.lineSpacingMultiplier, tv.lineSpacingExtra
        )

        val maxLineWidth = TextLayoutUtil.maxLineWidth(layout)
        val padding = ScreenUtils.dpToPx(10f)
        val num = maxLineWidth + 2 * padding
        val textHeight = layout.getHeight() + 2 * padding

        val newWidth = (num + 80).toInt()
        val newHeight = textHeight + 80

        val oldWidth = target.layoutParams.width
        val oldHeight = target.layoutParams.height

        target.layoutParams.width = newWidth
        target.layoutParams.height = newHeight
        // Assigning layoutParams back makes the view request a new layout; changing the fields
        // alone does not.
        target.layoutParams = target.layoutParams

        // Shifting by half the size change keeps the sticker centred. E.g. 400 to 440 wide moves x
        // left by 20.
        target.x = target.x - (newWidth - oldWidth) / 2.0f
        target.y = target.y - (newHeight - oldHeight) / 2.0f

        target.refreshLayout()
    }

    // ── Music panel ─────────────────────────────────────────────────────

    fun toggleMusicPanel(show: Boolean) {
        if (musicLibraryView == null) return
        val emptyPath = TextUtils.isEmpty(soundAttachment.filepath)
        // The phone layout has the controller container; the tablet layout, or a null container,
        // uses the dismissable library view instead.
        if (!DeviceUtils.isTablet(this) && binding.controllerContainer != null) {
            TransitionManager.beginDelayedTransition(binding.root, createPageTransition())
            musicLibraryView?.visibility = View.GONE
            if (show && !emptyPath) {
                binding.controllerContainer?.visibility = View.VISIBLE
                binding.btnMusicName?.visibility = View.VISIBLE
            } else {
                binding.btnMusicName?.visibility = View.GONE
                if (activeSubPanel == null) {
                    binding.controllerContainer?.visibility = View.GONE
                }
            }
            // Detach the closed library view once the transition has finished.
            val libraryView = musicLibraryView
            // Captured in a local because musicLibraryView is cleared below, before this 400ms
            // callback runs.
            binding.controllerContainer?.postDelayed({
                libraryView?.let { binding.root.removeView(it) }
            }, 400L)
        } else {
            musicLibraryView?.dismiss()
            if (show && !emptyPath) {
                binding.toolbar.musicIndicator?.visibility = View.VISIBLE
            } else {
                binding.toolbar.musicIndicator?.visibility = if (emptyPath) View.GONE else View.VISIBLE
            }
        }
        musicLibraryView = null
        // The music button is re-enabled only when no sub-panel is still open.
        if (activeSubPanel == null) {
            binding.btnMusic.isClickable = true
            binding.btnMusic.isEnabled = true
        }
        updateToolbarState()
    }

    // ── Lifecycle ───────────────────────────────────────────────────────

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results change no state at all.
        if (resultCode != RESULT_OK) return

        // needSave is set before the request-specific handling, so it stays set even if a later
        // branch returns early.
        val stickerEditRequest = stickerEditRequestCode

        if (requestCode == stickerEditRequest) {
            // A sticker edit marks the project dirty only when the encoded state differs from the
            // one stored in currentFontPath.
            if (currentFontPath != encodeStickerState()) {
                needSave = true
            }
            currentFontPath = null
        } else {
            needSave = true
        }

        Log.e(TAG, "needSave3: ")

        // Request 100 returns a filter result for the currently selected slot; without a selected
        // slot, element or data, it is ignored.
        if (requestCode == 100) {
            val imageView = currentImageEditView
            val element = imageView?.mediaElement
            if (imageView == null || element == null || data == null) return

            val srcPath = data.getStringExtra("resultPath")
            val originalSrcPath = data.getStringExtra("srcPath")
            val filterName = data.getStringExtra("filterName")
            val filterGroup = data.getStringExtra("filterGroup")
            val isVip = data.getBooleanExtra("isVip", false)
            // A missing intensity counts as full strength, 1.0.
            val intensity = data.getFloatExtra("intensity", 1.0f)
            val isModify = data.getBooleanExtra("isModify", false)

            element.filterName = filterName
            element.filterGroup = filterGroup
            element.isFilterVip = isVip
            element.intensity = intensity

            Log.e(TAG, "onActivityResult: $isModify")

            // isModify keeps the slot and swaps its source; otherwise the media is replaced.
            if (isModify) {
                imageView.modifyMedia(originalSrcPath, srcPath)
            } else {
                imageView.replaceMedia(originalSrcPath, srcPath)
            }
        } else if (requestCode == stickerEditRequest) {
            if (data == null) return

            // A missing isDone counts as true and a missing mode as 1.
            val type = data.getBooleanExtra("isDone", true)
            val crt = data.getLongExtra("currentTime", 0L)
            val mode = data.getIntExtra("mode", 1)

            val attachment = EditorState.getInstance().currentAttachment

            // With no current attachment, playback seeks to the returned time only when editing
            // finished.
            if (attachment == null) {
                if (type) {
                    seekTo(crt)
                }
            } else if (mode == 1) {
                if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                    val layer = binding.stickerLayer
                    layer.clearStickerFocus()
                    val sv = layer.findStickerById(attachment.id)
                    layer.selectSticker(sv)
                    layer.setShowVideoAdjustPanel(true)

                    // Assumes every ATTACHMENT_STICKER attachment is a TextSticker; any other type
                    // would throw here.
                    val stickerItem = attachment as TextSticker
                    // Turns the pager to the page the sticker belongs to.
                    binding.viewPager.currentItem = stickerItem.belongPager
                }
            }
        } else if (requestCode == 12011) {
            // Forwarded only while a music library view is open.
            musicLibraryView?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        exitEditor()
    }

    // ── Click handler ───────────────────────────────────────────────────

    override fun onClick(view: View) {
        // Any second click, on any button, within 200ms is dropped.
        if (clickBusy) return
        clickBusy = true
        ThreadUtils.postDelayed({
            clickBusy = false
        }, 200L)

        when (view.id) {
            R.id.btn_add_text -> addTextSticker()
            R.id.btn_back -> exitEditor()
            R.id.btn_last -> {
                clearEditViewSelection()
                // ViewPager clamps the index, so on the first page this stays on page 0.
                binding.viewPager.currentItem = currentPage - 1
            }
            R.id.btn_music -> {
                if (activeSubPanel != null) {
                    closeSubPanel(false)
                }
                if (DeviceUtils.isTablet(this)) {
                    if (musicLibraryView != null) {
                        toggleMusicPanel(false)
                    } else {
                        showMusicLibrary()
                    }
                } else {
                    val isShowLabel = binding.btnMusicName?.visibility == View.VISIBLE
                    val hasLibraryView = musicLibraryView != null

                    val controllerContainer = binding.controllerContainer
                    // On a phone the music button toggles: it closes an open library or label;
                    // otherwise it opens the library when no music is set, or shows the controller
                    // with the music label.
                    if (controllerContainer?.visibility == View.VISIBLE && (isShowLabel || hasLibraryView)) {
                        if (hasLibraryView) {
                            toggleMusicPanel(false)
                        } else {
                            TransitionManager.beginDelayedTransition(binding.root, createPageTransition())
                            binding.btnMusicName?.visibility = View.GONE
                            controllerContainer?.visibility = View.GONE
                        }
                    } else {
                        val emptyPath = TextUtils.isEmpty(soundAttachment.filepath)
                        TransitionManager.beginDelayedTransition(binding.root, createPageTransition())
                        if (emptyPath) {
                            showMusicLibrary()
                        } else {
                            controllerContainer?.visibility = View.VISIBLE
                            binding.btnMusicName?.visibility = View.VISIBLE
                        }
                    }
                }
                updateToolbarState()
            }
            R.id.btn_next -> {
                clearEditViewSelection()
                binding.viewPager.currentItem = currentPage + 1
            }
            R.id.btn_preview -> {
                binding.moveView.visibility = View.GONE
                playAnimation()
            }
            R.id.btn_preview_cancel -> prepareExportPreview()
            R.id.btn_save -> {
                // Purchasers always go to saveOrUpgrade; others save a draft while isAdShown is
                // false and see the purchase sheet after that.
                if (BaseBillingActivity.hasAnyPurchase()) {
                    saveOrUpgrade()
                } else if (!isAdShown) {
                    saveDraft()
                } else {
                    showPurchaseSheet()
                }
            }
            R.id.btn_style -> {
                // Phone: hide the music label and the controller container
                if (!DeviceUtils.isTablet(this)) {
                    binding.btnMusicName?.visibility = View.GONE
                    binding.controllerContainer?.visibility = View.GONE
                }
                // Close music panel if present
                if (musicLibraryView != null) {
                    toggleMusicPanel(false)
                }
                // Close sub-panel if present
                if (activeSubPanel != null) {
                    // With a sub-panel open, the style button only closes it, so pressing again is
                    // needed to open the style panel.
                    closeSubPanel(false)
                    if (!DeviceUtils.isTablet(this)) {
                        binding.controllerContainer?.visibility = View.GONE
                    }
                    return
                }
                openStylePanel()
            }
            R.id.btn_time -> {
                binding.moveView.visibility = View.GONE
                openVideoTimeline()
            }
            R.id.rl_edit -> {
                // Background taps don't clear the selection while editing is locked.
                if (editLocked) return
                clearEditViewSelection()
            }
        }
    }

    companion object {
        private const val TAG = "EditActivity"

        /** Scale from template coordinates to the edit canvas. */
        var defaultScale: Float = 0f

        var minScale: Float = 0f

        var maxScale: Float = 0f

        val imagePickRequestCode: Int = 101

        val textEditRequestCode: Int = 102

        val stickerEditRequestCode: Int = 103
    }
}
