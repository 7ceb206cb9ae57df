/*
 * Lets the user pick a time of day with hour and minute wheels, plus an AM/PM wheel that is shown
 * only in 12-hour mode. The hour wheel holds 1..12 or 0..23, and isAm records the half of the day,
 * so getCurrentHour combines the two into a 0..23 hour. Listeners flip isAm when the hour crosses
 * between 11 and 12, and the minute wheel carries into the hour when it wraps. The minute wheel
 * stores an index where each position is one step of minuteInterval minutes, so minutes are read
 * and written by multiplying or dividing by that step. getCalendar puts the chosen hour and minute
 * onto the current date, and the min and max date setters do nothing.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends FrameLayout implements ITimePicker {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    /**
     * Set only by the constructor, before setupHourRange and updateAmPmVisibility read it there.
     */
    private boolean is24HourMode = false;
    private final String[] amPmStrings;

    // Set while the selected hour is before noon in 12-hour mode.
    private boolean isAm;

    /**
     * Used only in the constructor, to take the current time for the initial selection.
     */
    private Calendar calendar;

    @Override
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            // Only the hour and minute of calendar are used; the date part is ignored, and null
            // leaves the selection as it is.
            setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public void setMinDate(Calendar calendar) {
    }

    @Override
    public void setMaxDate(Calendar calendar) {
    }

    @Override
    public Calendar getCalendar() {
        // The date part comes from the current moment; hour, minute and milliseconds are replaced
        // by the selection.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public Calendar getEndCalendar() {
        // The picker selects a single moment, so the start and end are the same.
        return getCalendar();
    }

    /**
     * A no-op callback.
     */
    private static final OnTimeChangedListener defaultListener = new OnTimeChangedListener() {
    };

    /**
     * The callback used to indicate the user changes the time.
     */
    public interface OnTimeChangedListener {
    }

    public TimePickerView(Context context, boolean is24HourMode) {
        this(context, null, 0, is24HourMode);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        // Inflation from XML always uses 24-hour mode.
        this(context, attrs, 0, true);
    }


    public TimePickerView(Context context, AttributeSet attrs, boolean is24HourMode) {
        this(context, attrs, 0, is24HourMode);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle, boolean is24HourMode) {
        // The other constructors all lead here; is24HourMode is stored before the hour range and
        // the AM/PM visibility are set up below.
        super(context, attrs, defStyle);
        this.is24HourMode = is24HourMode;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fc_time_picker_view, this, true);
        // hour
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        // Pads hours to two digits, so 7 shows as 07.
        hourPicker.setFormatter(new TwoDigitFormatter());
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (!is24HourMode()) {
                    // In 12-hour mode the wheel passes 11 -> 12 at noon or midnight, so a step
                    // between 11 and 12 in either direction crosses into the other half of the
                    // day; wrapping between 12 and 1 does not.
                    if ((oldVal == 11 && newVal == 12)
                            || (oldVal == 12 && newVal == 11)) {
                        isAm = !isAm;
                        updateAmPmVisibility();
                    }
                }
            }
        });
        // The hour range depends on the mode, so it is set after is24HourMode is stored.
        setupHourRange();

        // digits of minute
        minutePicker = (NumberPicker) findViewById(R.id.minute);

        // Builds the minute labels for the default 5-minute step, which gives twelve positions, 00
        // to 55.
        setupMinutePicker();

        /* Get the localized am/pm strings and use them in the am/pm picker */
        amPmStrings = new DateFormatSymbols().getAmPmStrings();
        amPmPicker = (NumberPicker) findViewById(R.id.amPm);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPmStrings);
        // The wheel has two values, so any change toggles isAm; updateAmPmVisibility then writes
        // the matching position back to the wheel.
        amPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                picker.requestFocus();
                // flip AM/PM
                isAm = !isAm;
                updateAmPmVisibility();
            }
        });

        updateAmPmVisibility();
        calendar = Calendar.getInstance();
        // The initial time is applied last, after all three wheels exist, because setTime reads
        // and writes each of them.
        setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private boolean is24HourMode() {
        return is24HourMode;
    }

    /**
     * Besides showing or hiding the wheel, in 12-hour mode it moves the AM/PM wheel to match isAm,
     * which is why every change of isAm is followed by this call.
     */
    private void updateAmPmVisibility() {
        if (is24HourMode) {
            amPmPicker.setVisibility(GONE);
        } else {
            amPmPicker.setVisibility(VISIBLE);
            // Index 0 is chosen before noon. getAmPmStrings puts AM at index 0.
            int index = isAm ? 0 : 1;
            amPmPicker.setValue(index);
        }
    }

    /**
     * Minutes per wheel step; 60 / minuteInterval positions are listed, so a step of 7 gives 8
     * positions, 00 to 49.
     */
    private int minuteInterval = 5;

    /**
     * Sets the interval in which minutes will be picked.
     *
     * @param interval the interval; values outside [1,60] are ignored.
     */
    public void setMinuteInterval(int interval) {
        if (interval <= 0 || 60 < interval) {
            return;
        }
        // The picker keeps an index, so the minute is re-applied (rounded down) at the new step.
        int minute = getCurrentMinute();
        minuteInterval = interval;
        setupMinutePicker();
        // For example, minute 25 with a new step of 10 becomes position 2, which shows 20.
        minutePicker.setValue(minute / minuteInterval);
    }

    private void setupMinutePicker() {
        int minutes = 60 / minuteInterval;
        final String[] minutesDisplay = new String[minutes];
        for (int i = 0; i < minutesDisplay.length; i++) {
            String value = String.valueOf(i * minuteInterval);
            // Single-digit minutes get a leading zero, so 5 shows as 05.
            if (value.length() == 1) {
                value = "0" + value;
            }
            minutesDisplay[i] = value;
        }
        // Labels are cleared before the range changes, so the old label array never has to cover
        // the new range while the wheel rebuilds.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutesDisplay.length - 1);
        minutePicker.setDisplayedValues(minutesDisplay);
        minutePicker.setOnLongPressUpdateInterval(100);
        // Wrapping the minute wheel carries into the hour: max to min moves the hour up one, and
        // min to max moves it down one. In 12-hour mode, reaching 12 going up or 11 going down
        // flips the half of the day. With a 5-minute step, 10:55 AM stepped to 00 gives 11:00 AM,
        // and 11:55 AM gives 12:00 PM.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                int minValue = minutePicker.getMinValue();
                int maxValue = minutePicker.getMaxValue();
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = hourPicker.getValue() + 1;
                    if (!is24HourMode() && newHour == 12) {
                        isAm = !isAm;
                        updateAmPmVisibility();

                    }
                    hourPicker.setValue(newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = hourPicker.getValue() - 1;
                    if (!is24HourMode() && newHour == 11) {
                        isAm = !isAm;
                        updateAmPmVisibility();
                    }
                    hourPicker.setValue(newHour);
                }
            }
        });
    }

    public void setTime(int hourOfDay, int minute) {
        // Takes a 0..23 hour and, in 12-hour mode, converts it to the wheel's 1..12 form and sets
        // isAm: 0 becomes 12 AM, 12 stays 12 PM, 15 becomes 3 PM. The hour is left alone if it
        // already equals getCurrentHour.
        if (hourOfDay != getCurrentHour()) {
            if (!is24HourMode) {
                if (hourOfDay >= 12) {
                    isAm = false;
                    if (hourOfDay > 12) {
                        hourOfDay = hourOfDay - 12;
                    }
                } else {
                    isAm = true;
                    if (hourOfDay == 0) {
                        hourOfDay = 12;
                    }
                }
                updateAmPmVisibility();
            }
            hourPicker.setValue(hourOfDay);
        }
        // The minute is rewritten only if it differs from the shown one, and it is rounded down to
        // a step, so 37 with a step of 5 is position 7, which shows 35.
        if (minute != minutePicker.getValue() * minuteInterval) {
            minutePicker.setValue(minute / minuteInterval);
        }
    }

    public int getCurrentHour() {
        // Converts back to 0..23: in 12-hour mode % 12 maps 12 to 0, so 12 AM gives 0, 12 PM gives
        // 12 and 3 PM gives 15.
        int currentHour = hourPicker.getValue();
        if (is24HourMode) {
            return currentHour;
        } else if (isAm) {
            return currentHour % 12;
        }
        return (currentHour % 12) + 12;
    }

    public int getCurrentMinute() {
        return minutePicker.getValue() * minuteInterval;
    }

    private void setupHourRange() {
        if (is24HourMode) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
        }
    }

    /**
     * Formats hour values with %02d into a reused StringBuilder under the default locale, so no
     * new Formatter is created per call.
     */
    private static class TwoDigitFormatter implements NumberPicker.Formatter {
        final StringBuilder builder = new StringBuilder();

        // Use one Formatter to keep new objects to a minimum.
        char padChar = '0';
        java.util.Formatter formatter;

        final Object[] formatArgs = new Object[1];

        TwoDigitFormatter() {
            final Locale locale = Locale.getDefault();
            setLocale(locale);
        }

        private void setLocale(Locale locale) {
            formatter = createFormatter(locale);
        }

        public String format(int value) {
            final Locale currentLocale = Locale.getDefault();
            if (padChar != '0') {
                setLocale(currentLocale);
            }
            formatArgs[0] = value;
            // The Formatter appends to builder, so the builder is emptied first; without this each
            // call would append to the previous result.
            builder.delete(0, builder.length());
            formatter.format("%02d", formatArgs);
            return formatter.toString();
        }

        private java.util.Formatter createFormatter(Locale locale) {
            return new java.util.Formatter(builder, locale);
        }
    }
}
