package com.solvenor.storymaker.animatedstory.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdSettings
import com.lanbenix.adsmodule.AdUnitConfig
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.view.AttachPcmView
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerActionPanel
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.animatedstory.view.VideoAdjustPanel
import com.solvenor.storymaker.model.PurchaseInfo
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.AdDialogUtils
import com.solvenor.storymaker.util.DeviceUtils
import audio.AudioDecoder
import project.ProjectData
import videoplayer.AnimationPlayer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener, AnimationPlayer.PlayCallback, MediaExporter.ExportCallback, ProjectTimeline, StickerLayer.StickerLayerCallback, ColorPickerPanel.ColorPickerCallback {

    private lateinit var editViews: List<ImageEditView>
    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>
    private lateinit var intentResultLauncher: ActivityResultLauncher<Intent>
    private var animationPlayer: AnimationPlayer? = null
    private var exportDialog: ExportDialog? = null
    private var isSoundLoaded = false
    private var adShown = false
    private var editLocked = false

    private var currentImageEditView: ImageEditView? = null
    private var selectedMediaPaths: HashSet<String> = HashSet()
    private var colorPanel: ColorPickerPanel? = null
    private var musicLibraryView: MusicLibraryView? = null
    private var mustImportMedia = false

    private lateinit var soundAttachment: SoundAttachment
    private var pagerAdapter: PagerAdapter? = null
    private lateinit var projectData: ProjectData
    private var totalDuration = 0L
    private var exportedFile: File? = null

    private fun onExportProgressChanged(progress: Long) {
        // Export callbacks can arrive after the screen is closing, so the dialog is only touched
        // while it is alive.
        if (!isDestroyed && !isFinishing) {
            Log.e(TAG, "onExportProgressChanged: $progress")
            // progress and totalDuration share units, and the ratio becomes a percent; e.g. 1500
            // of 3000 gives 50.
            val ratio = progress * 1.0f / totalDuration
            exportDialog?.setProgress((ratio * 100.0f).toInt())
        }
    }

    /**
     * Builds the waveform lines of the sound attachment from its decoded samples.
     */
    private fun loadSoundWave(decoder: AudioDecoder) {
        // Requests one sample per waveform line across 30 seconds of timeline width; e.g. 100 px
        // per second and a line gap of 5 px ask for 100 * 30 / 5 = 600 samples.
        val samples = decoder.readSamples(
            0L,
            soundAttachment.totalDuration,
            (VideoAdjustPanel.pixelsPerSecond * 30 / AttachPcmView.lineGap).toInt()
        )
        // Samples come in pairs and only the first of each pair is used; the loudest one sets the
        // scale below.
        val sampleCount = samples.size / 2
        var maxAmplitude = 0
        for (i in 0 until sampleCount) {
            val amplitude = Math.abs(samples[i * 2].toInt())
            if (amplitude > maxAmplitude) {
                maxAmplitude = amplitude
            }
        }
        val lineCount = samples.size / 2
        // Four floats per line, x0, y0, x1, y1: a vertical segment at x = i * lineGap, mirrored
        // around zero.
        val lines = FloatArray(lineCount * 4)
        // Scales so the loudest sample reaches 25 dp above and below the centre, 50 dp in total;
        // e.g. 150 px for 50 dp and a peak of 1000 give 0.075, so that sample spans -75 to +75 px.
        val scale = ScreenUtils.dp2px(50.0f) / 2.0f / maxAmplitude
        for (i in 0 until lineCount) {
            val sample = samples[i * 2]
            val index = i * 4
            val x = i.toFloat()
            val step = AttachPcmView.lineGap
            lines[index] = step * x
            lines[index + 1] = -sample * scale
            lines[index + 2] = x * step
            lines[index + 3] = sample * scale
        }
        soundAttachment.lines = lines
        // The decoder is released here, so callers must not use it after this returns.
        decoder.release()
    }

    private fun exportWithAdCheck() {
        // Premium users skip both the network check and the ad.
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
                // Saving goes ahead only while the user is still non-premium, and adShown is set
                // first so the save step can tell an ad was shown.
                if (!AdUnitConfig.isPremium) {
                    adShown = true
                    saveOrUpgrade()
                }
            } else {
                // When no reward is earned, an interstitial is shown instead and the same save
                // path follows.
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

    private fun showPurchaseSheet() {
        val sheet = getPurchaseBottomSheet()
        try {
            // A sheet that is already added is not shown again; the catch keeps fragment errors
            // from closing the screen.
            if (!sheet.isAdded) {
                // If product details are not loaded yet, null is passed as the product.
                val price = getPriceText(
                    getProductDetailsMap()
                        ?.takeIf { it.value != null }
                        ?.let { map -> map.value?.get(getProductId()) }
                )
                val trialDays = getTrialDaysById(getProductId())
                sheet.setPurchaseInfo(PurchaseInfo(price, trialDays))
                sheet.show(supportFragmentManager, "PurchaseBottomSheet")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshStickers() {
        getBinding().stickerLayer.reset()
        getBinding().stickerLayer.refresh()
    }

    /**
     * Captures editor content without watermark. Hides watermark, takes snapshot, then refreshes.
     */
    private fun captureBitmapWithoutWatermark(): Bitmap {
        val hadWatermark = getBinding().stickerLayer.isShowWatermark()
        if (hadWatermark) {
            getBinding().stickerLayer.setShowWatermark(false)
        }
        val bitmap = captureEditorBitmap()
        // State is restored only if the watermark was hidden for the capture.
        if (hadWatermark) {
            restoreEditorState()
        }
        return bitmap
    }

    private fun openDoneScreen() {
        // Does nothing until an export has produced a file.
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
                val startIndex = if (currentImageEditView != null) {
                    // Falls back to the first view when the selected view is not in the list.
                    editViews.indexOf(currentImageEditView!!).let { if (it == -1) 0 else it }
                } else {
                    0
                }
                // Rotates the views so filling starts at the selected one; e.g. with 4 views and
                // index 2 selected, the order is 2, 3, 0, 1.
                val orderedViews = ArrayList<ImageEditView>()
                for (i in startIndex until editViews.size) {
                    orderedViews.add(editViews[i])
                }
                for (i in 0 until startIndex) {
                    orderedViews.add(editViews[i])
                }
                // Targets are the selected view, which gets replaced, and views without an image;
                // extra URIs beyond the target count are ignored.
                val targetViews = orderedViews.filter { it == currentImageEditView || !it.hasImage() }
                uris.forEachIndexed { index, uri ->
                    if (index < targetViews.size) {
                        val editView = targetViews[index]
                        // The timestamp plus the index keeps names unique within one batch.
                        val fileName = "editor_image_" + System.currentTimeMillis() + "_" + index + ".jpg"
                        // Frees the replaced source file; only the selected view can already hold
                        // an image here.
                        if (editView.hasImage() && editView.mediaElement.srcImage != null) {
                            FileUtil.deleteFile(editView.mediaElement.srcImage)
                        }
                        val path = FileUtil.copyUriToFile(this, uri, fileName)
                        if (path != null) {
                            // A new image starts with no filter and full intensity.
                            editView.mediaElement.filterName = null
                            editView.mediaElement.filterGroup = null
                            editView.mediaElement.intensity = 1.0f
                            editView.setImage(path, path)
                        }
                    }
                }
                refreshEditViews()
                // Selects the first target, which is the previously selected view or the first
                // empty view after it.
                if (targetViews.isNotEmpty()) {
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

    private fun playAnimation() {
        // Clears the selection before the preview starts.
        clearEditViewSelection()

        getBinding().avi.i()
        lifecycleScope.launch(Dispatchers.Main) {
            prepareAnimationPlayback()
            getBinding().avi.f()
            getBinding().stickerLayer.startPlay()
            showPreview()
        }
    }

    private fun showMusicLibrary() {
        clearEditViewSelection()

        // Save stays disabled while the music library is open.
        getBinding().btnSave.isClickable = false
        getBinding().btnSave.isEnabled = false

        val musicView = MusicLibraryView(this)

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
            // The ABOVE rule needs an id on the control layout, so one is generated when it has
            // none.
            if (getBinding().layoutControl.root.id == View.NO_ID) {
                getBinding().layoutControl.root.id = View.generateViewId()
            }
            layoutParams.addRule(RelativeLayout.ABOVE, getBinding().layoutControl.root.id)

            // Inserting at the control layout's index places the library under it in drawing
            // order; if the layout is not a child, the library is appended.
            val targetIndex = getBinding().flMain.indexOfChild(getBinding().layoutControl.root)
                .let { if (it < 0) getBinding().flMain.childCount else it }

            getBinding().flMain.addView(musicView, targetIndex, layoutParams)
            musicView.show()
        }

        // Setup music info
        val duration =
            if (soundAttachment.srcDuration > 0L) soundAttachment.srcDuration else totalDuration
        val musicInfo = MusicInfo.createWithAttachment(soundAttachment, duration)

        musicView.setMusicInfo(musicInfo)

        // Store reference
        musicLibraryView = musicView
        musicView.setCallback(MusicLibraryCallback(musicInfo, this))
        updateToolbarState()
    }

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
        getBinding().previewGroup.post { updatePreviewLayout() }
        getBinding().previewMask.animate()
            .alpha(1f)
            .setDuration(300)

        // Start playback if needed
        animationPlayer?.let { player ->

            // Wait for GL creation
            while (!player.isGlCreated()) {
                // Playback waits for GL creation, polling every 50 ms; delay is cancellable, so
                // the loop ends if the lifecycle scope is cancelled.
                delay(50)
            }

            // Start playback if not already playing
            if (!player.isPlaying()) {
                player.playAudioAsync(0L, totalDuration)
            }
        }
    }

    companion object {
        private const val TAG = "EditActivity"
        const val TEMPLATE_NAME_KEY = "template_name"
        const val OPEN_FROM_KEY = "open_from"

        var ratioInit = 0f
        var ratioMove = 0f
        var ratioScale = 0f

        val defaultWidth: Int = 0
        val defaultHeight: Int = 0
        val defaultSize: Int = 0
    }
}
