package com.solvenor.storymaker.screen.createcustomsticker

/** Result of saving a custom sticker: the PNG's path, or a failure. */
interface StickerCreateCallback {
    fun onSuccess(imagePath: String)

    fun onFailure()
}
