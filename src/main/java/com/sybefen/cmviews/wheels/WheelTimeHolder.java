/*
 * Plain holder of the picked time as five public string fields, kept as text rather than numbers.
 */
package com.sybefen.cmviews.wheels;

/**
 * A time picked on the wheels, as the wheel texts: month and day zero-padded ("03"), a date
 * field may be "未知", and a field with no wheel stays null.
 */
public class WheelTimeHolder {
	public String year;
	public String month;
	public String day;
	public String hour;
	public String minute;
}
