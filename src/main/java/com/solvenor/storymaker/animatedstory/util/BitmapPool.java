package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapPool {

    /**
     * A new bitmap; when memory runs out it collects garbage and tries again, up to retries
     * times in all, then throws the last OutOfMemoryError.
     */
    public static Bitmap obtain(int width, int height, Bitmap.Config config, int retries) {
        OutOfMemoryError error = null;
        for (int i = 0; i < Math.max(1, retries); i++) {
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                error = e;
                System.gc();
            }
        }
        throw error;
    }

    /**
     * What the view draws, less the given insets on each side.
     */
    public static Bitmap capture(View view, int left, int top, int right, int bottom) {
        Bitmap bitmap = obtain(view.getWidth() - left - right, view.getHeight() - top - bottom,
                Bitmap.Config.ARGB_8888, 5);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-left, -top);
        view.draw(canvas);
        return bitmap;
    }
}
