package com.solvenor.storymaker.animatedstory.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.solvenor.storymaker.R
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.attachment.SoundAttachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.bean.music.MusicInfo
import com.solvenor.storymaker.animatedstory.bean.music.SoundConfig
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.ExportDialog
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.PermissionUtil
import com.solvenor.storymaker.animatedstory.util.PrefUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ThreadUtils
import com.solvenor.storymaker.animatedstory.util.ToastUtil
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.animatedstory.view.TextColorPickerView
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.wiget.TextInputDialogFragment
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.DeviceUtils
import audio.crop.AudioCropper
import audio.mixer.SoundManager
import videoplayer.AnimationPlayer
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener,
    ImageEditView.ImageEditListener, AnimationPlayer.PlayCallback,
    MediaExporter.ExportCallback, ProjectTimeline,
    StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {
    override lateinit var project: Project

    var projectType: String? = null

    var colorPicker: TextColorPickerView? = null

    var textEditor: TextEditView? = null

    var exportFilePath: File? = null

    var bgColorComponents: FloatArray? = null

    var previewScale = 0f

    var backgroundPath: String? = null

    var savedLabels: SparseArray<String>? = null

    var fontPathMap: SparseArray<String>? = null

    var isTextEditing: Boolean = false

    private lateinit var audioMixer: SoundManager
    var isEditingSticker: Boolean = false
    private lateinit var editViews: List<ImageEditView>

    var currentImageEditView: ImageEditView? = null

    // number of edit views whose image has not been set yet
    private var emptyImageCount = 0
    private var pagerAdapter: PagerAdapter? = null

    var touchStartY = 0f
    var projectDuration: Long = 0

    private lateinit var soundAttachment: SoundAttachment

    var animationPanel: MediaExporter? = null
    private var soundId = 0
    var isTransitioning = false

    var saveTimes = 0

    var bitmap: Bitmap? = null

    var exportDialog: ExportDialog? = null

    override var canvasSize: FloatArray = FloatArray(2)

    private lateinit var uniqueLabels: HashSet<String>
    private lateinit var pickImageLauncher: ActivityResultLauncher<Int>
    var musicLibraryView: MusicLibraryView? = null

    /**
     * Runs on the main thread whatever thread reports the export; errorType 1 with a path is
     * success and 0 is failure; any other value skips both branches but the cleanup below still
     * runs.
     */
    override fun onFinish(errorType: Int, path: Any?) {
        Log.e("EditActivity", "onFinish: $errorType")
        lifecycleScope.launch(Dispatchers.Main) {
            // Nothing touches views or dialogs once the activity is going away.
            if(isFinishing || isDestroyed) return@launch
           when{
               errorType == 1 && path != null ->{
                   val exportFile = File(path as String)
                   // The exported file is moved to exportFilePath when that is set, so the later
                   // steps work on the final path, not the one reported.
                   exportFilePath?.also {
                       exportFile.renameTo(it)
                   }
                   var savePath = exportFilePath!!.path
                   setResult(RESULT_OK)
                   // The database insert is kept off the main thread; the steps after it wait for
                   // it to finish.
                   withContext(Dispatchers.IO){
                       FileUtil.insertVideoToDatabase(this@AnimatedEditActivity, FileUtil.getFileBean(exportFilePath))
                   }
                   isPendingSave = false
                   val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                   val contentUri = Uri.fromFile(exportFilePath)
                   intent.data = contentUri
                   this@AnimatedEditActivity.sendBroadcast(intent)

                   // Both counters are read back from PrefUtil and stored again, so they keep
                   // counting across sessions.
                   saveTimes = PrefUtil.getInt("saveTimes") + 1
                   PrefUtil.putInt("saveTimes", saveTimes)
                   clickDoneTimes = PrefUtil.getInt("clickDone") + 1
                   PrefUtil.putInt("clickDone", clickDoneTimes)
                   isEditingSticker = true
                   // With scoped storage the file is copied into the gallery; otherwise a media
                   // scan broadcast makes it visible.
                   if (FileUtil.isScopedStorage()) {
                       val sourceFile = File(savePath)
                       FileUtil.saveVideoToGallery(sourceFile)
                   } else {
                       val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                       intent.data = Uri.fromFile(File(savePath))
                       this@AnimatedEditActivity.sendBroadcast(intent)
                   }
                   ToastUtil.showToast(resources.getString(R.string.save_successfully) + " " + savePath)
                   if(PermissionUtil.isGranted(this@AnimatedEditActivity)) refreshStickerState()
                   isTextEditing = true
                   Log.e("EditActivity", "onFinish: Success")
               }
               errorType == 0 -> {
                   onSaveVideoFailed()
               }
           }


            if(isPreviewReady){
                isPreviewReady = false
                onActivityResumed()
            }

            binding.stickerLayer.refresh()
            reloadPreview()
            dialog?.dismiss()

            exportDialog?.dismiss()

            val adapter = animationPlayer
            if (adapter != null) {
                // Playback restarts only after an export that did not succeed, with the preview
                // shown and nothing already playing, from 0 to projectDuration.
                val isNotPlaying = errorType != 1
                val isPreviewVisible = binding.previewGroup.visibility == View.VISIBLE
                if (isNotPlaying && isPreviewVisible && !adapter.isPlaying()) adapter.playAudioAsync(0, projectDuration)
            }

        }
    }

    override fun onImageEditViewSelected(view: ImageEditView?) {
        // An open text edit must be confirmed first; if it is not, the new selection is ignored.
        if (binding.stickerLayer.currentTextView != null && !confirmTextEdit()) {
            return
        }
        hideEditPanels()
        currentImageEditView = view
        // Recounted from scratch on each selection, so it matches the views' current state.
        emptyImageCount = 0
        for (editView in editViews) {
            if (!editView.isImageSet()) {
                emptyImageCount++
            }
        }
        showImageEditPanel()
    }

    @Throws(Exception::class)
    fun getFileSize(file: File?): Int {
        // Gives 0 for a null or missing file; the stream is closed by use even if available()
        // throws.
        if (file != null && file.exists()) {
            return FileInputStream(file).use { it.available() }
        }
        return 0
    }

    override fun onReplaceImage(imageEditView: ImageEditView) {
        // Set before opening the editor so the edited image goes back to this view.
        currentImageEditView = imageEditView
        val srcImage: String = imageEditView.mediaElement.srcImage
        openImageEditor(srcImage, true)
    }

    override val stickerLayer: StickerLayer
        get() = binding.stickerLayer

    override fun onTextStickerEdit(stickerView: StickerView?) {
        if (stickerView != null && stickerView.contentView != null) {
            val contentView: TextStickView = stickerView.contentView
            val textElement: TextSticker? = contentView.textElement
            if (textElement != null) {
                val text: String = textElement.text
                val inputDialog = TextInputDialogFragment.newInstance(text, true)
                inputDialog.setListener { newText ->
                    textElement.text = newText
                    contentView.setTextElement(textElement)
                    stickerView.invalidate()
                }
                inputDialog.show(supportFragmentManager, textElement.text)
            }
        }
    }

    fun onMusicSelect(musicInfo: MusicInfo) {
        val soundConfig: SoundConfig = musicInfo.soundConfig
        val filePath = soundConfig.filePath
        val audioCropper = AudioCropper(filePath)
        // duration in microseconds
        val duration = (audioCropper.getDurationSeconds() * 1E06).toLong()
        // For example, 3.5 s from AudioCropper becomes 3_500_000. A zero or negative length drops
        // the pick and frees the cropper.
        if (duration <= 0L) {
            audioCropper.release()
            return
        }
        // soundId starts at 0, so the first pick removes nothing; later picks replace the previous
        // sound under a new id.
        if (soundId > 0) {
            audioMixer.removeSound(soundId)
        }
        soundId++
        soundAttachment.soundId = soundId
        soundAttachment.soundConfig = soundConfig
        soundAttachment.filepath = filePath
        soundAttachment.soundName = soundConfig.title
        soundAttachment.totalDuration = duration
        soundAttachment.srcBeginTime = musicInfo.beginTime
        // The usable length is what remains after the begin time, capped at the project length: 30
        // s of audio from 5 s in, in a 15 s project, gives min(25, 15) = 15 s.
        val maxDuration = (soundAttachment.totalDuration - soundAttachment.srcBeginTime).coerceAtMost(projectDuration)
        // A duration of 0 means no earlier trim, so the full usable length is taken; otherwise the
        // earlier trim is kept if it still fits.
        if (soundAttachment.duration == 0L) {
            soundAttachment.srcDuration = maxDuration
        } else {
            soundAttachment.srcDuration = maxDuration.coerceAtMost(soundAttachment.srcDuration)
        }
        soundAttachment.duration = soundAttachment.srcDuration
        Log.e("EditActivity", "onMusicSelect: " + soundAttachment.filepath)
        val result = audioMixer.addSound(soundAttachment)
        // The title and library panel are updated before the result is checked, so they change
        // even if adding the sound fails.
        if (DeviceUtils.isTablet(this)) {
            binding.layoutControl.tvMusicName?.text = soundConfig.title
        } else {
            binding.tvMusicTitle?.text = soundConfig.title
        }
        if (musicLibraryView != null) {
            closeMusicLibrary(true)
        }
        if (result < 0) {
            audioCropper.release()
            ToastUtil.showToast("Adding sound fails.")
            return
        }
        // On success the cropper is passed to this background job, which converts to M4A and
        // scans, then resets the timeline scale on the UI thread.
        ThreadUtils.runBackground {
            val path = audioCropper.getNewFilePath(1)
            audioCropper.setAudioFormat(path, AudioCropper.MEDIA_TYPE_M4A, 12.toLong())
            audioCropper.startScan()
            ThreadUtils.runOnUi { binding.layoutControl.btnShowTracks.widthScale = binding.layoutControl.layoutScrollTimeline.getDefaultScale() }
        }
    }

    companion object{
        const val TEMPLATE_NAME_KEY: String = "template_name"
        const val OPEN_FROM_KEY: String = "open_from"

        var defaultScale = 0f
        var minScale = 0f
        var maxScale = 0f

        val baseSize: Int = 0
        val maxCountValue: Int = 0
        val defaultCountValue: Int = 0
    }
}
