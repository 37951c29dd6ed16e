package com.solvenor.storymaker.util

import android.content.Context
import android.os.Build
import com.luck.picture.lib.style.PictureSelectorStyle

/** Which storage permissions this Android version asks for, and the photo picker's style. */
class MediaUtils {
    companion object {
        /** Android 13 and later read pictures under READ_MEDIA_IMAGES. */
        fun isMediaImagesPermissionRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

        /** From Android 10 an app writes into MediaStore without the storage permissions. */
        fun isStoragePermissionNotRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun createPictureSelectorStyle(context: Context): PictureSelectorStyle = PictureSelectorStyle()
    }
}
