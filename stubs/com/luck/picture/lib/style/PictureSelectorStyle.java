package com.luck.picture.lib.style;

/** Stands in for PictureSelector's UI style; the system picker used here has its own look. */
public class PictureSelectorStyle {
}
