package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stands in for gpuimage-plus's CGENativeLibrary (org.wysaid, not on Maven Central; native GL
 * filters), working on the pixels in Java. A config is a row of "@adjust" steps, applied in turn:
 * "lut name" maps each pixel through the LUT image that the registered LoadImageCallback loads (a
 * cube of n steps a colour: n x n tiles, red across and green down, one tile a blue step, the tiles
 * in rows across the image, e.g. 64x64 = 16 steps in 4x4 tiles), "brightness v" adds v (-1..1) to
 * each colour; any other step leaves the photo as it is. The intensity mixes the photo (0) with the
 * filtered pixel (1).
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
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] filtered = pixels.clone();
        for (String step : (config == null ? "" : config).split("@")) {
            String[] words = step.trim().split("\\s+");
            if (words.length < 3 || !words[0].equals("adjust")) {
                continue;
            }
            if (words[1].equals("lut")) {
                applyLut(filtered, words[2]);
            } else if (words[1].equals("brightness")) {
                int add = Math.round(Float.parseFloat(words[2]) * 255);
                for (int i = 0; i < filtered.length; i++) {
                    int c = filtered[i];
                    filtered[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) + add),
                            clamp(Color.green(c) + add), clamp(Color.blue(c) + add));
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int from = pixels[i];
            int to = filtered[i];
            pixels[i] = Color.argb(Color.alpha(from), mix(Color.red(from), Color.red(to), intensity),
                    mix(Color.green(from), Color.green(to), intensity), mix(Color.blue(from), Color.blue(to), intensity));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Each pixel through the LUT, between the cube's steps by trilinear interpolation. */
    private static void applyLut(int[] pixels, String name) {
        Bitmap lut = loadImageCallback == null ? null : loadImageCallback.loadImage(name, loadImageCallbackArg);
        if (lut == null) {
            return;
        }
        int width = lut.getWidth();
        int[] table = new int[width * lut.getHeight()];
        lut.getPixels(table, 0, width, 0, 0, width, lut.getHeight());
        loadImageCallback.loadImageOK(lut, loadImageCallbackArg);
        int steps = (int) Math.round(Math.cbrt(table.length));
        int tilesAcross = width / steps;
        for (int i = 0; i < pixels.length; i++) {
            float r = Color.red(pixels[i]) * (steps - 1) / 255f;
            float g = Color.green(pixels[i]) * (steps - 1) / 255f;
            float b = Color.blue(pixels[i]) * (steps - 1) / 255f;
            int r0 = (int) r;
            int g0 = (int) g;
            int b0 = (int) b;
            float red = 0;
            float green = 0;
            float blue = 0;
            for (int corner = 0; corner < 8; corner++) {
                int dr = corner & 1;
                int dg = (corner >> 1) & 1;
                int db = corner >> 2;
                float weight = (dr == 1 ? r - r0 : 1 - (r - r0)) * (dg == 1 ? g - g0 : 1 - (g - g0))
                        * (db == 1 ? b - b0 : 1 - (b - b0));
                if (weight == 0) {
                    continue;
                }
                int tile = Math.min(b0 + db, steps - 1);
                int x = (tile % tilesAcross) * steps + Math.min(r0 + dr, steps - 1);
                int y = (tile / tilesAcross) * steps + Math.min(g0 + dg, steps - 1);
                int c = table[y * width + x];
                red += weight * Color.red(c);
                green += weight * Color.green(c);
                blue += weight * Color.blue(c);
            }
            pixels[i] = Color.argb(Color.alpha(pixels[i]), clamp(Math.round(red)), clamp(Math.round(green)),
                    clamp(Math.round(blue)));
        }
    }

    private static int mix(int from, int to, float amount) {
        return clamp(Math.round(from + (to - from) * amount));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
