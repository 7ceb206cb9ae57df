/*
 * The shared contract of date pickers: the selection is set and read as Calendar values between a
 * minimum and a maximum, and range pickers also report an end.
 */
package com.sybefen.fscommon_res.view.datepickerviews.base;

import java.util.Calendar;

/**
 * A picker view whose selection is read and set as Calendars.
 */
public interface ITimePicker {

    void setCalendar(Calendar calendar);

    void setMinDate(Calendar minDate);

    void setMaxDate(Calendar maxDate);

    /**
     * The selection, or the start of the selected span.
     */
    Calendar getCalendar();

    /**
     * The end of the selected span; a single date gives the same as getCalendar.
     */
    Calendar getEndCalendar();
}
