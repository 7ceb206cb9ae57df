/*
 * Lets the user pick a Monday-to-Sunday week with a year wheel and a wheel that lists that year's
 * weeks as month/day ranges, limited by the optional minDate and maxDate. updateWeekRange builds
 * the labels for a year and also fills weekRanges with each row's start and end month and day,
 * packed into one int. getCalendar unpacks the selected row to rebuild the week's start date.
 * showWeek rebuilds the list and picks the row that holds a given date by counting days from the
 * first row. Setting a bound saves the selected week, reapplies the year range and selects the
 * week again.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekPickerView extends LinearLayout implements ITimePicker {
    
    private NumberPicker yearPicker;
    private NumberPicker weekPicker;
    private Calendar minDate = null;
    private Calendar maxDate = null;
    /**
     * Packed start and end of each listed week, indexed by week wheel position; updateWeekRange
     * fills it for the shown year, with room for 60 rows.
     */
    int[] weekRanges = new int[60];

    public WeekPickerView(final Context context) {
       this(context, null);
    }

    public WeekPickerView(Context context,final AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeekPickerView(Context context,final AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.fc_week_picker_view, this, true);

        yearPicker = (NumberPicker) findViewById(R.id.year);
        weekPicker = (NumberPicker) findViewById(R.id.week);
        updateYearRange();
        // A null calendar selects the week of today.
        setCalendar(null);
    }
    
    private void updateYearRange(){
        // The old labels are cleared first: NumberPicker indexes them with the current value
        // against the new minimum, which fails when the minimum is lowered.
        yearPicker.setDisplayedValues(null);
        int minYear = yearOf(minDate);

        // Without a usable bound, the wheel is limited to 1900 and 2100; yearOf returns -1 for an
        // unset bound or one outside that span.
        yearPicker.setMinValue(minYear==-1?1900:minYear);
        int maxYear = yearOf(maxDate);
        yearPicker.setMaxValue(maxYear==-1?2100:maxYear);
        String[] yearLabels = new String[yearPicker.getMaxValue() - yearPicker.getMinValue() + 1];
        yearPicker.setWrapSelectorWheel(false);
        for (int i = 0; i < yearLabels.length; i++) {
            yearLabels[i] = (yearPicker.getMinValue() + i)+ "年";
        }
        if (Build.VERSION.SDK_INT !=Build.VERSION_CODES.JELLY_BEAN_MR1){
            yearPicker.setDisplayedValues(yearLabels);
        }
        // Each year change relists the weeks; the listener is set again on every call and replaces
        // the previous one.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int year = yearPicker.getValue();
                updateWeekRange(year);
            }
        });
    }

    private int yearOf(Calendar calendar){
        if (calendar!=null){
            int year=calendar.get(Calendar.YEAR);
            if (1900<=year && year<=2100){
                return year;
            }
        }
        return -1;
    }

    /**
     * Lists the weeks touching year, clipped to the bounds when a bound falls in that year.
     * startCal is moved back to the Sunday before the start; a Wednesday start goes back 3 days,
     * and a Sunday start goes back a full week. Each loop pass then steps one day to Monday,
     * records it, and steps six days on to Sunday.
     */
    private void updateWeekRange(int year){
        Calendar endCal;
        if (maxDate!=null && maxDate.get(Calendar.YEAR)==year){
            endCal=(Calendar) maxDate.clone();
        }else{
            endCal = Calendar.getInstance();
            endCal.set(year, Calendar.DECEMBER /*this is 11*/, 31);
        }
        Calendar startCal;
        if(minDate !=null && minDate.get(Calendar.YEAR)==year){
            startCal = Calendar.getInstance();
            startCal.set(year, minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE));
        }else {
            startCal = Calendar.getInstance();
            startCal.set(year, Calendar.JANUARY /*this is 0*/, 1);
        }
        // The start at hour 23 and the end at hour 0 make a Sunday that falls on the end date
        // count as not before it, so the loop ends with the row that holds the end date.
        endCal.set(Calendar.HOUR_OF_DAY,0);
        startCal.set(Calendar.HOUR_OF_DAY,23);
        startCal.add(Calendar.DATE, -getWeekdayIndex(startCal));//获取周日
        startCal.get(Calendar.DATE);
        List<String> weeks = new ArrayList<>();
        int count = 0;
        while (startCal.before(endCal)) {
            startCal.add(Calendar.DATE, 1);//从周一开始
            int startMonth = startCal.get(Calendar.MONTH) + 1;
            int startDay = startCal.get(Calendar.DATE);
            startCal.add(Calendar.DATE, 6);//到周日
            int endMonth = startCal.get(Calendar.MONTH) + 1;
            int endDay = startCal.get(Calendar.DATE);
            // Month 1..12 and day 1..31 each fit in one byte of the packed int.
            weekRanges[count] = packDate((byte) startMonth, (byte) startDay, (byte) endMonth, (byte) endDay);

            String format = startMonth + "月" + startDay + "日 - " + endMonth + "月" + endDay + "日";
            weeks.add(format);
            count++;
        }
        
        //设置周的范围
        int weekCount=weeks.size()-1;
        int lastWeek=weekPicker.getValue();
        weekPicker.setDisplayedValues(null);
        weekPicker.setMinValue(0);
        weekPicker.setMaxValue(weekCount);
        weekPicker.setDisplayedValues(weeks.toArray(new String[weeks.size()]));
        weekPicker.setWrapSelectorWheel(false);
        weekPicker.setValue(10);
        // The previous position is kept when the new list still has it; otherwise the last row is
        // taken.
        weekPicker.setValue(lastWeek<=weekCount?lastWeek:weekCount);
    }

    private int getWeekdayIndex(Calendar calendar){
        // Renumbers Calendar's Sunday-first DAY_OF_WEEK to Monday 1 through Sunday 7, so Wednesday
        // (4) becomes 3.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day != Calendar.SUNDAY) {
            day = day - 1;
        } else {
            day = 7;
        }
        return day;
    }

    @Override
    public void setCalendar(Calendar cal){
        if (cal==null){
            cal=Calendar.getInstance();
        }
        yearPicker.setValue(cal.get(Calendar.YEAR));
        showWeek(cal);
    }

    /**
     * Lists the shown year's weeks and selects the one holding cal. The rows are whole weeks from
     * the first row's Monday, so the row is the day distance from it over 7; setValue keeps a date
     * before the first or after the last row on that end row.
     */
    private void showWeek(Calendar cal){
        updateWeekRange(yearPicker.getValue());
        // Position 0 is set first, so getCalendar below returns the first row's Monday as the
        // reference point.
        weekPicker.setValue(0);
        Calendar day = Calendar.getInstance();
        // Only year, month and day are copied onto a Calendar taken now, which gives it the time
        // of day that getCalendar's result also has, so the difference is whole days; the rounding
        // absorbs a daylight-saving hour. A date 10 days after the first Monday gives row 1.
        day.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        long days = Math.round((day.getTimeInMillis() - getCalendar().getTimeInMillis()) / 86400000.0);
        weekPicker.setValue((int) (days / 7));
    }

    @Override
    public void setMinDate(Calendar cal) {
        if (cal==null || maxDate==null || cal.before(maxDate)){
            // The week list is rebuilt for the new bounds, keeping the week if still allowed.
            Calendar selected = getCalendar();
            minDate = cal;
            updateYearRange();
            showWeek(selected);
        }
    }

    @Override
    public void setMaxDate(Calendar cal) {
        // A new maximum is accepted only when either bound is unset or minDate lies strictly
        // before it.
        if (cal==null || minDate==null || minDate.before(cal)){
            Calendar selected = getCalendar();
            maxDate = cal;
            updateYearRange();
            showWeek(selected);
        }
    }


    @Override
    public Calendar getCalendar() {
        int date=weekRanges[weekPicker.getValue()];
        int[] ints = unpackDate(date);
        Calendar calendar = Calendar.getInstance();
        int year=yearPicker.getValue();
        // A first row running from December to January started in the previous year, unless
        // minDate is in December of the shown year.
        if (ints[0]==12 && ints[2]==1 && weekPicker.getValue()==0){
            if (minDate==null || minDate.get(Calendar.YEAR)!=year || minDate.get(Calendar.MONTH)!=Calendar.DECEMBER){
                year = year - 1;
            }
        }
        // The month is stored 1-based, so one is subtracted for Calendar; the time of day stays
        // that of the current moment.
        calendar.set(year,ints[0]-1,ints[1]);
        return calendar;
    }

    @Override
    public Calendar getEndCalendar() {
        // Every row runs Monday to Sunday, so the end is six days after the start.
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DATE, 6);
        return calendar;
    }

    private int packDate(byte startMonth, byte startDay, byte endMonth, byte endDay) {
        // Packs four bytes from the top: start month, start day, end month, end day; 3, 4, 3, 10
        // gives 0x0304030A.
        return (startMonth + 0) << 24 | (startDay + 0) << 16 | (endMonth + 0) << 8 | (endDay + 0);
    }

    private int[] unpackDate(int dates) {
        // Reverses packDate by masking off the bytes above each field and shifting it down.
        int startMonth = dates >>> 24;
        int startDay = (dates & 0xffffff) >>> 16;
        int endMonth = (dates & 0xffff) >>> 8;
        int endDay = dates & 0xff;
        return new int[]{startMonth, startDay, endMonth, endDay};
    }

}
