package com.solvenor.storymaker.animatedstory.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /** The metrics of the activity that applied its screen settings; the system ones before that. */
    private static DisplayMetrics metrics;

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    /** Takes the editing activity's display metrics for the conversions below. */
    public static void applyScreenSettings(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static int dp(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int sp(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int spToPx(float sp) {
        return sp(sp);
    }

    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    /** An on-screen size in pixels as the font size a text keeps (sp), e.g. for a saved project. */
    public static float outputWidth(float px) {
        return pxToSp(px);
    }

    /** A size in on-screen pixels (a template size times the edit scale) as a font size in sp. */
    public static float adjustToScreen(float px) {
        return pxToSp(px);
    }

    /** The spacing of the lines of a waveform: a 2dp stroke and 1dp between. */
    public static float getLineWidth() {
        return dp(3f);
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
