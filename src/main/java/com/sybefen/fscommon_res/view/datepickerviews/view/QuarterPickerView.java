/*
 * Lets the user pick a quarter of a year with two NumberPicker wheels, one for the year and one
 * for the quarter, limited by the optional minDate and maxDate. Changing the year through the
 * listener, or calling setCalendar, rebuilds the quarter wheel so it lists only the quarters of
 * that year that fall inside the bounds. As a result, a wheel position is an offset into that
 * narrowed list and not the quarter number. getQuarter maps the shown label back to a quarter by
 * comparing it with quarterNames, and getCalendar and getEndCalendar build the quarter's first and
 * last day from it. Setting a bound rebuilds the year range and then reselects the current
 * quarter.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;
import com.sybefen.fscommon_res.view.datepickerviews.base.TimePickerUtils;

import java.util.Arrays;
import java.util.Calendar;

public class QuarterPickerView extends LinearLayout implements ITimePicker {

    private NumberPicker yearPicker;
    private NumberPicker quarterPicker;

    private static String[] yearLabels = new String[201];
    private Calendar minDate = null;
    private Calendar maxDate = null;

    /**
     * Master label list indexed by quarter minus one; the quarter wheel shows it whole or as a
     * contiguous slice, and getQuarter relies on every shown label being equal to one of these
     * entries.
     */
    private String[] quarterNames = new String[]{"第一季度", "第二季度", "第三季度", "第四季度"};


    public QuarterPickerView(Context context) {
        this(context, null);
    }

    public QuarterPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuarterPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.quarter_picker_view, this, true);
        yearPicker = (NumberPicker) findViewById(R.id.year);
        quarterPicker = (NumberPicker) findViewById(R.id.quarter);

        // The wheel starts with all four quarters at positions 0..3; updateQuarterRange only
        // shrinks or restores this range and always keeps the minimum at 0.
        quarterPicker.setWrapSelectorWheel(false);
        quarterPicker.setMinValue(0);
        quarterPicker.setMaxValue(3);//格式化季度显示
        quarterPicker.setDisplayedValues(quarterNames);

        // The year bounds are set before the first value is chosen below, so that value is placed
        // within them.
        updateYearRange();
        yearPicker.setWrapSelectorWheel(false);
        // Each year change rebuilds the quarter list for the new year; the quarter wheel keeps its
        // position index, and NumberPicker pulls it down to the new maximum if the list got
        // shorter.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldYear, int year) {
                updateQuarterRange(year);
            }
        });
        // The initial selection is the quarter of the current date.
        Calendar calendar = Calendar.getInstance();
        setCalendar(calendar);
    }

    //用于初始化列表
    private void updateYearRange() {
        // yearOf gives -1 for null or for years outside 1900..2100, so the wheel falls back to
        // those bounds. The old labels are cleared first: NumberPicker indexes them with the
        // current value against the new minimum, which fails when the minimum is lowered.
        yearPicker.setDisplayedValues(null);
        int minYear = yearOf(minDate);
        yearPicker.setMinValue(minYear == -1 ? 1900 : minYear);
        int maxYear = yearOf(maxDate);
        yearPicker.setMaxValue(maxYear == -1 ? 2100 : maxYear);
        // One label per year from the minimum to the maximum inclusive, so label i belongs to year
        // min + i; the default bounds give 201 labels.
        String[] yearLabels = new String[yearPicker.getMaxValue() - yearPicker.getMinValue() + 1];
        for (int i = 0; i < yearLabels.length; i++) {
            yearLabels[i] = (yearPicker.getMinValue() + i) + "年";
        }
        // On API level JELLY_BEAN_MR1 the labels are not applied, so that version shows the bare
        // year numbers.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            yearPicker.setDisplayedValues(yearLabels);
        }
    }

    /**
     * Narrows the quarter wheel to the quarters of year that lie between the bounds, as a slice of
     * quarterNames starting at wheel position 0; the quarter index is month / 3, so May (month 4)
     * gives 1. Example: minDate in May and maxDate in November of the same year give minQuarter 1
     * and maxQuarter 3, so the wheel runs 0..2 and shows the second to fourth labels.
     */
    private void updateQuarterRange(int year) {
        if (minDate != null && minDate.get(Calendar.YEAR) == year) {
            int minQuarter = minDate.get(Calendar.MONTH) / 3;
            int maxQuarter = 3;
            if (maxDate != null && maxDate.get(Calendar.YEAR) == year) {
                maxQuarter = maxDate.get(Calendar.MONTH) / 3;
            }
            // Labels are cleared first and the slice is set last, so the label array and the
            // 0..max range never disagree in length while NumberPicker rebuilds its wheel.
            quarterPicker.setDisplayedValues(null);
            quarterPicker.setMaxValue(maxQuarter - minQuarter);
            quarterPicker.setDisplayedValues(Arrays.copyOfRange(quarterNames, minQuarter, maxQuarter + 1));
        } else if (maxDate != null && maxDate.get(Calendar.YEAR) == year) {
            int maxQuarter = maxDate.get(Calendar.MONTH) / 3;
            quarterPicker.setDisplayedValues(null);
            quarterPicker.setMaxValue(maxQuarter);
            quarterPicker.setDisplayedValues(Arrays.copyOfRange(quarterNames, 0, maxQuarter + 1));
        } else if (quarterPicker.getMaxValue() != 3) {
            quarterPicker.setDisplayedValues(null);
            quarterPicker.setMaxValue(3);
            quarterPicker.setDisplayedValues(quarterNames);
        }
    }


    private int yearOf(Calendar calendar) {
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);
            if (1900 <= year && year <= 2100) {
                return year;
            }
        }
        return -1;
    }

    @Override
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            // The quarter list is built from the wheel's own value after setting it, so it matches
            // the year the wheel actually shows.
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            updateQuarterRange(yearPicker.getValue());
            // Matches by label because positions shift when the range is narrowed. A quarter that
            // is not shown lies outside the bounds, so the nearer end of the list is taken.
            for (int i = 0; i < quarterPicker.getDisplayedValues().length; i++) {
                // getQuarterOfYear is used as a 1-based quarter here, hence the minus one when
                // indexing quarterNames.
                if (quarterPicker.getDisplayedValues()[i].equals(quarterNames[TimePickerUtils.getQuarterOfYear(calendar) - 1])) {
                    quarterPicker.setValue(i);
                    return;
                }
            }
            quarterPicker.setValue(minDate != null && calendar.before(minDate) ? 0 : quarterPicker.getMaxValue());
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        // A new minimum is accepted only when either bound is unset or it lies strictly before
        // maxDate; otherwise the call changes nothing.
        if (minDate == null || maxDate == null || minDate.before(maxDate)) {
            this.minDate = minDate;
            updateYearRange();
            // Rebuilds the quarter list for the shown year, keeping the quarter if still allowed.
            setCalendar(getCalendar());
        }
    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        if (maxDate == null || minDate == null || minDate.before(maxDate)) {
            this.maxDate = maxDate;
            updateYearRange();
            setCalendar(getCalendar());
        }
    }

    @Override
    public Calendar getCalendar() {
        // The quarter's start date is built by TimePickerUtils from the shown year and the 1-based
        // quarter from getQuarter.
        return TimePickerUtils.getQuarterStartCalendar(yearPicker.getValue(), getQuarter());
    }

    @Override
    public Calendar getEndCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, yearPicker.getValue());
        // Avoid rolling into the next month when today's day does not exist in the target month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Quarter q ends in month index q*3-1, so quarter 2 gives 5 (June), and the next line then
        // sets the day to that month's last day, 30.
        calendar.set(Calendar.MONTH, getQuarter() * 3 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    //返回季度 1-4
    private int getQuarter() {
        // Reads the label at the wheel position and finds its place in quarterNames; if the wheel
        // is narrowed to start at the third quarter, position 0 shows the third label and yields 1
        // + 2 = 3. A label that is not found leaves the result at 1.
        int quarter = 1;
        int index = quarterPicker.getValue();
        String temp = quarterPicker.getDisplayedValues()[index];
        for (int i = 0; i < quarterNames.length; i++) {
            if (temp.equals(quarterNames[i])) {
                quarter = quarter + i;
            }
        }
        return quarter;
    }

}
