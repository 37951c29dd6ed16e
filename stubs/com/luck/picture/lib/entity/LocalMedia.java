package com.luck.picture.lib.entity;

/** Stands in for PictureSelector's LocalMedia: one picked file. */
public class LocalMedia {
    private final String realPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
