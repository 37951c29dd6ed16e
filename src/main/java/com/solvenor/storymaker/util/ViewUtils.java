package com.solvenor.storymaker.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

/**
 * Small view helpers.
 */
public class ViewUtils {

    /**
     * Tints the view's background with the colour resource colorRes.
     */
    public static void setTintColor(View view, int colorRes, Resources resources) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ResourcesCompat.getColor(resources, colorRes, null)));
    }
}
