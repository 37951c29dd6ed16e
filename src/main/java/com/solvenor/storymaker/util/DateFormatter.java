/*
 * Formats the current moment in the default locale and time zone as weekday, day, month, year,
 * hour, minute and second joined by underscores.
 */
package com.solvenor.storymaker.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String currentTimestamp(){
        Date date = new Date();
        String strDateFormat = "EEE_d_MM_yyyy_HH_mm_ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        return dateFormat.format(date);
    }
}
