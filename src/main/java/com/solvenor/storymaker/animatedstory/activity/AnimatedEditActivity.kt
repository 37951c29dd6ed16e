package com.solvenor.storymaker.animatedstory.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager.widget.a_2
import audio.mixer.SoundManager as AudioMixer
import com.lanbenix.adsmodule.RewardedAdManager
import com.lanbenix.billing.dialog.PurchaseDialog
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.enums.ColorPickerMode
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.common.VideoTextureView
import com.solvenor.storymaker.animatedstory.dialog.BackEditDialog
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.manager.ViewCache
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.util.ThreadUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.databinding.ActivityAnimatedEditBinding
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.screen.templateuse.ActionCallback
import com.solvenor.storymaker.util.TemplateDownloadManager
import com.solvenor.storymaker.wiget.PurchaseBottomSheet
import editor.EditorHelper
import inject.Injected
import story.StoryHelper
import story.StoryLoader
import viewmodel.AnimatedEditViewModel
import java.io.File
import java.io.IOException

/**
 * Editor screen for an animated story project. It wires pages, stickers, text, color, music,
 * preview and export callbacks to the activity.
 */
@Injected
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener,
    EditorHelper.Callback, MediaExporter.ExportCallback, ProjectTimeline, StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {

    companion object {
        private const val TAG = "EditActivity"
        const val TEMPLATE_NAME = "template_name"
        const val COLLECTION_NAME = "collection_name"
        const val STORY_FILE_NAME = "story_file_name"
        const val OPEN_FROM = "open_from"

        /**
         * Export output is 720 x 1280, a 9:16 portrait frame.
         */
        val exportHeight = 1280
        val exportWidth = 720
        val requestCode = 102

        /**
         * These live in the companion, so their values are shared by all instances and outlive any
         * single activity.
         */
        var containerWidth = 0f
        var containerHeight = 0f
        var containerScale = 0f
    }

    private var backEditDialog: BackEditDialog? = null
    private var selectedPage = 0
    private var isPlaying = false
    private lateinit var soundAttachment: SoundAttachment
    private var soundId = 0
    private var touchDownY = 0f
    private var editPanel: EditPanel? = null
    private lateinit var textureView: VideoTextureView
    private var textEditView: TextEditView? = null
    private var textColorPickerView: TextColorPickerView? = null
    private var actionCallback: ActionCallback? = null
    private var purchaseDialog: PurchaseDialog? = null
    private var purchaseBottomSheet: PurchaseBottomSheet? = null
    private var isExporting = false
    private var storyFileName: String? = null
    private var isSaved = false
    private var openFrom = 0
    private var pagerAdapter: a_2? = null
    private var templateInfo: TemplateInfo? = null
    private lateinit var audioMixer: AudioMixer
    private var isTemplateUnlocked = false
    private var currentPage = 0
    private var templateName: String? = null
    private var isPreviewing = false
    private var isEdited = false
    private var isPurchased = false
    private var colorPickerPanel: ColorPickerPanel? = null
    private var isAdShown = false
    private var currentEditView: ImageEditView? = null
    private lateinit var storyHelper: StoryHelper
    private var pageCount = 0
    private lateinit var storyLoader: StoryLoader
    private var videoDuration = 0L
    private lateinit var editViews: List<ImageEditView>
    private var isPaused = false
    private var mediaExporter: MediaExporter? = null
    private var outputFile: File? = null
    private var isMusicChanged = false
    private var isRendering = false
    private var playStartTime = 0L
    private var isFirstLoad = false
    private var musicPosition = 0
    private var musicVolume = 0f
    private var musicLibraryView: MusicLibraryView? = null
    private var isMusicPanelShown = false
    private var isTextPanelShown = false
    private lateinit var pagerViews: List<AnimationPagerView>
    private lateinit var pagerConfigs: List<AnimationPagerConfig>
    private var editorHelper: EditorHelper? = null
    private var lastClickTime = 0L
    private var collectionName: String? = null
    private var savedMatrix: FloatArray? = null
    private var textMap: SparseArray<String>? = null
    private var fontMap: SparseArray<String>? = null
    private lateinit var project: Project
    private var coverBitmap: Bitmap? = null
    private var exportPath: String? = null
    private var exportDialog: ExportDialog? = null

    private val binding by lazy { ActivityAnimatedEditBinding.inflate(layoutInflater) }
    private val viewModel: AnimatedEditViewModel by viewModels()
    private var audioExtensions = HashSet<String>()
    private var colorPickerMode = ColorPickerMode.TEXT
    private var matrixValues = FloatArray(20)

    /**
     * Lowercase extensions that count as audio files.
     */
    init {
        audioExtensions.add("mp3")
        audioExtensions.add("m4a")
        audioExtensions.add("ogg")
        audioExtensions.add("flac")
        audioExtensions.add("ape")
        audioExtensions.add("wma")
        audioExtensions.add("mid")
        audioExtensions.add("vqf")
        audioExtensions.add("aac")
    }

    /**
     * Result launchers are registered as property initializers. The platform requires registration
     * before the activity reaches STARTED.
     */
    private val pickImagesLauncher: ActivityResultLauncher<Int> =
        registerForActivityResult(MultipleImagePickerContract()) { uris -> onImagesPicked(uris) }
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> onMediaPicked(uri) }
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEditResult(result) }

    // Looks up whether the current template is unlocked in the background, then updates the UI
    private fun checkTemplateUnlocked() {
        // Without template info the lock state and UI are left unchanged.
        if (templateInfo == null) {
            return
        }
        ThreadUtils.runBackground {
            val collections = ArrayList<com.solvenor.storymaker.model.Collection>()
            // An IOException leaves the list empty, so no collection matches and the template is
            // treated as locked.
            try {
                collections.addAll(TemplateDownloadManager.getInstance(this).animatedCollection)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Collections are matched on their folder; with no match the template counts as
            // locked.
            val collection = collections.firstOrNull { templateInfo?.collection == it.folder }
            val unlocked = if (collection != null) {
                // The unlock lookup uses the template name without its ".zip" suffix.
                TemplateDownloadManager.getInstance(this)
                    .isUnlocked(collection, templateInfo?.template?.replace(".zip", ""))
            } else {
                false
            }
            runOnUiThread {
                // The result arrives on a background thread's schedule, so the activity may
                // already be closing; the UI is only touched while it is still alive.
                if (!isDestroyed && !isFinishing) {
                    isTemplateUnlocked = unlocked
                    if (!unlocked) {
                        // A rewarded ad is preloaded only for a locked template, and only if one
                        // is not already loaded.
                        if (!RewardedAdManager.instance.isAdReady) {
                            RewardedAdManager.instance.initialize(this, true)
                        }
                    }
                    updateLockState()
                }
            }
        }
    }

    /**
     * Routes touches to the text view currently selected on the sticker layer.
     */
    private fun onTextTouch(event: MotionEvent): Boolean {
        Log.e(TAG, "onTouch1: ")
        // Only single-pointer events go to the selected text view. Multi-touch, or having no text
        // selected, returns false so others can handle it.
        if (event.pointerCount <= 1 && !isDestroyed && binding.stickerLayer.currentTextView != null) {
            binding.stickerLayer.currentTextView?.onTouchEvent(event)
            return true
        }
        return false
    }

    /**
     * Re-enables the toolbar buttons, paging, the current page's edit views and the stickers.
     */
    private fun enableEditing() {
        try {
            binding.btnBack.isClickable = true
            binding.btnSave.isClickable = true
            binding.btnExport.isClickable = true
            binding.viewPager.setSlide(true)
            val childAt = binding.viewPager.getChildAt(binding.viewPager.currentItem)
            for (editView in (childAt as AnimationPagerView).editViews) {
                editView.isClickable = true
                editView.isEnabled = true
                editView.editable = true
            }
            binding.stickerLayer.setStickerViewAble(true)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the project's music into a new mixer. If the music is missing or cannot be added, it
     * is replaced by an empty sound attachment.
     */
    private fun initSoundAttachment() {
        audioMixer = AudioMixer()
        if (project.soundAttachment != null && !TextUtils.isEmpty(project.soundAttachment.filepath)) {
            soundAttachment = project.soundAttachment
            // A negative result from addSound means the file could not be added. The project then
            // gets a fresh attachment that keeps the current soundId and starts at time 0.
            if (audioMixer.addSound(soundAttachment) < 0) {
                ToastUtil.show("The music file has been lost")
                soundAttachment = SoundAttachment()
                soundAttachment.id = Attachment.nextId()
                soundAttachment.soundId = soundId
                soundAttachment.setBeginTime(0L)
                soundAttachment.soundConfig?.updateDownloadState()
                project.replaceAttachment(soundAttachment)
            } else {
                soundId = soundAttachment.soundId
                if (soundAttachment.soundConfig != null) {
                    // The music label lives inside the tools layout in some layouts and at the top
                    // level in others. Whichever one exists is used.
                    if (binding.layoutTools.layoutMusic != null) {
                        binding.layoutTools.layoutMusic?.visibility = View.VISIBLE
                        binding.layoutTools.tvMusicName?.text = soundAttachment.soundConfig.title
                    } else {
                        binding.layoutMusic?.visibility = View.VISIBLE
                        binding.tvMusicName?.text = soundAttachment.soundConfig.title
                    }
                }
            }
        } else {
            soundAttachment = SoundAttachment()
            soundAttachment.id = Attachment.nextId()
            soundAttachment.soundId = soundId
            soundAttachment.setBeginTime(0L)
            soundAttachment.soundConfig?.updateDownloadState()
            project.replaceAttachment(soundAttachment)
        }
        // This runs for both the loaded and the replacement attachment, so the sound is always
        // registered with the editor state and the sticker layer under its id.
        EditorState.getInstance().soundAttachment = soundAttachment
        binding.stickerLayer.stickers.put(soundAttachment.id, soundAttachment)
        Attachment.occupyId(soundAttachment.id)
    }

    // Swiping the preview vertically fades it out and closes it past a quarter of the screen height
    @SuppressLint("ClickableViewAccessibility")
    private fun initPreviewTouch() {
        binding.previewContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> touchDownY = event.y
                MotionEvent.ACTION_UP -> {
                    val offset = event.y - touchDownY
                    // The threshold is a quarter of the screen height. On a 1920 px screen, a
                    // swipe shorter than 480 px snaps back; a longer one dismisses.
                    if (Math.abs(offset) < ScreenUtils.getScreenHeight() / 4.0f) {
                        binding.previewContent.animate().setDuration(300L).y(0.0f)
                        binding.previewContainer.animate().alpha(1.0f).setDuration(300L)
                    } else {
                        binding.previewContainer.animate().alpha(0.0f).setDuration(300L)
                        binding.previewContent.animate().setDuration(300L)
                            .y(if (offset > 0.0f) ScreenUtils.getScreenHeight() else -ScreenUtils.getScreenHeight())
                            .setListener(PreviewHideListener())
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val offset = event.y - touchDownY
                    // Alpha falls linearly with distance. A 480 px drag on a 1920 px screen gives
                    // 1 - 480/1920 = 0.75.
                    binding.previewContainer.alpha = 1.0f - Math.abs(offset) / ScreenUtils.getScreenHeight()
                    binding.previewContent.y = offset
                }
            }
            // Every event is consumed, so nothing behind the preview receives touches while it is
            // showing.
            true
        }
    }

    private fun initListeners() {
        binding.btnBack.setOnClickListener(this)
        binding.btnExport.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.btnAddMusic.setOnClickListener(this)
        binding.btnDeleteMusic.setOnClickListener(this)
        binding.layoutTools.btnText.setOnClickListener(this)
        binding.layoutTools.btnSticker.setOnClickListener(this)
        binding.layoutTools.btnColor.setOnClickListener(this)
        binding.layoutTools.btnFilter.setOnClickListener(this)
        binding.btnPremium.setOnClickListener(this)
        binding.stickerLayer.setAnimationAssist(this)
        binding.stickerLayer.setCallback(this)
        binding.stickerLayer.setOnWatermarkClickListener {
            // The remove-watermark dialog is offered only to users without a purchase, and only
            // while the activity is alive.
            if (!isFinishing && !isDestroyed && !BaseBillingActivity.isPurchased()) {
                showRemoveWatermarkDialog()
            }
        }
        binding.btnPreview.setOnClickListener(this)
        binding.btnPlay.setOnClickListener(this)
        // The progress bar gets one segment per project page.
        binding.progressBar.setSegmentCount(project.pages.size)
        binding.layoutTools.layoutMusic?.setOnClickListener { onToolsMusicClick() }
        binding.layoutMusic?.setOnClickListener { onMusicLayoutClick() }
        // The shared view cache is created on first use and cleared on later runs, so views from
        // an earlier editor session are not reused.
        if (ViewCache.getInstance().cache == null) {
            ViewCache.getInstance().cache = HashMap()
            return
        }
        ViewCache.getInstance().cache.clear()
    }
}
