/*
 * Gives the photo picker library one shared engine that loads each image URL into its view with
 * Glide's default options.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/** The photo picker's image engine: images drawn through Glide. */
public final class PickerImageEngine implements ImageEngine {
    private static final PickerImageEngine INSTANCE = new PickerImageEngine();

    /**
     * Private, so the object returned by getInstance is the only instance.
     */
    private PickerImageEngine() {
    }

    public static PickerImageEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
