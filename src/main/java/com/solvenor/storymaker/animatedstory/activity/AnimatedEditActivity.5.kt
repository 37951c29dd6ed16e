package com.solvenor.storymaker.animatedstory.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import android.util.Pair
import android.util.SparseArray
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.BackEditDialog
import com.solvenor.storymaker.animatedstory.dialog.ExitDialog
import com.solvenor.storymaker.animatedstory.manager.ConfigManager
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.view.AnimationPagerView
import com.solvenor.storymaker.animatedstory.view.EditPanel
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.model.TemplateInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.DeviceUtils
import com.solvenor.storymaker.util.TemplateDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videoplayer.k_2

class AnimatedEditActivity : BaseBillingActivity(),
    View.OnClickListener,
    ImageEditView.ImageEditListener,
    k_2.a_2,
    MediaExporter.ExportCallback,
    ProjectTimeline,
    StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {
    private lateinit var pagerViews: List<AnimationPagerView>
    private lateinit var editViews: MutableList<ImageEditView>
    private lateinit var project: Project
    private var totalDuration = 0L
    private var pagerAdapter: PagerAdapter? = null
    private var currentPage = 0

    private var dialog: BackEditDialog? = null

    private var activeSubPanel: EditPanel? = null
    private var isFavorite = false
    private lateinit var uniqueLabels: HashSet<String>

    // Background and sticker color state
    private var savedBgColor: FloatArray = floatArrayOf()
    private var bgColorComponents: FloatArray? = null
    private var backgroundPath: String? = null
    private var savedLabels: SparseArray<String>? = null

    private var fontPathMap: SparseArray<String>? = null
    private var currentFontPath: String? = null

    private var musicLibraryView: MusicLibraryView? = null
    private var animationPanel: MediaExporter? = null
    private var colorPanel: ColorPickerPanel? = null

    private var needSave: Boolean = false


    private fun applyColors() {
        val bg = backgroundPath
        applyBackgroundColor(bg)

        var sticker = bgColorComponents
        // Nothing is copied or recolored until color components exist; savedBgColor keeps its
        // previous value otherwise.
        if (sticker != null) {
            savedBgColor = sticker.copyOf()
            for (imageView in pagerViews) {
                // The image views and elements are read by the same index, so elements must have
                // at least as many entries as imageViews.
                var sticker1 = imageView.imageViews.size
                for (p in 0..<sticker1) {
                    val aImageView = imageView.imageViews[p]
                    val aElement = imageView.elements[p]
                    val stickerValueAt = savedLabels?.get(aElement.elementId)
                    aElement.tintColor = stickerValueAt
                    // A missing tint for an element clears its filter with TRANSPARENT instead of
                    // keeping an old tint. Color.parseColor throws on a malformed color string.
                    if (stickerValueAt != null) {
                        aImageView.setColorFilter(Color.parseColor(stickerValueAt))
                    } else {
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
                    // A text sticker keeps its current color when the map has no entry for its
                    // element.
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
        // Produces the duration followed by one "|key:begin-end" entry per sticker, and sound
        // stickers add ":srcBegin,fadeIn,fadeOut,volume,speed". With a duration of 5000 and one
        // text sticker at key 3 running 0 to 2000, the result is "5000|3:0-2000". With no sticker
        // layer data it is the duration alone.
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
        // A null template leaves isFavorite and the icon unchanged.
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
        // Export starts only with storage permission; otherwise permission is requested and export
        // does not begin here.
        if (DeviceUtils.hasStoragePermission()) {
            startVideoExport()
        } else {
            requestStoragePermission(this)
        }
    }

    // --- Media picker ---

    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>
    private lateinit var pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    private fun handleBackPress() {
        clearEditViewSelection()
        // With nothing to save, the editor exits without asking.
        if (!needSave) {
            exitEditor()
        } else {
            val dialog = ExitDialog(this, needSave) {
                onExitDialogResult(this, it)
            }
            dialog.showDialog()
        }
    }
    // --- Export helpers ---

    private fun showBackEditDialog() {
        val backEditDialog = BackEditDialog(this) { onCloseAdListener() }
        // The dialog is kept in a field. Closing it notifies animationPanel, which does nothing
        // when that panel is null.
        dialog = backEditDialog
        backEditDialog.showDialog()
    }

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
        clearEditViewSelection()
        val sticker = TextSticker()
        sticker.comesWithTemplate = false
        sticker.beginTime = toBeginTime(project.pages[currentPage].start, project.pages[currentPage].sDelay)
        // A new text sticker starts at the current page and lasts to the end of the project.
        sticker.endTime = totalDuration
        sticker.textAnimation = ConfigManager.getInstance().getTextAnimation("custom_text_animation_0")
        sticker.text = getString(R.string.double_tap_to_edit_text)
        sticker.initialText = sticker.text
        sticker.fontSize = 12.0f
        // The sticker view is added in a posted block that runs after the layer's pending layout.
        // The project already holds the sticker at that point, because replaceAttachment runs
        // first.
        binding.stickerLayer.post {
            updateTextStickerLayout(sticker, binding.stickerLayer.addStickerView(sticker))
            val layer = binding.stickerLayer
            layer.attachPages(sticker, project.pages)
            binding.stickerLayer.selectSticker(sticker)
        }
        project.replaceAttachment(sticker)
    }

    private fun clearSelection(s: String, b: Boolean) {
    }


    // --- Timeline / save / cancel ---

    private fun openVideoTimeline() {
        clearEditViewSelection()
        binding.avi.show()
        // The snapshot is taken before the timeline screen opens, so it reflects sticker timing as
        // it was before any edits there.
        currentFontPath = buildTimelineSnapshot()
        lifecycleScope.launch(Dispatchers.Main) {
            prepareTimeline()

            binding.avi.hide()

            // Sticker animation is stopped before the shared-element transition starts.
            binding.stickerLayer.stopAnimation()
            Log.e("EditActivity", "toVideoTimeLineActivity: ")
            // These names must match the transition names on the target screen for the views to
            // animate across.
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
            startActivityForResult(intent, defaultCountValue(), options.toBundle())
        }
    }

    private fun resetPlayback() {
        // The open sub panel is closed before the picker is shown.
        closeSubPanel(false)
        pickMediaLauncher.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageAndVideo
            )
        )
    }

    private fun updateToolbarState() {
        val isTablet = DeviceUtils.isTablet(this)

        // On tablets both toolbar buttons are always shown unselected.
        if (!isTablet) {
            binding.layoutControl.btnSubPanel.isSelected = activeSubPanel != null
            binding.layoutControl.btnMusic.isSelected =
                musicLibraryView != null || binding.btnMusicName?.visibility == View.VISIBLE
        } else {
            binding.layoutControl.btnSubPanel.isSelected = false
            binding.layoutControl.btnMusic.isSelected = false
        }


    }

    private fun saveProject() {
        binding.avi.show()
        lifecycleScope.launch(Dispatchers.Main) {
            // Text is copied from the views on the main thread before the data is written on the
            // background dispatcher.
            if (project.texts != null && !project.texts.isEmpty()) {
                for (aText in project.texts) {
                    aText.saveText(
                        binding.stickerLayer.findTextView(
                            aText.id
                        )
                    )
                }
            }
            project.projectDuration = projectDuration
            withContext(Dispatchers.Default) {
                saveProjectData()
            }
            binding.avi.hide()

            // finish runs only after saveProjectData returns, so the activity stays open while the
            // save is running.
            finish()
        }
    }

    private fun requestMedia(maxMedia: Int) {
        // Counts above one use the multi-item launcher. One, zero or a negative count opens the
        // single image-or-video picker.
        if (maxMedia > 1) {
            pickImageLauncher.launch(maxMedia)
        } else {
            pickMediaLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageAndVideo
                )
            )
        }
    }

    private fun showEditorPanels() {
        // There is nothing to position once the activity is destroyed or no text view is selected.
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
            // Rotation is cleared so the on-screen location is that of the unrotated view. It is
            // restored right after, so the view never draws at zero rotation.
            currentTextView.rotation = 0f
            val location = IntArray(2)
            currentTextView.getLocationOnScreen(location)
            currentTextView.rotation = rotation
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

            // Centers the move view under the text view horizontally. A left edge of 100, a width
            // of 200 and a move view 40 wide give an x of 180.
            binding.moveView.x = (location[0] + (currentTextView.width / 2f)) - binding.moveView.width / 2f
            binding.moveView.y = maxY.toFloat()
        }
    }


    // --- Companion accessors ---

    companion object {
        const val OPEN_FROM_KEY = "open_from"

        fun defaultScale(): Float {
            return getDefaultScale()
        }

        fun minScale(): Float {
            return getMinScale()
        }

        fun maxScale(): Float {
            return getMaxScale()
        }

        fun baseSize(): Int {
            return getBaseSize()
        }

        fun maxCountValue(): Int {
            return getMaxCountValue()
        }

        fun defaultCountValue(): Int {
            return getDefaultCountValue()
        }

        /**
         * Sets the default scale despite the name.
         */
        fun setEditRadio(f: Float) {
            setDefaultScale(f)
        }

        /**
         * Sets the minimum scale despite the name.
         */
        fun setHeight(f: Float) {
            setMinScale(f)
        }

        fun setMaxScaleValue(f: Float) {
            setMaxScale(f)
        }
    }
}
