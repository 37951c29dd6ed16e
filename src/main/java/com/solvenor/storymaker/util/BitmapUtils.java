/*
 * Bitmap helpers that draw a light-grey checkerboard, crop a bitmap to the box around its
 * non-transparent pixels, and scale a bitmap to fit a box while keeping its aspect ratio. Cropping
 * and scaling hand back the input unchanged when it is recycled or when making the new bitmap runs
 * out of memory.
 */
package com.solvenor.storymaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtils {


    public static Bitmap createCheckerboard(int width, int height, int squareSize) {
        // Only zero is replaced by 256; other sizes go straight to createBitmap.
        if (width == 0) {
            width = 256;
        }

        if (height == 0) {
            height = 256;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(4);
        // Each step-by-step cell gets two darker squares on its diagonal; with squareSize 8, the
        // cell at 0,0 gets 0..8 and 8..16 on both axes. The loops advance by step, so squareSize
        // must be positive.
        int step = squareSize << 1;
        canvas.drawColor(Color.argb(255, 248, 248, 248));
        paint.setColor(Color.argb(255, 216, 216, 216));

        for (int x = 0; x < bitmap.getWidth(); x += step) {
            for (int y = 0; y < bitmap.getHeight(); y += step) {
                float right = (float) (x + squareSize);
                float bottom = (float) (y + squareSize);
                canvas.drawRect((float) x, (float) y, right, bottom, paint);
                canvas.drawRect(right, bottom, right + (float) squareSize, bottom + (float) squareSize, paint);
            }
        }

        return bitmap;
    }

    public static Bitmap trimTransparent(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        if (srcBitmap.isRecycled()) {
            return srcBitmap;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // Bounds start inverted so the first visible pixel sets all four; if none is found, right
        // stays below left.
        int left = width, right = -1, top = height, bottom = -1;
        int alpha = 0;
        final int alphaThreshold = 0;
        for (int y = 0; y < srcBitmap.getHeight(); y++) {
            for (int x = 0; x < srcBitmap.getWidth(); x++) {
                // Takes the top byte of the ARGB pixel; with threshold 0, any alpha of 1 or more
                // counts as visible.
                alpha = srcBitmap.getPixel(x, y) >> 24 & 0xFF;
                if (alpha > alphaThreshold) {// not transparent

                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }

                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        if (right < left || bottom < top) {
            // bitmap is entirely transparent
            return null;
        }

        // Bounds are inclusive, so left 3 and right 10 give width 8.
        int newWidth = right - left + 1;
        int newHeight = bottom - top + 1;
        try {
            return Bitmap.createBitmap(srcBitmap,
                    left,
                    top,
                    newWidth,
                    newHeight);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return srcBitmap;
        }
    }

    /**
     * Scale bitmap
     */
    public static Bitmap scaleDownToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight <= 0 || maxWidth <= 0 || bitmap.isRecycled())
            return bitmap;
        float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // If the box is wider than the image, height limits: a 400x200 image (scale 2) in a
        // 1000x300 box becomes 600x300. The result always meets the box on one side, so smaller
        // bitmaps are enlarged too.
        if ((float) maxWidth / (float) maxHeight > scale) {
            maxWidth = (int) ((float) maxHeight * scale);
        } else {
            maxHeight = (int) ((float) maxWidth / scale);
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

}
