/*
 * Wheel adapter over a fixed array. Items are shown through toString, and an index out of range
 * gives null. The width is whatever length the caller passes; nothing measures it.
 */
package com.sybefen.cmviews.wheels;

/**
 * Shows the given items; length is the widest item in characters.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			// toString is called on the element, so elements must be non-null.
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
