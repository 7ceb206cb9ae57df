/*
 * Offers a choice of a whole month or a whole week on two swipeable pages under two tabs. Page 0
 * holds a date picker with its day hidden, so only year and month show; page 1 holds a week
 * picker. Tab clicks switch pages and restyle the tabs, and swipes restyle them through the page
 * listener. getCalendar and getEndCalendar read whichever page is current: on the month page both
 * return the first day of the chosen month, and on the week page they return the week picker's
 * start and end.
 */
package com.sybefen.fscommon_res.view.datepickerviews.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.datepickerviews.base.ITimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//月周选择
public class MonthWeekPickerView extends LinearLayout implements ITimePicker {

    private ViewPager pager;
    private TextView monthTab;
    private View monthIndicator;
    private TextView weekTab;
    private View weekIndicator;
    private Calendar calendar;
    DatePickerView datePicker;
    WeekPickerView weekPicker;

    private PickerAdapter adapter;

    public MonthWeekPickerView(Context context) {
        this(context, null);
    }

    public MonthWeekPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthWeekPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The current time, pushed to both pickers by setCalendar below.
        calendar = Calendar.getInstance();

        LayoutInflater.from(context).inflate(R.layout.fc_month_week_picker_view, this, true);

        pager = (ViewPager)findViewById(R.id.pager_view);
        monthTab = (TextView)findViewById(R.id.month_tv);
        monthIndicator = findViewById(R.id.month_bottom);
        weekTab = (TextView)findViewById(R.id.week_tv);
        weekIndicator = findViewById(R.id.week_bottom);


        // Both pages are built in code, not inflated, and handed to the adapter once.
        weekPicker = new WeekPickerView(context);
        datePicker = new DatePickerView(context);
        // Hiding the day also hides the weekday but leaves linking on, so scrolling the month from
        // 12 to 1 still steps the year.
        datePicker.hideDay();
        // Called before the adapter exists; it only touches the two pickers.
        setCalendar(calendar);

        List<View> pages = new ArrayList<>();
        pages.add(datePicker);
        pages.add(weekPicker);


        adapter = new PickerAdapter(pages);
        pager.setAdapter(adapter);
        // The pager opens on page 0, so the month tab starts out highlighted.
        selectMonthTab();

        // The month tab shows page 0, the month picker; the week tab page 1.
        monthTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMonthTab();
                pager.setCurrentItem(0);
            }
        });

        weekTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWeekTab();
                pager.setCurrentItem(1);
            }
        });

        // Keeps the tab styling in step when the user swipes instead of tapping a tab.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 highlights the month tab and any other page the week tab.
                if (arg0 == 0) {
                    selectMonthTab();
                } else {
                    selectWeekTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    private void selectWeekTab() {
        // The selected tab gets the larger text and its indicator. The other tab shrinks and its
        // indicator becomes INVISIBLE, which keeps its space so the tabs do not shift.
        weekTab.setTextSize(16);
        weekTab.setTextColor(Color.parseColor("#222222"));
        weekIndicator.setVisibility(VISIBLE);

        monthTab.setTextSize(14);
        monthTab.setTextColor(Color.parseColor("#999999"));
        monthIndicator.setVisibility(INVISIBLE);
    }

    private void selectMonthTab() {
        // Mirror of selectWeekTab with the roles swapped.
        monthTab.setTextSize(16);
        monthTab.setTextColor(Color.parseColor("#222222"));
        monthIndicator.setVisibility(VISIBLE);

        weekTab.setTextSize(14);
        weekTab.setTextColor(Color.parseColor("#999999"));
        weekIndicator.setVisibility(INVISIBLE);
    }

    @Override
    public void setCalendar(Calendar calendar) {
        if (null!=calendar) {
            // Null is ignored. The same Calendar goes to both pickers and is kept for cloning in
            // getSelectedMonth.
            this.calendar=calendar;
            datePicker.setDate(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DATE));
            weekPicker.setCalendar(this.calendar);
        }
    }

    @Override
    public void setMinDate(Calendar minDate) {

    }

    @Override
    public void setMaxDate(Calendar maxDate) {

    }

    @Override
    public Calendar getCalendar() {
        // Start of the selection: the month's first day on page 0, otherwise the week's start.
        return pager.getCurrentItem() == 0 ? getSelectedMonth() : getStartWeekDay();
    }

    @Override
    public Calendar getEndCalendar() {
        // On the month page start and end are the same value; the week page has its own end.
        return pager.getCurrentItem() == 0 ? getSelectedMonth() : getEndWeekDay();
    }

    public Calendar getSelectedMonth() {
        // This sets the day to 1, giving the first day of the chosen month. The month is 0-based
        // from datePicker; a copy, so the Calendar that was set stays as it was.
        Calendar calendar = (Calendar) this.calendar.clone();
        calendar.set(datePicker.getYear(),datePicker.getMonth(),1);
        return calendar;
    }

    public Calendar getStartWeekDay() {
        return weekPicker.getCalendar();
    }
    public Calendar getEndWeekDay() {
        return weekPicker.getEndCalendar();
    }

    class PickerAdapter extends PagerAdapter {

        /**
         * A fixed list of prebuilt pages, in which each view serves as its own key object.
         */
        private List<View> views;

        public PickerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check that matches the view returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached, not discarded, so the same instance comes back with its
            // state when the page is shown again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
