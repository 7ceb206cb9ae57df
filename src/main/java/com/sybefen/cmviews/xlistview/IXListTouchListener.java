/*
 * Single-method callback that receives the XListView together with the raw MotionEvent.
 */
package com.sybefen.cmviews.xlistview;

import android.view.MotionEvent;

/**
 * Sees each touch on an XListView first; returning true consumes it.
 */
public interface IXListTouchListener {

    boolean onListTouch(XListView list, MotionEvent ev);
}
