/*
 * Starts the video export once storage read and write access is held, asking the user for it first
 * when it is not. The caller must pass the result of that request into handlePermissionResult,
 * which starts the export only when every requested permission was granted.
 */
package com.solvenor.storymaker.animatedstory.activity

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

/**
 * Request code that ties the result in handlePermissionResult back to the request made here.
 */
private const val REQUEST_CODE_STORAGE = 0

private val STORAGE_PERMISSIONS = arrayOf(
    android.Manifest.permission.READ_EXTERNAL_STORAGE,
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * When both permissions are already held, the export runs in lifecycleScope, so it is cancelled
 * along with the activity's lifecycle.
 */
fun AnimatedEditActivity.requestStoragePermission() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        lifecycleScope.launch { videoExportCoroutine() }
    } else {
        ActivityCompat.requestPermissions(
            this,
            STORAGE_PERMISSIONS,
            REQUEST_CODE_STORAGE
        )
    }
}

fun AnimatedEditActivity.handlePermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_CODE_STORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                lifecycleScope.launch { videoExportCoroutine() }
            }
        }
        else -> {}
    }
}
