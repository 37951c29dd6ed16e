/*
 * Decodes images from files, app assets, input streams and drawable resources into Bitmaps, and
 * offers a few small file helpers. The scaled decoders make two passes: a bounds-only pass, then a
 * real decode with a power-of-two sample size from calculateInSampleSize. That sample size keeps
 * both sides at least as large as requested. The "fitted" variants then pass the result to
 * zoomBitmap, which scales it to cover the exact target size, centre-crops the overflow, and
 * recycles its input when it returns a different bitmap. Several methods turn OutOfMemoryError or
 * IOException into a null return, so callers must check for null.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.Log;

import com.solvenor.storymaker.base.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

public class BitmapUtil2 {

    private static final HashSet<String> names = new HashSet<String>();
    private static Camera.Size cameraSize;

    //私有图片缩放方法
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A sample size of 1 means no downsampling, which is the result whenever the image already
        // fits within the requested size.
        int inSampleSize = 1;

        // Only if the image is bigger than we want
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            Log.e("ImageUtil", "halfHeight: "+ halfHeight + " halfwidth: "+ halfWidth + " inSampleSize: "+ inSampleSize);
            Log.e("ImageUtil", "reqWidth: "+ reqWidth + " reqHeight: "+ reqHeight);
            // Largest power of two that keeps both halves at least as big as requested
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

        }

        // Example: a 4000x3000 image with a request of 1000x700 gives halves of 2000x1500. The
        // loop doubles 1 to 2 to 4 and stops at 4 because 1500/4 = 375 < 700. The decode then
        // yields 1000x750, which is still no smaller than requested.
        return inSampleSize;
    }


    //从资源里面通过id拿到Drawable并转换成Bitmap
    public static Bitmap drawableToBitmap(int drawableRes, Integer iWidth, Integer iHeight) {
        Drawable drawable = App.getContext().getResources().getDrawable(drawableRes);
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The bitmap is taken from the drawable as is, while the other branches each produce a
            // new mutable ARGB_8888 bitmap.
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable shapeGradientDrawable = (GradientDrawable) drawable;
            // A shape with no intrinsic size falls back to iWidth/iHeight; those must then be
            // non-null, since unboxing a null Integer throws NullPointerException.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : iWidth;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : iHeight;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            shapeGradientDrawable.setBounds(0, 0, width, height);
            // Every shape is drawn with a 1-pixel black stroke, which replaces any stroke the
            // shape itself defines.
            shapeGradientDrawable.setStroke(1, Color.BLACK);
            shapeGradientDrawable.draw(canvas);
        } else {
            // For other drawable types, decodeResource returns null when the resource is not a
            // decodable bitmap; the drawable is then rendered onto a canvas at its intrinsic or
            // fallback size.
            Bitmap bm = BitmapFactory.decodeResource(App.getContext().getResources(),
                    drawableRes);
            if (bm == null) {
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : iWidth;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : iHeight;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } else {
                // Copying gives a mutable ARGB_8888 bitmap, matching the config of the
                // canvas-drawn branches.
                bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            }
        }

        return bitmap;
    }

    public static File createFile(String path) throws IOException {
        File out = new File(path);
        if (out.getParent() != null && !new File(out.getParent()).exists())
            new File(out.getParent()).mkdirs();
        // An existing file is returned as it is, without truncation; parent directories are
        // created first so createNewFile has somewhere to write.
        if (!out.exists())
            out.createNewFile();
        return out;
    }


    //有比例裁剪图片
    public static Bitmap decodeFileWithAspect(String filePath, float aspectRatio) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) return null;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        int targetWidth, targetHeight;

        // 根据目标比例进行裁剪
        if (originalWidth / (float) originalHeight >= aspectRatio) {
            // 裁剪图片的宽度
            targetWidth = (int) (originalHeight * aspectRatio);
            targetHeight = originalHeight;
        } else {
            // 裁剪图片的高度
            targetWidth = originalWidth;
            targetHeight = (int) (originalWidth / aspectRatio);
        }

        // 裁剪图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, targetWidth, targetHeight);

        return bitmap;
    }

    public static Bitmap decodeStreamScaled(InputStream is, int reqWidth,
                                            int reqHeight) {
        // A non-positive width or height skips sampling and decodes at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass consumes the stream. The real decode depends on reset()
            // rewinding it, which needs a stream with mark/reset support.
            BitmapFactory.decodeStream(is, null, options);
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            try {
                is.reset();
            } catch (IOException e) {
                // If reset fails, the error is only printed, and the second decode reads from
                // wherever the stream currently is.
                e.printStackTrace();
            }
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(is, null, options);
        } else {
            return BitmapFactory.decodeStream(is);
        }
    }


    public static Bitmap decodeFileScaled(String filePath, int reqWidth, int reqHeight) {
        if (reqWidth > 0 && reqHeight > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Unlike the stream version, no rewind is needed because decodeFile reopens the path
            // on each pass.
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            try {
                return BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError e) {
                // Running out of memory during the decode yields null instead of propagating the
                // error.
                System.gc();
                return null;
            }
        } else {
            try {
                return BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError e) {
                System.gc();
                return null;
            }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // A missing file is ignored, and the result of delete() is not reported to the caller.
        if (file.exists())
            file.delete();
    }


    public static Bitmap decodeAsset(String filename) {
        // Try-with-resources closes the asset stream on every path; decode failures and open
        // failures both end in null.
        try (InputStream fileIS = App.getContext().getAssets().open(filename)) {
            return BitmapFactory.decodeStream(fileIS);
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (IOException e) {
            return null;
        }
    }


    public static Bitmap decodeAssetScaled(String filename, int reqWidth,
                                           int reqHeight) {
        try (InputStream fileIS = App.getContext().getAssets().open(filename)) {
            // The two-pass decode relies on the asset stream supporting reset() so it can read the
            // image a second time.
            return decodeStreamScaled(fileIS, reqWidth, reqHeight);
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (IOException e) {
            return null;
        }
    }


    public static float getImageAspectRatio(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Only the header is read. For example, 1920x1080 gives about 1.78; a zero height gives
        // infinity or NaN under float division.
        return ((float) options.outWidth) / options.outHeight;
    }

    // 将指定区域的像素清为透明
    public static android.graphics.Bitmap clearBitmapRegion(android.graphics.Bitmap bitmap, int width, int height, int startX, int startY) {
        if (bitmap == null) {
            return null;
        }

        int bitmapRealWidth = width;
        int bitmapRealHeight = height;

        // The array has width*height zeros, and zero is fully transparent in ARGB.
        int[] pixels = new int[bitmapRealWidth * bitmapRealHeight];
        for (int i = 0; i < bitmapRealHeight; i++) {
            for (int j = 0; j < bitmapRealWidth; j++) {
                pixels[i * bitmapRealWidth + j] = 0;
            }
        }
        // The bitmap is changed in place and returned as the same object. It must be mutable and
        // the region must lie inside its bounds, or setPixels throws.
        bitmap.setPixels(pixels, 0, bitmapRealWidth, startX, startY, bitmapRealWidth, bitmapRealHeight);
        return bitmap;
    }


    // 等比例缩放或者拉伸bitmap
    public static Bitmap zoomBitmap(Bitmap source, int width, int height) {
        // A null source or a non-positive target size returns the source untouched.
        if (width <= 0 || height <= 0 || source == null) return source;

        Bitmap bitmap;

        int bmpWidth = source.getWidth();
        int bmpHeight = source.getHeight();

        float sX = width / (float) bmpWidth;
        float sY = height / (float) bmpHeight;

        int mode; // 0: crop width; 1: crop height; 2: no crop

        // The larger of the two factors is used for both axes, so the scaled image covers the
        // target and only one axis overflows; equal factors need no crop.
        if (sX > sY) {
            sY = sX;
            mode = 1;
        } else if (sX < sY) {
            sX = sY;
            mode = 0;
        } else {
            mode = 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(sX, sY);

        long t = System.currentTimeMillis();

        if (mode == 0) {
            // Example: a 2000x1000 source with a 500x500 target gives sX 0.25 and sY 0.5, so mode
            // 0. cropWidth = 1000*(500/500) = 1000, starting at x = 500, and scaling by 0.5 gives
            // exactly 500x500.
            int cropWidth = (int) (bmpHeight * (width / (float) height));
            bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(source, (bmpWidth - cropWidth) / 2, 0,
                        cropWidth, bmpHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                // result stays null when out of memory
            }
        } else if (mode == 1) {
            // Example: a 1000x2000 source with a 500x500 target gives sX 0.5, so mode 1.
            // cropHeight = 1000, starting at y = 500, which scales to 500x500.
            int cropHeight = (int) (bmpWidth * (height / (float) width));
            bitmap = Bitmap.createBitmap(source, 0, (bmpHeight - cropHeight) / 2,
                    bmpWidth, cropHeight, matrix, true);
        } else {
            bitmap = Bitmap.createBitmap(source, 0, 0,
                    bmpWidth, bmpHeight, matrix, true);
        }

        // createBitmap may hand back the source itself, which must not be recycled then
        if (bitmap != source && !source.isRecycled()) {
            // A null result from the caught OutOfMemoryError also reaches this branch, so the
            // source is recycled and null is returned.
            source.recycle();
            System.gc();
        }


        Log.e("imageUtil", "zoomImg: " + (System.currentTimeMillis() - t));
        return bitmap;
    }


    //通过文件来适应view来拿到最后的位图
    public static Bitmap decodeFileFitted(String filePath, int reqWidth,
                                          int reqHeight) {
        // Sampling first keeps the intermediate bitmap close to the target, and zoomBitmap then
        // recycles it after producing the exact-size result.
        Bitmap bitmap = decodeFileScaled(filePath, reqWidth,
                reqHeight);
        if (bitmap != null) {
            bitmap = zoomBitmap(bitmap, reqWidth, reqHeight);
        }
        return bitmap;
    }

    public static Bitmap decodeAssetFitted(String filename, int reqWidth,
                                           int reqHeight) throws IOException {
        Bitmap bitmap;
        try (InputStream fileIS = App.getContext().getAssets().open(filename)) {
            // The asset is decoded at full size with no sampling, and, unlike decodeAsset, an
            // IOException propagates to the caller.
            bitmap = BitmapFactory.decodeStream(fileIS);
        }

        if (bitmap != null) {
            bitmap = zoomBitmap(bitmap, reqWidth, reqHeight);
        }
        return bitmap;
    }


}
