/*
 * Small helpers for two-dimensional vectors stored as float pairs.
 */
package com.solvenor.storyview.util;

import android.graphics.PointF;

/** Two-dimensional vector arithmetic on float pairs. */
public final class VectorUtils {

    private VectorUtils() {
    }

    public static float length(float[] v) {
        return (float) Math.hypot(v[0], v[1]);
    }

    /**
     * Gives a - b as a new two-element array, for use with length and dot.
     */
    public static float[] subtract(PointF a, PointF b) {
        return new float[]{a.x - b.x, a.y - b.y};
    }

    public static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1];
    }
}
