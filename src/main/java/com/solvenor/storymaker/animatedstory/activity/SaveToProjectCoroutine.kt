/*
 * Saves a draft by copying each text sticker's view state into the project and storing
 * projectDuration and editRadio. It then writes on the IO dispatcher, hides the loader, shows a
 * toast and ends editing.
 */
package com.solvenor.storymaker.animatedstory.activity

import android.graphics.Bitmap
import android.widget.Toast
import com.solvenor.storymaker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AnimatedEditActivity.saveToProjectCoroutine(bitmap: Bitmap?) {
    project.apply {
        if (texts != null && texts.isNotEmpty()) {
            for (sticker in texts) {
                sticker.saveText(binding.stickerLayer.findStickerView(sticker.id))
            }
        }
    }
    project.projectDuration = projectDuration
    project.lastSavedEditRadio = AnimatedEditActivity.editRadio
    // Only the write runs off the main thread; the coroutine resumes here before the UI calls
    // below.
    withContext(Dispatchers.IO) { saveProjectWithCover(bitmap) }
    binding.avi.hide()
    Toast.makeText(this, resources.getString(R.string.draft_saved), Toast.LENGTH_LONG).show()
    finishEditing()
}
