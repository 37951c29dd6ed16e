package com.solvenor.storymaker.animatedstory.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.ViewAnimatorFactory
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationPagerConfig
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.element.WidgetElement
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ColorUtils
import com.solvenor.storymaker.animatedstory.util.PrefUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.screen.templateuse.ActionCallback
import com.solvenor.storymaker.util.DeviceUtils
import app.transition.FragmentPanelController
import app.transition.PanelController
import app.transition.SlideBottomTransition
import app.transition.SlideStartTransition
import app.transition.TransitionProvider
import app.transition.ViewPanelController
import java.util.Arrays
import kotlin.collections.f0_2
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.j1_2
import videoplayer.AnimationPlayer
import viewmodel.AnimatedEditViewModel
import q8.i_2

@i_2
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener,
    ImageEditView.ImageEditListener, AnimationPlayer.PlayCallback,
    MediaExporter.ExportCallback, ProjectTimeline, StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {

    companion object {
        const val OPEN_FROM_KEY = "open_from"

        val defaultCanvasSize = 720

        val thumbnailSize = 70

        val thumbnailSpacing = 12

        /**
         * Shared across instances. It stays 1 until the pager has been measured.
         */
        var editRadio = 1f

        var animationHeight = 1f

        var animationWidth = 1f
    }

    private lateinit var savedBgColor: FloatArray

    private lateinit var pages: List<AnimationPagerConfig>

    private var backgroundPath: String? = null
    private var durationUs = 0L
    private var totalDuration = 0L

    private lateinit var project: Project

    private lateinit var editViews: MutableList<ImageEditView>


    private var needSave = false


    private var templateInfo: TemplateInfo? = null
    private var templateName: String? = null
    private var isFavorite = false

    private var openFrom = 0
    var projectType: String? = null

    private lateinit var intResultLauncher: ActivityResultLauncher<Int>
    private lateinit var intentResultLauncher: ActivityResultLauncher<Intent>

    private var actionCallback: ActionCallback? = null

    private var currentImageEditView: ImageEditView? = null

    private var pagerAdapter: PagerAdapter? = null

    private var stringSet = hashSetOf<String>()
    private var hasSavedState = false



    private lateinit var layoutStrategy: TransitionProvider
    private lateinit var billingHelper: PanelController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Phones use a bottom slide with a fragment-based panel. Other devices use a side slide
        // with a view-based panel inside this layout.
        layoutStrategy = if (DeviceUtils.isPhone(this)) {
            SlideBottomTransition().also {
                val fm = supportFragmentManager
                billingHelper = FragmentPanelController(fm)
            }
        } else {
            SlideStartTransition().also {
                billingHelper = ViewPanelController(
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

        // This runs only when a sheet with this tag already exists in the fragment manager.
        supportFragmentManager.findFragmentByTag("PurchaseBottomSheet")?.let {
            getPurchaseBottomSheet()
        }
        // The window starts with FLAG_SECURE, which keeps its content out of screenshots and
        // non-secure displays. It is cleared only when hasAnyPurchase() is true.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        if (hasAnyPurchase()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        ScreenUtils.applyScreenSettings(this)
        editViews = ArrayList<ImageEditView>()

        projectType = intent.getStringExtra("projectType")

        if (savedInstanceState != null) {
            openFrom = savedInstanceState.getInt(OPEN_FROM_KEY, 1)

            // Values from the bundle are used only when editorState has no saved file name yet.
            // State already held in memory is never overwritten by the bundle.
            if (editorState().getSavedFileName() == null) {
                editorState().setSavedFileName(savedInstanceState.getString("SAVED_FILE_NAME"))
                editorState().setSavedStoryFileName(savedInstanceState.getString("SAVED_STORY_FILE_NAME"))
                editorState().setOpenFrom(openFrom)
            }
            editorState().setPreviewing(savedInstanceState.getBoolean("IS_PREVIEWING"))
            editorState().setPreviewTime(savedInstanceState.getLong("PREVIEW_TIME"))
        }

        hasSavedState = editorState().isInitialized()

        if (!editorState().isInitialized()) {
            // Defaults to 1, the same value used when reading the bundle.
            openFrom = intent.getIntExtra(OPEN_FROM_KEY, 1)
            editorState().setOpenFrom(openFrom)
            when (openFrom) {
                1 -> {
                    templateName = intent.getStringExtra("story_file_name")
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

            // A true return ends onCreate here. Otherwise project, a lateinit, is read right
            // below, and that read throws if project was never assigned.
            if (handleLaunchIntent(intent)) return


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
                    // Elements with cx or cy exactly 0 keep their existing x and y. For example,
                    // cx = 360 and width = 200 give x = 260.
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
                        ViewAnimatorFactory.filterUnsupportedAnimations(textAnimation)
                    }
                }
            }

            // Template positions are captured only when opening a template (openFrom 0). They are
            // keyed by the index in texts and cleared first, so entries from a previous template
            // cannot remain.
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

            editorState().setProject(project)
            editorState().setInitialized(true)

        } else {
            // State is marked initialized but holds no project, so the activity closes instead of
            // editing nothing.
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

        // Also covers finish() having been called during launch handling.
        if (isFinishing || !::project.isInitialized) return

        // The array holds 5 colors of 4 floats each. The colorCard is read only when it has at
        // most 5 levels, so it fits.
        savedBgColor = FloatArray(20)
        val colorCard = project.colorCard
        if (colorCard != null && colorCard.levelSize() <= 5) {
            colorCard.readShaderColors(savedBgColor)
        }
        for (pageConfig in project.pages) {
            for (element in pageConfig.elements) {
                if (element !is WidgetElement) continue
                val colorText = element.tintColor
                // colorIndex is 1-based. Index 3 writes floats 8 to 11, and index 0 is ignored.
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
        pages = project.pages

        // project.duration is in seconds. For example, 2.5 gives 2_500_000 µs. A projectDuration
        // of 0 falls back to this value.
        durationUs = (project.duration * 1_000_000).toLong()
        totalDuration =
            if (project.projectDuration == 0L) durationUs else project.projectDuration
        EditorState.getInstance().scene = this
        setupListeners()
        initSoundAttachment()
        setupDragListener()
        setupTextStickers()

        setupPagers()

        if (project.colorable) {
            binding.layoutControl.itemHiddenWhenColorable.visibility =
                View.GONE
        }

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
                // A zero-size layout is ignored and the listener stays attached. It is removed
                // only after the first measured pass, so the sizing below runs once.
                if (canvasWidth == 0f || canvasHeight == 0f) return
                v?.removeOnLayoutChangeListener(this)

                val currentRatio = canvasWidth / canvasHeight
                if ("template".equals(getTemplateName(), ignoreCase = true)) {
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

                    // The frame is fitted inside the canvas. A 1000×2000 canvas has ratio 0.5,
                    // which is below 0.5625, so the width stays 1000 and the height becomes about
                    // 1777.8. A 1080×1920 canvas is not below the ratio, so it keeps 1920 and gets
                    // a width of 1080.
                    if (currentRatio < displayRatio) {
                        animationWidth = canvasWidth
                        animationHeight = animationWidth / displayRatio
                    } else {
                        animationHeight = canvasHeight
                        animationWidth = animationHeight * displayRatio
                    }
                }

                // editRadio is on-screen pixels per project unit. For example, a width of 1080
                // over a project width of 720 gives 1.5.
                val newEditRadio = animationWidth / project.width

                val syncScale = newEditRadio
                var scale = 1f
                // Scale is relative to the last editRadio in use. The in-memory state, such as
                // after a rotation, takes priority. The value stored in the project applies only
                // to saved stories (openFrom 1). For example, going from 1.5 to 1.0 gives a scale
                // of about 0.667.
                if (editorState().isInitialized() && editorState().getEditRadio() > 0 && editorState().getEditRadio() != syncScale) {
                    scale = syncScale / editorState().getEditRadio()
                } else if (project.lastSavedEditRadio > 0 &&
                    project.lastSavedEditRadio != syncScale &&
                    openFrom == 1
                ) {
                    scale = syncScale / project.lastSavedEditRadio
                }

                // Stored sizes are rescaled only when the on-screen size actually changed.
                if (scale != 1f) {
                    applyTextStickers(
                        project.texts,
                        scale
                    )
                    applyAnimationConfig(
                        f0_2.b3(project.pages, editorState().getCurrentPage()),
                        scale
                    )
                    lifecycleScope.launch(j1_2.a()) {
                        editViews.forEach { imageEditView ->
                            imageEditView.layoutPages.forEach { layoutPage ->
                                repeat(layoutPage.photoCount) { i ->
                                    var p = layoutPage.getPhoto(i)
                                    // A photo slot may not exist yet at this index, so it is added
                                    // before its text model is refreshed.
                                    if (p == null) {
                                        layoutPage.addPhoto()
                                        p = layoutPage.getPhoto(i)
                                    }
                                    val text = p!!.getModel().textList.firstOrNull()
                                    if (text != null) {
                                        p.changeTextModel(text, text.text)
                                    }
                                }
                            }
                        }
                    }
                    applyPageConfigs(editorState().getAttachments(), scale)
                }

                // Saved in both the project and editorState, so the next layout or reopen computes
                // its scale against this value.
                project.lastSavedEditRadio = newEditRadio
                editRadio = newEditRadio
                editorState().setEditRadio(editRadio)
                StickerLayer.setAnimationEditRadio(editRadio)
                StickerLayer.setAnimationWidth(animationWidth)
                StickerLayer.setAnimationHeight(animationHeight)

                // The sticker layer and the pager get the same size, so sticker coordinates line
                // up with page content.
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

                // Posted so it runs after the new layout params have been applied. The activity
                // may be gone by then.
                binding.viewPager.post {
                    if (isDestroyed || isFinishing || binding == null) return@post
                    reloadPagers()
                    binding.viewPager.setCurrentItem(
                        editorState().getCurrentPage(),
                        false
                    )
                    refreshTimeline()
                    if (editorState().getAttachments().isNotEmpty()) {
                        editorState().getAttachments().forEach {
                            if (it is TextSticker) {
                                binding.stickerLayer.addTextSticker(it)
                            }
                        }
                        binding.stickerLayer.refreshStickers()
                    }
                    // A rotation snapshot covers the pager, then fades out over 300 ms after a 150
                    // ms delay.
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
                                        refreshEditState()
                                    }
                                }.start()
                        }, 150L)
                        // In this case the preview flag is cleared in the fade's end action, not
                        // below.
                        return@post
                    }
                    if (editorState().isPreviewing()) {
                        editorState().setPreviewing(false)
                        refreshEditState()
                    }
                }
            }
        })

        Log.e("EditActivity", "onCreate: " + project.templateId)

        saveTemplateInBackground()
    }

}
