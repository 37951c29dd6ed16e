package com.solvenor.storymaker.animatedstory.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The input is the most images the picker allows, and the output is the list of picked image URIs.
 */
class ImagePickerContract : ActivityResultContract<@JvmSuppressWildcards Int, @JvmSuppressWildcards List<Uri>>() {

    override fun createIntent(context: Context, input: Int): Intent {
        return createPickerIntent(context, input)
    }

    /**
     * Parsing does not depend on the item limit, so a default PickMultipleVisualMedia is enough
     * here. A cancelled pick yields an empty list.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<@JvmSuppressWildcards Uri> {
        return ActivityResultContracts.PickMultipleVisualMedia().parseResult(resultCode, intent)
    }


    /**
     * Create an [Intent] to pick image(s) using the photo picker.
     *
     * @param context context of caller activity.
     * @param maxItems max items that can be selected.
     *
     * @return an [Intent] to launch photo picker.
     */
    fun createPickerIntent(context: Context, maxItems: Int): Intent {
        // PickMultipleVisualMedia requires maxItems greater than 1. The picker shows images only.
        return ActivityResultContracts.PickMultipleVisualMedia(maxItems)
            .createIntent(context, PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
