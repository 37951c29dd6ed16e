package com.luck.picture.lib.config;

/** Stands in for PictureSelector's mime type choice. */
public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
