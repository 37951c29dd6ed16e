/*
 * Builds FontOption values from font files under the assets "fonts" directory. createFont wraps
 * one named file, listFonts loads every listed file, and getDefaultFont picks the first listed
 * entry. Each option pairs the bare file name with a Typeface loaded from "fonts/" plus that name.
 */
package com.solvenor.storymaker.util;

import android.content.Context;
import android.graphics.Typeface;

import com.solvenor.storyview.models.FontOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontUtils {
    public static FontOption createFont(Context context, String filename) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + filename);
        return new FontOption(
                filename,
                typeface
        );
    }

    public static List<FontOption> listFonts(final Context context) throws IOException, OutOfMemoryError {
        List<FontOption> fontOptions = new ArrayList<>();
        // The listing may be null; in that case the loop is skipped and an empty list is returned,
        // never null.
        String[] files = context.getAssets().list("fonts");
        if (files != null) {
            for (String file : files) {
                // Each listed file becomes a loaded Typeface kept in the result, so memory use
                // grows with the folder; that is why OutOfMemoryError is declared beside
                // IOException.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
                fontOptions.add(new FontOption(file, typeface));
            }
        }
        return fontOptions;
    }


    /**
     * Returns null when the "fonts" listing is null or empty. Otherwise it uses the entry at index
     * 0 of the listing.
     */
    public static FontOption getDefaultFont(final Context context) throws IOException, OutOfMemoryError {
        String[] files = context.getAssets().list("fonts");
        if (files == null) {
            return null;
        }
        if (files.length == 0) {
            return null;
        }
        return createFont(context, files[0]);
    }

}
