package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

/**
 * Stands in for PictureSelector (io.github.lucksiege:pictureselector, not served): the picking goes
 * through the system image picker (ACTION_GET_CONTENT) and the chosen image is copied into the
 * cache, whose path is handed back.
 */
public final class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }
}
