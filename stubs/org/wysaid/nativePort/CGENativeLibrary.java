package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stands in for gpuimage-plus's CGENativeLibrary (org.wysaid, not on Maven Central; native GL
 * filters). A config "@adjust lut name" has its LUT image loaded through the registered
 * LoadImageCallback, as the native side does; the filter itself is no GPU filter but a plain
 * colour matrix on a Canvas, a saturation lowered by the intensity.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        String[] words = config == null ? new String[0] : config.trim().split("\\s+");
        for (int i = 0; i + 1 < words.length; i++) {
            if (words[i].equals("lut") && loadImageCallback != null) {
                Bitmap lut = loadImageCallback.loadImage(words[i + 1], loadImageCallbackArg);
                if (lut != null) {
                    loadImageCallback.loadImageOK(lut, loadImageCallbackArg);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(config == null || config.isEmpty() ? 1f : 1f - intensity);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bmp, 0, 0, paint);
        return result;
    }
}
