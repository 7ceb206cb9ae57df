/*
 * Source of a wheel's item texts, item count and widest length; both adapters shown implement it.
 */
package com.sybefen.cmviews.wheels;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

	int getItemsCount();

	/**
	 * Returns null for an index outside 0..getItemsCount()-1.
	 */
	String getItem(int index);

	/**
	 * The widest item in characters; the wheel takes its width from it.
	 */
	int getMaximumLength();
}
