package com.solvenor.storymaker.screen.createcustomsticker

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel

/** The freehand screen's crop, kept across recreation while its confirm dialog is pending. */
class BitmapSticker : ViewModel() {
    var bitmap: Bitmap? = null
    var selected = false
}
