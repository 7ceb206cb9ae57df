/*
 * Plain holder of public flags; a new instance already has the defaults, so callers change only
 * the fields that differ.
 */
package com.sybefen.cmviews.wheels;

import android.graphics.Color;

/**
 * What a wheel dialog shows: by default the year, month and day wheels, no hour wheel, no mask
 * and no clean button.
 */
public class WheelTimeConfig {
	public boolean showMask = false;
	public int maskColor = Color.parseColor("#80000000");
	public boolean showYear = true;
	public boolean showMonth = true;
	public boolean showDay = true;
	public boolean showHour = false;
	public boolean allowUnknownDate = false;
	public boolean timeOnly = false;
	public boolean showCleanButton = false;
}
