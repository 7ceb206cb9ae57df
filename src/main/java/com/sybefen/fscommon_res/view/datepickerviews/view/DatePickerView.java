/*
 * Lets the user pick a date on wheels for year, month and day, plus a weekday label wheel and an
 * optional AM/PM wheel, and keeps the choice in the year, month (0-based) and day fields.
 * Listeners and setters write those fields and then run a fixed cascade: updateYear bounds the
 * year, updateMonth bounds the month for that year, clampDay trims the day, and updateDay bounds
 * the day for that month, each writing the clamped value back. With linking on, wrapping the day
 * or month wheel carries into the month or year. Wheel changes, setDate and the bound setters end
 * in notifyDateChanged, which refreshes the weekday and calls the listener.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 定制日期选择器：可显示周、上下午，年月日之间可联动
 * */
public class DatePickerView extends FrameLayout implements ITimePicker {

    public static int initialValue = 0;

    /**
     * 年选择
     */
    private final NumberPicker yearPicker;
    /**
     * 月选择
     */
    private final NumberPicker monthPicker;
    /**
     * 日选择
     */
    private final NumberPicker dayPicker;
    /**
     * 周选择
     */
    private final NumberPicker weekPicker;
    /**
     * 上下午选择
     */
    private final NumberPicker amPmPicker;

    /**
     * Labels for years 1900 to 2100, indexed by year minus 1900: index 0 is 1900 and index 200 is
     * 2100. updateYear slices them to the year wheel's bounds.
     */
    private static String[] yearStrings = new String[201];


    /**
     * Month labels, indexed by the 1-based month wheel value minus one.
     */
    private static String[] monthStrings = new String[12];
    /**
     * Day labels for days 1 to 31, indexed by day minus one; updateDay slices them to the day
     * wheel's bounds.
     */
    private static String[] dayStrings = new String[31];
    /**
     * One single-label row per weekday, Sunday first, picked by Calendar.DAY_OF_WEEK minus one
     * (SUNDAY is 1, so row 0). The weekday wheel therefore only ever shows the weekday of the
     * chosen date.
     */
    private static final String[][] weekdayNames = {
            {"周日"},
            {"周一"},
            {"周二"},
            {"周三"},
            {"周四"},
            {"周五"},
            {"周六"},
    };
    /**
     * Scratch Calendar that updateWeekday reuses to find the weekday of the chosen date.
     */
    private Calendar calendar;
    // 是否禁用联动
    boolean disableLinked = false;

    /**
     * Told of every notified change; null means nobody is called.
     */
    private OnDateChangedListener dateChangedListener;

    /**
     * Full year, clamped to the year wheel's bounds by updateYear.
     */
    private int year;
    /**
     * 0-based like Calendar.MONTH; the month wheel shows it plus one.
     */
    private int month;
    /**
     * 1-based day of month, clamped by clampDay and updateDay.
     */
    private int day;
    /**
     * Optional lower bound; null leaves the year floor at 1900 and months and days unbounded
     * below. Only its year, month and day are read.
     */
    private Calendar minDate;
    /**
     * Optional upper bound, read like minDate; null leaves the year ceiling at 2100.
     */
    private Calendar maxDate;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Holds the current time, which seeds the picked date below.
        calendar = Calendar.getInstance();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the wheels looked up below are children of this
        // view.
        inflater.inflate(R.layout.fc_date_picker_view, this, true);

        amPmPicker = (NumberPicker)findViewById(R.id.amPm);
        weekPicker = (NumberPicker)findViewById(R.id.week_num);

