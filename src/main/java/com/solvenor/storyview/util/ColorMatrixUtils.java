package com.solvenor.storyview.util;

import android.graphics.ColorMatrix;

/** Color matrices for the story's color tone. */
public final class ColorMatrixUtils {

    private ColorMatrixUtils() {
    }

    /** Sets cm to a hue rotation by tone degrees that keeps luminance. */
    public static void setTone(ColorMatrix cm, float tone) {
        double rad = Math.toRadians(tone);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        cm.set(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
