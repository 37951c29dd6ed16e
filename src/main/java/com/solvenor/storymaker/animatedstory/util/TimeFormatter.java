package com.solvenor.storymaker.animatedstory.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Microseconds as seconds with one decimal: 1,250,000 gives "1.3".
     */
    public static String format(long timeUs) {
        return String.format(Locale.US, "%.1f", timeUs / 1000000.0);
    }
}
