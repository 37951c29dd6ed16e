/*
 * Runs the animated story editor: a project is taken from ProjectManager on first open or from
 * AnimatedEditViewModel after recreation, the pager is measured to a square (template) or 9:16
 * canvas, and each page config becomes an AnimationPagerView with text stickers on a StickerLayer
 * above it. Edits reach the activity through the sticker-layer, image-slot, color-picker and
 * timeline callbacks, which mostly set needSave. Style, music and text panels open and close
 * through showEditPanel/closeSubPanel, showMusicLibrary/toggleMusicPanel and setPanelVisible.
 * Preview and export both run updateShader first, so shader textures hold the current page
 * bitmaps; preview then plays through AnimationPlayer, and export runs MediaExporter on IO and
 * finishes in onFinished. The companion's scale and page-size fields are written by the pager
 * layout listener in onCreate and read by setupPagers, updateTextStickers and showImageEditIcons,
 * so that listener must run before the second page build.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import annotations.ScreenAnnotation
import app.display.SettingsStore
import app.transition.FragmentPanelController
import app.transition.PanelController
import app.transition.SlideBottomTransition
import app.transition.SlideStartTransition
import app.transition.TransitionProvider
import app.transition.ViewPanelController
import audio.AudioDecoder
import audio.crop.AudioCropper
import audio.mixer.SoundManager
import audio.mixer.SoundManager as AudioMixer
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdSettings
import com.lanbenix.adsmodule.AdTimingConfig
import com.lanbenix.adsmodule.AdUnitConfig
import com.lanbenix.adsmodule.RewardedAdManager
import com.lanbenix.billing.BillingManager
import com.lanbenix.billing.dialog.ProDiscountDialog
import com.lanbenix.billing.dialog.PurchaseDialog
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.adapter.PageTransformer
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment
import com.solvenor.storymaker.animatedstory.bean.attachment.AttachmentType
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.element.MediaElement
import com.solvenor.storymaker.animatedstory.bean.element.WidgetElement
import com.solvenor.storymaker.animatedstory.bean.enums.ColorPickerMode
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.common.VideoTextureView
import com.solvenor.storymaker.animatedstory.dialog.BackEditDialog
import com.solvenor.storymaker.animatedstory.dialog.ExitDialog
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.manager.ConfigManager
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.manager.ViewCache
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.project.ProjectManager
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.BitmapPool
import com.solvenor.storymaker.animatedstory.util.ColorUtils
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.PermissionUtil
import com.solvenor.storymaker.animatedstory.util.PrefUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.util.TextLayoutUtil
import com.solvenor.storymaker.animatedstory.util.ThreadUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.util.TypefaceCache
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.AttachPcmView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.OKStickerView
import com.solvenor.storymaker.animatedstory.view.StickerActionPanel
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.databinding.ActivityAnimatedEditBinding
import com.solvenor.storymaker.model.PurchaseInfo
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.screen.templateuse.ActionCallback
import com.solvenor.storymaker.util.AdDialogUtils
import com.solvenor.storymaker.util.DeviceUtils
import com.solvenor.storymaker.util.NetworkUtils
import com.solvenor.storymaker.util.TemplateDownloadManager
import com.solvenor.storymaker.wiget.PurchaseBottomSheet
import com.solvenor.storymaker.wiget.TextInputDialogFragment
import com.solvenor.utilis.EncryptShaderUtil
import editor.EditorHelper
import inject.Injected
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.PrintWriter
import java.util.Arrays
import java.util.HashSet
import java.util.Objects
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solvenor.catcamera.widget.LoadingDialog
import permission.RuntimePermissionHost
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import project.ProjectData
import story.StoryHelper
import story.StoryLoader
import videoplayer.AnimationPlayer
import viewmodel.AnimatedEditViewModel

/**
 * Implements the sticker-layer, image-slot, player, exporter, timeline and color-picker callbacks,
 * so most editing events arrive as the overrides further down rather than through listeners set in
 * code.
 */
