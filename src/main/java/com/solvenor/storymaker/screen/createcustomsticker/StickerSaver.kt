package com.solvenor.storymaker.screen.createcustomsticker

import android.content.Context
import android.graphics.Bitmap
import com.solvenor.storymaker.util.BitmapUtils
import java.io.File
import java.io.FileOutputStream

/** Writes custom stickers as PNGs of at most 512x512 under files/custom_stickers. */
class StickerSaver(private val folder: File) {

    fun save(bitmap: Bitmap, callback: StickerCreateCallback) {
        try {
            val sticker = if (bitmap.width > MAX_SIZE || bitmap.height > MAX_SIZE)
                BitmapUtils.scaleDownToFit(bitmap, MAX_SIZE, MAX_SIZE) else bitmap
            folder.mkdirs()
            val file = File(folder, "sticker_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { sticker.compress(Bitmap.CompressFormat.PNG, 100, it) }
            callback.onSuccess(file.absolutePath)
        } catch (e: Exception) {
            callback.onFailure()
        }
    }

    companion object {
        const val MAX_SIZE = 512

        @JvmStatic
        fun create(context: Context) = StickerSaver(File(context.filesDir, "custom_stickers"))

        @JvmStatic
        fun saveSticker(context: Context, bitmap: Bitmap, callback: StickerCreateCallback) =
            create(context).save(bitmap, callback)
    }
}
