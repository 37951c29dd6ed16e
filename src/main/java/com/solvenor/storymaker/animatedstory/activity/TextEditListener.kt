/*
 * Applies text typed in a TextInputDialogFragment to a text sticker and its views, then marks the
 * project as needing a save. onTextFinished defers the layout refresh with post, while
 * onTextConfirmed refreshes at once and clears the activity's text-editing flag.
 */
package com.solvenor.storymaker.animatedstory.activity

import com.solvenor.storymaker.animatedstory.bean.attachment.TextSticker
import com.solvenor.storymaker.animatedstory.view.StickerView
import com.solvenor.storymaker.animatedstory.view.TextStickView
import com.solvenor.storymaker.wiget.TextInputDialogFragment

internal class TextEditListener(
    private val sticker: TextSticker,
    private val view: TextStickView,
    private val activity: AnimatedEditActivity,
    private val stickerView: StickerView
) : TextInputDialogFragment.TextInputListener {
    override fun onTextFinished(text: String) {
        sticker.text = text
        // For a sticker still marked as initial text, the new text also becomes its initialText.
        if (sticker.isInitialText) {
            sticker.initialText = sticker.text
        }
        view.setTextElement(sticker, false)
        // The refresh is queued on the sticker layer, so it runs later on the UI thread, after
        // setTextElement has applied the new text.
        activity.binding.stickerLayer.post { refreshSticker(activity, sticker, stickerView) }
        activity.setPendingSave(true)
    }

    override fun onTextConfirmed(text: String) {
        sticker.text = text
        if (sticker.isInitialText) {
            sticker.initialText = sticker.text
        }
        view.setTextElement(sticker, false)
        stickerView.refreshLayout()
        activity.isTextEditing = false
        activity.setPendingSave(true)
    }

    private fun refreshSticker(
        activity: AnimatedEditActivity,
        sticker: TextSticker,
        stickerView: StickerView
    ) {
        // The activity's layout is updated first, then the sticker layer, and finally the view's
        // own layout.
        activity.updateTextStickerLayout(sticker, stickerView)
        activity.binding.stickerLayer.updateTextSticker(sticker)
        stickerView.refreshLayout()
    }

}
