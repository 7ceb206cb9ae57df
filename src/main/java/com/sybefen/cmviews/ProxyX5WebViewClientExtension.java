/*
 * Adapts the X5 web view client extension to a SimpleX5WebViewCallbackClient. The constructor
 * registers that client on the web view, and each override passes its arguments unchanged to the
 * client's method of the same name and returns its result.
 */
package com.sybefen.cmviews;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

public class ProxyX5WebViewClientExtension extends ProxyWebViewClientExtension {

    /**
     * These fields are package-visible, so same-package subclasses of this proxy read
     * callbackClient directly.
     */
    X5WebViewEx webView ; //X5WebView

    SimpleX5WebViewCallbackClient callbackClient ;

    public ProxyX5WebViewClientExtension(X5WebViewEx webView,SimpleX5WebViewCallbackClient callbackClient){
        this.webView = webView;
        // A null client is replaced by a default SimpleX5WebViewCallbackClient, so the forwarding
        // methods never call through null and touches fall back to the view's own handling.
        this.callbackClient = callbackClient==null?new SimpleX5WebViewCallbackClient(webView):callbackClient;
        this.webView.setWebViewCallbackClient(this.callbackClient);
    }


    public boolean onTouchEvent(MotionEvent ev, View v) {
        return callbackClient.onTouchEvent(ev, v);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View v) {
        return callbackClient.onInterceptTouchEvent(ev, v);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, View v) {
        return callbackClient.dispatchTouchEvent(ev, v);
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View v) {
        return callbackClient.overScrollBy( deltaX,  deltaY,  scrollX,  scrollY,  scrollRangeX,  scrollRangeY,  maxOverScrollX,  maxOverScrollY,  isTouchEvent, v);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View v) {
        callbackClient.onScrollChanged( l,  t,  oldl,  oldt, v);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View v) {
        callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, v);
    }

    public void computeScroll(View v) {
        callbackClient.computeScroll(v);
    }
}
