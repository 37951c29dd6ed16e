/*
 * Lays out text and prepares it for layout. buildLayout turns a text into a StaticLayout of a
 * fixed width, maxLineWidth reads the widest line back from any Layout, and applyCapitalization
 * recases a text by a case code in the device locale.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Locale;

public class TextLayoutUtil {

    /**
     * The case codes read by the switch in applyCapitalization.
     */
    public static final int CASE_UPPER = 1;
    public static final int CASE_WORDS = 2;
    public static final int CASE_LOWER = 3;

    public static StaticLayout buildLayout(TextPaint paint, CharSequence text, int width,
                                           float spacingMult, float spacingAdd) {
        // The layout covers the whole text and starts each line at the leading edge. Without the
        // extra font padding, its height is the lines alone. Builder.setLineSpacing takes the
        // added spacing first and the multiplier second, the reverse of this method's parameters.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(false)
                .build();
    }

    /**
     * Width of the widest line.
     */
    public static float maxLineWidth(Layout layout) {
        // Starting at zero makes a layout with no lines give 0.
        float max = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            max = Math.max(max, layout.getLineWidth(i));
        }
        return max;
    }

    /**
     * textCase 1 gives "HELLO WORLD", 2 "Hello World", 3 "hello world"; any other value leaves
     * the text as it is.
     */
    public static String applyCapitalization(String text, int textCase) {
        // A null text comes back as null instead of throwing.
        if (text == null) {
            return null;
        }
        switch (textCase) {
            case CASE_UPPER:
                return text.toUpperCase(Locale.getDefault());
            case CASE_WORDS:
                StringBuilder builder = new StringBuilder(text.length());
                boolean wordStart = true;
                // The text is lowered first, so only the first character and each character after
                // whitespace comes out upper case: "hELLO wORLD" gives "Hello World". A hyphen or
                // apostrophe starts no word, so "o'neil" gives "O'neil".
                for (char c : text.toLowerCase(Locale.getDefault()).toCharArray()) {
                    builder.append(wordStart ? Character.toUpperCase(c) : c);
                    wordStart = Character.isWhitespace(c);
                }
                return builder.toString();
            case CASE_LOWER:
                return text.toLowerCase(Locale.getDefault());
            default:
                return text;
        }
    }
}
