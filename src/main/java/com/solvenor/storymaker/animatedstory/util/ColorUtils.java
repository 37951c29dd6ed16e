package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Locale;

public class ColorUtils {

    /**
     * "#AARRGGBB", the form the text colors are stored in.
     */
    public static String encodeColor(int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    /**
     * Reads "#RRGGBB" or "#AARRGGBB", with or without '#'; empty or unreadable text gives 0.
     */
    public static int decodeColor(String color) {
        return parseColor(color);
    }

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Writes the color as 4 floats r, g, b, a from 0 to 1 at out[offset].
     */
    public static void colorToFloatArray(int color, float[] out, int offset) {
        out[offset] = Color.red(color) / 255f;
        out[offset + 1] = Color.green(color) / 255f;
        out[offset + 2] = Color.blue(color) / 255f;
        out[offset + 3] = Color.alpha(color) / 255f;
    }

    public static void colorToArray(int color, float[] out, int offset) {
        colorToFloatArray(color, out, offset);
    }
}
