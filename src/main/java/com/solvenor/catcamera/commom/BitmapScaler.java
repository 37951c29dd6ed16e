/*
 * Returns a copy of a bitmap whose longer side is at most 256 pixels, with the aspect ratio kept.
 */
package com.solvenor.catcamera.commom;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales a photo down to the size of the filter thumbnails and previews.
 */
public class BitmapScaler {
    private static final int MAX_SIZE = 256;
    private static BitmapScaler instance;

    private BitmapScaler() {
    }

    /**
     * The context is unused; the one instance is created lazily under the class lock.
     */
    public static synchronized BitmapScaler getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapScaler();
        }
        return instance;
    }

    public Bitmap scale(Bitmap bitmap) {
        // Capped at 1, so smaller bitmaps keep their size. Example: 1024x512 gives 0.25 and so
        // 256x128.
        float ratio = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // At least 1 pixel per side, since createScaledBitmap rejects a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
