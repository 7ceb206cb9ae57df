/*
 * Builds and wires Android wheel pickers inside a supplied root view for choosing a date, a date
 * with half-hour time slots, a date whose parts may be "未知", an hour and minute, or a week range
 * counted from a fixed base date. Each setup method looks up its wheels by id, gives them adapters
 * and current items, and attaches listeners that rebuild the day wheel when the year or month
 * changes, so the day count fits the month and leap year. The wheel fields, timeArray and
 * selectedRange are shared state: getSelectedTime and getSelectedRange read whatever the latest
 * setup call and the user's scrolling left there. A root view holding the needed ids must be set
 * before any setup call.
 */
package com.sybefen.cmviews.wheels;

import android.text.TextUtils;
import android.view.View;

import com.sybefen.cmviews.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelMain {

	private View rootView; // 当前界面的根视图
	/**
	 * Reassigned by every setup method from the current root view; null until one runs, which
	 * getSelectedTime checks before reading.
	 */
	WheelView monthWheel;
	WheelView yearWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private final String TAG = WheelMain.class.getSimpleName();
	public boolean cyclic = true;
	/**
	 * Read only by setupDateTimeWheels; the date-only setups hide the hour wheel whatever this
	 * holds.
	 */
	private boolean hourVisible = true;
	public static int TYPE_FULL = 1000;
	public static int TYPE_DATE = 1001;
	public static int TYPE_DATE_HOUR = 1002;
	public static int TYPE_HOUR_MINUTE = 1004;

	/**
	 * Upper bound of the year wheels: included by setupDateTimeWheels and
	 * setupDateWheelsWithUnknown, while setupDateWheels stops one year earlier (1900..2099).
	 */
	private static int maxYear = 2100;// 设置最大年
	/**
	 * Created by setupWeekRanges and later replaced by the rangeList element the user scrolls to;
	 * the month-range listeners write year and month into it, so it must be non-null before they
	 * fire.
	 */
	chooseTimeRangeData selectedRange;
	boolean rangeMode;

	/**
	 * startTime and endTime are epoch milliseconds; year and month are used only by the
	 * month-range listeners, with month 1-based and starting at 1.
	 */
	public static class chooseTimeRangeData {
		public long startTime;
		public long endTime;
		public int year;
		public int month = 1;
	}

	/**
	 * Filled in step with the week labels, so index i on the week wheel maps to rangeList.get(i).
	 */
	List<chooseTimeRangeData> rangeList;
	/**
	 * Holds the R.array.times strings loaded by the latest date setup call.
	 */
	String[] timeArray;

	/**
	 * The view must contain the wheel ids used by whichever setup method is called next.
	 */
	public WheelMain(View view) {
		rootView = view;
		setRootView(rootView);
	}

	/**
	 * Only later setup calls look views up in the new root; wheel fields already bound keep
	 * pointing at the old views until then.
	 */
	public void setRootView(View view) {
		rootView = view;
	}

	/**
	 * Takes a 1-based month m and day d; h and M are matched against "H:mm" entries of
	 * R.array.times (M taken down to its half hour), and h == -1 skips the search so the first
	 * entry is chosen.
	 */
	public void setupDateTimeWheels(int y, int m, int d, int h, int M) {

		// Month numbers are stored as strings and tested with String.valueOf of a 1-based month,
		// so 0, negatives or 13 belong to neither list and fall to the February branch.
		String[] _31_Month = { "1", "3", "5", "7", "8", "10", "12" };
		String[] _30_Month = { "4", "6", "9", "11" };
		List<String> _31_List = Arrays.asList(_31_Month);
		List<String> _30_List = Arrays.asList(_30_Month);

		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				minYear, maxYear);
		yearWheel.setAdapter(numericWheelAdapter1);// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		// Index is the offset from minYear: y = 2015 gives item 115.
		yearWheel.setCurrentItem(y - minYear);// 初始化时显示的数据

		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(m);// 初始化时显示的数据
		// Replaces the item set just above with a 0-based index; a month of 0 or less selects
		// January.
		if (m <= 0) {
			monthWheel.setCurrentItem(0);
		} else {
			monthWheel.setCurrentItem(m - 1);
		}

		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		String[] times = rootView.getResources().getStringArray(R.array.times);
		timeArray = times;

		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		if (hourVisible) {
			hourWheel.setVisibility(View.VISIBLE);
		} else {
			hourWheel.setVisibility(View.GONE);
		}

		hourWheel.setAdapter(new ArrayWheelAdapter<String>(times,
				times.length));

		hourWheel.setCyclic(true);

		// 查找给定时分所在半小时的选项，找不到时索引停在数组长度处
		int timeIndex = 0;
		// If no entry matches, the loop leaves timeIndex equal to times.length, which is past the
		// last item.
		if (h != -1) {
			for (timeIndex = 0; timeIndex < times.length; timeIndex++) {
				String splitHM[] = times[timeIndex].split(":");
				int hour = Integer.valueOf(splitHM[0]);
				int minute = Integer.valueOf(splitHM[1]);
				// Minutes are floored to the half hour by integer division: M = 45 gives 45 / 30 *
				// 30 = 30, so h = 9 matches an entry "9:30" (Integer.valueOf also reads "09" as
				// 9).
				if (hour == h && M / 30 * 30 == minute) {
					break;
				}
			}
		}
		hourWheel.setCurrentItem(timeIndex);

		// 判断大小月及是否闰年,用来确定"日"的数据

		if (_31_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (_30_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule: 2000 is divisible by 400 and gets 29 days; 1900 is divisible by
			// 100 but not 400 and gets 28.
			if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		// d is taken as 1-based; the day wheel's items start at 1, so day 1 is index 0.
		dayWheel.setCurrentItem(d - 1);

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + minYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int dayValue = dayWheel.getCurrentItem();
				if (_31_List.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (_30_List.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					if (dayValue == 30) {
						dayWheel.setCurrentItem(0);
					}
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
						if (dayValue >= 29) {
							// 如果2月最后一天，则重置为1号
							dayWheel.setCurrentItem(0);
						}
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
						if (dayValue >= 28) {
							// 如果2月最后一天，则重置为1号
							dayWheel.setCurrentItem(0);
						}
					}
				}
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month index is 0-based, hence + 1; the year comes back from the year wheel's
				// index plus minYear.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				int dayValue = dayWheel.getCurrentItem();
				if (_31_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (_30_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					if (dayValue == 30) {
						dayWheel.setCurrentItem(0);
					}
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
							.getCurrentItem() + minYear) % 100 != 0)
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
						if (dayValue >= 29) {
							// 如果2月最后一天，则重置为1号
							dayWheel.setCurrentItem(0);
						}
					} else {
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
						if (dayValue >= 28) {
							// 如果2月最后一天，则重置为1号
							dayWheel.setCurrentItem(0);
						}
					}
				}
			}
		};

		// 添加出生年的监听器
		yearWheel.addChangingListener(wheelListener_year);

		// 添加出生月的监听器
		monthWheel.addChangingListener(wheelListener_month);
	}

	public void setupDateWheels(int y, int m, int d) {
		String[] _31_Month = { "1", "3", "5", "7", "8", "10", "12" };
		String[] _30_Month = { "4", "6", "9", "11" };
		List<String> _31_List = Arrays.asList(_31_Month);
		List<String> _30_List = Arrays.asList(_30_Month);

		// Day lists are built once per call and captured by the listeners, which copy them into a
		// new array each time they swap the day adapter.
		final ArrayList<String> days28 = new ArrayList<String>(28);
		for (int i = 1; i <= 28; i++) {
			days28.add(String.valueOf(i));
		}
		final ArrayList<String> days29 = new ArrayList<String>(29);
		for (int i = 1; i <= 29; i++) {
			days29.add(String.valueOf(i));
		}
		final ArrayList<String> days30 = new ArrayList<String>(30);
		for (int i = 1; i <= 30; i++) {
			days30.add(String.valueOf(i));
		}
		final ArrayList<String> days31 = new ArrayList<String>(31);
		for (int i = 1; i <= 31; i++) {
			days31.add(String.valueOf(i));
		}
		String[] times = rootView.getResources().getStringArray(R.array.times);
		timeArray = times;

		yearWheel = (WheelView) rootView.findViewById(R.id.year);

		// 2100 - 1900 = 200 entries, 1900 through 2099; the index for year y is y - minYear.
		int yearRange = (maxYear - minYear);
		ArrayList<String> years = new ArrayList<String>(yearRange);
		for (int i = 0; i < yearRange; i++) {
			years.add(String.valueOf(minYear + i));
		}

		yearWheel.setAdapter(new ArrayWheelAdapter<String>(
				years.toArray(new String[0]),
				4));// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		// A year of 0 or less selects the first entry, 1900.
		if (y <= 0) {
			yearWheel.setCurrentItem(0);
		} else {
			yearWheel.setCurrentItem(y - minYear);
		}

		ArrayList<String> monthArr = new ArrayList<String>(12);
		for (int i = 1; i <= 12; i++) {
			monthArr.add(String.valueOf(i));
		}

		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthArr
				.toArray(new String[0]), 2));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		if (m <= 0) {
			monthWheel.setCurrentItem(0);
		} else {
			monthWheel.setCurrentItem(m - 1);
		}

		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		hourWheel.setVisibility(View.GONE);

		// The initial day wheel follows m; any m outside both lists, including 0 and negatives,
		// takes February's length for year y.
		if (_31_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
					.toArray(new String[0]),
					2));
		} else if (_30_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
					.toArray(new String[0]),
					2));
		} else {
			if (m + 1 == 13) {
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
						.toArray(new String[0]),
						2));
			} else if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0)
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days29
						.toArray(new String[0]),
						2));
			else
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days28
						.toArray(new String[0]),
						2));
		}
		dayWheel.setLabel("日");
		// A day of 0 or less selects day 1; otherwise d is 1-based and stored as index d - 1.
		if (d <= 0) {
			dayWheel.setCurrentItem(0);
		} else {
			dayWheel.setCurrentItem(d - 1);
		}

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 is minYear, so the index plus minYear is the calendar year used for the
				// leap test.
				int year_num = newValue + minYear;
				// 判断大小月及是否闰年,用来确定"日"的数据

				if (_31_List.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
							.toArray(new String[0]),
							2));
				} else if (_30_List.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(
								days29.toArray(new String[0]),
								2));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(
								days28.toArray(new String[0]),
								2));
					}
				}
				// Keeps the old day index if the new adapter still has it, else falls back to day
				// 1: 31 January (index 30) moved to February 2015 gives 28 items, 30 is not below
				// 28, so index 0; 30 March (index 29) moved to April keeps index 29.
				int itemIndex = dayWheel.getCurrentItem();
				if (itemIndex < dayWheel.getAdapterItemCount()) {
					dayWheel.setCurrentItem(itemIndex);
				} else {
					dayWheel.setCurrentItem(0);
				}

			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (_31_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
							.toArray(new String[0]),
							2));
				} else if (_30_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else {
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
							.getCurrentItem() + minYear) % 100 != 0)
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days29
								.toArray(new String[0]),
								2));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days28
								.toArray(new String[0]),
								2));
					}
				}

				int itemIndex = dayWheel.getCurrentItem();
				if (itemIndex < dayWheel.getAdapterItemCount()) {
					dayWheel.setCurrentItem(itemIndex);
				} else {
					dayWheel.setCurrentItem(0);
				}
			}
		};

		// 添加出生年的监听器
		yearWheel.addChangingListener(wheelListener_year);

		// 添加出生月的监听器
		monthWheel.addChangingListener(wheelListener_month);
	}

	// 年、月、日都带"未知"选项，月是1-12月，日是1-31日
	public void setupDateWheelsWithUnknown(int y, int m, int d) {
		String[] _31_Month = { "1", "3", "5", "7", "8", "10", "12" };
		String[] _30_Month = { "4", "6", "9", "11" };
		List<String> _31_List = Arrays.asList(_31_Month);
		List<String> _30_List = Arrays.asList(_30_Month);

		// Every list starts with "未知" at index 0, so a day's number equals its index and the lists
		// hold 29, 30, 31 and 32 items.
		final ArrayList<String> days28 = new ArrayList<String>(28 + 1);
		days28.add("未知");
		for (int i = 0; i <= 27; i++) {
			days28.add(String.valueOf(i + 1));
		}
		final ArrayList<String> days29 = new ArrayList<String>(29 + 1);
		days29.add("未知");
		for (int i = 0; i <= 28; i++) {
			days29.add(String.valueOf(i + 1));
		}
		final ArrayList<String> days30 = new ArrayList<String>(30 + 1);
		days30.add("未知");
		for (int i = 0; i <= 29; i++) {
			days30.add(String.valueOf(i + 1));
		}
		final ArrayList<String> days31 = new ArrayList<String>(31 + 1);
		days31.add("未知");
		for (int i = 0; i <= 30; i++) {
			days31.add(String.valueOf(i + 1));
		}
		String[] times = rootView.getResources().getStringArray(R.array.times);
		timeArray = times;

		yearWheel = (WheelView) rootView.findViewById(R.id.year);

		// (2100 - 1900 + 1) + 1 = 202 entries: "未知" and then 1900 through 2100; year y sits at
		// index y - minYear + 1, so 2015 is item 116.
		int yearRange = (maxYear - minYear + 1) + 1;
		ArrayList<String> years = new ArrayList<String>(yearRange);
		years.add("未知");
		for (int i = 0; i < yearRange - 1; i++) {
			years.add(String.valueOf(minYear + i));
		}

		yearWheel.setAdapter(new ArrayWheelAdapter<String>(
				years.toArray(new String[0]),
				4));// 设置"年"的显示数据
		yearWheel.setCyclic(true);// 可循环滚动
		yearWheel.setLabel("年");// 添加文字
		if (y <= 0) {
			yearWheel.setCurrentItem(0);
		} else {
			yearWheel.setCurrentItem(y - minYear + 1);
		}

		monthWheel = (WheelView) rootView.findViewById(R.id.month);
		ArrayList<String> monthArr = new ArrayList<String>(13);
		monthArr.add("未知");
		for (int i = 0; i <= 11; i++) {
			monthArr.add(String.valueOf(i + 1));
		}
		monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthArr
				.toArray(new String[0]), 2));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		// With "未知" at index 0, month m sits at index m directly.
		if (m <= 0) {
			monthWheel.setCurrentItem(0);
		} else {
			monthWheel.setCurrentItem(m);
		}

		dayWheel = (WheelView) rootView.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		hourWheel.setVisibility(View.GONE);

		// m of 0 ("未知") is in neither list, so the initial day wheel takes February's length for
		// year y.
		if (_31_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
					.toArray(new String[0]),
					2));
		} else if (_30_List.contains(String.valueOf(m))) {
			dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
					.toArray(new String[0]),
					2));
		} else {
			if (m + 1 == 13) {
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
						.toArray(new String[0]),
						2));
			} else if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0)
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days29
						.toArray(new String[0]),
						2));
			else
				dayWheel.setAdapter(new ArrayWheelAdapter<String>(days28
						.toArray(new String[0]),
						2));
		}
		dayWheel.setLabel("日");
		if (d <= 0) {
			dayWheel.setCurrentItem(0);
		} else {
			// As with months, day d sits at index d because "未知" holds index 0.
			dayWheel.setCurrentItem(d);
		}

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 is "未知", so the calendar year is the index plus minYear minus one; "未知"
				// itself yields 1899, which is not a leap year.
				int year_num = newValue + minYear - 1;
				// 判断大小月及是否闰年,用来确定"日"的数据

				if (monthWheel.getCurrentItem() == 0) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else if (_31_List.contains(String.valueOf(monthWheel
						.getCurrentItem()))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
							.toArray(new String[0]),
							2));
				} else if (_30_List.contains(String.valueOf(monthWheel
						.getCurrentItem()))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days29
								.toArray(new String[0]),
								2));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days28
								.toArray(new String[0]),
								2));
					}
				}
				// Falling back to index 0 selects "未知", not day 1: day 31 (index 31) moved to a
				// leap February (30 items) ends on "未知".
				int itemIndex = dayWheel.getCurrentItem();
				if (itemIndex < dayWheel.getAdapterItemCount()) {
					dayWheel.setCurrentItem(itemIndex);
				} else {
					dayWheel.setCurrentItem(0);
				}

			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (newValue == 0) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else if (_31_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
							.toArray(new String[0]),
							2));
				} else if (_30_List.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days30
							.toArray(new String[0]),
							2));
				} else if (newValue == 13) {
					dayWheel.setAdapter(new ArrayWheelAdapter<String>(days31
							.toArray(new String[0]),
							2));
				} else {
					// The same year formula as the year listener; an unknown year reads as 1899
					// and so gives February 28 days.
					if (((yearWheel.getCurrentItem() + minYear - 1) % 4 == 0 && (yearWheel
							.getCurrentItem() + minYear - 1) % 100 != 0)
							|| (yearWheel.getCurrentItem() + minYear - 1) % 400 == 0) {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days29
								.toArray(new String[0]),
								2));
					} else {
						dayWheel.setAdapter(new ArrayWheelAdapter<String>(days28
								.toArray(new String[0]),
								2));
					}
				}

				int itemIndex = dayWheel.getCurrentItem();
				if (itemIndex < dayWheel.getAdapterItemCount()) {
					dayWheel.setCurrentItem(itemIndex);
				} else {
					dayWheel.setCurrentItem(0);
				}

			}
		};

		OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		};

		// 添加出生年的监听器
		yearWheel.addChangingListener(wheelListener_year);

		// 添加出生月的监听器
		monthWheel.addChangingListener(wheelListener_month);

		// 添加出生日的监听器
		dayWheel.addChangingListener(wheelListener_day);
	}

	/**
	 * Any part left at 0 is treated as unknown when formatted.
	 */
	public static class Brithday {
		public int year;
		public int month;
		public int day;

		@Override
		public String toString() {
			// Writes yyyyMMdd with zero parts as zeros: year 1990, month 3, day 0 gives
			// "19900300". Only a zero year is padded to four digits; other years are written as
			// they are.
			StringBuffer sb = new StringBuffer();
			if (year == 0) {
				sb.append("0000");
			} else {
				sb.append(String.valueOf(year));
			}
			if (month == 0) {
				sb.append("00");
			} else if (month > 9) {
				sb.append(String.valueOf(month));
			} else {
				sb.append("0" + month);
			}

			if (day == 0) {
				sb.append("00");
			} else if (day > 9) {
				sb.append(String.valueOf(day));
			} else {
				sb.append("0" + day);
			}
			return sb.toString();
		}
	}

	static int minYear = 1900;

	int baseYear = 2015;
	/**
	 * The leading zeros make these octal literals, which for 5 and 1 equal the decimal values.
	 * Calendar months are 0-based, so the base date is 1 June 2015.
	 */
	int baseMonth = 05;
	int baseDay = 01;

	/**
	 * Formats the base date plus offset - 1 days: offset 7 gives 7 June 2015, shown as "-06月07日".
	 */
	public String getDateLabel(int offset) {
		Calendar gc = Calendar.getInstance(Locale.CHINA);

		gc.set(baseYear, baseMonth, baseDay);
		gc.add(Calendar.DAY_OF_YEAR, offset - 1);

		Date time = gc.getTime();
		return formatMonthDay(time);
	}

	/**
	 * A non-null selceted has its bounds copied into mode so a week matching them can be
	 * reselected; with null, mode keeps zero bounds.
	 */
	public void setupWeekRanges(chooseTimeRangeData selceted) {
		chooseTimeRangeData mode = new chooseTimeRangeData();
		if (selceted != null) {
			mode.startTime = selceted.startTime;
			mode.endTime = selceted.endTime;
		}

		Calendar cal = Calendar.getInstance(Locale.CHINA);
		// Calendar numbers the days of the week Sunday = 1 through Saturday = 7.
		int w = cal.get(Calendar.DAY_OF_WEEK);

		if (selectedRange == null) {
			selectedRange = new chooseTimeRangeData();
		}

		rangeList = new ArrayList<chooseTimeRangeData>();
		rangeList.clear();

		yearWheel = (WheelView) rootView.findViewById(R.id.year);
		yearWheel.setVisibility(View.VISIBLE);

		long weeks = 0;

		// The base takes the same time of day as cal, so a whole number of days is not cut short by
		// the milliseconds between the two readings (on those days the last whole week was lost).
		Calendar start = (Calendar) cal.clone();
		start.set(baseYear, baseMonth, baseDay);
		try {
			// Whole days from the base date to now, then floored to whole weeks; each week gives
			// one label and one rangeList entry.
			weeks = daysBetween(cal.getTime(), start.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		weeks = weeks / 7;
		ArrayList<String> labels = new ArrayList<String>();
		// Week i ends on base + 7i - 1 days: i = 1 ends 7 June 2015 and starts six days earlier,
		// labelled "2015年 06月01日-06月07日".
		for (int i = 1; i <= weeks; i++) {
			String startDay = getWeekStartLabel(getDateAt(i * 7));
			String endDay = getDateLabel(i * 7);
			labels.add(startDay + endDay);
			chooseTimeRangeData data = new chooseTimeRangeData();
			// The start label is parsed back, so startTime is midnight of the first day, while
			// endTime keeps the current time of day, since getDateAt sets only the date fields of
			// a fresh Calendar.
			data.startTime = parseFullDate(getWeekStartLabel(getDateAt(i * 7)))
					.getTime();
			data.endTime = getDateAt(i * 7).getTime();
			rangeList.add(data);
		}

		yearWheel.setAdapter(new ArrayWheelAdapter<String>(
				labels.toArray(new String[0]),
				100));
		// A week list has a first and a last week, so scrolling does not wrap.
		yearWheel.setCyclic(false);
		yearWheel.setLabel("");

		Calendar startWeekDate = Calendar.getInstance(Locale.CHINA);
		// Steps back to the Saturday of the last whole week (from a Sunday, 8 days); both bounds
		// are strict, so a time equal to a range edge matches nothing.
		startWeekDate.add(Calendar.DAY_OF_YEAR, w == Calendar.SUNDAY ? -8 : -w);

		// 默认选中本周
		for (int i = 0; i < rangeList.size(); i++) {
			chooseTimeRangeData data = rangeList.get(i);
			if (startWeekDate.getTime().getTime() < data.endTime
					&& startWeekDate.getTime().getTime() > data.startTime) {
				yearWheel.setCurrentItem(i);
				// The bounds are copied into selectedRange rather than making it point at the
				// rangeList entry.
				selectedRange.startTime = data.startTime;
				selectedRange.endTime = data.endTime;
				break;
			}
		}

		// 如果已选择，则取消定位本周
		if (mode != null) {
			for (int i = 0; i < rangeList.size(); i++) {
				// Ranges are compared through their formatted text: the full start date plus the
				// month and day of the end, so differences in time of day never block a match. A
				// match overrides the default week chosen above.
				String now = formatFullDate(new Date(mode.startTime))
						+ formatMonthDay(new Date(mode.endTime));
				String wheel = formatFullDate(new Date(rangeList.get(i).startTime))
						+ formatMonthDay(new Date(rangeList.get(i).endTime));
				if (now.equals(wheel)) {
					yearWheel.setCurrentItem(i);
					selectedRange.startTime = mode.startTime;
					selectedRange.endTime = mode.endTime;
					break;
				}
			}
		}

		if (selectedRange == null) {
			selectedRange = rangeList.get(0);
		}

		// Scrolling makes selectedRange the rangeList object itself, so later changes made through
		// getSelectedRange also reach that list entry.
		OnWheelChangedListener wheelListener_range = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedRange = rangeList.get(newValue);
			}
		};

		// 添加周期范围的监听器
		yearWheel.addChangingListener(wheelListener_range);
	}

	/**
	 * Same arithmetic as getDateLabel, but returns the Date, carrying the current time of day.
	 */
	public Date getDateAt(int offset) {
		Calendar gc = Calendar.getInstance(Locale.CHINA);
		gc.set(baseYear, baseMonth, baseDay);
		gc.add(Calendar.DAY_OF_YEAR, offset - 1);

		return gc.getTime();
	}

	/**
	 * Steps back six days so the seven days end on the given date, formatted in full with the
	 * year.
	 */
	public String getWeekStartLabel(Date time) {
		Calendar gc = Calendar.getInstance(Locale.CHINA);
		gc.setTime(time);
		gc.add(Calendar.DAY_OF_YEAR, -6);

		return formatFullDate(gc.getTime());
	}

	/**
	 * The leading hyphen lets the result follow a full start date inside a week label.
	 */
	public static String formatMonthDay(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat("-MM月dd日");
		String date = sdf.format(time);
		return date;
	}

	public static String formatFullDate(Date time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 MM月dd日");
		String date = sdf.format(time);
		return date;
	}

	/**
	 * Reads the formatFullDate pattern back; on a parse error it prints the stack trace and
	 * returns null.
	 */
	public static Date parseFullDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 MM月dd日");
		Date time = null;
		try {
			time = sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Integer division truncates toward zero: 10 days 23 hours gives 10, and the result is
	 * negative when startDate is earlier than endDate.
	 */
	public static long daysBetween(Date startDate, Date endDate) {
		long daysBetween = 0L;
		long difference = startDate.getTime() - endDate.getTime();
		daysBetween = (difference / (1000 * 60 * 60 * 24));
		difference = difference % (1000 * 60 * 60 * 24);

		long temp = difference / (1000 * 60 * 60);
		long hour = temp;

		temp = difference % (1000 * 60 * 60) / (1000 * 60);
		long minute = temp;
		return daysBetween;
	}

	/**
	 * Returns each visible wheel's text rather than its index, so "未知" or a week label is passed
	 * through as written.
	 */
	public WheelTimeHolder getSelectedTime() {
		WheelTimeHolder model = new WheelTimeHolder();
		if (yearWheel != null && yearWheel.getAdapter() != null) {
			int item = yearWheel.getCurrentItem();
			String str = yearWheel.getAdapter().getItem(item);
			model.year = str;
		}
		if (monthWheel != null && monthWheel.getAdapter() != null) {
			int item = monthWheel.getCurrentItem();
			String str = monthWheel.getAdapter().getItem(item);
			// One trimmed character is zero-padded: "3" becomes "03"; "12" or "未知" stay unchanged.
			if (TextUtils.getTrimmedLength(str) == 1) {
				model.month = "0" + str;
			} else {
				model.month = str;
			}
		}
		if (dayWheel != null && dayWheel.getAdapter() != null) {
			int item = dayWheel.getCurrentItem();
			String str = dayWheel.getAdapter().getItem(item);
			if (TextUtils.getTrimmedLength(str) == 1) {
				model.day = "0" + str;
			} else {
				model.day = str;
			}
		}
		if (hourWheel != null && hourWheel.getAdapter() != null) {
			int item = hourWheel.getCurrentItem();
			String str = hourWheel.getAdapter().getItem(item);
			model.hour = str;
			// A slot text such as "9:30" is split into hour "9" and minute "30"; text without a
			// colon stays whole as the hour.
			if (!TextUtils.isEmpty(model.hour) && model.hour.contains(":")) {
				try {
					String split[] = model.hour.split(":");
					model.hour = split[0];
					model.minute = split[1];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Read last, so in hour-and-minute mode this value replaces any minute split from the hour
		// text.
		if (minuteWheel != null && minuteWheel.getAdapter() != null) {
			int item = minuteWheel.getCurrentItem();
			String str = minuteWheel.getAdapter().getItem(item);
			model.minute = str;
		}
		return model;
	}

	/**
	 * Null until setupWeekRanges creates it; after scrolling it is the shared rangeList entry.
	 */
	public chooseTimeRangeData getSelectedRange() {
		return selectedRange;
	}

	/**
	 * 选择时间小时和分钟信息
	 */
	public void setupTimeWheels(int h, int m) {
		// Hides the date columns by their layout ids and shows only the hour and minute columns.
		rootView.findViewById(R.id.yearLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.monthLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.dayLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.hourLayout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.minuteLayout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.hour).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.minute).setVisibility(View.VISIBLE);

		ArrayList<String> hourAr = new ArrayList<String>(24);
		for (int i = 0; i < 24; i++) {
			hourAr.add(String.valueOf(i));
		}
		hourWheel = (WheelView) rootView.findViewById(R.id.hour);
		hourWheel.setAdapter(new ArrayWheelAdapter<String>(hourAr
				.toArray(new String[0]),
				2));
		hourWheel.setCyclic(true);// 可循环滚动
		hourWheel.setLabel("时");// 添加文字
		if (h <= 0) {
			hourWheel.setCurrentItem(0);
		} else {
			// Items run from 0, so an hour or minute value is its own index; 0 or less selects the
			// first item.
			hourWheel.setCurrentItem(h);
		}

		ArrayList<String> minuteAr = new ArrayList<String>(60);
		for (int i = 0; i < 60; i++) {
			minuteAr.add(String.valueOf(i));
		}
		minuteWheel = (WheelView) rootView.findViewById(R.id.minute);
		minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minuteAr
				.toArray(new String[0]),
				2));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		if (m <= 0) {
			minuteWheel.setCurrentItem(0);
		} else {
			minuteWheel.setCurrentItem(m);
		}
	}

	/**
	 * The week-range wheel's listener, kept out of month-range mode.
	 */
	class WeekRangeListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView view, int oldValue, int newValue) {
			// Switches selectedRange to the rangeList entry itself only while rangeMode is false.
			if (!rangeMode)
				selectedRange = rangeList.get(newValue);
		}
	}

	/**
	 * Month-range mode's year wheel: rebuilds the "N月" month wheel for the chosen year.
	 */
	class RangeYearListener implements OnWheelChangedListener {
		int lastYear;
		int lastMonth;

		@Override
		public void onChanged(WheelView view, int oldValue, int newValue) {
			int i = 1;
			if (rangeMode) {
				// Index 0 is baseYear, so the year is the index plus 2015.
				selectedRange.year = (newValue + baseYear);
				ArrayList<String> list = new ArrayList<String>();
				// lastYear and lastMonth start at 0; only a year equal to lastYear gets a
				// shortened month list, every other year gets all twelve.
				if (selectedRange.year == lastYear) {
					if (lastMonth > 0) {
						if (selectedRange.year == baseYear) {
							// The base year starts at the base month (June).
							for (int j = baseMonth + 1; j <= lastMonth; j++) {
								list.add(String.valueOf(j) + "月");
							}
						} else {
							// Other years list 1月 through lastMonth: lastMonth 4 gives four items.
							for (; i <= lastMonth; i++) {
								list.add(String.valueOf(i) + "月");
							}
						}
					} else {
						// With no lastMonth set the month wheel offers only "1月".
						for (int k = 1; k <= 1; k++) {
							list.add(String.valueOf(k) + "月");
						}
					}
					// In the base year the list starts at 6月, so a month index no longer equals
					// its month number; RangeMonthListener therefore reads the text.
					monthWheel.setAdapter(new ArrayWheelAdapter<String>(list.toArray(new String[0]), 2));
				} else {
					for (; i <= 12; i++) {
						list.add(String.valueOf(i) + "月");
					}
					monthWheel.setAdapter(new ArrayWheelAdapter<String>(list.toArray(new String[0]), 2));
				}
			}
		}
	}

	/**
	 * Month-range mode's month wheel: reads the month back from its "N月" text.
	 */
	class RangeMonthListener implements OnWheelChangedListener {

		@Override
		public void onChanged(WheelView view, int oldValue, int newValue) {
			if (rangeMode) {
				String str = view.getAdapter().getItem(newValue);
				// Drops the final "月" and parses the rest: "12月" gives 12, stored as a 1-based
				// month.
				int i = Integer.parseInt(str.substring(0, -1 + str.length()));
				selectedRange.month = i;
			}
		}
	}

}
