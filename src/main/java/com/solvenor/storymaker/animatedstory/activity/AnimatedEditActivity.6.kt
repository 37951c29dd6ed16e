package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.solvenor.storymaker.animatedstory.bean.animation.Project
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig
import com.solvenor.storymaker.animatedstory.bean.attachment.Attachment
import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.common.MediaExporter
import com.solvenor.storymaker.animatedstory.manager.EditorState
import com.solvenor.storymaker.animatedstory.music.MusicLibraryView
import com.solvenor.storymaker.animatedstory.textedit.TextEditView
import com.solvenor.storymaker.animatedstory.textedit.subpanels.color.ColorPickerPanel
import com.solvenor.storymaker.animatedstory.util.PrefUtil
import com.solvenor.storymaker.animatedstory.util.ProjectTimeline
import com.solvenor.storymaker.animatedstory.util.ScreenUtils
import com.solvenor.storymaker.animatedstory.view.ImageEditView
import com.solvenor.storymaker.animatedstory.view.StickerLayer
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.screen.purchase.BaseBillingActivity
import com.solvenor.storymaker.util.TemplateDownloadManager
import com.solvenor.utilis.EncryptShaderUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videoplayer.AnimationPlayer

class AnimatedEditActivity : BaseBillingActivity(), View.OnClickListener, ImageEditView.ImageEditViewListener,
    AnimationPlayer.PlayCallback, MediaExporter.ExportCallback, ProjectTimeline,
    StickerLayer.StickerLayerCallback, ColorPickerPanel.ColorPickerCallback {

    private var hasSavedState = false
    private lateinit var project: Project
    private var pagerAdapter: PagerAdapter? = null
    private var textEditor: TextEditView? = null
    private var musicLibraryView: MusicLibraryView? = null
    private var isEditingSticker = false
    private var currentImageEditView: ImageEditView? = null
    private var openFrom = 0
    private var player: AnimationPlayer? = null
    private var durationUs = 0L
    private var isBackPressed = false
    private var totalDuration: Long = 0


    private fun handleBackPress() {
        // Order sets priority: a playing player comes first, then an open music library, then the
        // text editor, and only then a replay.
        if (player != null && player!!.isPlaying) {
            prepareExportPreview()
        } else {
            if (musicLibraryView != null) {
                musicLibraryView!!.slideOut()
                musicLibraryView = null
            } else {
                if (textEditor != null) {
                    textEditor!!.onTextClick()
                    musicLibraryView = null
                } else {
                    replayAnimation()
                }
            }
        }
    }

    private fun finishEditing() {
        // The flag is written before finish() so it is already stored once the activity closes.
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
        // A null list is a no-op, and attachments that are not TextSticker are skipped.
        if (textStickers != null) {
            for (attachment in textStickers) {
                if (attachment is TextSticker) {
                    val textSticker = attachment
                    // Step 1, Auto scale text with scale
                    textSticker.fontSize = textSticker.fontSize * scale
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

    private suspend fun updateShader() {
        var bitmap: Bitmap? = null
        // All texture and bitmap work runs on the main thread.
        withContext(Dispatchers.Main) {
            if (project.bgBitmap == null) {
                applyBackgroundColor(project.bgColor)
            }
            for (i in project.shaders.indices) {
                val currentShader = project.shaders[i]
                for (j in currentShader.textures.indices) {
                    val texture = currentShader.textures[j]
                    if ("bg" == texture.keyPath) {
                        // The bg texture is replaced only when it is not already the project
                        // bitmap. The old bitmap is recycled first so it is not leaked.
                        if (texture.bitmap != project.bgBitmap) {
                            if (texture.bitmap != null && !texture.bitmap.isRecycled) {
                                texture.bitmap.recycle()
                            }
                            texture.bitmap =
                                EncryptShaderUtil.instance.decodeBitmap(
                                    TemplateDownloadManager.getInstance(this@AnimatedEditActivity)
                                        .getTemplateFile(project.folder, project.name, texture.image).path
                                ) ?: Bitmap.createBitmap(project.bgBitmap)
                            // Default placement is unit scale at point (0.5, 0.5), matching the
                            // layout of the media case below.
                            texture.p = floatArrayOf(1.0f, 1.0f, 0.5f, 0.5f, 0.0f)
                        }
                    } else if ("sticker" == texture.type) {
                        // Sticker textures are decoded only once. A texture that already has a
                        // bitmap is kept.
                        if (texture.bitmap == null) {
                            bitmap =
                                EncryptShaderUtil.instance.decodeBitmap(
                                    TemplateDownloadManager.getInstance(this@AnimatedEditActivity)
                                        .getTemplateFile(project.folder, project.name, texture.image).path
                                )
                            texture.bitmap = bitmap
                            texture.p = floatArrayOf(1.0f, 1.0f, 0.5f, 0.5f, 0.0f)
                        }
                    } else if ("media" == texture.type) {
                        val keyPath = texture.keyPath
                        // Find image data
                        for (element in editViews) {
                            // Every edit view whose keyPath matches writes to the texture, so the
                            // last match wins.
                            if (keyPath == element.mediaElement.keyPath) {
                                if (element.hasImage()) {
                                    val mediaElement = element.mediaElement
                                    // The old bitmap is recycled only when it differs from the
                                    // result bitmap, so the one now in use is never recycled.
                                    if (texture.bitmap != mediaElement.resultBm) {
                                        if (texture.bitmap != null) {
                                            texture.bitmap.recycle()
                                            texture.bitmap = null
                                        }
                                        texture.bitmap = mediaElement.resultBm
                                    }
                                    // Calculate ratio scale.
                                    val point = element.point
                                    // For example, a result bitmap 1080 wide with rescale 0.5 in a
                                    // view 540 wide gives scaleX = 1.0.
                                    val scaleX =
                                        mediaElement.resultBm.width * mediaElement.rescale / element.viewWidth
                                    val scaleY =
                                        mediaElement.resultBm.height * mediaElement.rescale / element.viewHeight
                                    texture.p = floatArrayOf(scaleX, scaleY, point[0], point[1], 0.0f)
                                } else {
                                    // An edit view without an image clears the texture and resets
                                    // it to the default placement.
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

    private fun updateTextStickers() {
        if (project.texts != null) {
            if (project.texts.size > 0) {
                val textSticker2PixelList: MutableList<TextAnimationConfig> = ArrayList()
                var index = 0
                for (textSticker in project.texts) {
                    val textAnimation = textSticker.textAnimation
                    if (textAnimation != null) {
                        if (openFrom == 0) {
                            // Font size is scaled only on a first open, with no saved state and
                            // both times still zero, so calling this again does not compound the
                            // scaling.
                            if (textSticker.getBeginTime() == 0L && textSticker.getEndTime() == 0L && !hasSavedState) {
                                textSticker.fontSize = ScreenUtils.adjustToScreen(textSticker.fontSize * defaultScale)
                            }
                            if (textSticker.timeMode == 1) {
                                val autoTime = textSticker.textAnimation.autoTime
                                if (autoTime != null) {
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
                        // A copy of the animation is stored, not the live object on the sticker.
                        textSticker2PixelList.add(textSticker.textAnimation.copy())
                    }

                    // index follows the order of project.texts, so textItems and textOffsets must
                    // line up with it and hold at least as many entries.
                    val p =
                        getTextLayout()
                            .textItems[index]
                    val textStickView: StickerView
                    // Three paths: a template sticker with saved state takes its rect and font
                    // size from the text layout, a first open adds it as a template sticker, and
                    // anything else goes through addSticker.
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
                        val tran = getTextLayout()
                            .textOffsets[index]
                        if (tran != null) {
                            val parent = textStickView.parent as? View
                            if (parent != null && (tran.x != 0f || tran.y != 0f)) {
                                // Horizontal offset is scaled by maxScale and vertical by
                                // minScale. An offset of exactly (0, 0) leaves the parent's
                                // translation untouched.
                                parent.translationX = tran.x * maxScale
                                parent.translationY = tran.y * minScale
                            }
                        }
                    } else if (openFrom == 0 && !hasSavedState) {
                        textStickView =
                            binding.stickerLayer.addTemplateSticker(textSticker)
                    } else {
                        textStickView =
                            binding.stickerLayer.addSticker(textSticker)
                    }
                    Attachment.occupyId(textSticker.id)
                    val textStickerView = textStickView.getContentView()
                    // The view gets a fresh TextSticker holding the element's values but not its
                    // size, rather than the element itself.
                    val temp = TextSticker()
                    temp.copyValueIgnoreSize(textStickerView.getTextElement())
                    textStickerView.setTextElement(temp, false)

                    // Posted so the refresh runs after the sticker just added has been attached to
                    // the layer.
                    binding.stickerLayer.post { refreshTextSticker(this, temp) }

                    binding.stickerLayer.bindPages(textSticker, project.pages)
                    index++
                }
                // With no texts, whether null or empty, EditorState gets null rather than an empty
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

    companion object {
        const val TEMPLATE_NAME_KEY: String = "template_name"

        var defaultScale: Float = 0f
        var minScale: Float = 0f
        var maxScale: Float = 0f

        val baseSize: Int
        val maxCountValue: Int
        val defaultCountValue: Int

        private fun handleSaveResult(activity: AnimatedEditActivity, success: Boolean) {
            // Nothing is done after destroy, because the steps below touch the binding's views.
            if (activity.isDestroyed) return

            if (success) {
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1)
                activity.binding.avi.show()
                // The bitmap is captured on the calling thread before the IO coroutine starts, so
                // the coroutine never reads the views.
                val bitmap = activity.captureBitmapWithoutWatermark()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    SaveToProjectCoroutine(activity, bitmap)
                }
            } else {
                // A failed save closes the editor the same way a normal exit does.
                activity.finishEditing()
            }
        }

        private fun removeMusicView(activity: AnimatedEditActivity, musicLibraryView: MusicLibraryView) {
            activity.binding.controllerContainer?.removeView(musicLibraryView)
        }
    }
}
