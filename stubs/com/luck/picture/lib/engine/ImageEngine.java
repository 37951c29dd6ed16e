package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** Stands in for PictureSelector's image engine: how the picker draws an image. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
