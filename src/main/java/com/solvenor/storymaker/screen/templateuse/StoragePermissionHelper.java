/*
 * Asks for read and write external storage permissions for TemplateEditActivity, and calls
 * onStoragePermissionGranted when both are held. requestStoragePermissions either calls back at
 * once or asks the system using request code 4. The activity must forward its permission result to
 * onPermissionResult, which calls back only when the code matches and every permission was
 * granted. A denial produces no callback.
 */
package com.solvenor.storymaker.screen.templateuse;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    private static final int STORAGE_REQUEST_CODE = 4;
    private static final String[] STORAGE_PERMISSIONS = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private StoragePermissionHelper() {
    }

    static void onPermissionResult(@NonNull TemplateEditActivity target, int requestCode, int[] grantResults) {
        if (requestCode != STORAGE_REQUEST_CODE) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.onStoragePermissionGranted();
        }
    }

    static void requestStoragePermissions(@NonNull TemplateEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS,
                STORAGE_REQUEST_CODE);
        }
    }

}
