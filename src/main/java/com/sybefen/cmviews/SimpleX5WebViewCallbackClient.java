/*
 * Default WebViewCallbackClient for X5WebViewEx: each method hands its event to the wrapped view's
 * matching super_ method, so the view behaves as it would with no client. Subclasses override
 * single methods and call these to keep the default path. The View argument is not used.
 */
package com.sybefen.cmviews;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebViewCallbackClient;

public class SimpleX5WebViewCallbackClient implements WebViewCallbackClient {

    protected  X5WebViewEx webView;

    /**
     * The view must be non-null, since every method dereferences it.
     */
    public SimpleX5WebViewCallbackClient(X5WebViewEx webView) {
        this.webView = webView;
    }


    /**
     * 默认交给WebView原有的触摸处理，子类可重写以定制
     */
    public boolean onTouchEvent(MotionEvent ev, View v) {

        return   webView.super_onTouchEvent(ev) ;
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View v) {
        return    webView. super_overScrollBy( deltaX,  deltaY,  scrollX,  scrollY,  scrollRangeX,  scrollRangeY,  maxOverScrollX,  maxOverScrollY,  isTouchEvent);
    }

    public void computeScroll(View v) {
        webView.super_computeScroll();
    }


    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View v) {
        webView.super_onOverScrolled( scrollX,  scrollY,  clampedX,  clampedY);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View v) {
        webView.super_onScrollChanged( l,  t,  oldl,  oldt);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, View v) {
        return webView. super_dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View v) {
        return webView. super_onInterceptTouchEvent(ev);
    }

    /**
     * Only asks the wrapped view to redraw; it forwards no event.
     */
    public void invalidate() {
        webView.invalidate();
    }
}
