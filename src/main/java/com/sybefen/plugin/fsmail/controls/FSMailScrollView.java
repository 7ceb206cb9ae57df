/*
 * A ScrollView that declines to intercept touch events while more than one pointer is down, so
 * multi-finger gestures such as pinch reach the child views. Single-pointer events go through the
 * normal ScrollView interception.
 */
package com.sybefen.plugin.fsmail.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FSMailScrollView extends ScrollView {
	public FSMailScrollView(Context context) {
		super(context);
	}

	public FSMailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if(ev.getPointerCount()>1){
			return false;
		}else{
			return super.onInterceptTouchEvent(ev);
		}

	}
}
