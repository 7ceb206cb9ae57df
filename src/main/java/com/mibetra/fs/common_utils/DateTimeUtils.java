/*
 * Formats message-list dates relative to the device's current day and year, with Calendar and the
 * default locale.
 */
package com.mibetra.fs.common_utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for lists.
 */
public class DateTimeUtils {

    /**
     * Today: "HH:mm"; yesterday: "昨天"; this year: "M月d日"; earlier: "yyyy-M-d". With showTime the
     * time of day follows the day part of older dates too.
     */
    public static String formatSessionDate(Date date, boolean showTime) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String day;
        if (isSameDay(now, cal)) {
            return time;
        }
        // Cloning keeps now intact. Subtracting a day of year rolls the year back when needed, so
        // on the first day of a year the last day of the previous year counts as yesterday.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, cal)) {
            day = "昨天";
        } else if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
        } else {
            day = new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(date);
        }
        // A date yesterday at 09:05 gives "昨天 09:05" with showTime and "昨天" without. Future dates
        // in this year fall into the M月d日 branch.
        return showTime ? day + " " + time : day;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
