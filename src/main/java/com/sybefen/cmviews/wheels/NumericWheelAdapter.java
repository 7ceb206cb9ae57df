/*
 * Wheel adapter that computes each number from its index, so no list is stored.
 */
package com.sybefen.cmviews.wheels;

/**
 * Shows the numbers minValue..maxValue inclusive.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// With min 1, index 0 gives "1".
			return String.valueOf(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are compared because a minus sign can make the minimum longer: -100..5 gives
		// 4.
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}
}
