package com.solvenor.storyview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Matrix angles, rect fitting and bitmap saving for the story view. */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    /** Rotation of the matrix in degrees, -180 to 180. */
    public static double getRotation(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /** Rotation of the matrix in degrees, 0 to 360. */
    public static double getAngle(Matrix matrix) {
        return (getRotation(matrix) + 360) % 360;
    }

    /** Angle from b to a in degrees, 0 to 360. */
    public static double diffAngle(float a, float b) {
        return ((a - b) % 360 + 360) % 360;
    }

    /** The largest part of src with the aspect of dst, about src's center. */
    public static RectF fitSourceRect(RectF src, RectF dst, int editMode) {
        float aspect = dst.width() / dst.height();
        float w = src.width();
        float h = src.height();
        if (w / h > aspect) {
            w = h * aspect;
        } else {
            h = w / aspect;
        }
        return new RectF(src.centerX() - w / 2, src.centerY() - h / 2, src.centerX() + w / 2, src.centerY() + h / 2);
    }

    /** The part of src that fills a w x h target. */
    public static RectF fitRect(RectF src, int w, int h, int mode) {
        return fitSourceRect(src, new RectF(0, 0, w, h), mode);
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