@Injected
@ScreenAnnotation
@RuntimePermissions
@RuntimePermissionHost
class AnimatedEditActivity : BaseBillingActivity(),
    View.OnClickListener,
    ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback,
    MediaExporter.ExportCallback,
    ProjectTimeline,
    StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {
    /**
     * Companion vars are static, so a value written by one editor instance stays for the whole
     * process and is seen by any later instance until it is overwritten.
     */
    companion object {
        private const val TAG = "EditActivity"

        const val TEMPLATE_NAME = "template_name"

        const val COLLECTION_NAME = "collection_name"

        const val STORY_FILE_NAME = "story_file_name"

        const val OPEN_FROM = "open_from"

        val exportHeight = 1280

        val exportWidth = 720

        val requestCode = 102

        var containerWidth = 0f

        var containerHeight = 0f

        var containerScale = 0f

        var pageScale = 0f

        var pageHeight = 0f

        var pageWidth = 0f

        const val TEMPLATE_NAME_KEY: String = "template_name"

        const val OPEN_FROM_KEY = "open_from"

        var ratioInit = 0f

        var ratioMove = 0f

        var ratioScale = 0f

        val defaultWidth: Int = 0

        val defaultHeight: Int = 0

        val defaultSize: Int = 0

        /**
         * Set to editRadio (canvas width over the project's design width) when the pager is first
         * measured; template font sizes and custom slot icon positions are multiplied by it.
         */
        var defaultScale = 0f

        /**
         * Fitted canvas height; updateTextStickers multiplies saved vertical offset fractions by
         * it to turn them back into pixels.
         */
        var restorePageHeight = 0f

        /**
         * Fitted canvas width, the multiplier for saved horizontal offset fractions.
         */
        var restorePageWidth = 0f

        /**
         * Non-template exports pass this in the second and fourth size arguments of
         * MediaExporter.export, with maxCountValue in the first and third.
         */
        val baseSize = 1080

        /**
         * Template exports pass this value for all four size arguments of MediaExporter.export.
         */
        val maxCountValue = 1920

        val defaultCountValue = 30

        /**
         * These Java-style getters and the setters below read and write the same backing fields as
         * the companion properties.
         */
        fun defaultScale(): Float {
            return defaultScale
        }

        fun restorePageHeight(): Float {
            return restorePageHeight
        }

        fun restorePageWidth(): Float {
            return restorePageWidth
        }

        fun baseSize(): Int {
            return baseSize
        }

        fun maxCountValue(): Int {
            return maxCountValue
        }

        fun defaultCountValue(): Int {
            return defaultCountValue
        }

        /**
         * Called by the pager layout listener in onCreate after editRadio is computed.
         */
        fun setDefaultScaleValue(f: Float) {
            defaultScale = f
        }

        fun setRestorePageHeightValue(f: Float) {
            restorePageHeight = f
        }

        fun setRestorePageWidthValue(f: Float) {
            restorePageWidth = f
        }

        /**
         * Acts on the ExitDialog answer: true saves the project and its snapshot through
         * saveToProjectCoroutine, false leaves through finishEditing without saving. The
         * isDestroyed check keeps a late dialog callback from touching views of a destroyed
         * activity.
         */
        private fun handleSaveResult(activity: AnimatedEditActivity, success: Boolean) {
            if (activity.isDestroyed) return

            if (success) {
                // The result is set before the save coroutine starts, so the caller sees RESULT_OK
                // whenever the user chose to save.
                activity.setResult(Activity.RESULT_OK)
                activity.binding.avi.show()
                // The bitmap is captured on the calling thread before the coroutine starts; the
                // coroutine saves on IO and shows its toast and closes on the main thread.
                val bitmap = activity.captureBitmapWithoutWatermark()
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.saveToProjectCoroutine(bitmap)
                }
            } else {
                activity.finishEditing()
            }
        }

        private fun removeMusicView(activity: AnimatedEditActivity, musicLibraryView: MusicLibraryView) {
            activity.binding.controllerContainer?.removeView(musicLibraryView)
        }

        /**
         * Canvas pixels per design unit of the project; e.g. a 1080-wide project on a 540 px
         * canvas gives 0.5. A later measure divides the new ratio by the stored one to get the
         * rescale factor.
         */
        var editRadio = 1f

        var height = 0f

        var editScale = 0f

        /**
         * Results replayed by onEditResult come into onActivityResult under this code.
         */
        val imagePickRequestCode: Int = 101

        /**
         * Same value as requestCode.
         */
        val textEditRequestCode: Int = 102

        /**
         * Code for the timeline screen; its results are compared against
         * timelineSnapshotBeforeEdit before needSave is set.
         */
        val stickerEditRequestCode: Int = 103

        val defaultCanvasSize = 720

        val thumbnailSize = 70

        val thumbnailSpacing = 12

        /**
         * Start at 1 and are replaced by the fitted canvas size once the pager reports a non-zero
         * size.
         */
        var animationHeight = 1f

        var animationWidth = 1f

        /**
         * These start at 0, and saved sticker positions are skipped until pageWidth and
         * pageHeight are set above zero.
         */
        var defaultPadding = 0f

        val baseWidth = 0

        val baseHeight = 0
    }

    private var backEditDialog: BackEditDialog? = null

    private var selectedPage = 0

    private var isPlaying = false

    /**
     * Assigned in initSoundAttachment during onCreate; showMusicLibrary, onMusicSelect,
     * toggleMusicPanel and buildTimelineSnapshot read it and need onCreate to have reached that
     * call.
     */
    lateinit var soundAttachment: SoundAttachment

    /**
     * Id of the track last handed to audioMixer; 0 means no track was added, so removal is
     * skipped, and onMusicSelect increments it before each new track.
     */
    private var soundId = 0

    /**
     * Y of the last ACTION_DOWN on the preview, the origin of the swipe distance.
     */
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

    private var pagerAdapter: PagerAdapter? = null

    private var templateInfo: TemplateInfo? = null

    /**
     * Created in initSoundAttachment; onDestroy checks isInitialized because onCreate can return
     * before reaching that call.
     */
    private lateinit var audioMixer: AudioMixer

    /**
     * Written on the UI thread by checkTemplateUnlocked once the collection lookup returns.
     */
    private var isTemplateUnlocked = false

    /**
     * Index of the page on screen; onPageSelected uses the old value to unselect the previous dot
     * before storing the new one, and btn_last/btn_next step from it.
     */
    var currentPage = 0

    internal var templateName: String? = null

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

    /**
     * Image slots of all pages in page order; setupPagers clears and refills it on each build, and
     * onMediaPicked rotates a copy of it to start at the selected slot.
     */
    private lateinit var editViews: MutableList<ImageEditView>

    private var isPaused = false

    private var mediaExporter: MediaExporter? = null

    private var outputFile: File? = null

    private var isMusicChanged = false

    private var isRendering = false

    private var playStartTime = 0L

    private var isFirstLoad = false

    private var musicPosition = 0

    private var musicVolume = 0f

    var musicLibraryView: MusicLibraryView? = null

    private var isMusicPanelShown = false

    private var isTextPanelShown = false

    /**
     * One view per page config, rebuilt by setupPagers; the PagerAdapter adds these prebuilt
     * instances to the ViewPager instead of creating views.
     */
    private lateinit var pagerViews: MutableList<AnimationPagerView>

    private lateinit var pagerConfigs: List<AnimationPagerConfig>

    private var editorHelper: EditorHelper? = null

    private var lastClickTime = 0L

    private var collectionName: String? = null

    private var savedMatrix: FloatArray? = null

    private var textMap: SparseArray<String>? = null

    private var fontMap: SparseArray<String>? = null

    /**
     * Set in onCreate from ProjectManager or the view model; onCreate checks isInitialized before
     * the code that relies on it.
     */
    override lateinit var project: Project

    internal var coverBitmap: Bitmap? = null

    private var exportPath: String? = null

    var exportDialog: ExportDialog? = null

    /**
     * Inflated on first access, which is setContentView in onCreate; every later access returns
     * the same binding.
     */
    internal val binding by lazy { ActivityAnimatedEditBinding.inflate(layoutInflater) }

    /**
     * Outlives configuration changes, so a recreated activity reads the project, edit ratio and
     * text transforms back from it instead of reloading.
     */
    private val viewModel: AnimatedEditViewModel by viewModels()

    private fun editorState(): AnimatedEditViewModel = viewModel

    private fun getBinding() = binding

    /**
     * Filled by the init block below with lowercase audio file extensions.
     */
    private var audioExtensions = HashSet<String>()

    var colorPickerMode: ColorPickerMode = ColorPickerMode.TEXT

    private var matrixValues = FloatArray(20)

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
     * Launchers are registered in property initializers, which run during construction and so
     * before the activity is started, as registerForActivityResult requires. This one is the
     * multi-select picker taking a maximum count, and its URIs go through the same onMediaPicked
     * path as the single picker.
     */
    private val pickImagesLauncher: ActivityResultLauncher<Int> =
        registerForActivityResult(ImagePickerContract()) { uris -> onMediaPicked(uris) }

    /**
     * listOfNotNull turns a cancelled pick, a null uri, into an empty list, which onMediaPicked
     * ignores.
     */
    private val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> onMediaPicked(listOfNotNull(uri)) }

    /**
     * Results are replayed through onEditResult into onActivityResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEditResult(result) }

    // Looks up whether the current template is unlocked in the background, then updates the UI
    private fun checkTemplateUnlocked() {
        if (templateInfo == null) {
            return
        }
        // Loading collections reads files, so the lookup runs off the main thread; an IOException
        // leaves the list empty and the template then counts as locked.
        ThreadUtils.runBackground {
            val collections = ArrayList<com.solvenor.storymaker.model.Collection>()
            try {
                collections.addAll(TemplateDownloadManager.getInstance(this).loadAnimatedCollections())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The template's collection is matched by folder name; no match means locked.
            val collection = collections.firstOrNull { templateInfo?.collection == it.folder }
            val unlocked = if (collection != null) {
                // The template file name is looked up with its .zip suffix removed.
                TemplateDownloadManager.getInstance(this)
                    .isTemplateInCollectionFile(collection, templateInfo?.template?.replace(".zip", ""))
            } else {
                false
            }
            // Back on the UI thread, the destroyed/finishing check stops a slow lookup from
            // touching views of a screen that has closed.
            runOnUiThread {
                if (!isDestroyed && !isFinishing) {
                    isTemplateUnlocked = unlocked
                    if (!unlocked) {
                        // A locked template preloads a rewarded ad unless one is already ready.
                        if (!RewardedAdManager.instance.isAdReady) {
                            RewardedAdManager.instance.initialize(this, true)
                        }
                    }
                    // updateLockState recomputes the watermark from purchase and ad state.
                    updateLockState()
                }
            }
        }
    }

    /**
     * Forwards single-finger touches on the move handle to the selected text sticker, so dragging
     * the handle drags the sticker. Multi-touch, a destroyed activity or no selected text returns
     * false, leaving the event to the handle view itself.
     */
    private fun onTextTouch(event: MotionEvent): Boolean {
        Log.e(TAG, "onTouch1: ")
        if (event.pointerCount <= 1 && !isDestroyed && binding.stickerLayer.currentTextView != null) {
            binding.stickerLayer.currentTextView?.onTouchEvent(event)
            return true
        }
        return false
    }

    /**
     * Reverses initEditorViews after an export: re-enables the buttons, pager swiping, the slots
     * of the page view found at the pager's current item index among its children, and the
     * stickers. A NullPointerException while walking them is printed and ignored.
     */
    private fun enableEditing() {
        try {
            binding.btnBack.isClickable = true
            binding.btnSave.isClickable = true
            binding.btnPreview.isClickable = true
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
     * Restores the project's track into a new mixer, or installs an empty SoundAttachment starting
     * at 0 when there is no track or the file can no longer be added. Either way the attachment
     * becomes EditorState's current sound, is put into the sticker layer's map under its id, and
     * that id is reserved with occupyId.
     */
    private fun initSoundAttachment() {
        audioMixer = AudioMixer()
        if (project.soundAttachment != null && !TextUtils.isEmpty(project.soundAttachment.filepath)) {
            soundAttachment = project.soundAttachment
            // A negative addSound result means the mixer could not take the file; the user gets a
            // toast and the track is replaced by an empty one registered on the project.
            if (audioMixer.addSound(soundAttachment) < 0) {
                ToastUtil.show("The music file has been lost")
                soundAttachment = SoundAttachment()
                soundAttachment.id = Attachment.nextId()
                soundAttachment.soundId = soundId
                soundAttachment.setBeginTime(0L)
                soundAttachment.soundConfig?.updateDownloadState()
                project.replaceAttachment(soundAttachment)
            } else {
                // soundId continues from the restored track's id, so the next onMusicSelect
                // removes that sound before adding its own.
                soundId = soundAttachment.soundId
                if (soundAttachment.soundConfig != null) {
                    // Tablets show the track name in the control layout, phones in the top-level
                    // label.
                    if (DeviceUtils.isTablet(this)) {
                        binding.layoutControl.btnMusicName?.visibility = View.VISIBLE
                        binding.layoutControl.tvMusicName?.text = soundAttachment.soundConfig.title
                    } else {
                        binding.btnMusicName?.visibility = View.VISIBLE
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
        EditorState.getInstance().currentSound = soundAttachment
        binding.stickerLayer.stickers.put(soundAttachment.id, soundAttachment)
        Attachment.occupyId(soundAttachment.id)
    }

    // Swiping the preview vertically fades it out and closes it past a quarter of the screen height
    @SuppressLint("ClickableViewAccessibility")
    private fun initPreviewTouch() {
        binding.previewGroup.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> touchDownY = event.y
                MotionEvent.ACTION_UP -> {
                    // On release, a drag under a quarter of the screen height springs back to y 0
                    // with full alpha; a longer one slides off in the drag direction and
                    // ActivityEndListener runs when that animation ends. E.g. on a 2000 px screen,
                    // a 450 px drag snaps back and a 600 px drag closes.
                    val offset = event.y - touchDownY
                    if (Math.abs(offset) < ScreenUtils.getScreenHeight() / 4.0f) {
                        binding.flPreview.animate().setDuration(300L).y(0.0f)
                        binding.previewGroup.animate().alpha(1.0f).setDuration(300L)
                    } else {
                        binding.previewGroup.animate().alpha(0.0f).setDuration(300L)
                        binding.flPreview.animate().setDuration(300L)
                            .y((if (offset > 0.0f) ScreenUtils.getScreenHeight() else -ScreenUtils.getScreenHeight()).toFloat())
                            .setListener(ActivityEndListener(this))
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val offset = event.y - touchDownY
                    // Alpha falls linearly with drag distance, reaching 0 at one full screen
                    // height, while the frame follows the finger.
                    binding.previewGroup.alpha = 1.0f - Math.abs(offset) / ScreenUtils.getScreenHeight()
                    binding.flPreview.y = offset
                }
            }
            true
        }
    }

    /**
     * Wires every toolbar button to onClick, registers the activity as the sticker layer's
     * timeline and callback, and splits the preview progress bar into one segment per page, so
     * project must already be set when this runs.
     */
    private fun initListeners() {
        binding.btnBack.setOnClickListener(this)
        binding.btnLast.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        binding.btnPreviewCancel.setOnClickListener(this)
        binding.layoutControl.btnAddText.setOnClickListener(this)
        binding.layoutControl.btnMusic.setOnClickListener(this)
        binding.layoutControl.btnStyle.setOnClickListener(this)
        binding.layoutControl.btnTime.setOnClickListener(this)
        binding.rlEdit.setOnClickListener(this)
        binding.stickerLayer.setAnimationAssist(this)
        binding.stickerLayer.setCallback(this)
        // Tapping the watermark opens the billing panel only for users without a purchase and only
        // while the screen is alive.
        binding.stickerLayer.setOnWatermarkClickListener {
            if (!isFinishing && !isDestroyed && !BaseBillingActivity.isPurchased()) {
                showBillingPanel()
            }
        }
        binding.btnPreview.setOnClickListener(this)
        binding.previewProgressbar.setSegmentCount(project.pages.size)
        binding.layoutControl.btnMusicName?.setOnClickListener { showMusicLibrary() }
        binding.btnMusicName?.setOnClickListener { showMusicLibrary() }
        // Leaves the shared view cache holding an empty map: a missing map is created, an existing
        // one is cleared.
        if (ViewCache.getInstance().views == null) {
            ViewCache.getInstance().views = HashMap()
            return
        }
        ViewCache.getInstance().views.clear()
    }

    /**
     * Set by onClick and cleared 200 ms later; clicks that arrive in between are dropped.
     */
    private var clickBusy = false

    /**
     * Purchase sheet cached by getPurchaseBottomSheet; onDismiss observes prices only when this is
     * set, which onPriceLoaded's !! relies on.
     */
    private var helper: PurchaseBottomSheet? = null

    /** Currently open editor sub-panel. */
    var activeSubPanel: EditPanel? = null

    var colorPanel: ColorPickerPanel? = null

    var colorPicker: TextColorPickerView? = null

    /**
     * The project's page configs; onCreate assigns them before setupPagers, and onTimeUpdate
     * divides progress by their count.
     */
    private lateinit var pagers: List<AnimationPagerConfig>

    private var templateEditor: ActionCallback? = null

    var currentImageEditView: ImageEditView? = null

    var backgroundPath: String? = null

    private lateinit var loadingDialog: LoadingDialog

    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>

    /**
     * Lays out the page indicator dots. When there is a single page (or none)
     * the indicator and the navigation buttons are hidden.
     */
    private fun updatePageIndicators() {
        if (this.pagers.size <= 1) {
            binding.btnNext.visibility = View.GONE
            binding.btnLast.visibility = View.GONE
            return
        }
        // One 8 dp dot per page with 5 dp margins on each side; the selector drawable draws the
        // selected state that onPageSelected moves between dots.
        for (i in this.pagers.indices) {
            val view = View(this)
            view.setBackgroundResource(R.drawable.selector_point_pager)
            view.isEnabled = false
            val layoutParams = LinearLayout.LayoutParams(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8f))
            layoutParams.marginStart = ScreenUtils.dpToPx(5f)
            layoutParams.marginEnd = ScreenUtils.dpToPx(5f)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            binding.viewPagerLine.addView(view, layoutParams)
        }
        // The first dot starts selected and only the next button is shown, matching page 0.
        binding.viewPagerLine.getChildAt(0).isSelected = true
        binding.btnNext.visibility = View.VISIBLE
    }

    /**
     * Closing with save false makes closeSubPanel restore the colors captured when the panel
     * opened; the background click below does the same.
     */
    private fun onPanelDismissClick(view: View) {
        closeSubPanel(false)
    }

    private fun onPanelBackgroundClick(view: View) {
        closeSubPanel(false)
    }

    /**
     * Creates one page view per pager config, collects their edit views for the
     * sticker layer and wires the view pager.
     */
    private fun setupPagers() {
        this.pagerViews = ArrayList()
        // A second build, once the pager is measured, starts from no dots and no edit views.
        binding.viewPagerLine.removeAllViews()
        this.editViews.clear()
        for (pagerConfig in pagers) {
            // Each page view is sized to the companion pageWidth/pageHeight, which are 0 on the
            // first call from onCreate and the fitted canvas size on the call posted after
            // measuring.
            val pageView = AnimationPagerView(this, pagerConfig, this, this.project.templateId)
            pageView.layoutParams = ViewGroup.LayoutParams(
                pageWidth.toInt(), pageHeight
                    .toInt()
            )
            // Color.parseColor throws IllegalArgumentException for a malformed bgColor string.
            pageView.setBackgroundColor(Color.parseColor(this.project.bgColor))
            this.pagerViews.add(pageView)
            if (pageView.editViewList != null) {
                if (pageView.editViewList.size > 0) {
                    this.editViews.addAll(pageView.editViewList)
                }
            }
            // The layer is handed the growing list after every page, so after the loop it holds
            // the slots of all pages.
            binding.stickerLayer.setImageEditViews(this.editViews)
        }
        updatePageIndicators()
        // The adapter only adds and removes the prebuilt pagerViews, so isViewFromObject can
        // compare identity.
        pagerAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as AnimationPagerView)
            }

            override fun getCount(): Int {
                return pagerViews.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return try {
                    val view: AnimationPagerView = pagerViews[position]
                    container.addView(view)
                    view
                } catch (e: java.lang.Exception) {
                    Log.e(
                        "EditActivity",
                        "============= throw new IllegalStateException() "
                    )
                }
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Moves the selected dot from the old currentPage to i, shows btnLast except on page 0
            // and btnNext except on the last page, clears the sticker selection and publishes the
            // page in AnimationPagerView's static currentPage.
            override fun onPageSelected(i: Int) {
                try {
                    binding.viewPagerLine
                        .getChildAt(
                            this@AnimatedEditActivity.currentPage
                        ).isSelected = false
                    binding.viewPagerLine.getChildAt(i).isSelected =
                        true
                    this@AnimatedEditActivity.currentPage = i
                    if (this@AnimatedEditActivity.currentPage > 0) {
                        binding.btnLast.visibility =
                            View.VISIBLE
                    } else {
                        binding.btnLast.visibility =
                            View.GONE
                    }
                    if (this@AnimatedEditActivity.currentPage < pagerViews.size - 1) {
                        binding.btnNext.visibility =
                            View.VISIBLE
                    } else {
                        binding.btnNext.visibility =
                            View.GONE
                    }
                    binding.stickerLayer.clearSelection()
                    AnimationPagerView.currentPage = i
                } catch (unused: java.lang.Exception) {
                    Log.e("EditActivity", "============= throw new Exception() ")
                }
            }
        })
        // Up to three pages on each side of the current one stay attached, so their slots remain
        // laid out while off screen.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setPageTransformer(false, PageTransformer(), 0)
    }

    /** Whether the raw screen point lies inside the view, taking its rotation into account. */
    private fun isPointInView(view: View, x: Float, y: Float): Boolean {
        // getLocationOnScreen reports the position after the view's transform, so rotation is
        // zeroed for the measurement to get the unrotated top-left corner, then put back.
        val initRotation = view.rotation
        view.rotation = 0f
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        view.rotation = initRotation
        val bounds = RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + view.width * view.scaleX),
            (location[1] + view.height * view.scaleY)
        )
        // The touch is rotated by the negative view rotation, converted from degrees to radians,
        // around the box center, bringing it into the unrotated box. E.g. a 200x100 view at
        // (100,100) rotated 90 degrees has center (200,150); a touch at (200,240) maps to
        // (290,150), inside the box, so it counts as a hit.
        val center = PointF()
        center.x = bounds.left + bounds.width() / 2
        center.y = bounds.top + bounds.height() / 2
        val newX =
            (center.x + (x - center.x) * Math.cos((-view.rotation * 0.017453292519943295).toDouble()) -
                    (y - center.y) * Math.sin((-view.rotation * 0.017453292519943295).toDouble())).toFloat()
        val newY =
            (center.y + (x - center.x) * Math.sin((-view.rotation * 0.017453292519943295).toDouble()) +
                    (y - center.y) * Math.cos((-view.rotation * 0.017453292519943295).toDouble())).toFloat()
        return newX >= location[0] && newX <= location[0] + view.width * view.scaleX && newY >= location[1] && newY <= location[1] + view.height * view.scaleY
    }

    /**
     * Counts slots currently in editing state across all pages; a NullPointerException during the
     * walk makes it return 0.
     */
    private fun countSelectedEditViews(): Int {
        try {
            var count = 0
            for (view in editViews) {
                if (view.isEditing()) {
                    count += 1
                }
            }
            return count
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
        return 0
    }

    /**
     * Rotates the four corners of rect about its center by degree and returns their largest y as
     * an int, the lowest screen point of the rotated box. E.g. a 100x50 box at top 0 rotated 90
     * degrees reaches y 75.
     */
    private fun measureRotatedBounds(rect: RectF, degree: Float): Int {
        val array =
            floatArrayOf(rect.left, rect.top, rect.left, rect.bottom, rect.right, rect.top, rect.right, rect.bottom)
        val matrix = Matrix()
        matrix.setRotate(degree, (rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2)
        matrix.mapPoints(array)
        // The largest of the first three mapped y values, truncated to an int, is raised to the
        // fourth corner's y when that is larger.
        val size = Math.max(Math.max(array[1], array[3]).toInt().toFloat(), array[5]).toInt().toFloat()
            .coerceAtLeast(array[7]).toInt()
        Log.e(
            TAG,
            "measureRect: " + array[0] + " " + java.lang.Float.toString(
                array[1]
            ) + " " + java.lang.Float.toString(
                array[2]
            ) + " " + java.lang.Float.toString(
                array[3]
            )
        )
        return size
    }

    /**
     * Fills the purchase sheet with the trial product's formatted price and trial days from an
     * observed product map; a null map passes null to getFormattedPrice.
     */
    private fun onPriceLoaded(map: Map<String, ProductDetails>?) {
        val priceText: String = getFormattedPrice(map?.get(getTrialProductId()))
        val trialDays = getTrialDaysById(getTrialProductId())
        val info = PurchaseInfo(priceText, trialDays)
        helper!!.setPurchaseInfo(info)
    }

    /**
     * Re-adds the sticker's data to the layer and re-lays out its view; callers post it to the
     * layer so it runs after the current layout pass.
     */
    private fun restoreTextSticker(sticker: TextSticker, stickerView: StickerView) {
        binding.stickerLayer.addSticker(sticker)
        stickerView.refreshLayout()
    }

    private fun resetClickBusy() {
        clickBusy = false
    }

    /** Shows the color picker overlay that samples colors from the current page. */
    private fun hideTextViews() {
        if (colorPicker == null) {
            colorPicker = TextColorPickerView(this)
        }
        if (!isDestroyed && colorPicker != null) {
            val layoutParams = RelativeLayout.LayoutParams(-1, -1)
            // addView throws for a view that already has a parent, so a reused picker is removed
            // first; the overlay fills the container.
            binding.container.removeView(colorPicker)
            binding.container.addView(colorPicker, layoutParams)
            colorPicker?.reset()
            colorPicker?.listener = object : TextColorPickerView.ColorPickerListener {
                // Sampling uses the screenshot taken in applyTextSticker, which covers only the
                // pager area, so touch coordinates are shifted by the pager's position in the
                // container. Lifting the finger commits the color to the recent list and the
                // selected text, while down and move only preview it in the picker.
                override fun onPickUp(point: Point, originalPoint: PointF) {
                    val shot = screenshot ?: return
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    // Points outside the bitmap are ignored, since getPixel throws for coordinates
                    // out of range.
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        val pickedColor = shot.getPixel(x.roundToInt(), y.roundToInt())
                        colorPicker?.setFillColor(pickedColor)
                        colorPanel?.addRecentColor(pickedColor)
                        onColorPicked(pickedColor)
                    }
                }

                override fun onPickDown(point: Point, rawPoint: PointF) {
                    val shot = screenshot ?: return
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        colorPicker?.setFillColor(shot.getPixel(x.roundToInt(), y.roundToInt()))
                    }
                }

                override fun onPickMove(point: Point, originalPoint: PointF) {
                    val shot = screenshot ?: return
                    val x = point.x - binding.viewPager.x
                    val y = point.y - binding.viewPager.y
                    if (x >= 0 && y >= 0 && x < shot.width && y < shot.height) {
                        val pickedColor = shot.getPixel(x.roundToInt(), y.roundToInt())
                        Log.e(TAG, "onTouchMove: $x $y")
                        colorPicker?.setFillColor(pickedColor)
                    }
                }
            }
        }
        // The mock frame stays visible until onCancel or closeSubPanel hides it again.
        binding.mockFrame.visibility = View.VISIBLE
    }

    /**
     * Returns the cached sheet, otherwise one the fragment manager restored under the tag after
     * recreation, otherwise a new one; the sheet is made dismissible, its callback starts the
     * trial purchase, and it is cached in helper.
     */
    private fun getPurchaseBottomSheet(): PurchaseBottomSheet {
        helper?.let {
            return it
        }
        val sheet = supportFragmentManager.findFragmentByTag("PurchaseBottomSheet") as? PurchaseBottomSheet
            ?: PurchaseBottomSheet()
        sheet.setDismissible(true)
        sheet.setCallback { fetchPurchaseDetails() }
        helper = sheet
        return sheet
    }

    private fun reattachTextSticker(sticker: TextSticker, stickerView: StickerView) {
        binding.stickerLayer.addSticker(sticker)
        stickerView.refreshLayout()
    }

    /**
     * Does nothing while billing has no details loaded for the trial product.
     */
    private fun fetchPurchaseDetails() {
        val productDetails = BillingManager.getInstance().getProductDetails(getTrialProductId())
        if (productDetails != null) {
            startPurchase(productDetails)
        }
    }

    /**
     * Run by the tablet panel controller when the billing panel opens: shows the app bar and keeps
     * the controller container visible when it already was or a sub-panel is open.
     */
    private fun showPageIndicator() {
        binding.appBarLayout.visibility = View.VISIBLE
        if (binding.controllerContainer?.visibility == View.VISIBLE || activeSubPanel != null) {
            binding.controllerContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Panels slide from the bottom in portrait and from the start edge otherwise, with bounds
     * changes animated together over 300 ms; callers pass it to beginDelayedTransition right
     * before changing views.
     */
    private fun createPageTransition(): Transition {
        val gravity = if (DeviceUtils.isPortrait(this)) Gravity.BOTTOM else Gravity.START
        return TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(Slide(gravity).apply { duration = 300 })
            addTransition(ChangeBounds().apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
            })
        }
    }

    private lateinit var intentResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Created by initSurfaceView on the first preview and null until then, so calls go through ?..
     */
    private var animationPlayer: AnimationPlayer? = null

    private var isSoundLoaded = false

    /**
     * Set after an ad finishes before export; startVideoExport consumes it by setting
     * isSoundLoaded, which makes restoreEditorState drop the watermark.
     */
    private var adShown = false

    private var editLocked = false

    private var selectedMediaPaths: HashSet<String> = HashSet()

    private var mustImportMedia = false

    private lateinit var projectData: ProjectData

    /**
     * Project length in microseconds: the template length unless a saved projectDuration is
     * non-zero, and setDuration can replace it.
     */
    private var totalDuration = 0L

    var exportedFile: File? = null

    /**
     * progress is on the same microsecond timeline as totalDuration; e.g. 3_000_000 of 12_000_000
     * shows 25. With totalDuration 0 the ratio is NaN or Infinity, which toInt turns into 0 or
     * Int.MAX_VALUE.
     */
    private fun onExportProgressChanged(progress: Long) {
        if (!isDestroyed && !isFinishing) {
            Log.e(TAG, "onExportProgressChanged: $progress")
            val ratio = progress * 1.0f / totalDuration
            exportDialog?.updateProgress((ratio * 100.0f).toInt())
        }
    }

    /**
     * Builds the waveform lines of the sound attachment from its decoded samples.
     */
    private fun loadSoundWave(decoder: AudioDecoder) {
        // Reads samples over the whole track; the count requested is PIXELS_PER_SECOND * 30
        // divided by the line gap.
        val samples = decoder.readSamples(
            0L,
            soundAttachment.totalDuration,
            (VideoTimelineActivity.PIXELS_PER_SECOND * 30 / AttachPcmView.lineGap).toInt()
        )
        // Samples come in pairs and only the first of each pair is used, both for the peak and for
        // the lines.
        val sampleCount = samples.size / 2
        var maxAmplitude = 0
        for (i in 0 until sampleCount) {
            val amplitude = Math.abs(samples[i * 2].toInt())
            if (amplitude > maxAmplitude) {
                maxAmplitude = amplitude
            }
        }
        val lineCount = samples.size / 2
        val lines = FloatArray(lineCount * 4)
        // Scales so the peak sample reaches half of 50 dp above and below the baseline; e.g. peak
        // 20_000 with 50 dp = 150 px gives 75 / 20_000 per unit. An all-zero track leaves
        // maxAmplitude 0, and the float division gives Infinity.
        val scale = ScreenUtils.dp2px(50.0f) / 2.0f / maxAmplitude
        for (i in 0 until lineCount) {
            val sample = samples[i * 2]
            val index = i * 4
            val x = i.toFloat()
            val step = AttachPcmView.lineGap
            // Each sample becomes a vertical segment at x = i * lineGap from -sample*scale to
            // +sample*scale, four floats per line in the x0, y0, x1, y1 order that
            // Canvas.drawLines takes.
            lines[index] = step * x
            lines[index + 1] = -sample * scale
            lines[index + 2] = x * step
            lines[index + 3] = sample * scale
        }
        soundAttachment.lines = lines
        // The decoder is released here, so a caller must not use it afterwards.
        decoder.release()
    }

    /**
     * Premium users export at once. Others need a network, then see the watch-ad dialog: a
     * rewarded result exports, any other result shows an interstitial and exports when it closes.
     * Both routes set adShown before saveOrUpgrade so the export runs without the watermark, and
     * the premium re-check skips that when a purchase happened meanwhile.
     */
    private fun exportWithAdCheck() {
        if (AdUnitConfig.isPremium) {
            saveOrUpgrade()
            return
        }

        if (!AdSettings.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.internet_disconnect_message, Toast.LENGTH_SHORT).show()
            return
        }

        AdDialogUtils.showWatchAdDialog(this) { rewarded ->
            if (rewarded) {
                if (!AdUnitConfig.isPremium) {
                    adShown = true
                    saveOrUpgrade()
                }
            } else {
                AdManager.getInstance().showInterstitialAd(this) {
                    if (!AdUnitConfig.isPremium) {
                        adShown = true
                        saveOrUpgrade()
                    }
                }
            }
        }
    }

    private fun playFromStart() {
        animationPlayer?.playAudioAsync(0L, totalDuration)
    }

    /**
     * Shows the sheet only if it is not already added, with the price read from the live product
     * map when that holds a value; an exception from show is printed and ignored.
     */
    private fun showPurchaseSheet() {
        val sheet = getPurchaseBottomSheet()
        try {
            if (!sheet.isAdded) {
                val price = getFormattedPrice(
                    getProductDetailsMap()
                        ?.takeIf { it.value != null }
                        ?.let { map -> map.value?.get(getTrialProductId()) }
                )
                val trialDays = getTrialDaysById(getTrialProductId())
                sheet.setPurchaseInfo(PurchaseInfo(price, trialDays))
                sheet.show(supportFragmentManager, "PurchaseBottomSheet")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshStickers() {
        getBinding().stickerLayer.refreshStickers()
    }

    /**
     * Captures editor content without watermark. Hides watermark, takes snapshot, then refreshes.
     */
    private fun captureBitmapWithoutWatermark(): Bitmap? {
        val hadWatermark = getBinding().stickerLayer.isShowWatermark()
        if (hadWatermark) {
            getBinding().stickerLayer.setShowWatermark(false)
        }
        val bitmap = captureEditorBitmap()
        // restoreEditorState recomputes the watermark from purchase and ad state rather than
        // putting back the earlier value.
        if (hadWatermark) {
            restoreEditorState()
        }
        return bitmap
    }

    /**
     * Opens the done screen with the exported file's absolute path under file_path_key; a missing
     * file only shows an error toast.
     */
    private fun openDoneScreen() {
        val file = exportedFile ?: return

        if (file.exists()) {
            val intent = Intent(this@AnimatedEditActivity, AnimatedDoneActivity::class.java)
            intent.putExtra("file_path_key", file.absolutePath)
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.error_occur, Toast.LENGTH_SHORT).show()
        }
    }

    private fun deleteTextSticker(view: TextStickView, menu: StickerActionPanel) {
        getBinding().stickerLayer.removeTextElement(view.textElement)
        menu.hide()
    }

    /**
     * Fills the image edit views with the picked media, starting from the selected view and
     * skipping views that already hold an image.
     */
    private fun onMediaPicked(uris: List<Uri>) {
        if (uris.isNotEmpty()) {
            try {
                // Rotation starts at the selected slot's index, or 0 when none is selected or it
                // is not in editViews; e.g. with 4 slots and slot 2 selected the order is 2, 3, 0,
                // 1.
                val startIndex = if (currentImageEditView != null) {
                    editViews.indexOf(currentImageEditView!!).let { if (it == -1) 0 else it }
                } else {
                    0
                }
                val orderedViews = ArrayList<ImageEditView>()
                for (i in startIndex until editViews.size) {
                    orderedViews.add(editViews[i])
                }
                for (i in 0 until startIndex) {
                    orderedViews.add(editViews[i])
                }
                // The selected slot is always a target even when filled, so its image is replaced;
                // other filled slots are skipped, and URIs beyond the number of targets are
                // dropped.
                val targetViews = orderedViews.filter { it == currentImageEditView || !it.hasImage() }
                uris.forEachIndexed { index, uri ->
                    if (index < targetViews.size) {
                        val editView = targetViews[index]
                        // Millisecond time plus the batch index keeps the names of one pick
                        // distinct.
                        val fileName = "editor_image_" + System.currentTimeMillis() + "_" + index + ".jpg"
                        // The slot's previous source file is deleted before it gets the new copy.
                        if (editView.hasImage() && editView.mediaElement.srcImage != null) {
                            FileUtil.deleteFile(editView.mediaElement.srcImage)
                        }
                        val path = FileUtil.copyUriToFile(this, uri, fileName)
                        if (path != null) {
                            // A new image starts without a filter, at full intensity.
                            editView.mediaElement.filterName = null
                            editView.mediaElement.filterGroup = null
                            editView.mediaElement.intensity = 1.0f
                            editView.setImage(path, path)
                        }
                    }
                }
                // refreshEditViews marks the project unsaved and redraws the slots.
                refreshEditViews()
                if (targetViews.isNotEmpty()) {
                    // The first target becomes selected, which is the chosen slot whenever one was
                    // chosen.
                    targetViews[0].setEditSelected(true)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error processing selected media: $e")
                e.printStackTrace()
            }
        }
    }

    private fun showSaveVideoError() {
        ToastUtil.show(resources.getString(R.string.fail_to_save_video))
    }

    /**
     * Deselects slots, shows the spinner, builds the player and refreshes shader textures on the
     * main thread, then starts the sticker layer playing and shows the preview.
     */
    private fun playAnimation() {
        clearEditViewSelection()

        getBinding().avi.show()
        lifecycleScope.launch(Dispatchers.Main) {
            prepareAnimationPlayback()
            getBinding().avi.hide()
            getBinding().stickerLayer.startPlay()
            showPreview()
        }
    }

    /**
     * Save stays disabled while the library is open; toggleMusicPanel or handleBackPress enables
     * it again.
     */
    private fun showMusicLibrary() {
        clearEditViewSelection()

        getBinding().btnSave.isClickable = false
        getBinding().btnSave.isEnabled = false

        val musicView = MusicLibraryView(this)

        // In landscape with a controller container the library fills that container under a
        // delayed transition; otherwise it goes into flMain above the control layout.
        if (!DeviceUtils.isPortrait(this) && getBinding().controllerContainer != null) {
            getBinding().btnMusicName?.visibility = View.GONE
            val root = getBinding().root
            TransitionManager.beginDelayedTransition(
                root,
                createPageTransition()
            )
            musicView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            getBinding().controllerContainer?.addView(musicView)
            getBinding().controllerContainer?.visibility = View.VISIBLE
        } else {
            // Place the music library above the control layout
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // RelativeLayout.ABOVE needs an anchor id, so one is generated when the control root
            // has none.
            if (getBinding().layoutControl.root.id == View.NO_ID) {
                getBinding().layoutControl.root.id = View.generateViewId()
            }
            layoutParams.addRule(RelativeLayout.ABOVE, getBinding().layoutControl.root.id)

            // The library is inserted at the control root's index; if that root is not a direct
            // child, indexOfChild gives -1 and the library is appended instead.
            val targetIndex = getBinding().flMain.indexOfChild(getBinding().layoutControl.root)
                .let { if (it < 0) getBinding().flMain.childCount else it }

            getBinding().flMain.addView(musicView, targetIndex, layoutParams)
            musicView.show()
        }

        // Setup music info
        val duration =
            if (soundAttachment.srcDuration > 0L) soundAttachment.srcDuration else totalDuration
        // The duration passed is the loaded track's source length, or the project length when
        // srcDuration is 0.
        val musicInfo = MusicInfo.createWithAttachment(soundAttachment, duration)

        musicView.setMusicInfo(musicInfo)

        // Store reference
        musicLibraryView = musicView
        musicView.setCallback(MusicSelectListener(musicInfo, this, musicView))
        updateToolbarState()
    }

    /**
     * Behaves exactly like the back button; during playback it closes the preview.
     */
    private fun replayAnimation() {
        handleBackPress()
    }

    /**
     * Shows preview animation with overlay
     */
    private suspend fun showPreview() {
        prepareForPreview()

        // Show preview mask with fade in
        getBinding().previewMask.alpha = 0f
        getBinding().previewMask.visibility = View.VISIBLE
        // Hide preview group
        getBinding().previewGroup.visibility = View.INVISIBLE
        // The preview group becomes visible after the next layout pass through post.
        getBinding().previewGroup.post { updatePreviewLayout() }
        getBinding().previewMask.animate()
            .alpha(1f)
            .setDuration(300)

        // Start playback if needed
        animationPlayer?.let { player ->

            // Wait for GL creation
            while (!player.isGlCreated()) {
                // Polls every 50 ms on the main dispatcher; delay suspends the coroutine, so the
                // UI keeps running while the player creates its GL context.
                delay(50)
            }

            // Start playback if not already playing
            if (!player.isPlaying()) {
                player.playAudioAsync(0L, totalDuration)
            }
        }
    }

    /**
     * Created for each preview in initSurfaceView; hideEditorControls checks isInitialized before
     * removing it.
     */
    private lateinit var surfaceView: VideoTextureView

    private var pendingAction: ActionCallback? = null

    private var viewPagerAdapter: PagerAdapter? = null

    private var originalBgColor: String? = null

    /**
     * Assigned in onCreate: a fragment-based controller on phones and a view-based one otherwise;
     * applyBackgroundColor and the purchase listener hide it when it is showing.
     */
    private lateinit var watermarkStrategy: PanelController

    var textEditor: TextEditView? = null

    var bgColorComponents: FloatArray? = null

    var savedLabels: SparseArray<String>? = null

    var fontPathMap: SparseArray<String>? = null

    private var visitedKeys = HashSet<String>()

    /**
     * Twenty floats, four per color index (index 1 at offsets 0-3), filled in onCreate from the
     * color card and widget tints; the same array is exposed as transformMatrix.
     */
    private var savedBgColor = FloatArray(20)

    /**
     * RESULT_OK runs pendingAction; any other result recomputes the watermark.
     */
    private val herContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            pendingAction?.run()
        } else {
            restoreEditorState()
        }
    }

    /**
     * Receives the image chosen in onReplaceImage. The uri is null when the picker is cancelled,
     * and a null copied path ends the callback with nothing changed.
     */
    private val herContract2 = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        try {
            val path = FileUtil.copyUriToFile(this, uri, "editor_image_" + System.currentTimeMillis() + ".jpg")
            if (path == null) return@registerForActivityResult
            val imageView = currentImageEditView
            if (imageView != null) {
                // The replaced slot's old source file is deleted and its filter reset before the
                // copy is shown.
                FileUtil.deleteFile(imageView.mediaElement.srcImage)
                imageView.mediaElement.filterName = null
                imageView.mediaElement.filterGroup = null
                imageView.mediaElement.intensity = 1.0f
                imageView.setImagePath(path, path)
                imageView.updateImage(true)
            }
            // setEditedImage records the path in usedFilePaths.
            setEditedImage(path!!, false)
            refreshEditViews()
        } catch (e: Exception) {
            Log.e(TAG, "Error handling selected image: $e")
            e.printStackTrace()
        }
    }

    /**
     * Starts the panel one panel height lower and animates it to y 0 over 300 ms; before its first
     * layout the height is 0 and it appears in place.
     */
    private fun slideInBottomPanel() {
        binding.flBottom.visibility = View.VISIBLE
        binding.flBottom.y = binding.flBottom.height.toFloat()
        binding.flBottom.animate().setDuration(300L).y(0.0f)
    }

    /**
     * A null product does nothing. After a purchase update, premium status turns ads off, stores
     * the premium setting, clears FLAG_SECURE so screenshots work again, recomputes the watermark
     * and closes the sheet and watermark panel; the discount dialog is dismissed whenever it is
     * showing.
     */
    private fun startPurchase(productDetails: ProductDetails?) {
        if (productDetails != null) {
            launchPurchaseFlow(productDetails, object : com.lanbenix.billing.billing.BillingManager.PurchaseListener {
                override fun onPurchaseCancelled() {}

                override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
                    if (BaseBillingActivity.isPremium()) {
                        AdUnitConfig.isPremiumUser = true
                        SettingsStore.setBooleanSetting(this@AnimatedEditActivity, true)
                        invalidateOptionsMenu()
                        binding.lnAds.visibility = View.GONE
                        Toast.makeText(this@AnimatedEditActivity, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show()
                        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        restoreEditorState()
                        val sheet = purchaseBottomSheet
                        if (sheet != null && sheet.isAdded) {
                            purchaseBottomSheet?.dismissAllowingStateLoss()
                        }
                        if (watermarkStrategy.isShowing()) {
                            watermarkStrategy.hide()
                        }
                    }
                    if (billingDialog != null) {
                        val dialog = billingDialog
                        if (dialog != null && dialog.isShowing() && !isFinishing && !isDestroyed) {
                            billingDialog?.dismiss()
                        }
                    }
                }
            })
        }
    }

    /**
     * Stops audio and playback and detaches the preview surface after asking it to exit.
     */
    private fun hideEditorControls() {
        animationPlayer?.abandonAudioFocus()
        animationPlayer?.pauseAll()
        if (::surfaceView.isInitialized) {
            surfaceView.requestExit()
            binding.flPreview.removeView(surfaceView)
        }
    }

    /**
     * Clears adShown, then shows the watermark panel with three actions: open the purchase sheet,
     * export after an ad, or export directly.
     */
    private fun showBillingPanel() {
        if (isFinishing || isDestroyed) return
        adShown = false
        watermarkStrategy.show(
            { showPurchaseSheet() },
            { exportWithAdCheck() },
            { saveOrUpgrade() }
        )
    }

    /**
     * Opens the style panel unless one is open, disables save, and snapshots the background color,
     * color array, widget tints and text colors so closeSubPanel(false) can restore them through
     * applyColors.
     */
    private fun showEditPanel() {
        if (activeSubPanel != null) return
        clearEditViewSelection()
        binding.btnSave.isClickable = false
        binding.btnSave.isEnabled = false
        val panel = EditPanel(this)
        // Phones with a controller container host the panel there; tablets and layouts without one
        // add it to flMain at the control layout's height, aligned to the bottom.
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
        originalBgColor = project.bgColor
        // copyOf keeps the snapshot apart from later writes into savedBgColor through
        // transformMatrix.
        bgColorComponents = savedBgColor.copyOf()
        savedLabels = SparseArray()
        for (av in pagerViews) {
            for (e in av.widgetElements) {
                // savedLabels maps each widget element id to its current tint.
                savedLabels?.put(e.elementId, e.tintColor)
            }
        }
        fontPathMap = SparseArray()
        val stickers = binding.stickerLayer.stickerViews
        for (i in 0 until stickers.size()) {
            val el = binding.stickerLayer.stickerViews.valueAt(i).contentView.textElement
            // fontPathMap maps each text element id to its textColor.
            fontPathMap?.put(el.elementId, el.textColor)
        }
        panel.apply {
            setFromDynamic(true)
            // onShown marks the project unsaved and closes keeping the changes; onHidden closes
            // and reverts them.
            setCallback(object : EditPanel.Callback {
                override fun onShown() {
                    setPendingSave(true)
                    closeSubPanel(true)
                }

                override fun onHidden() {
                    closeSubPanel(false)
                }

                // A null list only refreshes stickers. Otherwise entries are read by position and
                // at least four are needed: 0 background, 1 tint for widgets with a color index, 2
                // color of the largest text, 3 color of every text.
                override fun onColorsChanged(isEdit: List<String>?) {
                    Objects.toString(isEdit)
                    if (isEdit == null) {
                        refreshStickers()
                        return
                    }
                    applyBackgroundColor(isEdit[0])
                    val colorVal = isEdit[1]
                    val colorInt = Color.parseColor(colorVal)
                    // Writes the tint's four components at offset 0 of transformMatrix, which is
                    // savedBgColor.
                    ColorUtils.colorToArray(colorInt, transformMatrix, 0)
                    // Repeat the first four components over the rest of the array
                    for (i in 4 until transformMatrix.size) {
                        // E.g. index 9 copies index 1; with 20 floats that gives five copies, so
                        // every color index carries the tint.
                        transformMatrix[i] =
                            transformMatrix[i % 4]
                    }
                    for (s in pagerViews) {
                        for (i in s.imageViews.indices) {
                            val iv = s.imageViews[i]
                            val el = s.widgetElements[i]
                            // Widgets with colorIndex 0 keep their own tint.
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
                        // The largest text is found by strict comparison, so ties keep the first
                        // found; it gets textBg after every text got textColor.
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

    /**
     * Opens the full-screen text editor over flMain for the selected text sticker and sets
     * editLocked, which makes taps on rl_edit do nothing. The editor works on a copy, so the live
     * sticker changes only when onLayoutRequest copies the edit back.
     */
    private fun setPanelVisible(autoStart: Boolean) {
        editLocked = true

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

        // An editor kept from an earlier open may still have a parent, and addView throws for a
        // view with one.
        editor.getParent()?.let { existingParent ->
            (existingParent as ViewGroup).removeView(editor)
        }
        binding.flMain.addView(editor)
        editor.setAnimatable(true)

        // Uses the width from the layout params when positive, else the measured width.
        val editWidth = if (textView.getLayoutParams().width > 0) textView.getLayoutParams().width else textView.getWidth()
        editor.setData(sticker.copy() as TextSticker, editWidth)

        editor.setCallback(object : TextEditView.Callback {
            // Closing without applying: the editor is removed, and a text that was new is removed
            // from the layer again.
            override fun onNewChanged(isNew: Boolean) {
                isPlaying = false
                binding.flMain.removeView(editor)
                binding.btnPreview.visibility = View.VISIBLE
                textEditor = null
                if (binding.stickerLayer.showVideoAdjustPanel) {
                    openVideoTimeline()
                }
                if (isNew) {
                    binding.stickerLayer.removeTextElement(stickerView.contentView.textElement)
                }
            }

            // Applying: the edited values except size go into the live sticker, the requested
            // params are set, and after the next layout the box is refit to the text and the layer
            // refreshed.
            override fun onLayoutRequest(editedSticker: TextSticker?, requestedLayoutParams: ViewGroup.LayoutParams) {
                isPlaying = false
                if (editedSticker == null) return
                setPendingSave(true)
                sticker.copyValueIgnoreSize(editedSticker)
                textView.setTextElement(editedSticker, false)
                textView.setLayoutParams(requestedLayoutParams)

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
                textEditor = null
            }

            // Both open the color panel, for the text color here and the text background in
            // onDeleteRequest.
            override fun onEditRequest(sourceSticker: TextSticker?) {
                colorPickerMode = ColorPickerMode.TEXT
                applyTextSticker(sourceSticker)
            }

            override fun onDeleteRequest(sourceSticker: TextSticker?) {
                colorPickerMode = ColorPickerMode.TEXT_BG
                applyTextSticker(sourceSticker)
            }

            override fun onTextEdited(newName: String?, oldName: String?) {
            }
        })
    }

    var dialog: BackEditDialog? = null

    private var isFavorite = false

    private lateinit var uniqueLabels: HashSet<String>

    /**
     * Taken when the timeline opens and compared on return to decide whether needSave is set.
     */
    private var timelineSnapshotBeforeEdit: String? = null

    var animationPanel: MediaExporter? = null

    /**
     * Marks unsaved edits; back asks through ExitDialog while it is set, and onStop stores page
     * and stickers into the view model only while it is clear.
     */
    private var needSave: Boolean = false

    /**
     * Reverts style edits: restores the original background, then, when a color snapshot exists,
     * the color array, every widget tint from savedLabels, and text colors from fontPathMap.
     */
    private fun applyColors() {
        val bg = originalBgColor
        applyBackgroundColor(bg)

        var sticker = bgColorComponents
        if (sticker != null) {
            savedBgColor = sticker.copyOf()
            for (imageView in pagerViews) {
                var sticker1 = imageView.imageViews.size
                for (p in 0..<sticker1) {
                    val aImageView = imageView.imageViews[p]
                    val aElement = imageView.elements[p]
                    val stickerValueAt = savedLabels?.get(aElement.elementId)
                    aElement.tintColor = stickerValueAt
                    if (stickerValueAt != null) {
                        aImageView.setColorFilter(Color.parseColor(stickerValueAt))
                    } else {
                        // A transparent filter leaves the image untinted, since
                        // ImageView.setColorFilter(int) draws with SRC_ATOP.
                        aImageView.setColorFilter(Color.TRANSPARENT)
                    }
                }
            }
            val stickerViews = binding.stickerLayer.stickerViews
            var p = 0
            while (p < stickerViews.size()) {
                val stickerValueAt = stickerViews.valueAt(p)
                val stickerView = stickerValueAt as StickerView
                val contentView = stickerView.contentView
                val aElement = contentView.textElement
                val l = fontPathMap?.get(aElement.elementId)
                if (aElement != null) {
                    if (l != null) {
                        contentView.setTextColor(l)
                    }
                }
                p++
            }
        }
    }

    // Serializes the duration and the timing of every sticker as text
    private fun buildTimelineSnapshot(): String {
        // Format is totalDuration, then |id:begin-end per attachment, with
        // :srcBegin,fadeIn,fadeOut,volume,speed added for sound; e.g. 12000000|5:0-12000000 for
        // one sticker across a 12 s project.
        val builder = StringBuilder()
        builder.append(totalDuration)
        val stickers: SparseArray<Attachment>? = binding.stickerLayer.stickers
        if (stickers != null) {
            val size = stickers.size()
            for (i in 0..<size) {
                val attachment = stickers.valueAt(i)
                builder.append('|')
                builder.append(stickers.keyAt(i))
                builder.append(':')
                builder.append(attachment.beginTime)
                builder.append('-')
                builder.append(attachment.endTime)
                if (attachment is SoundAttachment) {
                    builder.append(':')
                    builder.append(attachment.srcBeginTime)
                    builder.append(',')
                    builder.append(attachment.fadeIn)
                    builder.append(',')
                    builder.append(attachment.fadeOut)
                    builder.append(',')
                    builder.append(attachment.volume)
                    builder.append(',')
                    builder.append(attachment.speed)
                }
            }
        }
        return builder.toString()
    }

    // --- UI helpers ---
    private fun updateFavoriteIcon(templateInfo: TemplateInfo?) {
        // A null info leaves the icon as it is.
        templateInfo?.let {
            isFavorite = TemplateDownloadManager.getInstance(this)
                .isFavorite(this, it)
            binding.btnFavorite.setImageResource(
                if (isFavorite) R.drawable.ic_heart else R.drawable.ic_heart_outline
            )
        }
    }

    // --- Permission / export ---
    private fun saveOrUpgrade() {
        // With storage permission the export coroutine starts on the lifecycle scope; otherwise
        // the permission request comes first.
        if (DeviceUtils.hasStoragePermission()) {
            lifecycleScope.launch { videoExportCoroutine() }
        } else {
            requestStoragePermission()
        }
    }

    // --- Export helpers ---
    private fun showBackEditDialog() {
        val backEditDialog = BackEditDialog(this) { onCloseAdListener() }
        dialog = backEditDialog
        backEditDialog.show()
    }

    /**
     * Tells the running exporter its dialog closed; before an export has created it, nothing
     * happens.
     */
    private fun onCloseAdListener() {
        animationPanel?.onDialogClosed()
    }

    private fun disableEditViews() {
        for (view in editViews) {
            view.setEditMode(false)
        }
    }

    // --- Sticker placement helpers ---
    private fun addTextSticker() {
        // Adds a user text from the current page's start to the end of the project, with the first
        // custom text animation and a 12 sp placeholder; the project gets the attachment at once
        // while the view is sized and bound to the pages after the next layout.
        clearEditViewSelection()
        val sticker = TextSticker()
        sticker.comesWithTemplate = false
        // pageStartUs puts the text at the start of the page on screen, e.g. the second page's
        // start in a two-page project.
        sticker.beginTime = pageStartUs(project.pages[currentPage].start, project.pages[currentPage].sDelay)
        sticker.endTime = totalDuration
        sticker.textAnimation = ConfigManager.getInstance().getTextAnimation("custom_text_animation_0")
        sticker.text = getString(R.string.double_tap_to_edit_text)
        sticker.initialText = sticker.text
        sticker.fontSize = 12.0f
        binding.stickerLayer.post {
            updateTextStickerLayout(sticker, binding.stickerLayer.addStickerView(sticker))
            val layer = binding.stickerLayer
            layer.attachPages(sticker, project.pages)
        }
        project.replaceAttachment(sticker)
    }

    private fun clearSelection(s: String, b: Boolean) {
    }

    // --- Timeline / save / cancel ---
    private fun openVideoTimeline() {
        // Snapshots timings, refreshes shader textures, stops the sticker animation, then opens
        // the timeline with shared-element transitions under stickerEditRequestCode;
        // onActivityResult compares the snapshot on return.
        clearEditViewSelection()
        binding.avi.show()
        timelineSnapshotBeforeEdit = buildTimelineSnapshot()
        lifecycleScope.launch(Dispatchers.Main) {
            updateShader()

            binding.avi.hide()

            binding.stickerLayer.stopAnimation()
            Log.e("EditActivity", "toVideoTimeLineActivity: ")
            val pairArray = arrayOf<Pair<View, String>>(
                Pair.create(binding.viewPager, "rl_surfaceview"),
                Pair.create(binding.shareview, "rl_bottom")
            )
            val options = ActivityOptions.makeSceneTransitionAnimation(
                this@AnimatedEditActivity, *pairArray
            )
            val intent = Intent(
                this@AnimatedEditActivity, VideoTimelineActivity::class.java
            )
            intent.putExtra("projectType", this@AnimatedEditActivity.templateName)
            startActivityForResult(intent, stickerEditRequestCode, options.toBundle())
        }
    }

    private fun resetPlayback() {
        // Closes any sub-panel, then opens the single image-or-video picker.
        closeSubPanel(false)
        pickMediaLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageAndVideo
            )
        )
    }

    /**
     * Phones highlight the style button while a sub-panel is open and the music button while the
     * library or the track label shows; tablets highlight neither.
     */
    private fun updateToolbarState() {
        val isTablet = DeviceUtils.isTablet(this)

        if (!isTablet) {
            binding.layoutControl.btnStyle.isSelected = activeSubPanel != null
            binding.layoutControl.btnMusic.isSelected =
                musicLibraryView != null || binding.btnMusicName?.visibility == View.VISIBLE
        } else {
            binding.layoutControl.btnStyle.isSelected = false
            binding.layoutControl.btnMusic.isSelected = false
        }


    }

    /**
     * Writes each text's on-screen state into the project, stores the duration, saves with an
     * editor capture on the Default dispatcher, then closes.
     */
    private fun saveProject() {
        binding.avi.show()
        lifecycleScope.launch(Dispatchers.Main) {
            if (project.texts != null && !project.texts.isEmpty()) {
                for (aText in project.texts) {
                    aText.saveText(
                        binding.stickerLayer.findStickerView(
                            aText.id
                        )
                    )
                }
            }
            project.projectDuration = projectDuration
            withContext(Dispatchers.Default) {
                saveProjectWithEditorCapture()
            }
            binding.avi.hide()

            finish()
        }
    }

    private fun requestMedia(maxMedia: Int) {
        // More than one empty slot opens the multi-picker limited to that count; one opens the
        // system single picker.
        if (maxMedia > 1) {
            pickImagesLauncher.launch(maxMedia)
        } else {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageAndVideo
                )
            )
        }
    }

    /**
     * Places the move handle under the selected text: hidden for boxes at least 80 dp in both
     * sides, otherwise centered under the box at the lowest y of the rotated box.
     */
    private fun showEditorPanels() {
        if (isDestroyed || binding.stickerLayer.currentTextView == null) {
            return
        }
        val currentTextView = binding.stickerLayer.currentTextView
        if (currentTextView != null) {
            if (currentTextView.width >= ScreenUtils.dpToPx(80f) && currentTextView.height >= ScreenUtils.dpToPx(
                    80f
                )
            ) {
                // Hide the move view when the text view is at least 80dp wide and high
                binding.moveView.visibility = View.GONE
                return
            } else {
                binding.moveView.visibility = View.VISIBLE
            }
            // Measure without rotation to get unrotated corner coordinates
            val rotation = currentTextView.rotation
            currentTextView.rotation = 0f
            val location = IntArray(2)
            currentTextView.getLocationOnScreen(location)
            currentTextView.rotation = rotation
            // Top and bottom are swapped in this rect; measureRotatedBounds uses only the center
            // and the corner set, which the swap leaves the same.
            var rectF = RectF(
                location[0].toFloat(),
                (location[1] + currentTextView.height).toFloat(),  // left, bottom
                (location[0] + currentTextView.width).toFloat(),  // right, top
                location[1].toFloat()
            )

            Log.e("EditActivity", "rectF: left: " + rectF.left
                    + " right: " + rectF.right
                    + " top: " + rectF.top
                    + " bottom: " + rectF.bottom
            )
            Log.e("EditActivity", "rotation: $rotation")
            val maxY = measureRotatedBounds(rectF, rotation)

            // x centers the handle under the box's unrotated center.
            binding.moveView.x = (location[0] + (currentTextView.width / 2f)) - binding.moveView.width / 2f
            binding.moveView.y = maxY.toFloat()
        }
    }

    /**
     * True when the view model was already initialized in onCreate, which marks a recreated
     * editor; updateTextStickers then restores saved text transforms instead of scaling template
     * font sizes.
     */
    private var hasSavedState = false

    /**
     * Set after a successful export; finishEditing then stores hasSaveRecommend.
     */
    var isEditingSticker: Boolean = false

    /**
     * Template length from project.duration in microseconds; totalDuration - durationUs is the
     * extra time that each page's sDelay fraction spreads.
     */
    var durationUs: Long = 0

    private var isBackPressed = false

    private fun handleBackPress() {
        // Order sets priority: a playing player comes first, then an open music library, then the
        // text editor, and only then the exit.
        if (animationPlayer != null && animationPlayer!!.isPlaying) {
            prepareExportPreview()
        } else {
            if (musicLibraryView != null) {
                musicLibraryView!!.slideOut()
                musicLibraryView = null
                binding.btnSave.isClickable = true
                binding.btnSave.isEnabled = true
            } else {
                if (textEditor != null) {
                    textEditor!!.onTextClick()
                    musicLibraryView = null
                } else {
                    clearEditViewSelection()
                    // Without unsaved changes the editor closes at once; with them ExitDialog asks
                    // and handleSaveResult acts on the answer.
                    if (!needSave) {
                        finishEditing()
                    } else {
                        val dialog = ExitDialog(this, needSave) {
                            handleSaveResult(this, it)
                        }
                        dialog.show()
                    }
                }
            }
        }
    }

    internal fun finishEditing() {
        // Stores hasSaveRecommend when back was pressed or an export finished, then closes.
        if (isBackPressed || isEditingSticker) {
            PrefUtil.putBoolean("hasSaveRecommend", true)
        }
        finish()
    }

    /**
     * Caculate font size and text sizer when editing image
     *
     * @param textStickers
     * @param scale        new size/old size
     */
    private fun scaleTextStickers(textStickers: List<Attachment>?, scale: Float) {
        if (textStickers != null) {
            for (attachment in textStickers) {
                if (attachment is TextSticker) {
                    val textSticker = attachment
                    // Step 1, Auto scale text with scale
                    textSticker.fontSize = textSticker.fontSize * scale
                    // Box position and size scale with the font; e.g. scale 0.5 turns x 200, width
                    // 400, font 24 into 100, 200, 12.
                    if (textSticker.getConstraints() != null) {
                        textSticker.getConstraints()!!.x *= scale
                        textSticker.getConstraints()!!.y *= scale
                        textSticker.getConstraints()!!.width *= scale
                        textSticker.getConstraints()!!.height *= scale
                    }
                    if (textSticker.parentConstraints != null) {
                        textSticker.parentConstraints!!.x *= scale
                        textSticker.parentConstraints!!.y *= scale
                        textSticker.parentConstraints!!.width *= scale
                        textSticker.parentConstraints!!.height *= scale
                    }
                }
            }
        }
    }

    /**
     * Fills each shader texture's bitmap and placement p for playback: bg textures get their
     * decoded resource, sticker textures are decoded once, media textures take the result bitmap
     * of the slot with the same keyPath. [1, 1, 0.5, 0.5, 0] is the placement used wherever no
     * slot sets one.
     */
    private suspend fun updateShader() {
        var bitmap: Bitmap? = null
        withContext(Dispatchers.Main) {
            // Without a background bitmap one is made from bgColor first, because bg textures fall
            // back to it.
            if (project.bgBitmap == null) {
                applyBackgroundColor(project.bgColor)
            }
            for (i in project.shaders.indices) {
                val currentShader = project.shaders[i]
                for (j in currentShader.textures.indices) {
                    val texture = currentShader.textures[j]
                    if ("bg" == texture.keyPath) {
                        // A bg texture different from project.bgBitmap is recycled and decoded
                        // again; if decoding gives null, Bitmap.createBitmap(project.bgBitmap) is
                        // used instead.
                        if (texture.bitmap != project.bgBitmap) {
                            if (texture.bitmap != null && !texture.bitmap.isRecycled) {
                                texture.bitmap.recycle()
                            }
                            texture.bitmap =
                                EncryptShaderUtil.instance.decodeBitmap(
                                    TemplateDownloadManager.getInstance(this@AnimatedEditActivity)
                                        .getAnimatedResourceFile(project.folder, project.name, texture.image).path
                                ) ?: Bitmap.createBitmap(project.bgBitmap)
                            texture.p = floatArrayOf(1.0f, 1.0f, 0.5f, 0.5f, 0.0f)
                        }
                    } else if ("sticker" == texture.type) {
                        if (texture.bitmap == null) {
                            bitmap =
                                EncryptShaderUtil.instance.decodeBitmap(
                                    TemplateDownloadManager.getInstance(this@AnimatedEditActivity)
                                        .getAnimatedResourceFile(project.folder, project.name, texture.image).path
                                )
                            texture.bitmap = bitmap
                            texture.p = floatArrayOf(1.0f, 1.0f, 0.5f, 0.5f, 0.0f)
                        }
                    } else if ("media" == texture.type) {
                        val keyPath = texture.keyPath
                        // Find image data
                        for (element in editViews) {
                            if (keyPath == element.mediaElement.keyPath) {
                                if (element.hasImage()) {
                                    val mediaElement = element.mediaElement
                                    // The slot's result bitmap takes the place of the old texture
                                    // bitmap, which is recycled first.
                                    if (texture.bitmap != mediaElement.resultBm) {
                                        if (texture.bitmap != null) {
                                            texture.bitmap.recycle()
                                            texture.bitmap = null
                                        }
                                        texture.bitmap = mediaElement.resultBm
                                    }
                                    // Calculate ratio scale.
                                    val point = element.point
                                    // Scale is the result bitmap's size times rescale over the
                                    // slot's view size; e.g. 1000 px wide, rescale 0.5, slot 250
                                    // wide gives 2.0. point's two values fill the next two
                                    // entries.
                                    val scaleX =
                                        mediaElement.resultBm.width * mediaElement.rescale / element.viewWidth
                                    val scaleY =
                                        mediaElement.resultBm.height * mediaElement.rescale / element.viewHeight
                                    texture.p = floatArrayOf(scaleX, scaleY, point[0], point[1], 0.0f)
                                } else {
                                    // A slot without an image leaves its texture empty with the
                                    // default placement.
                                    texture.bitmap = null
                                    texture.p = floatArrayOf(1.0f, 1.0f, 0.5f, 0.5f, 0.0f)
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.e("EditActivity", "updateShader: finish")
    }

    /**
     * Turns project.texts into sticker views once the canvas is measured and hands EditorState a
     * copy of each text animation. Fresh templates (openFrom 0) get scaled fonts, resolved auto
     * timing and their text, font and color copied into the animation; stories copy those only
     * when the animation has no auto timing. Template texts become template stickers, others plain
     * stickers.
     */
    private fun updateTextStickers() {
        if (project.texts != null) {
            if (project.texts.size > 0) {
                val textSticker2PixelList: MutableList<TextAnimationConfig> = ArrayList()
                var index = 0
                for (textSticker in project.texts) {
                    val textAnimation = textSticker.textAnimation
                    if (textAnimation != null) {
                        if (openFrom == 0) {
                            // Begin and end both 0 mark an unplaced template text, whose font is
                            // scaled; e.g. font 24 with defaultScale 0.5 becomes
                            // adjustToScreen(12).
                            if (textSticker.getBeginTime() == 0L && textSticker.getEndTime() == 0L && !hasSavedState) {
                                textSticker.fontSize = ScreenUtils.adjustToScreen(textSticker.fontSize * defaultScale)
                            }
                            if (textSticker.timeMode == TextSticker.AUTO_TIME) {
                                val autoTime = textSticker.textAnimation.autoTime
                                if (autoTime != null) {
                                    // Auto time is start seconds plus the sDelay share of the
                                    // extra time; e.g. start 2, sDelay 0.5, totalDuration 15 s and
                                    // template 10 s gives 2 s + 2.5 s = 4.5 s.
                                    textSticker.setBeginTime(
                                        (autoTime.start * 1000000f + autoTime.sDelay * (totalDuration - durationUs)).toLong()
                                    )
                                    textSticker.setEndTime(
                                        (textSticker.textAnimation.autoTime.end * 1000000f +
                                                textSticker.textAnimation.autoTime.eDelay * (totalDuration - durationUs)).toLong()
                                    )
                                }
                            }
                            textAnimation.showText = textSticker.text
                            textAnimation.fontName = textSticker.fontName
                            textAnimation.textColor = textSticker.textColor
                            // A text background type is copied only when the animation has none
                            // (0).
                            if (textAnimation.bgType == 0 && textSticker.bgType != 0) {
                                textAnimation.bgType = textSticker.bgType
                            }
                        } else {
                            if (textAnimation.autoTime == null) {
                                textAnimation.showText = textSticker.text
                                textAnimation.fontName = textSticker.fontName
                                textAnimation.textColor = textSticker.textColor
                                if (textAnimation.bgType == 0 && textSticker.bgType != 0) {
                                    textAnimation.bgType = textSticker.bgType
                                }
                            }
                        }
                        Log.e("EditActivity", "updateText: " + textSticker.fontSize)
                        textSticker2PixelList.add(textSticker.textAnimation.copy())
                    }

                    // index counts every text, matching the keys onCreate stored text transforms
                    // under; a missing key gives null.
                    val p =
                        editorState()
                            .getTextTransforms()[index]
                    val textStickView: StickerView
                    // A recreated template text takes back the box and font recorded at first
                    // open, the font scaled again through defaultScale.
                    if (openFrom == 0 && textSticker.comesWithTemplate && p != null && hasSavedState) {
                        if (textSticker.getConstraints() != null) {
                            textSticker.getConstraints()!!.x = (p.x)
                            textSticker.getConstraints()!!.y = (p.y)
                            textSticker.getConstraints()!!.width = (p.width)
                            textSticker.getConstraints()!!.height = (p.height)
                        }
                        textSticker.fontSize = ScreenUtils.adjustToScreen(p.fontSize * defaultScale)
                        textStickView =
                            binding.stickerLayer.addTemplateSticker(textSticker)
                        val tran = editorState()
                            .savedPositions[index]
                        if (tran != null) {
                            val parent = textStickView.parent as? View
                            if (parent != null && (tran.x != 0f || tran.y != 0f)) {
                                // Horizontal offset is scaled by restorePageWidth and vertical by
                                // restorePageHeight. An offset of exactly (0, 0) leaves the parent's
                                // translation untouched.
                                parent.translationX = tran.x * restorePageWidth
                                parent.translationY = tran.y * restorePageHeight
                            }
                        }
                    } else if (openFrom == 0 && !hasSavedState) {
                        // A fresh template text keeps the template's placement.
                        textStickView =
                            binding.stickerLayer.addTemplateSticker(textSticker)
                    } else {
                        textStickView =
                            binding.stickerLayer.addSticker(textSticker)
                    }
                    Attachment.occupyId(textSticker.id)
                    val textStickerView = textStickView.getContentView()
                    // The view gets a fresh TextSticker holding the element's values but not its
                    // box, rather than the element itself; the font size stays the one just set.
                    val temp = TextSticker()
                    temp.copyValueIgnoreSize(textStickerView.getTextElement())
                    temp.fontSize = textStickerView.getTextElement().fontSize
                    textStickerView.setTextElement(temp, false)

                    binding.stickerLayer.post { updateTextStickerLayout(temp, textStickView) }

                    binding.stickerLayer.bindPages(textSticker, project.pages)
                    index++
                }
                // null tells EditorState there are no texts, both for an empty and for a missing
                // list.
                EditorState.getInstance().setTextAnimations(textSticker2PixelList)
            } else {
                EditorState.getInstance().setTextAnimations(null)
            }
        } else {
            EditorState.getInstance().setTextAnimations(null)
        }
        binding.stickerLayer.refreshStickers()
    }


    var isTextEditing: Boolean = false

    private var billingDialog: ProDiscountDialog? = null

    private var selectedIndex: Int = 0

    private var currentPageIndex = 0

    var projectType: String? = null

    private var stringSet = hashSetOf<String>()

    /**
     * Set to durationUs in onCreate and returned by getStartTime.
     */
    private var startTimeUs = 0L

    var isTransitioningFrame: Boolean = false

    var previewScale: Float = 0f

    private fun restoreEditorState() {
        // The watermark shows only without a purchase and while neither isAdShown nor
        // isSoundLoaded is set; startVideoExport sets isSoundLoaded after an ad.
        val showWatermark = !BaseBillingActivity.hasAnyPurchase() && !isAdShown  && !isSoundLoaded
        binding.stickerLayer.setShowWatermark(showWatermark)
    }

    private fun pageStartUs(start: Float, delay: Float): Long {
        // Same formula as seekToTime, e.g. start 1.5, delay 0.25, totalDuration - durationUs =
        // 2_000_000 gives 1_500_000 + 500_000 = 2_000_000.
        return (start * 1_000_000f + (totalDuration - durationUs) * delay).toLong()
    }

    private fun showBillingDialog() {
        // Needs a network; the dialog's first action buys the discounted product and the second
        // shows an interstitial.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return
        }

        billingDialog = ProDiscountDialog(
            this,
            "pro_yearly_discount_2",
            {
                val purchase = BillingManager.getInstance().getProductDetails("pro_yearly_discount_2")
                startPurchase(purchase)
            },
            {
                AdTimingConfig.getInstance().showInterstitialAd(this) {}
            }
        )
        billingDialog?.show()
    }

    private fun hideMoveView() {
        binding.moveView.visibility = View.GONE
        binding.stickerLayer.clearSelection()
    }

    // Selects the page whose time window contains the target time.
    private fun seekToTime(targetUs: Long) {
        // With one page there is nothing to select, so stickers are only refreshed.
        if (project.pages.isNullOrEmpty() || project.pages.size <= 1) {
            binding.stickerLayer.refreshStickers()
            return
        }

        // Span that each page's sDelay fraction is applied to, the same span pageStartUs uses
        // (totalDuration - durationUs).
        val delayMs = getDuration() - getStartTime()

        for (pageIndex in project.pages.indices) {
            val pageStart = (project.pages[pageIndex].start * 1_000_000f + delayMs * project.pages[pageIndex].sDelay).toLong()
            // The last page runs to Long.MAX_VALUE, so any time from its start selects it; e.g.
            // pages starting at 0 s and 5 s without delay send 4_999_999 to page 0 and 5_000_000
            // to page 1. A time before the first page's start selects nothing.
            val pageEnd =
                if (pageIndex < project.pages.size - 1)
                    (project.pages[pageIndex + 1].start * 1_000_000f +
                            delayMs * project.pages[pageIndex + 1].sDelay).toLong()
                else Long.MAX_VALUE

            if (targetUs >= pageStart && targetUs < pageEnd) {
                binding.viewPager.currentItem = pageIndex
                return
            }
        }
    }

    /**
     * The trial product used for the purchase sheet's price, trial days and purchase.
     */
    private fun getTrialProductId(): String {
        return "weekly_trial3d_2026"
    }

    /**
     * Hides the move handle and clears sticker selection, then returns true, so callers treat a
     * text selection as released.
     */
    private fun isTextEditingActive(): Boolean {
        hideMoveView()
        return true
    }

    /**
     * Sizes the preview frame: templates get a screen-wide square; other projects fit 9:16, e.g.
     * 1080x1920 (ratio 0.5625) fills the width, while 1200x1600 (0.75) takes the full height 1600
     * and width 900.
     */
    private fun initSurfaceView() {
        surfaceView = VideoTextureView(this)

        var screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()

        val layoutScale = screenWidth / screenHeight
        // square preview for templates, otherwise fit a 9:16 frame into the screen
        var params = binding.flPreview.layoutParams as RelativeLayout.LayoutParams
        if ("template".equals(projectType, true)) {

            params.width = screenWidth.toInt()
            params.height = params.width
        } else {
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
        // Index 0 puts the surface under the frame's other children; the progress bar is then
        // brought to the front.
        binding.flPreview.addView(
            surfaceView, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        binding.flPreview.bringChildToFront(binding.previewProgressbar)

        // A new player is made for each preview, reporting its time, finish and callback events to
        // this activity.
        animationPlayer = AnimationPlayer(this)
        animationPlayer?.setPlayCallback(this)
        animationPlayer?.setVideoTextureView(surfaceView)
    }

    /**
     * Takes the project already held by ProjectManager, not one read from the intent; true means
     * none was found and the activity is finishing, so onCreate stops.
     */
    private fun loadProjectFromIntent(intent: Intent): Boolean {

        val loadedProject = ProjectManager.getInstance().project
        if (loadedProject == null) {
            ToastUtil.show(getString(R.string.msg_story_not_found))
            finish()
            return true
        }

        project = loadedProject
        project.isPost = "template".equals(projectType, true)

        return false
    }

    private fun setupHeartButton() {
        val animHeart: LottieAnimationView = binding.aniHeart

        // The heart button toggles the favorite and plays the Lottie heart.
        binding.btnFavorite.setOnClickListener { view -> toggleFavorite(animHeart, view) }

        animHeart.addAnimatorListener(HideViewListener(animHeart))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        binding.moveView.setOnTouchListener { v, event ->
            onTextTouch(event)
        }
    }

    /**
     * Locks editing during export: buttons, pager swiping, the slots of the page view at the
     * pager's current child index, and stickers; enableEditing undoes it in onFinished.
     */
    private fun initEditorViews() {
        try {
            binding.btnBack.isClickable = false
            binding.btnSave.isClickable = false
            binding.btnPreview.isClickable = false
            binding.viewPager.setSlide(false)

            val pageView = binding.viewPager.getChildAt(binding.viewPager.currentItem) as AnimationPagerView
            val editViews = pageView.editViews
            editViews.forEach { it.isClickable = false; it.isEnabled = false; it.interactive = false }

            binding.stickerLayer.setStickerViewAble(false)
        } catch (e: NullPointerException) { e.printStackTrace() }
    }

    /**
     * Returns the stack trace as text, written through an autoflushing PrintWriter into a byte
     * buffer.
     */
    fun stackTraceOf(exc: Exception): String {
        val sw = ByteArrayOutputStream()
        exc.printStackTrace(PrintWriter(sw, true))
        val result = sw.toString()
        try {
            sw.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * startTimeUs equals durationUs, so getDuration() - getStartTime() is the extra time over the
     * template length.
     */
    override fun getStartTime(): Long {
        return startTimeUs
    }

    /**
     * Only undoable changes mark the project unsaved; the move handle is repositioned either way.
     */
    override fun onStickerChanged(canUndo: Boolean) {
        if (canUndo) {
            needSave = true
        }
        showEditorPanels()
    }

    override fun onStickerDeleted() {
        hideMoveView()
    }

    /**
     * runOnUiThread forwards the progress to the UI thread, or runs it at once when already there.
     */
    override fun onProgress(timeUs: Long) = runOnUiThread { onExportProgressChanged(timeUs) }

    /**
     * Scales font, box and parent box of each text by one factor.
     */
    private fun scaleStickers(stickers: List<TextSticker>?, scale: Float) {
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

    /**
     * Scales only the media elements of the given page; a null config does nothing.
     */
    fun applyAnimationConfig(
        config: com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig?,
        scale: Float
    ) {
        config?.elements?.forEach { element ->
            if (element is MediaElement) {
                ImageEditView.scaleElement(element, scale)
            }
        }
    }

    /**
     * Flips the flag, persists it, and shows either the filled heart with its animation from frame
     * 0 or the outline with the animation hidden.
     */
    private fun toggleFavorite(heartAnim: LottieAnimationView, button: View) {
        val template = templateInfo ?: return
        isFavorite = !isFavorite

        if (isFavorite) {
            TemplateDownloadManager.getInstance(this).setFavorite(this, template, true)
            binding.btnFavorite.setImageResource(R.drawable.ic_heart)
            heartAnim.clearAnimation()
            heartAnim.alpha = 1f
            heartAnim.visibility = View.VISIBLE
            heartAnim.frame = 0
            heartAnim.playAnimation()
        } else {
            heartAnim.cancelAnimation()
            heartAnim.visibility = View.INVISIBLE
            binding.btnFavorite.setImageResource(R.drawable.ic_heart_outline)
            TemplateDownloadManager.getInstance(this).setFavorite(this, template, false)
        }
    }

    private fun removePanel(panel: EditPanel?) {
        binding.controllerContainer?.removeView(panel)
    }

    /**
     * Re-adds the text element and refreshes its box; reopens the timeline while the layer's video
     * adjust flag is set.
     */
    private fun refreshTextSticker(stickView: TextStickView, textSticker: OKStickerView) {
        binding.stickerLayer.addSticker(stickView.getTextElement())
        textSticker.refreshLayout()

        if (binding.stickerLayer.getShowVideoAdjustPanel()) {
            openVideoTimeline()
        }
    }

    private fun addSticker(textSticker: TextSticker) {
        binding.stickerLayer.addSticker(textSticker)
    }

    var exportFilePath: File? = null

    // number of edit views whose image has not been set yet
    private var emptyImageCount = 0

    var touchStartY = 0f

    /**
     * The same value as totalDuration, in microseconds.
     */
    val projectDuration: Long
        get() = totalDuration

    var isTransitioning = false

    var saveTimes = 0

    var bitmap: Bitmap? = null

    override var canvasSize: FloatArray = FloatArray(2)

    /**
     * Handles the export result on the main dispatcher: errorType 1 with a path is success, 0
     * shows a failure toast, any other value only restores the editor. Success renames the temp
     * file to exportFilePath, adds it to the media database on IO, scans or copies it to the
     * gallery, bumps the counters in prefs and opens the done screen.
     */
    override fun onFinished(errorType: Int, path: Any?) {
        Log.e("EditActivity", "onFinish: $errorType")
        lifecycleScope.launch(Dispatchers.Main) {
            if(isFinishing || isDestroyed) return@launch
           when{
               errorType == 1 && path != null ->{
                   val exportFile = File(path as String)
                   // The temp file is renamed only when a final path is set.
                   exportFilePath?.also {
                       exportFile.renameTo(it)
                   }
                   var savePath = exportFilePath!!.path
                   setResult(RESULT_OK)
                   withContext(Dispatchers.IO){
                       FileUtil.insertVideoToDatabase(this@AnimatedEditActivity, FileUtil.getFileBean(exportFilePath))
                   }
                   needSave = false
                   val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                   val contentUri = Uri.fromFile(exportFilePath)
                   intent.data = contentUri
                   this@AnimatedEditActivity.sendBroadcast(intent)

                   saveTimes = PrefUtil.getInt("saveTimes") + 1
                   PrefUtil.putInt("saveTimes", saveTimes)
                   clickDoneTimes = PrefUtil.getInt("clickDone") + 1
                   PrefUtil.putInt("clickDone", clickDoneTimes)
                   isEditingSticker = true
                   // With scoped storage the file is copied into the gallery; otherwise a media
                   // scan is broadcast for it.
                   if (FileUtil.isScopedStorage()) {
                       val sourceFile = File(savePath)
                       FileUtil.saveVideoToGallery(sourceFile)
                   } else {
                       val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                       intent.data = Uri.fromFile(File(savePath))
                       this@AnimatedEditActivity.sendBroadcast(intent)
                   }
                   ToastUtil.showToast(resources.getString(R.string.save_successfully) + " " + savePath)
                   if(PermissionUtil.isGranted(this@AnimatedEditActivity)) refreshStickers()
                   isTextEditing = true
                   Log.e("EditActivity", "onFinish: Success")
                   exportedFile = exportFilePath
                   openDoneScreen()
               }
               errorType == 0 -> {
                   showSaveVideoError()
               }
           }


            if(isPreviewReady){
                isPreviewReady = false
                restoreEditorState()
            }

            binding.stickerLayer.refreshStickers()
            enableEditing()
            dialog?.dismiss()

            exportDialog?.dismiss()

            // After a failure, a visible preview that is not playing restarts from 0.
            val adapter = animationPlayer
            if (adapter != null) {
                val isNotPlaying = errorType != 1
                val isPreviewVisible = binding.previewGroup.visibility == View.VISIBLE
                if (isNotPlaying && isPreviewVisible && !adapter.isPlaying()) adapter.playAudioAsync(0, projectDuration)
            }

        }
    }

    @Throws(Exception::class)

    fun getFileSize(file: File?): Int {
        // Returns available() of a stream on the file, or 0 when the file is null or missing.
        if (file != null && file.exists()) {
            return FileInputStream(file).use { it.available() }
        }
        return 0
    }

    override fun onReplaceImage(imageEditView: ImageEditView) {
        // Set before opening the picker so the picked image goes back to this view, which
        // replaces its source image (srcImage) with the copy.
        currentImageEditView = imageEditView
        val srcImage: String = imageEditView.mediaElement.srcImage
        // Opens the content picker for any image type; herContract2 receives the result.
        herContract2.launch("image/*")
    }

    override val stickerLayer: StickerLayer
        get() = binding.stickerLayer

    /**
     * Opens a text input dialog prefilled with the sticker's text, using that text as the fragment
     * tag.
     */
    override fun onStickerSelected(stickerView: OKStickerView?) {
        if (stickerView != null && stickerView.contentView != null) {
            val contentView: TextStickView = stickerView.contentView
            val textElement: TextSticker? = contentView.textElement
            if (textElement != null) {
                val text: String = textElement.text
                val inputDialog = TextInputDialogFragment.newInstance(text, true)
                inputDialog.listener = TextEditListener(textElement, contentView, this, stickerView)
                inputDialog.show(supportFragmentManager, textElement.text)
            }
        }
    }

    /**
     * Replaces the track: reads the file's length through AudioCropper, removes the previous mixer
     * sound, gives the attachment a new soundId and source, and limits its length to the project.
     * E.g. a 60 s file started at 10 s in a 15 s project plays 15 s, or a shorter length already
     * set.
     */
    fun onMusicSelect(musicInfo: MusicInfo) {
        val soundConfig: SoundConfig = musicInfo.soundConfig
        val filePath = soundConfig.filePath
        val audioCropper = AudioCropper(filePath)
        // duration in microseconds
        val duration = (audioCropper.getDurationSeconds() * 1E06).toLong()
        // A file without a readable length is ignored and the current track stays.
        if (duration <= 0L) {
            audioCropper.release()
            return
        }
        // soundId 0 means no sound was added to the mixer yet.
        if (soundId > 0) {
            audioMixer.removeById(soundId)
        }
        soundId++
        soundAttachment.soundId = soundId
        soundAttachment.soundConfig = soundConfig
        soundAttachment.filepath = filePath
        soundAttachment.soundName = soundConfig.title
        soundAttachment.totalDuration = duration
        soundAttachment.srcBeginTime = musicInfo.beginTime
        val maxDuration = (soundAttachment.totalDuration - soundAttachment.srcBeginTime).coerceAtMost(projectDuration)
        if (soundAttachment.duration == 0L) {
            soundAttachment.srcDuration = maxDuration
        } else {
            soundAttachment.srcDuration = maxDuration.coerceAtMost(soundAttachment.srcDuration)
        }
        soundAttachment.duration = soundAttachment.srcDuration
        Log.e("EditActivity", "onMusicSelect: " + soundAttachment.filepath)
        val result = audioMixer.addSound(soundAttachment)
        if (DeviceUtils.isTablet(this)) {
            binding.layoutControl.tvMusicName?.text = soundConfig.title
        } else {
            binding.tvMusicName?.text = soundConfig.title
        }
        // An open library closes with show true, so the track label appears.
        if (musicLibraryView != null) {
            toggleMusicPanel(true)
        }
        // A negative addSound result ends with a toast after the cropper is released.
        if (result < 0) {
            audioCropper.release()
            ToastUtil.showToast("Adding sound fails.")
            return
        }
        // The mixer plays the file as it is; the cropper only gave its length.
        audioCropper.release()
    }

    // Thời điểm preview hiện tại
    private var currentTime: Long = 0L

    private var bgColorIndex = 0

    /**
     * The last capture from applyTextSticker or onColorPicked; the color picker samples it.
     */
    val screenshot: Bitmap?
        get() = this.bitmap

    override val background: SoundManager
        get() = this.audioMixer

    /**
     * Returns savedBgColor itself, not a copy, so writes through either name change the same
     * array.
     */
    override val transformMatrix: FloatArray
        get() = this.savedBgColor

    /**
     * Clears the track path, removes the mixer sound and hides the track name; on phones the
     * controller container also closes unless a sub-panel is open.
     */
    fun resetSoundAndText() {
        soundAttachment.filepath = null
        if (soundId > 0) {
            audioMixer.removeById(soundId)
        }
        if (DeviceUtils.isTablet(this)) {
            binding.layoutControl.btnMusicName?.visibility = View.GONE
            binding.layoutControl.tvMusicName?.text = ""
        } else {
            binding.btnMusicName?.visibility = View.GONE
            binding.tvMusicName?.text = ""
            if (activeSubPanel == null) {
                TransitionManager.beginDelayedTransition(binding.root, createPageTransition())
                binding.controllerContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Leaves preview: stops audio and removes the surface, hides the preview group and mask,
     * brings back the preview button, clears the listener on the group's animator and refreshes
     * stickers 100 ms later.
     */
    fun prepareExportPreview() {
        hideEditorControls()
        binding.previewGroup.visibility = View.INVISIBLE
        binding.previewMask.visibility = View.INVISIBLE
        binding.btnPreview.visibility = View.VISIBLE
        binding.previewGroup.animate().setListener(null)
        binding.previewGroup.postDelayed({ refreshStickers() }, 100)
    }

    /**
     * The four numbers are the pager's distances from the container's left, top, right and bottom
     * edges; any exception yields null.
     */
    fun captureEditorBitmap(): Bitmap? {
        return try {
            BitmapPool.capture(
                binding.container,
                binding.viewPager.left,
                binding.viewPager.top,
                binding.container.width - binding.viewPager.right,
                binding.container.height - binding.viewPager.bottom
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Opens the color panel for the selected text: with the text editor open it hides it and the
     * top bar and lifts the container 54 dp, then takes a screenshot for sampling, shows the
     * picker overlay, applies the given values to the text and re-lays it out after the next
     * layout.
     */
    fun applyTextSticker(textSticker: TextSticker?) {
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
                bitmap = captureEditorBitmap()
                hideTextViews()
                textElement.getTextElement().copyValueIgnoreSize(textSticker)
                textElement.setTextElement(textElement.getTextElement(), false)
                binding.stickerLayer.post {
                    refreshTextSticker(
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

    /**
     * On each ACTION_DOWN, swiping is re-enabled and setSelect(true) is called on every sticker
     * view; swiping is then blocked when the touch falls in the selected text showing its border
     * or in the slot being edited, so dragging them does not flip pages. A touch in the text also
     * deselects the other stickers, and the event always goes on to super.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            binding.viewPager.setSlide(true)
            if (binding.stickerLayer.getStickerViews().size() != 0) {
                val size = binding.stickerLayer.getStickerViews().size()
                for (i in 0 until size) {
                    binding.stickerLayer.getStickerViews().valueAt(i).setSelect(true)
                }
            }
            val imageEditView = currentImageEditView
            if (imageEditView == null || !imageEditView.isEditing()) {
                val textStickView = binding.stickerLayer.getCurrentTextView()
                if (textStickView != null && textStickView.isShowBorderAndIcon() && isPointInView(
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
                                binding.stickerLayer.getStickerViews().valueAt(i2)
                            if (valueAt != binding.stickerLayer.getCurrentTextView()) {
                                valueAt.setSelect(false)
                            }
                        }
                    }
                }
            } else {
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

    /**
     * A preview still on screen closes 200 ms after playback ends.
     */
    override fun onPlayFinished() {
        if (!isDestroyed && !isFinishing && binding.previewGroup.visibility == View.VISIBLE) {
            binding.previewGroup.postDelayed({ prepareExportPreview() }, 200)
        }
    }

    /**
     * isTextEditingActive releases any text selection and returns true, so the slot becomes
     * current; all slots leave edit mode before it enters editing.
     */
    override fun onImageEditViewChanged(imageEditView: ImageEditView) {
        if (binding.stickerLayer.getCurrentTextView() == null || isTextEditingActive()) {
            currentImageEditView = imageEditView
            disableEditViews()
            if (!imageEditView.isEditing()) {
                imageEditView.setEditing(true)
            }
        }
    }

    override fun onStickerEdited(stickerView: OKStickerView?, visible: Boolean) {
        setPanelVisible(visible)
    }

    /**
     * The PermissionsDispatcher library generates a caller that runs this once both storage
     * permissions are granted.
     */
    @NeedsPermission(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Consumes adShown into isSoundLoaded so the watermark is off, locks editing, shows the export
     * dialog, then on IO stores text state and duration, refreshes shader textures on the main
     * thread and starts MediaExporter.
     */
    fun startVideoExport() {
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
            onCloseAdListener()
        }
        exportDialog?.show()
        lifecycleScope.launch(Dispatchers.IO) {
            // With exportMode 1 and no slot content, text state and duration are not written back,
            // but the export still runs.
            val hasContent = if (exportMode != 1) true else editViews.any { it.hasContent() }
            if (hasContent) {
                val textSticker = project.texts
                if (textSticker != null && textSticker.isNotEmpty()) {
                    project.texts.forEach {
                        it.saveText(binding.stickerLayer.findStickerView(it.id))
                    }
                }
                project.projectDuration = projectDuration
            }
            withContext(Dispatchers.Main) {
                updateShader()
            }
            animationPanel = MediaExporter(this@AnimatedEditActivity, this@AnimatedEditActivity)
            // The exporter writes to a .temp sibling of exportFilePath, which onFinished renames
            // on success.
            val tmpPath = "${exportFilePath}.temp"
            if ("template".equals(projectType, ignoreCase = true)) {
                animationPanel?.export(tmpPath, maxCountValue, maxCountValue, maxCountValue, maxCountValue)
            } else {
                animationPanel?.export(tmpPath, maxCountValue, baseSize, maxCountValue, baseSize)
            }
        }
    }

    override fun onStickerMoved() {
        needSave = true
        showEditorPanels()
    }

    /**
     * Maps playback time to the progress bar: with several pages each gets an equal share filled
     * by its own elapsed fraction, with one page progress is time over totalDuration. E.g. 3 pages
     * and a time halfway through page 2 gives 1/3 + 0.5 * 1/3 = 0.5.
     */
    override fun onTimeUpdate(time: Long) {
        currentTime = time
        val progress: Float
        val pageEndTimeUs = durationUs
        val totalTimeUs = totalDuration
        if (pagers.size > 1) {
            val weight = 1.0f / pagers.size
            var pageProgress = 0.0f
            for (i in pagers.indices) {
                val pageConfig = pagers[i]
                val nextPageConfig =
                    if (i < pagers.size - 1) pagers[i + 1] else null
                val pageStartTimeUs = (pageConfig.start * 1000000.0f +
                        (totalTimeUs - pageEndTimeUs) * pageConfig.sDelay).toLong()
                val pageEndNextTimeUs = if (nextPageConfig != null) {
                    (nextPageConfig.start * 1000000.0f + (totalTimeUs - pageEndTimeUs) * nextPageConfig.sDelay).toLong()
                } else {
                    totalTimeUs
                }

                // The + 1 makes a page's exact start count toward the previous page; a time before
                // the first page's start leaves progress 0.
                if (time >= pageStartTimeUs + 1L && time <= pageEndNextTimeUs) {
                    pageProgress = ((time - pageStartTimeUs) * 1.0f / (pageEndNextTimeUs - pageStartTimeUs)) * weight + (weight * i)
                    break
                }
            }
            progress = pageProgress
        } else {
            progress = (time * 1.0f / totalTimeUs)
        }
        binding.previewProgressbar.setProgress(progress)
    }

    /**
     * Set in onPause from the library's playing state; onResume replays the segment when it was
     * true.
     */
    private var isPageChanging = false

    private var usedFilePaths = HashSet<String>()

    // ── Image slot selection ────────────────────────────────────────────
    override fun onImageEditViewSelected(imageView: ImageEditView?) {
        // If text editing is active on the sticker layer, ignore.
        if (binding.stickerLayer.getCurrentTextView() != null) {
            if (!isTextEditingActive()) return
        }

        // Tapping a slot asks for as many media as there are empty slots; onMediaPicked then fills
        // from this slot onward.
        closeSubPanel(false)
        currentImageEditView = imageView

        // Find empty slots.
        var emptyCount = 0
        for (ev in editViews) {
            if (!ev.hasMedia()) emptyCount++
        }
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
            // E.g. slot x 500, width 300 and a 720-wide pager put the buttons at 720 minus 24 dp.
            val rightX = (min(binding.viewPager.width, (imageView.x + imageView.width).roundToInt()) - ScreenUtils.dpToPx(24f)).toFloat()
            val bottomY = (min(binding.viewPager.height, (imageView.y + imageView.height).roundToInt()) - ScreenUtils.dpToPx(24f)).toFloat()
            // Custom icon positions from the template are scaled to the edit canvas.
            val element = imageView.mediaElement
            val deletePos = element.deletePosition
            if (deletePos != null && deletePos.size >= 2) {
                imageView.deleteBtn.x = deletePos[0] * defaultScale + imageView.x - ScreenUtils.dpToPx(24f) - 10f
                imageView.deleteBtn.y = deletePos[1] * defaultScale + imageView.y + 10f
            } else {
                imageView.deleteBtn.x = rightX
                imageView.deleteBtn.y = topY
            }

            val changePos = element.editPosition
            if (changePos != null && changePos.size >= 2) {
                imageView.replaceBtn.x = changePos[0] * defaultScale + imageView.x - ScreenUtils.dpToPx(24f) - 10f
                imageView.replaceBtn.y = changePos[1] * defaultScale + imageView.y - ScreenUtils.dpToPx(24f) - 10f
            } else {
                imageView.replaceBtn.x = rightX
                imageView.replaceBtn.y = bottomY
            }

            imageView.editBtn.x = rightX
            imageView.editBtn.y = bottomY
            imageView.deleteBtn.visibility = View.VISIBLE
            imageView.replaceBtn.visibility = View.VISIBLE
            imageView.editBtn.visibility = View.GONE

            // Bring icons to front.
            val container = pagerViews[binding.viewPager.currentItem].pageContainer
            // The three buttons are raised above the other children of the current page's
            // container.
            container.bringChildToFront(imageView.deleteBtn)
            container.bringChildToFront(imageView.editBtn)
            container.bringChildToFront(imageView.replaceBtn)
        } catch (e: NullPointerException) {
            Log.e(TAG, "showIcon: $e")
            e.printStackTrace()
        }
    }

    /**
     * Takes all slots out of editable state, clears sticker selection and hides the move handle;
     * most actions call it before changing the screen.
     */
    fun clearEditViewSelection() {
        for (ev in editViews) {
            ev.setEditable(false)
        }
        binding.stickerLayer.clearSelection()
        binding.moveView.visibility = View.GONE
    }

    // ── Sticker layer callback ──────────────────────────────────────────
    override fun onStickerFocused(sticker: OKStickerView?) {
        // Intentionally no-op.
    }

    // ── Text sticker layout helpers ─────────────────────────────────────
    fun updateTextStickerLayout(ti: TextSticker, sticker: StickerView?) {
        val target = sticker ?: binding.stickerLayer.getCurrentTextView() ?: return

        val tv = target.contentView ?: return

        val textPaint = TextPaint(tv.paint).apply {
            isAntiAlias = true
            textSize = ScreenUtils.spToPx(ti.fontSize).toFloat()
            val tf = TypefaceCache.getInstance().getTypeface(ti.fontName)
            if (tf != null) {
                typeface = tf
            }
        }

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
        // Assigning layoutParams back makes the view request a new layout with the changed size.
        target.layoutParams = target.layoutParams

        target.x = target.x - (newWidth - oldWidth) / 2.0f
        target.y = target.y - (newHeight - oldHeight) / 2.0f

        target.refreshLayout()
    }

    // ── Music panel ─────────────────────────────────────────────────────
    fun toggleMusicPanel(show: Boolean) {
        if (musicLibraryView == null) return
        val emptyPath = TextUtils.isEmpty(soundAttachment.filepath)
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
            binding.controllerContainer?.postDelayed({
                libraryView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            }, 400L)
        } else {
            musicLibraryView?.slideOut()
            if (show && !emptyPath) {
                binding.btnMusicName?.visibility = View.VISIBLE
            } else {
                // On tablets the label's visibility follows only whether a track is set.
                binding.btnMusicName?.visibility = if (emptyPath) View.GONE else View.VISIBLE
            }
        }
        musicLibraryView = null
        // The music and save buttons are re-enabled only when no sub-panel is still open.
        if (activeSubPanel == null) {
            binding.layoutControl.btnMusic.isClickable = true
            binding.layoutControl.btnMusic.isEnabled = true
            binding.btnSave.isClickable = true
            binding.btnSave.isEnabled = true
        }
        updateToolbarState()
    }

    // ── Lifecycle ───────────────────────────────────────────────────────
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return

        if (requestCode == stickerEditRequestCode) {
            // A sticker edit marks the project dirty only when the encoded state differs from the
            // one stored in timelineSnapshotBeforeEdit.
            if (timelineSnapshotBeforeEdit != buildTimelineSnapshot()) {
                needSave = true
            }
            timelineSnapshotBeforeEdit = null
        } else {
            needSave = true
        }

        Log.e(TAG, "needSave3: ")

        // The extras carry the new file (resultPath), the source (srcPath), the filter and
        // intensity; isModify chooses modifyMedia over replaceMedia.
        if (requestCode == 100) {
            val imageView = currentImageEditView
            val element = imageView?.mediaElement
            if (imageView == null || element == null || data == null) return

            val srcPath = data.getStringExtra("resultPath")
            val originalSrcPath = data.getStringExtra("srcPath")
            val filterName = data.getStringExtra("filterName")
            val filterGroup = data.getStringExtra("filterGroup")
            val isVip = data.getBooleanExtra("isVip", false)
            val intensity = data.getFloatExtra("intensity", 1.0f)
            val isModify = data.getBooleanExtra("isModify", false)

            element.filterName = filterName
            element.filterGroup = filterGroup
            element.isFilterVip = isVip
            element.intensity = intensity

            Log.e(TAG, "onActivityResult: $isModify")

            if (isModify) {
                imageView.modifyMedia(originalSrcPath, srcPath)
            } else {
                imageView.replaceMedia(originalSrcPath, srcPath)
            }
        } else if (requestCode == stickerEditRequestCode) {
            if (data == null) return

            // A missing isDone counts as true and a missing mode as MODE_EDIT.
            val isDone = data.getBooleanExtra("isDone", true)
            val currentTime = data.getLongExtra("currentTime", 0L)
            val mode = data.getIntExtra("mode", VideoTimelineActivity.MODE_EDIT)

            val attachment = EditorState.getInstance().currentAttachment

            // With no attachment being edited, a finished timeline moves the pager to the page
            // holding currentTime.
            if (attachment == null) {
                if (isDone) {
                    seekToTime(currentTime)
                }
            } else if (mode == VideoTimelineActivity.MODE_EDIT) {
                // An edited sticker is reselected with the adjust flag on, and the pager moves to
                // the page it belongs to.
                if (attachment.attachmentType == AttachmentType.ATTACHMENT_STICKER) {
                    val layer = binding.stickerLayer
                    layer.clearSelection()
                    val sv = layer.findStickerView(attachment.id)
                    layer.selectSticker(sv)
                    layer.setShowVideoAdjustPanel(true)

                    val stickerItem = attachment as TextSticker
                    binding.viewPager.currentItem = stickerItem.belongPager
                }
            }
        } else if (requestCode == MusicLibraryView.REQUEST_CODE_PICK_AUDIO) {
            musicLibraryView?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This override and the dispatcher callback from onCreate both lead to handleBackPress.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    // ── Click handler ───────────────────────────────────────────────────
    override fun onClick(view: View) {
        // A second click within 200 ms of the last is dropped.
        if (clickBusy) return
        clickBusy = true
        ThreadUtils.postDelayed({
            clickBusy = false
        }, 200L)

        when (view.id) {
            R.id.btn_add_text -> addTextSticker()
            R.id.btn_back -> handleBackPress()
            // onPageSelected hides btn_last on the first page and btn_next on the last, so
            // currentPage minus or plus 1 stays in range.
            R.id.btn_last -> {
                clearEditViewSelection()
                binding.viewPager.currentItem = currentPage - 1
            }
            // On phones the music button toggles the controller container: it hides an open
            // library or label, otherwise opens the library when no track is set or shows the
            // label when one is.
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
            // Any purchase exports directly; otherwise the billing panel opens, or the purchase
            // sheet once isAdShown is set.
            R.id.btn_save -> {
                if (BaseBillingActivity.hasAnyPurchase()) {
                    saveOrUpgrade()
                } else if (!isAdShown) {
                    showBillingPanel()
                } else {
                    showPurchaseSheet()
                }
            }
            // Pressing style while a panel is open closes it without saving and stops there.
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
                    closeSubPanel(false)
                    if (!DeviceUtils.isTablet(this)) {
                        binding.controllerContainer?.visibility = View.GONE
                    }
                    return
                }
                showEditPanel()
            }
            R.id.btn_time -> {
                binding.moveView.visibility = View.GONE
                openVideoTimeline()
            }
            // Tapping the empty edit area clears selection unless the text editor has locked it.
            R.id.rl_edit -> {
                if (editLocked) return
                clearEditViewSelection()
            }
        }
    }

    private lateinit var pages: List<AnimationPagerConfig>

    private lateinit var intResultLauncher: ActivityResultLauncher<Int>

    private lateinit var layoutStrategy: TransitionProvider

    private lateinit var billingHelper: PanelController

    /**
     * Order matters: layout strategy and watermark controller come first, since
     * applyBackgroundColor reads it; then the project from intent or view model, the color array,
     * durations, listeners and sound, a first page build, and a layout listener that measures the
     * canvas, rescales content and rebuilds pages at the real size.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Phones get bottom slide transitions and a fragment-hosted watermark panel; other devices
        // slide from the start edge with the panel inside the layout.
        layoutStrategy = if (DeviceUtils.isPhone(this)) {
            SlideBottomTransition().also {
                val fm = supportFragmentManager
                watermarkStrategy = FragmentPanelController(fm)
            }
        } else {
            SlideStartTransition().also {
                watermarkStrategy = ViewPanelController(
                    this,
                    rootView = binding.root,
                    flBilling = binding.fragmentWatermark,
                    viewScrim = binding.dimOverlay,
                    panelView = binding.controllerContainer,
                    flBillingId = R.id.fragmentWatermark,
                    onShow = { showPageIndicator() },
                )
            }

        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        // A purchase sheet restored by the fragment manager after recreation gets its callback
        // back through getPurchaseBottomSheet.
        supportFragmentManager.findFragmentByTag("PurchaseBottomSheet")?.let {
            getPurchaseBottomSheet()
        }
        // FLAG_SECURE blocks screenshots and screen recording of the editor while there is no
        // purchase; startPurchase clears it after buying.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        if (hasAnyPurchase()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        ScreenUtils.applyScreenSettings(this)
        // Fonts, materials and the text animations (the default one of a new text) load here.
        ConfigManager.getInstance().init(this)
        editViews = ArrayList<ImageEditView>()

        projectType = intent.getStringExtra("projectType")

        // A recreated activity reads openFrom and file names from the bundle, but values still
        // held by the view model take precedence.
        if (savedInstanceState != null) {
            openFrom = savedInstanceState.getInt(OPEN_FROM_KEY, 1)

            if (editorState().getSavedFileName() == null) {
                editorState().setSavedFileName(savedInstanceState.getString("SAVED_FILE_NAME"))
                editorState().setSavedStoryFileName(savedInstanceState.getString("SAVED_STORY_FILE_NAME"))
                editorState().setOpenFrom(openFrom)
            }
            editorState().setPreviewing(savedInstanceState.getBoolean("IS_PREVIEWING"))
            editorState().setPreviewTime(savedInstanceState.getLong("PREVIEW_TIME"))
        }

        hasSavedState = editorState().isInitialized()

        // First open: openFrom 1 is a saved story named by story_file_name, 0 a template named by
        // collection and template name; a missing extra counts as 1.
        if (!editorState().isInitialized()) {
            openFrom = intent.getIntExtra(OPEN_FROM_KEY, 1)
            editorState().setOpenFrom(openFrom)
            when (openFrom) {
                1 -> {
                    templateName = intent.getStringExtra("story_file_name")
                    editorState().setSavedStoryFileName(templateName)
                }

                0 -> {
                    val templateName = intent.getStringExtra("template_name")
                    val collectionName = intent.getStringExtra("collection_name")
                    templateInfo = TemplateInfo(collectionName, templateName)
                    editorState().setTemplateInfo(templateInfo)

                    updateFavoriteIcon(templateInfo)
                }
            }
            PrefUtil.putBoolean("saveTemplate", false)

            if (loadProjectFromIntent(intent)) return


            // A story takes its template info from the project's folder and name.
            if (openFrom == 1) {
                val projectName = project.name
                val projectFolder = project.folder
                if (projectName != null && projectFolder != null) {
                    templateInfo = TemplateInfo(projectFolder, projectName)
                    editorState().setTemplateInfo(templateInfo)
                    updateFavoriteIcon(templateInfo)
                }
            }

            // Convert center-based constraints to a top-left position
            project.pages.forEach { pageConfig ->
                pageConfig.elements.forEach { element ->
                    val constraint = element.constraints
                    // A zero cx or cy counts as no center and the element keeps its x and y; e.g.
                    // cx 300 with width 200 gives x 200.
                    if (constraint == null || constraint.cx == 0f || constraint.cy == 0f) {
                        return@forEach
                    }
                    constraint.x = constraint.cx - constraint.width / 2f
                    constraint.y = constraint.cy - constraint.height / 2f
                }
            }

            project.texts?.let { texts ->
                for (text in texts) {
                    val textAnimation = text.textAnimation
                    if (textAnimation != null) {
                        // Animations the view animators cannot run are filtered out before any
                        // view uses them.
                        ViewAnimatorFactory.filterUnsupportedAnimations(textAnimation)
                    }
                }
            }

            // Each template text's original box and font are recorded under its index, so a
            // recreated editor can restore them in updateTextStickers.
            if (openFrom == 0) {
                project.texts?.let {
                    editorState().getTextTransforms().clear()
                    for ((i, text) in it.withIndex()) {
                        if (text.comesWithTemplate) {
                            text.getConstraints()?.let { t ->
                                editorState().getTextTransforms().put(i, AnimatedEditViewModel.TextTransform(t.x, t.y, t.width, t.height, t.rotation, text.fontSize))
                            }
                        }
                    }
                }
            }

            // The view model now holds the project, so a recreated activity takes the else branch.
            editorState().setProject(project)
            editorState().setInitialized(true)

        } else {
            // A recreated activity reuses the project in the view model and closes when there is
            // none.
            val savedProject = editorState().getProject()
            if (savedProject == null) {
                // Nothing to restore
                finish()
                return
            }
            project = savedProject
            openFrom = editorState().getOpenFrom()
            templateInfo = editorState().getTemplateInfo()
            templateName = editorState().getStoryFileName()
            isFavorite = editorState().isFavorite()
            needSave = editorState().getNeedSave()

            updateFavoriteIcon(templateInfo)
        }

        // Stops when the project could not be loaded and the activity is finishing.
        if (isFinishing || !::project.isInitialized) return

        savedBgColor = FloatArray(20)
        val colorCard = project.colorCard
        // A color card is read only with at most five levels, four floats each in the 20-float
        // array.
        if (colorCard != null && colorCard.levelSize() <= 5) {
            colorCard.readShaderColors(savedBgColor)
        }
        for (pageConfig in project.pages) {
            for (element in pageConfig.elements) {
                if (element !is WidgetElement) continue
                val colorText = element.tintColor
                // A tint with color index n is written starting at offset 4(n-1), e.g. index 3 at
                // offset 8.
                if (colorText != null && element.colorIndex > 0) {
                    ColorUtils.colorToFloatArray(
                        Color.parseColor(colorText),
                        savedBgColor,
                        4 * (element.colorIndex - 1)
                    )
                }
            }
        }
        Log.e(
            "EditActivity",
            "shapeColors: " + Arrays.toString(savedBgColor)
        )
        pagers = project.pages

        durationUs = (project.duration * 1_000_000).toLong()
        startTimeUs = durationUs
        // A non-zero saved projectDuration overrides the template length.
        totalDuration =
            if (project.projectDuration == 0L) durationUs else project.projectDuration
        // EditorState points to this activity until onDestroy clears it, provided it still points
        // here.
        EditorState.getInstance().scene = this
        initListeners()
        setupHeartButton()
        initPreviewTouch()
        initSoundAttachment()
        setupTouchListener()

        // The first build uses pageWidth/pageHeight as they are; the layout listener rebuilds once
        // the canvas is measured.
        setupPagers()

        binding.viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val canvasWidth = (right - left).toFloat()
                val canvasHeight = (bottom - top).toFloat()
                // Waits for a non-zero size, then removes itself so measuring and rescaling run
                // once.
                if (canvasWidth == 0f || canvasHeight == 0f) return
                v?.removeOnLayoutChangeListener(this)

                val currentRatio = canvasWidth / canvasHeight
                if ("template".equals(projectType, ignoreCase = true)) {
                    // Szablony - zawsze kwadrat (1:1)
                    if (currentRatio < 1.0f) {
                        // Ekran węższy niż kwadrat: dopasowanie do szerokości
                        animationWidth = canvasWidth
                        animationHeight = animationWidth / 1.0f
                    } else {
                        // Ekran szerszy niż kwadrat: dopasowanie do wysokości
                        animationHeight = canvasHeight
                        animationWidth = animationHeight * 1.0f
                    }
                } else {
                    // Other projects use a 9:16 frame
                    val displayRatio = 9f / 16f

                    // 9:16 fit: a 1080x1500 canvas (ratio 0.72) takes the full height 1500 and
                    // width 843.75; a 1080x2000 one (0.54) takes the width 1080 and height 1920.
                    if (currentRatio < displayRatio) {
                        animationWidth = canvasWidth
                        animationHeight = animationWidth / displayRatio
                    } else {
                        animationHeight = canvasHeight
                        animationWidth = animationHeight * displayRatio
                    }
                }

                // Canvas pixels per design unit; e.g. 720 px over a 1080 project width is about
                // 0.667.
                val newEditRadio = animationWidth / project.width

                val syncScale = newEditRadio
                var scale = 1f
                // A recreated editor compares with the ratio in the view model, a reopened story
                // with the one saved in the project; e.g. 0.5 stored and 0.75 now gives scale 1.5
                // for texts, the current page's slots, other pages and extra attachments.
                if (editorState().isInitialized() && editorState().getEditRadio() > 0 && editorState().getEditRadio() != syncScale) {
                    scale = syncScale / editorState().getEditRadio()
                } else if (project.lastSavedEditRadio > 0 &&
                    project.lastSavedEditRadio != syncScale &&
                    openFrom == 1
                ) {
                    scale = syncScale / project.lastSavedEditRadio
                }

                if (scale != 1f) {
                    scaleStickers(
                        project.texts,
                        scale
                    )
                    applyAnimationConfig(
                        project.pages.getOrNull(editorState().getCurrentPage()),
                        scale
                    )
                    scaleOtherPages(this@AnimatedEditActivity, scale)
                    scaleTextStickers(editorState().getAttachments(), scale)
                } else if (openFrom == 0 && editorState().getEditRadio() == 0f) {
                    // A template's photo slots are in template units until the first measure
                    // turns them into canvas pixels, the unit of the pages and of a saved story.
                    project.pages.forEach { applyAnimationConfig(it, newEditRadio) }
                }

                // Stored so the next measure or reopen can compute the change of scale.
                project.lastSavedEditRadio = newEditRadio
                editRadio = newEditRadio
                editorState().setEditRadio(editRadio)
                // The pages, texts and slot icons read the scale and page size under the
                // companion's other names: defaultScale, restorePageHeight/pageHeight,
                // restorePageWidth/pageWidth.
                setDefaultScaleValue(editRadio)
                setRestorePageHeightValue(animationHeight)
                setRestorePageWidthValue(animationWidth)
                pageWidth = animationWidth
                pageHeight = animationHeight
                StickerLayer.setAnimationEditRadio(editRadio)
                StickerLayer.setAnimationWidth(animationWidth)
                StickerLayer.setAnimationHeight(animationHeight)

                // Pager and sticker layer get the same fitted size so stickers line up with pages.
                with(binding.stickerLayer.layoutParams as RelativeLayout.LayoutParams) {
                    width = animationWidth.roundToInt()
                    height = animationHeight.roundToInt()
                    binding.stickerLayer.layoutParams = this
                }

                with(binding.viewPager.layoutParams as RelativeLayout.LayoutParams) {
                    width = animationWidth.roundToInt()
                    height = animationHeight.roundToInt()
                    binding.viewPager.layoutParams = this
                }

                // Runs after the new layout params apply: rebuilds pages at the real size, places
                // texts, restores the page, re-adds extra text attachments, then fades out any
                // rotation placeholder before leaving preview state.
                binding.viewPager.post {
                    if (isDestroyed || isFinishing || binding == null) return@post
                    setupPagers()
                    // The texts are placed once the page size and scale are known.
                    updateTextStickers()
                    binding.viewPager.setCurrentItem(
                        editorState().getCurrentPage(),
                        false
                    )
                    binding.stickerLayer.refreshStickers()
                    if (editorState().getAttachments().isNotEmpty()) {
                        editorState().getAttachments().forEach {
                            if (it is TextSticker) {
                                binding.stickerLayer.addTextSticker(it)
                            }
                        }
                        binding.stickerLayer.refreshStickers()
                    }
                    // A snapshot from before rotation covers the rebuild for 150 ms, then fades
                    // over 300 ms; preview state ends only after the fade.
                    val previewBitmap = editorState().getRotationSnapshot()
                    if (previewBitmap != null) {
                        binding.ivRotationPlaceholder.setImageBitmap(previewBitmap)
                        binding.ivRotationPlaceholder.visibility = View.VISIBLE
                        binding.viewPager.postDelayed({
                            if (isDestroyed || isFinishing) return@postDelayed
                            binding.ivRotationPlaceholder.animate()
                                .alpha(0f)
                                .setDuration(300L)
                                .withEndAction {
                                    binding.ivRotationPlaceholder.visibility = View.GONE
                                    binding.ivRotationPlaceholder.alpha = 1f
                                    editorState().setRotationSnapshot(null)
                                    if (editorState().isPreviewing()) {
                                        editorState().setPreviewing(false)
                                        enableEditing()
                                    }
                                }.start()
                        }, 150L)
                        return@post
                    }
                    if (editorState().isPreviewing()) {
                        editorState().setPreviewing(false)
                        enableEditing()
                    }
                }
            }
        })

        Log.e("EditActivity", "onCreate: " + project.templateId)

        // Returns at once without template info, which exists for templates and for stories whose
        // project has a folder and name.
        checkTemplateUnlocked()
    }

    var currentPageIndex2 = 0

    private var isAudioAdded = false

    /**
     * Every destroy drops EditorState's scene if it is this activity, recycles the screenshot,
     * pauses the player and clears the mixer. Only when not changing configuration does it also
     * free the preview bitmap, every shader texture bitmap, the pages, the slot list and the view
     * model's stickers, which a rotation keeps for the new instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EditorState.getInstance().scene === this) {
            EditorState.getInstance().scene = null
        }
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        animationPlayer?.pauseAll()
        // giải phóng audio engine
        if (::audioMixer.isInitialized) {
            audioMixer.clear()
        }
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
                                texture.bitmap = null
                            }
                        }
                    }
                }

                binding.viewPager.adapter = null

                if (::pagerViews.isInitialized) {
                    for (view in pagerViews) {
                        view.removeAllViews()
                    }
                    pagerViews = mutableListOf()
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

    /**
     * Remembers whether preview audio and library playback were running so onResume can restart
     * them, then releases audio focus and stops library playback.
     */
    override fun onPause() {
        super.onPause()
        animationPlayer?.let {
            isAudioAdded = it.isPlaying
            if (isAudioAdded) {
                it.abandonAudioFocus()
            }
        }
        musicLibraryView?.let {
            isPageChanging = it.isPlaying
            if (isPageChanging) {
                // dừng chơi
                it.stopPlayback()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The base class runs first, then handlePermissionResult gets the request code and grants.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * With the preview open, playback restarts from 0 when audio was playing at pause or an export
     * just finished (isTextEditing); library playback resumes, ads hide for premium users, and the
     * watermark is recomputed.
     */
    override fun onResume() {
        super.onResume()
        if (binding.previewGroup.visibility == View.VISIBLE) {
            if (isAudioAdded || isTextEditing) {
                animationPlayer?.let {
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
        isTextEditing = false
        if (SettingsStore.getBooleanSetting(this)) {
            binding.lnAds.visibility = View.GONE
        }
        restoreEditorState()
    }

    /**
     * Edit state goes into the view model, which outlives the activity across rotation; only file
     * names, openFrom and preview state go into the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (project.texts != null && project.texts.isNotEmpty()) {
            var index = 0
            for (t in project.texts) {
                val sticker = t as TextSticker
                val d = binding.stickerLayer.findStickerView(sticker.id)
                if (d != null) {
                    sticker.saveText(d)
                    // Only texts whose index is in savedPositionIndexes store an offset.
                    if (editorState().savedPositionIndexes.containsKey(index)) {
                        val parent = d.parent
                        if (parent is View && pageWidth > 0 && pageHeight > 0) {
                            val position = PointF()
                            // Positions are stored as fractions: translationX 150 with pageWidth 300
                            // is saved as 0.5. The check above keeps both divisors above zero,
                            // since a float division by zero would store Infinity or NaN.
                            position.x = parent.translationX / pageWidth
                            position.y = parent.translationY / pageHeight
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
                // Texts from project.texts are left out; the view model keeps only added stickers,
                // which are re-added after the rebuild.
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
            // The canvas is captured for the view model before stopping, while its views still
            // have a size.
            if (!isDestroyed && !isFinishing && binding.container.width > 0) {
                editorState().previewBitmap = captureEditorBitmap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
        // Page, favorite and added stickers are stored only while there are no unsaved changes.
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

    /**
     * The color panel was cancelled: the picker overlay goes and the layout changes from
     * applyTextSticker are undone.
     */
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

    /**
     * save false first reverts colors through applyColors. Tablets without a controller container
     * remove the panel from flMain at once; otherwise it is hidden and removed 400 ms later, with
     * the container hidden unless the library or track label still shows. The color snapshots are
     * cleared last.
     */
    fun closeSubPanel(save: Boolean) {
        activeSubPanel?.let {
            if (!save) {
                applyColors()
            }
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
                if (musicLibraryView == null && binding.btnMusicName?.visibility != View.VISIBLE) {
                    binding.controllerContainer?.visibility = View.GONE
                }
                val r = activeSubPanel
                binding.controllerContainer?.postDelayed(
                    {
                        removePanel(r)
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

    fun onDismiss() {
        // Syncs the premium flag and setting from purchases, recomputes the watermark, and while
        // there is no purchase observes product details to refill the sheet's price.
        AdUnitConfig.isPremium = hasAnyPurchase()
        SettingsStore.setBooleanSetting(this, hasAnyPurchase())
        restoreEditorState()
        if (helper != null &&
            !hasAnyPurchase() &&
            productDetailsMap != null
        ) {
            productDetailsMap.observe(this, Observer { map: Map<String, ProductDetails>? ->
                onPriceLoaded(map)
            })
        }
    }

    override fun onStickerRotated() {
        needSave = true
    }

    /**
     * Applies a style to the selected text; an open text editor first gets a copy of the values
     * from before the change, and the text is re-laid out after the next layout.
     */
    override fun onColorApplied(sticker: TextSticker?) {
        val d = binding.stickerLayer.currentTextView
        if (d != null) {
            val sticker1 = d.contentView
            if (sticker1 != null) {
                val textElement = sticker1.textElement
                val finalD = binding.stickerLayer.currentTextView
                if (finalD != null) {
                    if (textEditor != null) {
                        textEditor?.setData(textElement.copy() as TextSticker, sticker1.width)
                    }

                    textElement.copyValueIgnoreSize(sticker)

                    sticker1.setTextElement(textElement, false)

                    binding.stickerLayer.post {
                        reattachTextSticker(textElement, finalD)
                    }
                }
            }
        }
    }

    /**
     * Timeline callbacks change the project length, which pageStartUs, seekToTime and the progress
     * bar use.
     */
    override fun setDuration(duration: Long) {
        totalDuration = duration
    }

    /**
     * Applies the sampled color to the text or its background by colorPickerMode, then replaces
     * the screenshot with a fresh capture so later samples see the change.
     */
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
                        refreshTextSticker(contentView, finalD)
                    }
                    if (bitmap != null && !bitmap!!.isRecycled) {
                        bitmap!!.recycle()
                    }
                    bitmap = captureEditorBitmap()

                }
            }
        }
    }

    override fun onLeaveEditor() {
        needSave = true
    }

    /**
     * While the watermark panel shows, the call only hides it and changes nothing else. Otherwise
     * the background becomes a 10x10 bitmap filled with the color, stored in the project for the
     * bg shader texture, and the page views are made transparent.
     */
    fun applyBackgroundColor(bgColor: String?) {
        if (watermarkStrategy.isShowing()) {
            watermarkStrategy.hide()
            return
        }
        if (project.bgBitmap != null) {
            project.bgBitmap.recycle()
            project.bgBitmap = null
        }
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.parseColor(bgColor))
        project.bgColor = bgColor
        project.bgBitmap = bitmap
        for (pagerView in pagerViews) {
            pagerView.setBackgroundColor(0)
        }
    }

    override fun getLayerIndex(): Int {
        return currentPage
    }

    val index: Int get() = currentPageIndex2

    override fun hideEditButtons(imageEditView: ImageEditView) {
        imageEditView.deleteBtn?.visibility = View.INVISIBLE
        imageEditView.replaceBtn?.visibility = View.INVISIBLE
        imageEditView.editBtn?.visibility = View.INVISIBLE
    }

    override fun onStickerPrepared(sticker: TextSticker?) {
        binding.stickerLayer.currentTextView?.let { currentStickerView ->
            val contentView = currentStickerView.contentView ?: return
            val textElement = contentView.textElement
            binding.stickerLayer.currentTextView?.let { stickerView ->
                textElement.copyValueIgnoreSize(sticker)
                contentView.setTextElement(textElement, false)
                binding.stickerLayer.post {
                    restoreTextSticker(textElement,stickerView)
                }
            }
        }
    }

    /**
     * Marks unsaved, deletes the slot's source file and shows its image view again.
     */
    override fun onImageEdited(imageEditView: ImageEditView) {
        needSave = true
        Log.e("EditActivity", "needSave2: ")
        FileUtil.deleteFileSafely(imageEditView.mediaElement.srcImage)
        imageEditView.imageView.visibility = View.VISIBLE
    }


    // Members the parts call and no part wrote, written from their callers.

    fun setPendingSave(pending: Boolean) {
        needSave = pending
    }

    private var clickDoneTimes = 0

    // Set by no caller yet; the branch in onFinished that reads it stays as the parts wrote it.
    private var isPreviewReady = false

    // 1 asks for at least one filled photo slot before an export.
    private var exportMode = 0

    private fun refreshEditViews() {
        needSave = true
        for (editView in editViews) {
            editView.invalidate()
        }
    }

    private fun setEditedImage(path: String, fromTemplate: Boolean) {
        usedFilePaths.add(path)
    }

    private fun updateLockState() {
        restoreEditorState()
    }

    /**
     * Replays the result into onActivityResult as imagePickRequestCode, which on RESULT_OK marks
     * the project unsaved and matches neither the code-100 branch nor the timeline branch.
     */
    private fun onEditResult(result: ActivityResult) {
        onActivityResult(imagePickRequestCode, result.resultCode, result.data)
    }

    /** Builds the preview surface and player, then hands the page images to the shaders. */
    private suspend fun prepareAnimationPlayback() {
        initSurfaceView()
        updateShader()
    }

    private fun prepareForPreview() {
        binding.btnPreview.visibility = View.GONE
        binding.previewProgressbar.setProgress(0f)
    }

    private fun updatePreviewLayout() {
        binding.previewGroup.visibility = View.VISIBLE
    }

}
