/*
 * Builds SourceStorage instances: either a no-op store that never returns data, or a file-backed
 * one bound to a Context.
 */
package com.solvenor.storymaker.animatedstory.videocache.sourcestorage;

import android.content.Context;

public class SourceStorageFactory {
    public static SourceStorage createNullStorage() {
        return new NullSourceStorage();
    }

    public static SourceStorage createFileStorage(Context context) {
        return new FileSourceStorage(context);
    }
}
