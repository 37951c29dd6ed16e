/*
 * Glide bitmap transformation that scales the source to cover an outWidth by outHeight target,
 * multiplies that cover factor by the constructor's scale, and centers the result. The output
 * bitmap comes from Glide's pool at exactly the target size and is drawn with a Canvas, so
 * overflow is cropped. equals, hashCode and updateDiskCacheKey all depend only on scale, so
 * instances with equal scale share cached results.
 */
package com.solvenor.storymaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

public class MatrixTransformation extends BitmapTransformation {

    private static final String TRANSFORM_ID = "com.solvenor.storymaker.util.MatrixTransformation";
    private static final byte[] TRANSFORM_ID_BYTES = TRANSFORM_ID.getBytes(Key.CHARSET);

    /**
     * Multiplier on top of the cover factor; 1 gives a plain center crop, and larger values zoom
     * in further around the center.
     */
    private final float scale;

    public MatrixTransformation(float scale){
        this.scale = scale;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        float scale = computeScale(toTransform, outWidth, outHeight);
        matrix.setScale(scale, scale);
        // Centering offset. Example: a 200x100 source into 100x100 with scale 1 gets factor 1, so
        // translateX = 0.5 * (100 - 200) = -50 and translateY = 0, cropping 50 px from each side.
        float translateX = .5f * (outWidth - scale * toTransform.getWidth());
        float translateY = .5f * (outHeight - scale * toTransform.getHeight());
        matrix.postTranslate(Math.round(translateX), Math.round(translateY));

        // Falls back to ARGB_8888 when the source has no config.
        Bitmap result = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, null);
        return result;
    }

    /**
     * Compares aspect ratios by cross-multiplying. A source wider than the target uses the height
     * ratio, and otherwise the width ratio, which is always the larger of the two, so the image
     * covers the target before scale is applied.
     */
    private float computeScale(@NonNull Bitmap toTransform, int outWidth, int outHeight){
        return (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth ? (float) outHeight / toTransform.getHeight() : (float) outWidth / toTransform.getWidth()) * scale;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(TRANSFORM_ID_BYTES);
        // The four bytes of scale go into the key, so each scale gets its own disk cache entry.
        messageDigest.update(ByteBuffer.allocate(Float.BYTES).putFloat(scale).array());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MatrixTransformation that = (MatrixTransformation) o;
        return Float.compare(that.scale, scale) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(TRANSFORM_ID, scale);
    }
}
