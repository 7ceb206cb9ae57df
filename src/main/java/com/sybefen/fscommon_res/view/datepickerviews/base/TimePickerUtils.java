/*
 * Calendar helpers for the pickers; months are zero-based, as in Calendar.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

import java.util.Calendar;

public class TimePickerUtils {

    /**
     * Now.
     */
    public static Calendar getDefaultCalendar() {
        return Calendar.getInstance();
    }

    /**
     * 1 for January to March ... 4 for October to December.
     */
    public static int getQuarterOfYear(Calendar calendar) {
        // MONTH runs from 0 to 11, so May (4) gives 4 / 3 + 1 = 2.
        return calendar.get(Calendar.MONTH) / 3 + 1;
    }

    /**
     * Midnight on the first day of the quarter (1..4) of the year.
     */
    public static Calendar getQuarterStartCalendar(int year, int quarter) {
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time fields, so quarter 3 of a year gives July 1 at 00:00.
        cal.clear();
        cal.set(year, (quarter - 1) * 3, 1);
        return cal;
    }
}
