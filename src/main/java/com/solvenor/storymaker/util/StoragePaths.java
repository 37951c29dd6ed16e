package com.solvenor.storymaker.util;

import android.content.Context;

import java.io.File;

/** Folders the editors keep working files in. */
public final class StoragePaths {
    private StoragePaths() {
    }

    /** filesDir/temp: the temporary story a design is tried out with. */
    public static File getTempFolder(Context context) {
        File dir = new File(context.getFilesDir(), "temp");
        dir.mkdirs();
        return dir;
    }
}
