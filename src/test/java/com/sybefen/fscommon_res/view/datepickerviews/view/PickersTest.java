/*
 * Robolectric tests of the date pickers: each one is given a Calendar and read back through
 * getCalendar, and getEndCalendar where it exists. The helper at builds a Calendar from a 1-based
 * month, and day and minute format a Calendar for comparison. They show how each picker normalises
 * its input: to midnight, to the first of a month, to a week's Monday, or to a quarter's first
 * day. Further tests cover moving into [min, max] bounds, the date listener, and the Gregorian
 * leap rule. They also cover week rows across a year end and rounding the minute when a new minute
 * step is set.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.sybefen.fscommon_res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Each picker gives back, as a Calendar, what was set on it. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes a 1-based month and subtracts one for Calendar's 0-based field; seconds are set to 0,
     * while milliseconds keep the current time's value.
     */
    private static Calendar at(int y, int m, int d, int h, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(y, m - 1, d, h, min, 0);
        return cal;
    }

    private static String day(Calendar cal) {
        // Formats in the default time zone; only the date part is compared.
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    private static String minute(Calendar cal) {
        // Despite its name, the format includes seconds, so a picker's reset of the time to
        // 00:00:00 can be seen.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
    }

    @Test
    public void datePicker() {
        DatePickerView picker = new DatePickerView(activity);
        picker.setCalendar(at(2024, 2, 29, 13, 5));
        // 13:05 is dropped and the date picker returns midnight of the same day.
        assertEquals("2024-02-29 00:00:00", minute(picker.getCalendar()));
        picker.setOnDateChangedListener(null); // a listener set later keeps the date
        assertEquals("2024-02-29 00:00:00", minute(picker.getCalendar()));
    }

    @Test
    public void timeAndDateTimePickers() {
        DateTimePickerView picker = new DateTimePickerView(activity);
        picker.setCalendar(at(2023, 12, 31, 18, 35));
        // The date-time picker keeps both the date and the minute.
        assertEquals("2023-12-31 18:35:00", minute(picker.getCalendar()));
    }

    @Test
    public void monthWeekPicker() {
        MonthWeekPickerView picker = new MonthWeekPickerView(activity);
        Calendar set = at(2024, 5, 15, 8, 0);
        picker.setCalendar(set);
        // Setting a date leaves the view with id week_bottom INVISIBLE.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.week_bottom).getVisibility());
        picker.datePicker.setDate(2024, 6, 15); // the month turned to July
        // After the date picker moves to July, the month-week picker returns the first of that
        // month.
        assertEquals("2024-07-01", day(picker.getCalendar()));
        // The Calendar passed to setCalendar is not changed by the picker.
        assertEquals("2024-05-15", day(set));
        picker.findViewById(R.id.week_tv).performClick();
        // Tapping the week view with id week_tv switches to a week: Wednesday 15 May 2024 lies in
        // the week Monday 13 to Sunday 19 May.
        assertEquals("2024-05-13", day(picker.getCalendar()));
        assertEquals("2024-05-19", day(picker.getEndCalendar()));
    }

    @Test
    public void quarterPicker() {
        QuarterPickerView picker = new QuarterPickerView(activity);
        picker.setCalendar(at(2024, 5, 15, 8, 0));
        // 15 May falls in the second quarter, so the start is 1 April at midnight and the end is
        // 30 June.
        assertEquals("2024-04-01 00:00:00", minute(picker.getCalendar()));
        assertEquals("2024-06-30", day(picker.getEndCalendar()));
    }

    /**
     * A bound moves the date into [min,max] (year, month, then day), and the listener hears the
     * day after that; the leap rule is Gregorian.
     */
    @Test
    public void datePickerRules() {
        DatePickerView picker = new DatePickerView(activity);
        final int[] heard = new int[1];
        picker.setOnDateChangedListener(new DatePickerView.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePickerView view, int year, int month, int day) {
                heard[0] = day;
            }
        });
        // A listener is set before any date, so every later clamp is reported to it.
        picker.setCalendar(at(2024, 3, 10, 0, 0));
        picker.setMinDate(at(2026, 6, 20, 0, 0));
        // 10 March 2024 is before the new minimum of 20 June 2026, so the date becomes the minimum
        // itself.
        assertEquals("2026-06-20", day(picker.getCalendar()));
        picker.setCalendar(at(2026, 7, 10, 0, 0));
        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month);
        // setValue on a NumberPicker does not notify its listener, so the next line delivers the
        // change from 7 to 6 by hand.
        month.setValue(6);
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 7, 6);
        // Going from 10 July to June with a minimum of 20 June raises the day to 20, and the
        // listener hears the clamped day, not 10.
        assertEquals(20, heard[0]);
        // getDaysInMonth takes a 0-based month here, since 1 gives February: 1900 is not a leap
        // year and 2000 is one.
        assertEquals(28, picker.getDaysInMonth(1900, 1));
        assertEquals(29, picker.getDaysInMonth(2000, 1));
    }

    /** A new minimum rebuilds the quarter list. */
    @Test
    public void quarterPickerBounds() {
        QuarterPickerView picker = new QuarterPickerView(activity);
        picker.setCalendar(at(2024, 5, 15, 8, 0));
        picker.setMinDate(at(2024, 8, 1, 0, 0));
        // A minimum of 1 August rules out the second quarter, so the May date moves to the start
        // of the third quarter, 1 July.
        assertEquals("2024-07-01", day(picker.getCalendar()));
    }

    /** Week rows: minDate in the shown year, new bounds, December rows, the caller's maxDate kept. */
    @Test
    public void weekPickerRows() {
        WeekPickerView picker = new WeekPickerView(activity);
        picker.setMinDate(at(2024, 3, 6, 0, 0));
        picker.setCalendar(at(2024, 5, 15, 8, 0));
        // Wednesday 15 May 2024 becomes the Monday of its week, 13 May.
        assertEquals("2024-05-13", day(picker.getCalendar()));
        picker.setMinDate(at(2024, 6, 5, 0, 0));
        // A later minimum, Wednesday 5 June, moves the selection to the Monday of the minimum's
        // week, 3 June.
        assertEquals("2024-06-03", day(picker.getCalendar()));

        Calendar max = at(2024, 12, 31, 15, 0);
        picker.setMaxDate(max);
        picker.setMinDate(at(2024, 12, 31, 0, 0));
        picker.setCalendar(at(2024, 12, 31, 8, 0));
        // The picker does not change the hour of the caller's maxDate Calendar.
        assertEquals(15, max.get(Calendar.HOUR_OF_DAY));
        assertEquals("2024-12-30", day(picker.getCalendar()));
        // Tuesday 31 December 2024 is in the week Monday 30 December to Sunday 5 January 2025, so
        // the row crosses the year end.
        assertEquals("2025-01-05", day(picker.getEndCalendar()));
        picker.setMaxDate(null);
        picker.setCalendar(at(2025, 1, 2, 8, 0));
        // Thursday 2 January 2025 belongs to the same week, so the start is still 30 December
        // 2024.
        assertEquals("2024-12-30", day(picker.getCalendar()));
    }

    /** A new minute step keeps the minute, rounded down to the step. */
    @Test
    public void timePickerMinuteStep() {
        TimePickerView picker = new TimePickerView(activity, true);
        picker.setTime(8, 35);
        picker.setMinuteInterval(15);
        // 8:35 with a 15-minute step is rounded down to 30, not up to 45.
        assertEquals(30, picker.getCurrentMinute());
    }
}
