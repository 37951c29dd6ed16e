package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.transition.TransitionManager
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import audio.mixer.SoundManager
import com.lanbenix.adsmodule.AdUnitConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.enums.ColorPickerMode
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.BackEditDialog
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.DeviceUtils
import com.solvenor.storymaker.wiget.PurchaseBottomSheet
import permission.RuntimePermissionHost
import app.display.SettingsStore
import app.transition.PanelController
import videoplayer.AnimationPlayer

@RuntimePermissionHost
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback, MediaExporter.ExportCallback, ProjectTimeline,
    StickerLayer.StickerLayerCallback, ColorPickerPanel.ColorPickerCallback {
    private lateinit var project: Project

    private var currentTime: Long = 0
    private lateinit var editViews: MutableList<ImageEditView>
    var colorPickerMode: ColorPickerMode = ColorPickerMode.TEXT
    private var savedLabels: SparseArray<String>? = null

    private lateinit var audioMixer: SoundManager
    private var totalDuration: Long = 0
    private var needSave = false
    private var currentPage = 0
    private lateinit var pagerViews: List<AnimationPagerView>
    var currentPageIndex2 = 0
    private var textEditor: TextEditView? = null // panel chỉnh sửa text
    private var colorPicker: TextColorPickerView? = null // panel chọn màu cho text
    private var musicLibraryView: MusicLibraryView? = null
    private var fontPathMap: SparseArray<String>? = null
    private var clickBusy = false
    private var isTextEditing = false
    private var bitmap: Bitmap? = null
    private var helper: PurchaseBottomSheet? = null
    var dialog: BackEditDialog? = null
    private var isFavorite = false

    private lateinit var watermarkStrategy: PanelController
    private var backgroundPath: String? = null
    private var bgColorComponents: FloatArray? = null
    private var activeSubPanel: EditPanel? = null

    private var isAudioAdded = false
    private var isPageChanging = false
    private var pagerAdapter2: AnimationPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if EditorState still points at this activity, so a newer instance that has
        // already registered itself keeps its reference.
        if (EditorState.getInstance().scene === this) {
            EditorState.getInstance().scene = null
        }
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        pagerAdapter2?.pauseAll()
        // giải phóng audio engine
        if (::audioMixer.isInitialized) {
            audioMixer.clear()
        }
        // On a configuration change the recreated activity reuses the preview bitmap, textures and
        // stickers held in EditorState, so they are released only on a real finish.
        if (!isChangingConfigurations) {

            if (bitmap != null && !bitmap!!.isRecycled) {
                bitmap!!.recycle()
            }
            bitmap = null

            editorState().previewBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
            editorState().previewBitmap = null

            // project is lateinit, so reading it before it was set throws here. The catch logs it
            // and still lets the sticker list below be cleared.
            try {
                // giải phóng bitmap
                if (project.shaders != null && project.shaders.isNotEmpty()) {
                    for (i in project.shaders.indices) {
                        val shader = project.shaders[i]
                        if (shader?.textures == null) {
                            continue
                        }
                        for (j in shader.textures.indices) {
                            val texture = shader.textures[j]
                            val bitmap = texture.bitmap
                            if (bitmap != null && !bitmap.isRecycled) {
                                bitmap.recycle()
                                // The texture reference is nulled after recycling, so a later pass
                                // skips it.
                                texture.bitmap = null
                            }
                        }
                    }
                }

                // The adapter is detached before the pager views are emptied.
                binding.viewPager.adapter = null

                if (::pagerViews.isInitialized) {
                    for (view in pagerViews) {
                        view.removeAllViews()
                    }
                    pagerViews = emptyList()
                }

                if (::editViews.isInitialized) {
                    editViews.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            editorState().stickers.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        pagerAdapter2?.let {
            // Remember whether each player was running, so onResume restarts only what was playing
            // before the pause.
            isAudioAdded = it.isPlaying
            if (isAudioAdded) {
                it.abandonAudioFocus()
            }
        }
        musicLibraryView?.let {
            isPageChanging = it.isPlaying
            if (isPageChanging) {
                // dừng chơi
                it.pausePlayback()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (binding.previewGroup.visibility == View.VISIBLE) {
            // Playback resumes over the whole range 0..totalDuration, not from the paused time.
            if (isAudioAdded || isTextEditing) {
                pagerAdapter2?.let {
                    it.playAudioAsync(
                        0,
                        totalDuration,
                    )
                }
            }
        }
        if (isPageChanging) {
            musicLibraryView?.playSegment()
        }
        // The editing flag lasts for only one resume.
        isTextEditing = false
        if (SettingsStore.getBooleanSetting(this)) {
            binding.lnAds.visibility = View.GONE
        }
        restoreEditorState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (project.texts != null && project.texts.isNotEmpty()) {
            // index counts every text, including those without a view, so it stays aligned with
            // positions in project.texts.
            var index = 0
            for (t in project.texts) {
                val sticker = t as TextSticker
                val d = binding.stickerLayer.findStickerView(sticker.id)
                if (d != null) {
                    sticker.saveText(d)
                    if (editorState().savedPositionIndexes.containsKey(index)) {
                        val parent = d.parent
                        if (parent is View && offsetZ > 0 && maxStickerScale > 0) {
                            val position = PointF()
                            // Positions are stored as fractions: translationX 150 with offsetZ 300
                            // is saved as 0.5. The check above keeps both divisors above zero,
                            // since a float division by zero would store Infinity or NaN.
                            position.x = parent.translationX / offsetZ
                            position.y = parent.translationY / maxStickerScale
                            editorState().savedPositions.put(index, position)
                        }
                    }
                }
                index++
            }
        }
        if (binding.stickerLayer.stickers != null) {
            editorState().stickers.clear()
            for (i in 0 until binding.stickerLayer.stickers.size()) {
                val bs = binding.stickerLayer.stickers.valueAt(i) as Attachment
                // Project texts are saved with the project itself, so only the other stickers go
                // into EditorState. The list is cleared first so repeated saves do not add
                // duplicates.
                if (project.texts != null && project.texts.contains(bs)) {
                    continue
                }
                editorState().stickers.add(bs)
                if (bs is TextSticker) {
                    val sticker = bs
                    val d = binding.stickerLayer.findStickerView(sticker.id)
                    if (d != null) {
                        sticker.saveText(d)
                    }
                }
            }
        }
        editorState().project = project
        editorState().needSave = needSave
        super.onSaveInstanceState(outState)
        outState.putString("SAVED_FILE_NAME", editorState().savedFileName)
        outState.putString("SAVED_STORY_FILE_NAME", editorState().savedStoryFileName)
        outState.putInt(OPEN_FROM_KEY, editorState().openFrom)
        outState.putBoolean(
            "IS_PREVIEWING",
            binding.previewGroup.visibility == View.VISIBLE,
        )
        outState.putLong("PREVIEW_TIME", currentTime)

    }

    override fun onStop() {
        try {
            // Capturing needs a laid-out container, and a failure is logged so super.onStop still
            // runs.
            if (!isDestroyed && !isFinishing && binding.container.width > 0) {
                editorState().previewBitmap = captureEditorBitmap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
        // When needSave is true, the page, favourite flag and sticker list in EditorState are left
        // untouched.
        if (!needSave) {
            editorState().currentPage = currentPage
            editorState().setFavorite(isFavorite)
            if (binding.stickerLayer.stickers != null) {
                editorState().stickers.clear()
                for (i in 0 until binding.stickerLayer.stickers.size()) {
                    val bs = binding.stickerLayer.stickers.valueAt(i) as Attachment
                    if (project.texts != null && project.texts.contains(bs)) {
                        continue
                    }
                    editorState().stickers.add(bs)
                }
            }
        }
    }

    override fun onCancel() {
        if (colorPicker != null) {
            binding.container.removeView(colorPicker)
        }
        textEditor?.visibility = View.VISIBLE
        binding.flTop.visibility = View.VISIBLE
        binding.btnPreview.visibility = View.VISIBLE
        binding.container.translationY = 0f
        binding.mockFrame.visibility = View.GONE
    }

    fun closeSubPanel(save: Boolean) {
        activeSubPanel?.let {
            if (!save) {
                applyColors()
            }
            // On a tablet without controllerContainer, the panel lives in flMain and is removed at
            // once. Otherwise it is hidden first and removed after a delay.
            val container = if (DeviceUtils.isTablet(this) && binding.controllerContainer == null) {
                binding.flMain
            } else {
                binding.root
            }
            TransitionManager.beginDelayedTransition(
                container,
                createPageTransition(),
            )
            if (DeviceUtils.isTablet(this) && binding.controllerContainer == null) {
                binding.flMain.removeView(activeSubPanel)
            } else {
                activeSubPanel?.visibility = View.GONE
                // The controller area stays visible while a music view or the music name button is
                // showing.
                if (musicLibraryView == null && binding.btnMusicName?.visibility != View.VISIBLE) {
                    binding.controllerContainer?.visibility = View.GONE
                }
                // The panel is captured here because activeSubPanel is set to null below, before
                // the delayed removal runs 400 ms later, giving the transition time to finish.
                val r = activeSubPanel
                binding.controllerContainer?.postDelayed(
                    {
                        removeEditPanelSafe(this, r)
                    },
                    400,
                )
            }

            activeSubPanel = null

            updateToolbarState()
            binding.mockFrame.visibility = View.GONE

            binding.btnSave.isClickable = true
            binding.btnSave.isEnabled = true
            // xoá item change background
            backgroundPath = null
            bgColorComponents = null
            savedLabels = null
            fontPathMap = null
        }
    }

    override fun onDismiss() {
        // Premium state is recomputed from purchases every time the purchase sheet closes.
        AdUnitConfig.isPremium = hasAnyPurchase()
        SettingsStore.setBooleanSetting(this, hasAnyPurchase())
        restoreEditorState()
        // Product details are observed only when the sheet exists and nothing has been bought.
        if (helper != null &&
            !hasAnyPurchase() &&
            productDetailsMap != null
        ) {
            productDetailsMap.observe(this, Observer { map: Map<String, Any?>? ->
                onPurchaseLoaded(this, map)
            })
        }
    }

    override fun onStickerRotated() {
        needSave = true
    }

    override fun onColorApplied(sticker: TextSticker?) {
        val d = binding.stickerLayer.currentTextView
        if (d != null) {
            val sticker1 = d.contentView
            if (sticker1 != null) {
                val textElement = sticker1.textElement
                val finalD = binding.stickerLayer.currentTextView
                if (finalD != null) {
                    if (textEditor != null) {
                        // The editor gets a copy taken before textElement is overwritten on the
                        // next line, so it keeps the values from before the change.
                        textEditor?.setData(textElement.copy() as TextSticker, sticker1.width)
                    }

                    textElement.copyValueIgnoreSize(sticker)

                    sticker1.updateElement(textElement, false)

                    // Posted so the attach runs after the sticker layer has processed the update.
                    binding.stickerLayer.post {
                        attachStickerToPageSafe(this, textElement, finalD)
                    }
                }
            }
        }
    }

    override fun setDuration(duration: Long) {
        totalDuration = duration
    }

    override fun onColorPicked(color: Int) {
        val sticker = binding.stickerLayer.currentTextView
        if (sticker != null) {
            val contentView = sticker.contentView
            if (contentView != null) {
                val finalD = binding.stickerLayer.currentTextView
                if (finalD != null && contentView.textElement != null) {
                    when (colorPickerMode) {
                        ColorPickerMode.TEXT -> {
                            contentView.setTextColor(color)
                        }

                        ColorPickerMode.TEXT_BG -> {
                            contentView.setTextBgColor(color)
                        }

                        else -> {}
                    }

                    binding.stickerLayer.post {
                        refreshTextContent(this, contentView, finalD)
                    }
                    // The previous capture is recycled before being replaced, so only one capture
                    // is held at a time.
                    if (bitmap != null && !bitmap!!.isRecycled) {
                        bitmap!!.recycle()
                    }
                    bitmap = captureEditorBitmap()

                }
            }
        }
    }

    companion object {
        private const val TAG = "EditActivity"
        const val OPEN_FROM_KEY = "open_from"
        /**
         * These start at 0, and saved sticker positions are skipped until offsetZ and
         * maxStickerScale are set above zero.
         */
        var defaultPadding = 0f
        var maxStickerScale = 0f
        var offsetZ = 0f
        val baseWidth = 0
        val baseHeight = 0
        val baseSize = 0
    }

    override fun onLeaveEditor() {
        needSave = true
    }

    fun applyBackgroundColor(bgColor: String?) {
        // While the watermark panel is showing, this call only hides it and leaves the colour
        // unchanged.
        if (watermarkStrategy.isShowing()) {
            watermarkStrategy.hide()
            return
        }
        if (project.bgBitmap != null) {
            project.bgBitmap.recycle()
            project.bgBitmap = null
        }
        // The colour is kept as a 10x10 bitmap filled with one colour. Color.parseColor throws
        // IllegalArgumentException for an unknown colour string.
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.parseColor(bgColor))
        project.bgColor = bgColor
        project.bgBitmap = bitmap
        for (pagerView in pagerViews) {
            // 0 is fully transparent, so the pager views draw no colour of their own.
            pagerView.setBackgroundColor(0)
        }
    }

    override fun getLayerIndex(): Int {
        return currentPage
    }
}
