package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.dialog.BackEditDialog
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.FileUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import videoplayer.AnimationPlayer
import q8.i_2

@i_2
class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditListener,
    AnimationPlayer.PlayCallback, MediaExporter.ExportCallback,
    ProjectTimeline, StickerLayer.StickerLayerCallback,
    ColorPickerPanel.ColorPickerCallback {

    var dialog: BackEditDialog? = null
        private set
    private var needSave = false

    private var currentPageIndex2 = 0

    /**
     * Read-only view of currentPageIndex2, separate from the mutable currentPage.
     */
    val index: Int get() = currentPageIndex2
    var colorPanel: ColorPickerPanel? = null
    var currentPage = 0
    private var bitmap: Bitmap? = null

    override fun hideEditButtons(imageEditView: ImageEditView) {
        // INVISIBLE rather than GONE keeps the buttons' layout space, so the view does not shift.
        imageEditView.deleteBtn?.visibility = View.INVISIBLE
        imageEditView.replaceBtn?.visibility = View.INVISIBLE
        imageEditView.editBtn?.visibility = View.INVISIBLE
    }

    override fun onStickerPrepared(sticker: TextSticker?) {
        // Does nothing unless a text sticker view is selected and has a content view.
        binding.stickerLayer.currentTextView?.let { currentStickerView ->
            val contentView = currentStickerView.contentView ?: return
            val textElement = contentView.textElement
            binding.stickerLayer.currentTextView?.let { stickerView ->
                textElement.copyValueIgnoreSize(sticker)
                contentView.updateElement(textElement, false)
                // Attaching is posted to the sticker layer's queue, so it runs after this callback
                // returns rather than inside it.
                binding.stickerLayer.post {
                    attachStickerToPage(this@AnimatedEditActivity,textElement,stickerView)
                }
            }
        }
    }



    companion object {
        /**
         * Shared by every instance, and all start at zero.
         */
        var defaultScale = 0f
        var minScale = 0f
        var maxScale = 0f
        val baseSize = 0
        val maxCountValue = 0
        val defaultCountValue = 0
    }

    override fun onImageEdited(imageEditView: ImageEditView) {
        needSave = true
        Log.e("EditActivity", "needSave2: ")
        FileUtil.deleteFileSafely(imageEditView.mediaElement.srcImage)
        imageEditView.imageView.visibility = View.VISIBLE
    }

}
