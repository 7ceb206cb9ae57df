/*
 * Callback receiving the wheel and its previous and new item indices.
 */
package com.sybefen.cmviews.wheels;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
