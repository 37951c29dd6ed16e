/*
 * Checks only whether WRITE_EXTERNAL_STORAGE is held at the moment of the call, without requesting
 * it.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Whether the app may write to shared storage.
     */
    public static boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
