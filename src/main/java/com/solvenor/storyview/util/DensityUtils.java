package com.solvenor.storyview.util;

import android.content.Context;

/** dp to px conversion, with the density kept from init for the context-free calls. */
public final class DensityUtils {

    private static float density = 1f;

    private DensityUtils() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPx(float dp) {
        return dp * density;
    }
}