        dayPicker = (NumberPicker)findViewById(R.id.day);
        // NumberPicker uses the formatter only when no labels are set, which happens on SDK level
        // 17 where setPickerValues sets none; it shows 5 as 05.
        dayPicker.setFormatter(new TwoDigitFormatter());
        dayPicker.setOnLongPressUpdateInterval(100);
        // The listener reads monthPicker and yearPicker, which are assigned further down; it only
        // runs on user scrolls, after the constructor has finished.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal;
                // Length of the month before any carry. A jump between this value and 1 means the
                // wrapping wheel crossed the month's end.
                int maxDay = getDaysInMonth(year, month);
                // 从月末滚到1号，进入下月
                if (!disableLinked && maxDay == oldVal && newVal == 1) {
                    // When all twelve months are shown the month wheel wraps, so setValue(13)
                    // comes back as 1 and month becomes 0, which the check below reads as a year
                    // change. In January, 31 to 1 gives February, day 1.
                    monthPicker.setValue(monthPicker.getValue() + 1);
                    month = monthPicker.getValue() - 1;
                    clampDay();
                    updateDay();
                    if (month == 0) {//跨年
                        // The new year may move the month bounds, so month and day are clamped
                        // again for it.
                        yearPicker.setValue(yearPicker.getValue() + 1);
                        year = yearPicker.getValue();
                        updateMonth();
                        clampDay();
                        updateDay();
                    }
                }
                if (!disableLinked && oldVal == 1 && newVal == maxDay) {
                    // Example: day 1 of March scrolled back to 31 gives February; clampDay then
                    // lowers 31 to 28 or 29 and updateDay shows that.
                    monthPicker.setValue(monthPicker.getValue() - 1);
                    month = monthPicker.getValue() - 1;
                    clampDay();
                    updateDay();
                    if (month == 11) {//跨年
                        // Mirror of the forward carry: January back to December steps the year
                        // down and re-clamps month and day.
                        yearPicker.setValue(yearPicker.getValue() - 1);
                        year = yearPicker.getValue();
                        updateMonth();
                        clampDay();
                        updateDay();
                    }
                }
                // Runs on every day change, carried or not, so the weekday and the listener see
                // the settled date.
                notifyDateChanged();
            }
        });

        monthPicker = (NumberPicker)findViewById(R.id.month);
        monthPicker.setFormatter(new TwoDigitFormatter());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The wheel is 1-based and the stored month is 0-based, so wheel value 3 is month
                // 2.
                month = newVal - 1;
                // 12 to 1 and 1 to 12 can only come from a wrap, which needs all twelve months in
                // range; each steps the year and re-bounds the month for it.
                if (!disableLinked && oldVal == 12 && newVal == 1) {
                    yearPicker.setValue(yearPicker.getValue() + 1);
                    year = yearPicker.getValue();
                    updateMonth();
                }
                if (!disableLinked && oldVal == 1 && newVal == 12) {
                    yearPicker.setValue(yearPicker.getValue() - 1);
                    year = yearPicker.getValue();
                    updateMonth();
                }
                // Clamping must run before updateDay. Otherwise the wrapping day picker would wrap
                // a day past the month's end (31 in February becomes 2). The listener hears the
                // day updateDay settled on.
                clampDay();
                updateDay();
                notifyDateChanged();
            }
        });

        yearPicker = (NumberPicker)findViewById(R.id.year);
        // Default bounds match the 201 entries of yearStrings. The year wheel does not wrap, so
        // the year never carries.
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new year can move the month bounds and February's length, so month and day go
                // through the cascade.
                year = newVal;
                updateMonth();
                clampDay();
                updateDay();
                notifyDateChanged();
            }
        });

        // The static label arrays are refilled with the same text on every construction.
        for (int i = 0; i < yearStrings.length; i++) {
            yearStrings[i] = (i + 1900) + "年";
        }
        for (int i = 0; i < monthStrings.length; i++) {
            monthStrings[i] = (i + 1) + "月";
        }
        for (int i = 0; i < dayStrings.length; i++) {
            dayStrings[i] = (i + 1) + "日";
        }

        // Year and month labels fit their wheel ranges here; the day wheel's range is set later by
        // updateDay.
        setPickerValues(yearPicker, yearStrings);
        setPickerValues(monthPicker, monthStrings);
        setPickerValues(dayPicker, dayStrings);

        // set to current date
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is already 0-based.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Besides clearing the listener, this runs updateYear, which first applies bounds, labels
        // and values to every wheel and the weekday.
        setOnDateChangedListener(null);
        // A view already disabled at construction passes that state to its year, month and day
        // wheels through the setEnabled override.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    // 隐藏年
    public void hideYear() {
        // Hiding the year also hides the weekday and turns off linking, so wrapping the day or
        // month wheel leaves the other fields as they are.
        yearPicker.setVisibility(GONE);
        weekPicker.setVisibility(GONE);
        setDisableLinked(true);
    }

    //隐藏月
    public void hideMonth() {
        // Same as hideYear for the month wheel: the weekday hides and wrapping no longer carries.
        monthPicker.setVisibility(GONE);
        weekPicker.setVisibility(GONE);
        setDisableLinked(true);
    }

    //隐藏日
    public void hideDay() {
        // Hides the day and the weekday but leaves linking on, so the month wheel still carries
        // into the year.
        dayPicker.setVisibility(GONE);
        weekPicker.setVisibility(GONE);
    }

    //显示上下午
    public void showAmPm() {
        amPmPicker.setVisibility(VISIBLE);
        // Values 0 and 1 get the locale's AM and PM labels; getCalendar maps 0 to hour 9 and any
        // other value to hour 15.
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
    }


    /**
     * The month is 0-based; any value outside 0 to 11 throws. The leap rule is the Gregorian one,
     * as in updateDay's Calendar-based maximum, so 1900 and 2100 get 28 days.
     */
    public int getDaysInMonth(int year, int month) {
        // Every valid month overwrites this default.
        int monthDays=31;
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                monthDays = 31;
                    break;
            case 3:
            case 5:
            case 8:
            case 10:
                monthDays = 30;
                break;
            case 1:
                // Example: 2000 is divisible by 400 and gets 29, 1996 gets 29, and 2023 gets 28.
                monthDays = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)? 29:28;
                break;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
        return monthDays;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the year, month and day wheels.
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
    }

    public void setDate(int year, int month, int dayOfMonth) {
        // If the date is unchanged, nothing is redrawn and the listener is not called.
        if (this.year != year || this.month != month || this.day != dayOfMonth) {
            this.year = year;
            this.month = month;
            this.day = dayOfMonth;
            // The cascade clamps to the current bounds, so the stored and reported date can differ
            // from the arguments: month 1 with day 31 ends as 28 or 29.
            updateYear();
            notifyDateChanged();
        }
    }

    private int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state, not its children's, so the wheels get their values
        // from updateYear in onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only year, month and day are saved, in that order.
        return new SavedState(superState, year, month, day);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState.
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        year = ss.getYear();
        month = ss.getMonth();
        day = ss.getDay();
        // Reapplies the restored date to the wheels without calling the listener.
        updateYear();
    }

    public void setOnDateChangedListener(OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
        // Runs the full cascade, so setting a new listener does not call it.
        updateYear();
    }

    private void updateYear() {
        // NumberPicker expects as many labels as values in its range, so labels are cleared before
        // the bounds move and set again to match afterwards.
        setPickerValues(yearPicker,null);

        if (minDate != null) {
            int minYear = minDate.get(Calendar.YEAR);
            yearPicker.setMinValue(minYear);
        } else {
            yearPicker.setMinValue(1900);
        }

        if (maxDate != null) {
            int maxYear = maxDate.get(Calendar.YEAR);
            yearPicker.setMaxValue(maxYear);
        } else {
            yearPicker.setMaxValue(2100);
        }
        // setValue clamps to the new bounds and the year is re-read from it; then the month and
        // the day are clamped for that year, each helper writing the clamped value back.
        yearPicker.setValue(year);
        year = yearPicker.getValue();
        updateMonth();
        clampDay();
        updateDay();
        // Labels are sliced to the bounds: a range of 2000 to 2030 copies indexes 100 to 130,
        // which is 31 labels starting with the 2000 label.
        if (Build.VERSION.SDK_INT!= 17) {
            if (yearPicker.getMinValue() == 1900 && yearPicker.getMaxValue() == 2100) {
                yearPicker.setDisplayedValues(yearStrings);
            } else {
                yearPicker.setDisplayedValues(Arrays.copyOfRange(yearStrings,
                        yearPicker.getMinValue() - 1900, yearPicker.getMaxValue() - 1900 + 1));
            }
        }

        // Refreshes the weekday without calling the listener; callers that change the date call
        // notifyDateChanged themselves.
        updateWeekday();
    }



    private void updateDay() {
        Calendar calendar = Calendar.getInstance();
        // Reads this month's real length, 28 to 31, from a fresh Calendar, so the shared weekday
        // Calendar is left untouched.
        calendar.set(year, month, 1);
        int maxdaynum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        setPickerValues(dayPicker, null);

        // minDate's day limits this month only when the shown year and month are minDate's own;
        // any other month starts at 1.
        if (minDate != null && minDate.get(Calendar.YEAR) == year && minDate.get(Calendar.MONTH) == month) {
            dayPicker.setMinValue(minDate.get(Calendar.DAY_OF_MONTH));
        } else {
            dayPicker.setMinValue(1);
        }

        // Likewise only maxDate's own month stops at its day; other months end at their actual
        // length.
        if (maxDate != null && maxDate.get(Calendar.YEAR) == year && maxDate.get(Calendar.MONTH) == month) {
            dayPicker.setMaxValue(maxDate.get(Calendar.DAY_OF_MONTH));
        } else {
            dayPicker.setMaxValue(maxdaynum);
        }

        // The wheel wraps only when the whole month is shown; a bounded month stops at its ends
        // instead of wrapping.
        if (dayPicker.getMinValue() == 1 && dayPicker.getMaxValue() == maxdaynum) {
            dayPicker.setWrapSelectorWheel(true);
            if (Build.VERSION.SDK_INT!= 17) {
                dayPicker.setDisplayedValues(dayStrings);
            }

        } else {
            dayPicker.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT!= 17) {
                // Example: bounds 10 to 30 copy indexes 9 to 29, which is 21 labels starting with
                // the day-10 label.
                dayPicker.setDisplayedValues(Arrays.copyOfRange(dayStrings, dayPicker.getMinValue() - 1, dayPicker.getMaxValue()));
            }
        }
        // setValue clamps into the bounds, and the day is read back so the field matches the
        // wheel.
        dayPicker.setValue(day);
        day = dayPicker.getValue();

    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    private void updateMonth() {
        setPickerValues(monthPicker, null);
        // minDate and maxDate bound the months only in their own years. Wheel values are 1-based,
        // so a minDate in March gives a minimum of 3.
        if (minDate != null && minDate.get(Calendar.YEAR) == year) {
            monthPicker.setMinValue(minDate.get(Calendar.MONTH) + 1);
        } else {
            monthPicker.setMinValue(1);
        }
        if (maxDate != null && maxDate.get(Calendar.YEAR) == year) {
            monthPicker.setMaxValue(maxDate.get(Calendar.MONTH) + 1);
        } else {
            monthPicker.setMaxValue(12);
        }
        // Only a full year wraps, and the month listener's year carry depends on that wrap.
        if (monthPicker.getMinValue() == 1 && monthPicker.getMaxValue() == 12) {
            monthPicker.setWrapSelectorWheel(true);
            if (Build.VERSION.SDK_INT!= 17) {
                monthPicker.setDisplayedValues(monthStrings);
            }
        } else {
            monthPicker.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT!= 17) {
                // Example: wheel bounds 3 to 12 copy indexes 2 to 11, which is ten labels starting
                // with March's.
                monthPicker.setDisplayedValues(Arrays.copyOfRange(monthStrings, monthPicker.getMinValue() - 1, monthPicker.getMaxValue()));
            }
        }
        // Clamps the 0-based month into the wheel's bounds and reads it back.
        monthPicker.setValue(month + 1);
        month = monthPicker.getValue() - 1;
    }

    // 日超过当月天数时取当月最后一天
    private void clampDay() {
        // Day 1, so that a shorter month does not roll into the next one before
        // getActualMaximum reads it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);

        int maxdaynum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Only a too-large day is lowered here; a day below minDate's day is raised later by
        // setValue in updateDay.
        if (day > maxdaynum) {
            day = maxdaynum;
        }
    }

    /**
     * Calls the listener with a 0-based month, so February is 1.
     */
    private void notifyDateChanged() {
        updateWeekday();
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, year, month, day);
        }
    }

    private void updateWeekday() {
        // Reuses the field Calendar. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
        // subtracting 1 picks the row.
        calendar.set(year, month, day);
        weekPicker.setDisplayedValues(weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }


    /**
     * Parcelable holder that carries the three date fields across a view-state save and restore.
     */
    private static class SavedState extends BaseSavedState {

        private final int year;
        private final int month;
        private final int day;

        /**
         * Parcelable requires this CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        private SavedState(Parcel in) {
            // Reads in the order writeToParcel writes: year, month, day.
            super(in);
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
        }

        public int getYear() {
            return year;
        }

        /**
         * @return The selected month.
         */
        public int getMonth() {
            return month;
        }

        /**
         * @return The selected day of month.
         */
        public int getDay() {
            return day;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The order must match the reads in the Parcel constructor.
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }
    }

    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view         The view associated with this listener.
         * @param year         The year that was set.
         * @param monthOfYear  The month that was set (0-11) for compatibility
         *                     with {@link java.util.Calendar}.
         * @param dayOfMonth   The day of the month that was set.
         */
        void onDateChanged(DatePickerView view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Formats wheel values as at least two digits with the default locale's Formatter, reusing one
     * builder and one argument array.
     */
    private static class TwoDigitFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();

        char zeroDigit = '0';
        java.util.Formatter formatter;

        final Object[] args = new Object[1];

        TwoDigitFormatter() {
            final Locale locale = Locale.getDefault();
            setLocale(locale);
        }

        private void setLocale(Locale locale) {
            formatter = createFormatter(locale);
        }

        public String format(int value) {
            final Locale currentLocale = Locale.getDefault();
            if (zeroDigit != '0') {
                setLocale(currentLocale);
            }

            args[0] = value;
            // The Formatter appends to builder, so builder is emptied first; toString then returns
            // only this value, for example 7 as 07 and 12 as 12.
            builder.delete(0, builder.length());
            formatter.format("%02d", args);
            return formatter.toString();
        }

        private Formatter createFormatter(Locale locale) {
            return new Formatter(builder, locale);
        }
    }

    /**
     * Turns the wrap carries in the day and month listeners on or off; the change takes effect on
     * the next scroll.
     */
    public void setDisableLinked(boolean disableLinked) {
        this.disableLinked = disableLinked;
    }


    private void setPickerValues(NumberPicker picker, String[] values) {
        // On SDK level 17 no labels are set, and the wheels show bare numbers through their
        // formatters.
        if (Build.VERSION.SDK_INT!= 17) {
            picker.setDisplayedValues(values);
        }
    }

    @Override
    public void setCalendar(Calendar calendar) {
        // Null is ignored; otherwise the date goes through setDate, where Calendar.DATE is the day
        // of month.
        if (null!=calendar) {
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {
        // Accepted only if either bound is null or minDate is strictly before maxDate, so an equal
        // or later minDate is ignored. An accepted bound reclamps the date and calls the listener,
        // even if the date did not change.
        if (null==minDate||null==maxDate||minDate.before(maxDate)){
            this.minDate = minDate;
            updateYear();
            notifyDateChanged();
        }

    }

    @Override
    public void setMaxDate(Calendar maxDate) {
        // The same check from the other side: a maxDate that is not after minDate is ignored.
        if (null==maxDate||null==minDate||minDate.before(maxDate)){
            this.maxDate = maxDate;
            updateYear();
            notifyDateChanged();
        }
    }

    @Override
    public Calendar getCalendar() {
        // Starts from the current time and then sets the chosen year, month and day.
        Calendar cal=Calendar.getInstance();
        cal.set(year,month,day);
        // A hidden AM/PM wheel gives midnight; value 0 gives hour 9 and any other value gives hour
        // 15.
        if (amPmPicker.getVisibility()==GONE){
            cal.set(Calendar.HOUR_OF_DAY,0);
        }else {
            if (amPmPicker.getValue()==0){
                cal.set(Calendar.HOUR_OF_DAY,9);
            }else {
                cal.set(Calendar.HOUR_OF_DAY,15);
            }
        }
        // Zeroing the smaller fields removes the rest of the current time that getInstance put
        // there.
        cal.set(Calendar.MINUTE,00);
        cal.set(Calendar.SECOND,00);
        cal.set(Calendar.MILLISECOND,00);
        return cal;
    }

    @Override
    public Calendar getEndCalendar() {
        // A single date is picked, so the end equals the start.
        return getCalendar();
    }
}
