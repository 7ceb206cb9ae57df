/*
 * Combines a date picker and a time picker from one layout into a single date-and-time value.
 * setCalendar pushes year, month and day to the date picker and hour and minute to the time
 * picker. getCalendar takes the date picker's Calendar and overwrites its hour and minute from the
 * time picker, zeroing seconds and milliseconds. Bounds go to the date picker only.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;
import com.sybefen.fscommon_res.view.datepickerviews.base.TimePickerUtils;

import java.util.Calendar;

public class DateTimePickerView extends FrameLayout implements ITimePicker {

    DatePickerView datePicker;
    TimePickerView timePicker;

    Calendar calendar;

    public DateTimePickerView(Context context) {
        super(context);
        initViews(context);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DateTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fc_date_time_picker_view, this, true);
        datePicker = (DatePickerView)findViewById(R.id.date_picker);
        timePicker = (TimePickerView)findViewById(R.id.time_picker);

        // The default from TimePickerUtils is applied at construction, so both pickers start
        // filled.
        calendar = TimePickerUtils.getDefaultCalendar();
        setCalendar(calendar);

    }

    /**
     * Passed to the time picker unchanged.
     */
    public void setMinuteInterval(int minuteInterval){
        timePicker.setMinuteInterval(minuteInterval);
    }

    @Override
    public void setCalendar(Calendar calendar) {
        if (null!=calendar) {
            this.calendar=calendar;
            datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            timePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        datePicker.setMinDate(minDate);
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        datePicker.setMaxDate(maxDate);
    }

    @Override
    public Calendar getCalendar() {
        calendar=datePicker.getCalendar();
        // Overwrites the hour the date picker set, so the time picker alone decides the time of
        // day.
        calendar.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE,timePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar;
    }

    @Override
    public Calendar getEndCalendar() {
        // A single moment is picked, so the end is the start.
        return getCalendar();
    }
}
