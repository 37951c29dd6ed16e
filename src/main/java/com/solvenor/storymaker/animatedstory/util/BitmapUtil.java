/*
 * Static helpers that decode, downscale, rotate, crop and draw Android bitmaps, with no shared
 * state beyond the App context and BitmapPool. The decoding paths first run a bounds-only pass to
 * learn the image size and MIME type, and read the EXIF orientation. They then pick a sample size
 * or a density ratio, decode, and rotate through a Matrix. Under scoped storage, content URIs are
 * opened through the ContentResolver instead of as file paths. rotateAndRecycle and cropToSquare
 * recycle the bitmap passed in, so callers must stop using it afterwards. Several helpers catch
 * OutOfMemoryError and return null or the unchanged input rather than throwing.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.solvenor.storymaker.animatedstory.activity.AnimatedEditActivity;
import com.solvenor.storymaker.base.App;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

public class BitmapUtil {
    static private final String TAG = "BitmapUtil";
    private static final float[] hsvBuffer = new float[3];

    /**
     * Builds a rotated copy with filtering. Unlike rotateBitmapSafe it has no OutOfMemoryError
     * guard, so a failed allocation reaches the caller.
     */
    private static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rotation is checked modulo 360, so 0, 360 and -360 all return the source untouched. On
     * success the source is recycled, so callers must treat the returned bitmap as the only valid
     * one.
     */
    public static Bitmap rotateAndRecycle(Bitmap source, int rotation) {
        if (source == null || rotation % 360 == 0) {
            return source;
        }
        Matrix mtx = new Matrix();
        mtx.postRotate(rotation);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mtx, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // When the allocation failed, the unrotated source comes back instead of null, so callers
        // never lose their image.
        if (result == null) {
            result = source;
        }
        // Recycling happens only when a distinct bitmap was produced. In the out-of-memory
        // fallback the source is the result and must stay alive.
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    /**
     * Must run on a thread with a current GL context. It reads width*height*4 RGBA bytes from the
     * framebuffer origin, for example 720x1280 gives 3,686,400 bytes. Rows arrive in GL order,
     * bottom row first, and are copied unchanged, so bitmap row 0 holds the bottom of the
     * framebuffer.
     */
    public static Bitmap captureGlFrame(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        return bmp;
    }

    /**
     * Decodes a content URI at full resolution, with no sampling and no EXIF rotation. The first
     * pass reads only the bounds, and the second produces the pixels.
     */
    private static Bitmap decodeUriBitmap(Uri fileUri) throws IOException {
        InputStream input = App.getContext().getContentResolver().openInputStream(fileUri);

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image, without loading it in memory
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        int originalWidth = bitmapOptions.outWidth;
        int originalHeight = bitmapOptions.outHeight;
        // outWidth and outHeight stay -1 when the bounds pass could not parse the stream, so null
        // is returned before a full decode is attempted.
        if (originalWidth == -1 || originalHeight == -1) {
            return null;
        }

        BitmapFactory.Options bitmapOptions1 = new BitmapFactory.Options();
        bitmapOptions1.inDither = true;
        bitmapOptions1.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first stream was consumed and closed by the bounds pass, so a fresh stream is opened
        // for the real decode.
        InputStream input2 = App.getContext().getContentResolver().openInputStream(fileUri);
        Bitmap b = BitmapFactory.decodeStream(input2, null, bitmapOptions1);
        input2.close();
        return b;
    }

    /**
     * Loads an image with its long side capped by available memory. On devices under 1 GiB of RAM
     * the cap comes from AnimatedEditActivity, and otherwise it is 3600. It then applies EXIF
     * rotation. Returns null when decoding fails or memory runs out anywhere in the chain.
     */
    public static Bitmap compressBitmapFile(String path) {
        Bitmap target;
        try {
            // Scoped-storage content URIs skip all downscaling and rotation below and are decoded
            // at full size by decodeUriBitmap.
            if (FileUtil.isScopedStorage() && path.startsWith("content")) {
                try {
                    return decodeUriBitmap(Uri.parse(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // rotation
            int rotation = readExifRotationFromPath(path);
            int width, height;
            height = options.outHeight;
            width = options.outWidth;

            int maxImageSize;
            // 1073741824 bytes is 1 GiB, the threshold between the activity-supplied cap and the
            // fixed 3600 cap.
            if (SystemInfoUtil.getTotalMemory() < 1073741824L) {
                maxImageSize = AnimatedEditActivity.Companion.getMaxCountValue();
            } else {
                maxImageSize = 3600;
            }
            int inSampleSize = 1;
            float maxSide = Math.max(width, height) ;
            // The sample size becomes the larger of the two ceil ratios. For a 4000x3000 image
            // with a 3600 cap, widthScale is 2 and heightScale is 1, so inSampleSize is 2 and the
            // decode yields 2000x1500. If the bounds pass failed, both dimensions are -1, and no
            // branch matches.
            if (maxSide >= maxImageSize ) {
                int widthScale = (int) Math.ceil(width / (float) maxImageSize);
                int heightScale = (int) Math.ceil(height / (float) maxImageSize);

                if (widthScale < heightScale && widthScale >= 1) {
                    inSampleSize = heightScale;
                } else if (widthScale >= heightScale && heightScale >= 1) {
                    inSampleSize = widthScale;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            try {
                target = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                // A single retry at double the sample size. If that decode also runs out of
                // memory, the outer catch returns null.
                options.inSampleSize = 2 * inSampleSize;
                target = BitmapFactory.decodeFile(path, options);
            }

            if (target == null) {
                return null;
            }

            // Images whose original long side is between 1800 and 3600 px are scaled so the decoded
            // long side becomes 1800 when it is still larger; a 3000 px side gives a scale of 0.6.
            if (maxSide > 1800 && maxSide < 3600 && Math.max(target.getWidth(), target.getHeight()) > 1800) {
                Matrix matrix;
                Bitmap temp;
                float scale = 1800f / Math.max(target.getWidth(), target.getHeight());
                matrix = new Matrix();
                matrix.postScale(scale, scale);
                temp = Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), matrix, true);
                if (target != temp && !target.isRecycled()) {
                    target.recycle();
                    System.gc();
                }
                target = temp;
            }

            // rotateBitmapSafe returns the same bitmap when it cannot allocate. The identity check
            // then keeps the unrotated target alive instead of recycling what is returned.
            if (rotation != 0) {
                Bitmap res = rotateBitmapSafe(rotation, target);
                if (target != res && !target.isRecycled()) {
                    target.recycle();
                    System.gc();
                }
                target = res;
            }
            Log.e(TAG, "compressBitmap: " + target.getWidth() + " " + target.getHeight());
            return target;
        } catch (OutOfMemoryError e) {
            // Catches an OutOfMemoryError from any step, including the retry decode and the
            // scaling copy, and reports it as null.
            System.gc();
            return null;
        }
    }

    /**
     * Decodes so that the long side becomes exactly maxSize, scaling up as well as down, then
     * applies EXIF rotation. mime must have at least one slot and receives the decoded MIME type.
     * Under scoped storage the path is parsed as a URI. Otherwise the work goes to
     * decodeScaledFile.
     */
    public static Bitmap decodeScaledBitmap(Context context, String bitmapFilePath, int maxSize, String[] mime) {
        Bitmap target;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (FileUtil.isScopedStorage()) {
            try (ParcelFileDescriptor parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(Uri.parse(bitmapFilePath), "r")) {
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    return null;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                // The orientation is read from the same descriptor that the bounds pass just used.
                // A failure here yields 0, so the image is simply left unrotated.
                int rotation = readExifRotationFromFd(fileDescriptor);
                int width, height;
                width = options.outWidth;
                height = options.outHeight;
                mime[0] = options.outMimeType;

                options.inJustDecodeBounds = false;
                // The decoder scales by inTargetDensity/inDensity. For a 4000 px long side and a
                // maxSize of 1000, the ratio is 4.0 and the target is 250000, giving a scale of
                // 0.25 and a 1000 px result. A 500 px side with maxSize 1000 gives a target of
                // 2000000 and is doubled.
                options.inDensity = 1000000;
                options.inTargetDensity = (int) (1000000 / (float) ((float) Math.max(width, height) / (float) maxSize));

                // A second descriptor is opened for the pixel decode because the first was already
                // read by the bounds pass.
                try (ParcelFileDescriptor parcelFileDescriptor1 =
                        context.getContentResolver().openFileDescriptor(Uri.parse(bitmapFilePath), "r")) {
                    target = BitmapFactory.decodeFileDescriptor(
                            Objects.requireNonNull(parcelFileDescriptor1).getFileDescriptor(), null, options);
                }
                if (target == null) {
                    return null;
                }
                // Density 0 is Bitmap.DENSITY_NONE, so the odd decode densities do not cause
                // further scaling when the bitmap is drawn.
                target.setDensity(0);
                if (rotation == 0) {
                    return target;
                } else {
                    Bitmap res = rotateBitmap(rotation, target);
                    if (target != res && !target.isRecycled()) {
                        target.recycle();
                        System.gc();
                        return res;
                    }
                    return res;
                }
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (UnsupportedOperationException e) {
                // This exception is logged and falls through to the final return null, like the
                // other failures.
                e.printStackTrace();
            }
        } else {
            // This options object is discarded. decodeScaledFile builds its own and does the same
            // density-based scaling from a file path.
            options.inJustDecodeBounds = false;
            return decodeScaledFile(context, bitmapFilePath, maxSize, mime);
        }
        return null;
    }

    /**
     * File-path twin of the scoped-storage branch of decodeScaledBitmap. It runs a bounds pass,
     * stores the MIME type into mime[0], decodes with the long side scaled to maxSize, and rotates
     * from EXIF. The pre-rotation bitmap is recycled when rotation produced a new one.
     */
    public static Bitmap decodeScaledFile(Context context, String bitmapFilePath, int maxSize, String[] mime) {
        Bitmap target;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

         BitmapFactory.decodeFile(bitmapFilePath, options);
        int rotation = readExifRotationFromPath(bitmapFilePath);

        int width, height;
        height = options.outHeight;
        width = options.outWidth;
        mime[0] = options.outMimeType;

        options.inJustDecodeBounds = false;
        options.inDensity = 1000000;
        // The same density ratio as decodeScaledBitmap, for example 3000 px with maxSize 1500
        // gives a target of 500000, which halves each side.
        options.inTargetDensity = (int) (1000000 / (float) ((float) Math.max(width, height) / (float) maxSize));

        target = BitmapFactory.decodeFile(bitmapFilePath, options);

        if (target == null) {
            return null;
        }
        target.setDensity(0);
        if (rotation == 0) {
            return target;
        } else {
            Bitmap res = rotateBitmap(rotation, target);
            if (target != res && !target.isRecycled()) {
                target.recycle();
                System.gc();
            }
            return res;
        }


    }

    /**
     * Mirrors the bitmap left to right with a -1 x-scale. createBitmap places the mirrored copy
     * back at the origin, and the copy is then drawn 1:1 into a new ARGB_8888 bitmap of the same
     * size. The input is not recycled.
     */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        int w, h;

        w = bitmap.getWidth();
        h = bitmap.getHeight();

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(out);

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);

        Bitmap bmRotated;

        // mirror the source horizontally
        bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // draw bitmap
        canvas.drawBitmap(bmRotated, new Rect(0, 0, bmRotated.getWidth(), bmRotated.getHeight()), new Rect(0, 0, w, h), null);

        return out;
    }


    /**
     * Renders a view into a pooled ARGB_8888 bitmap the size of the view. A null view, an
     * allocation failure or a NullPointerException during drawing each yield null.
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }

        try {
            Bitmap rs = BitmapPool.obtain(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888, 5);

            Canvas canvas = new Canvas(rs);
            // CLEAR mode wipes any existing pixels to transparent, so only the view's own drawing
            // ends up in the result.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            v.draw(canvas);
            return rs;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        } catch (NullPointerException ignored) {

        }
        return null;

    }


    /**
     * Fills a bitmap with a linear gradient built from two colour strings, or from three when
     * middle is non-null. The colours are spaced evenly because positions are null.
     */
    public static Bitmap createGradientBitmap(String start, String middle, String end, int orientation, int width, int height) {
        Bitmap bitmap;
        LinearGradient gradient = null;
        int
                startColor,
                endColor;
        // Non-positive sizes fall back to 100x100, so a zero-size layout still gets a drawable
        // bitmap.
        if (width <= 0 || height <= 0) {
            width = 100;
            height = 100;
        }
        int[] gradientColor;
        // Only the two-colour branch catches errors. A null string gives null here, while
        // Color.parseColor's IllegalArgumentException for unknown colours propagates in both
        // branches.
        if (middle == null) {
            try {
                startColor = Color.parseColor(start);
                endColor = Color.parseColor(end);
                gradientColor = new int[]{
                        startColor, endColor};
            } catch (OutOfMemoryError e) {
                System.gc();
                return null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            startColor = Color.parseColor(start);
            final int middleColor = Color.parseColor(middle);
            endColor = Color.parseColor(end);
            gradientColor = new int[]{
                    startColor, middleColor, endColor};
        }

        // 0 runs top to bottom, 1 and 3 run top-left to bottom-right, and 2 runs bottom-left to
        // top-right. Any other value leaves the shader null, so the rect is filled with the
        // Paint's default colour.
        switch (orientation) {
            case 0:
                gradient = new LinearGradient(0, 0, 0, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 1:
                gradient = new LinearGradient(0, 0, width, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 3:
                gradient = new LinearGradient(0, 0, width, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 2:
                gradient = new LinearGradient(0, height, width, 0,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
        }
        final Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(gradient);
        // The bitmap comes from BitmapPool rather than a fresh allocation, and the full-size
        // drawRect overwrites every pixel.
        bitmap = BitmapPool.obtain(width, height, Bitmap.Config.ARGB_8888, 5);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Same colour and orientation handling as createGradientBitmap, but without the size fallback
     * or null guard. The gradient is painted only inside a circle on a transparent ARGB_8888
     * bitmap.
     */
    public static Bitmap createCircleGradientBitmap(String start, String middle, String end, int orientation, int width, int height) {

        Log.e(TAG, "startColor: " + start + " midColor: " + middle + " endColor: " + end);
        LinearGradient gradient = null;
        int
                startColor,
                endColor;
        int[] gradientColor;
        if (middle == null) {
            startColor = Color.parseColor(start);
            endColor = Color.parseColor(end);
            gradientColor = new int[]{
                    startColor, endColor};

        } else {
            startColor = Color.parseColor(start);
            final int middleColor = Color.parseColor(middle);
            endColor = Color.parseColor(end);
            gradientColor = new int[]{
                    startColor, middleColor, endColor};
        }

        switch (orientation) {
            case 0:
                gradient = new LinearGradient(0, 0, 0, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 1:
                gradient = new LinearGradient(0, 0, width, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 3:
                gradient = new LinearGradient(0, 0, width, height,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
            case 2:
                gradient = new LinearGradient(0, height, width, 0,
                        gradientColor, null, Shader.TileMode.REPEAT);
                break;
        }
        try {
            final Paint paint = new Paint();
            paint.setDither(true);
            paint.setShader(gradient);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The centre and radius use integer halves of width, so for a 200x100 bitmap the
            // circle has radius 100 around (100,50) and is clipped at the top and bottom edges.
            canvas.drawCircle(width / 2, height / 2, width / 2, paint);
            return bitmap;

        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * Decodes an asset at full size with no sampling. An IOException is logged and gives null.
     */
    public static Bitmap decodeAssetBitmap(String bitmapPath) {
        Bitmap loadedBitmap = null;
        try {
            InputStream input = App.getContext().getResources().getAssets().open(bitmapPath);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inSampleSize = 1;
            loadedBitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return loadedBitmap;
    }

    /**
     * Downsamples so that the short side lands near reqWidth. No EXIF rotation is applied. Content
     * URIs under scoped storage are read through a descriptor, and anything else is read as a file
     * path.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth) {
        if (FileUtil.isScopedStorage() && filePath.startsWith("content")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            try (ParcelFileDescriptor parcelFileDescriptor =
                        App.getContext().getContentResolver().openFileDescriptor(Uri.parse(filePath), "r")) {
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    return null;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                options.inJustDecodeBounds = false;
                // The short side over reqWidth is rounded. For 3000x4000 with a reqWidth of 1000,
                // the sample is 3. BitmapFactory rounds non-power-of-two samples down, so this
                // decodes at 1500x2000. The value never drops below 1.
                options.inSampleSize = Math.max(1, Math.round((float) Math.min(options.outWidth, options.outHeight) / reqWidth));
                return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
            return null;

        } else {



            // 设置 inJustDecodeBounds，只是做图片尺寸计算，不生成实际的位图
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);

            // 根据当前图片尺寸和 reqWidth 来计算压缩系数
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = Math.max(1, Math.round((float) Math.min(opts.outWidth, opts.outHeight) / reqWidth));
            return BitmapFactory.decodeFile(filePath, opts);

        }
    }

    /**
     * Centre-crops to a square of the shorter side and paints it as an anti-aliased circle on a
     * transparent bitmap. Returns null for null or empty input, or when memory runs out. The input
     * is not recycled.
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        try {
            Bitmap srcBitmap = null;
            Bitmap dstBitmap = null;
            // The crop offset centres the square along the longer axis. For 300x500, y starts at
            // (500-300)/2 = 100, giving a 300x300 crop.
            if (bitmap.getHeight() >= bitmap.getWidth()) {
                srcBitmap = Bitmap.createBitmap(
                        bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2,
                        bitmap.getWidth(), bitmap.getWidth()
                );

                dstBitmap = Bitmap.createBitmap(
                        bitmap.getWidth(), bitmap.getWidth(),
                        android.graphics.Bitmap.Config.ARGB_8888
                );
            } else {
                srcBitmap = Bitmap.createBitmap(
                        bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0,
                        bitmap.getHeight(), bitmap.getHeight()
                );
                dstBitmap = Bitmap.createBitmap(
                        bitmap.getHeight(), bitmap.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888
                );
            }

            Canvas paintCanvas = new Canvas(dstBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP never matters here because the circle fits inside the square shader bitmap
            // exactly.
            BitmapShader bitmapShader = new BitmapShader(srcBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(bitmapShader);

            paintCanvas.drawCircle(paintCanvas.getWidth() / 2, paintCanvas.getHeight() / 2, paintCanvas.getWidth() / 2, paint);


            return dstBitmap;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * Centre-crops to a square of the shorter side, with the same offsets as cropToCircle. Returns
     * null for null or zero-size input.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        Bitmap dstBitmap;

        if (bitmap.getHeight() >= bitmap.getWidth()) {
            dstBitmap = Bitmap.createBitmap(
                    bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2,
                    bitmap.getWidth(), bitmap.getWidth()
            );

        } else {
            dstBitmap = Bitmap.createBitmap(
                    bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0,
                    bitmap.getHeight(), bitmap.getHeight()
            );

        }
        // The input is recycled unconditionally, so callers must keep only the returned bitmap.
        bitmap.recycle();
        return dstBitmap;
    }

    /**
     * Adds a blurred dark-grey drop shadow behind the image on a canvas grown by 40 px per
     * dimension. A 100x100 input becomes 140x140 with the image at (20,20), which leaves room for
     * the 20 px blur. Returns null for null input or on OutOfMemoryError.
     */
    public static Bitmap addShadow(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        Bitmap shadow, bm2;
        Canvas c;
        Paint p;
        int padding = 40;
        float radius = 20.0f;

        try {
            shadow = Bitmap.createBitmap(bm.getWidth() + padding, bm.getHeight() + padding,
                    Bitmap.Config.ARGB_8888);

            c = new Canvas(shadow);

            p = new Paint();

            p.setAntiAlias(true);
            p.setDither(true);


            // Only the alpha channel is kept, so the blurred DKGRAY paint follows the image's
            // shape rather than its colours.
            bm2 = bm.extractAlpha();

            p.setColor(Color.DKGRAY);
            p.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

            c.drawBitmap(bm2, padding / 2.0f, padding / 2.0f, p);
            c.drawBitmap(bm, padding / 2.0f, padding / 2.0f, null);
            return shadow;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    /**
     * Rasterizes a drawable at its intrinsic size. Drawables without an intrinsic size report -1
     * there, and createBitmap rejects such sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // RGB_565 is chosen only when getOpacity returns -1. Every other opacity value gets
        // ARGB_8888.
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Loads a resource through AppCompatResources, so vector drawables also resolve. It draws the
     * drawable at its intrinsic size into ARGB_8888. Null comes back when the drawable is missing
     * or memory runs out.
     */
    public static Bitmap resourceToBitmap(int res) {
        try {
            Drawable drawable = AppCompatResources.getDrawable(App.getContext(), res);
            if (drawable != null) {
                Canvas canvas = new Canvas();
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                return bitmap;
            }
            return null;
        } catch (OutOfMemoryError e) {
            System.gc();
            return null;
        }
    }

    private Bitmap decodeUriFileDescriptor(Uri uri) throws IOException {
        // Get the content resolver
        ContentResolver resolver = App.getContext().getContentResolver();

        // Get the content provider file descriptor
        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r");
        FileDescriptor fd = descriptor.getFileDescriptor();

        // Decode the bitmap normally
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);

        // Close the provider file descriptor
        descriptor.close();

        return bitmap;
    }

    /**
     * Writes a fixed chunk of 4 header bytes followed by 20 ints. There are two x-axis and two
     * y-axis division values taken from the arguments, with all colour slots set to NO_COLOR.
     */
    public static ByteBuffer createNinePatchChunk(int x, int y, int width, int height) {
        final int XDIVS = 2;
        final int YDIVS = 2;
        final byte NO_COLOR = (byte) 0x01;

        // 4 bytes plus 20 ints of 4 bytes each is exactly 84, so the buffer is filled with no
        // slack. Ints use the device's native byte order rather than Java's default big-endian.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());

        buffer.put((byte) 1);
        buffer.put((byte) XDIVS);
        buffer.put((byte) YDIVS);
        buffer.put((byte) 9);

        // skip
        buffer.putInt(0);
        buffer.putInt(0);

        // padding
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        // skip
        buffer.putInt(0);

        // Store our x-axis divs
        buffer.putInt(x);
        buffer.putInt(width);

        // Store our y-axis divs
        buffer.putInt(y);
        buffer.putInt(height);

        // Store all of our colors in bulk
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);

        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);
        buffer.putInt(NO_COLOR);


        return buffer;
    }

    /**
     * Reads the whole asset into memory in 1000-byte chunks and decodes from the byte array. Any
     * exception, including a missing asset, gives null.
     */
    public static Bitmap loadAssetBitmap(String path){
        try {
            AssetManager assetManager = App.getContext().getAssets();
            InputStream istr = assetManager.open(path);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1000);
            byte[] buff = new byte[1000];
            int i;
            while ((i = istr.read(buff)) != -1) {
                outputStream.write(buff, 0, i);
            }

            istr.close();
            outputStream.close();
            byte[] buffer = outputStream.toByteArray();
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the buffer's backing array, which is the full 84-byte chunk because
     * createNinePatchChunk fills it completely.
     */
    public static byte[] createNinePatchBytes(int x, int y, int width, int height) {
        ByteBuffer list = createNinePatchChunk(x, y, width, height);
        return list.array();
    }

    private static int powerOfTwoSample(double ratio) {
        final int highestBitPosition = Integer.highestOneBit((int) Math.floor(ratio));
        return highestBitPosition == 0 ? 1 : highestBitPosition;
    }

    /**
     * Returns a new ARGB_8888 copy with hard alpha and unchanged RGB values. The input is left
     * intact.
     */
    public static Bitmap thresholdAlpha(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixs = new int[width * height];
        int[] finals = new int[width * height];
        Bitmap dstBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        bitmap.getPixels(pixs, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixs.length; i++) {
            int color = pixs[i];
            int a = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            Log.e(TAG, "handleImageByPiex: " + a);

            // 255/2 is integer 127, so an alpha of 127 becomes 0 and an alpha of 128 becomes 255.
            if (a <= 255 / 2) {
                a = 0;
                finals[i] = Color.argb(a, r, g, b);
            } else {
                finals[i] = Color.argb(255, r, g, b);
            }

        }
        dstBmp.setPixels(finals, 0, width, 0, 0, width, height);
        return dstBmp;
    }

    /**
     * Submits an empty task to ThreadUtils.execute. Any effect comes from the executor itself,
     * which starts work on its first submission.
     */
    public static void warmUpExecutor() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Flipped or transposed orientations, a
     * missing tag and any read failure all give 0. The stream is closed by try-with-resources.
     */
    public static int readExifRotationFromUri(Uri uri) {
        try (InputStream inputStream = App.getContext().getContentResolver().openInputStream(uri)) {

            ExifInterface exif = new ExifInterface(inputStream);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same mapping as readExifRotationFromUri, but reading from an open descriptor, and gated to
     * API 24 by the annotation. Failures are logged and give 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int readExifRotationFromFd(FileDescriptor fileDescriptor) {
        try {

            ExifInterface exif = new ExifInterface(fileDescriptor);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same orientation mapping as the other readers, for a file path. Unreadable files return 0,
     * so callers simply skip rotation.
     */
    public static int readExifRotationFromPath(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null for null input. On OutOfMemoryError it hands back the input itself, unrotated,
     * so callers must compare identity before recycling.
     */
    public static Bitmap rotateBitmapSafe(int rotation, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        try {
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bm;

        } catch (OutOfMemoryError e) {
            System.gc();
        }
        // Only reached after an allocation failure, so the caller receives the original bitmap
        // instead of null.
        return bitmap;
    }
}
