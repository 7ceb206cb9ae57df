/*
 * A WebViewEx that is set up on construction with JavaScript, DOM storage, zoom without on-screen
 * controls and wide-viewport overview loading. It also coordinates touch scrolling with an
 * enclosing FSMailScrollView. On each touch it tells that scroll view whether it may take the
 * gesture: not on down, only at the top or bottom edge while moving, and freely again on up.
 * setCustomScrollView must be called before any touch arrives, because onTouchEvent uses the
 * scroll view with no null check.
 */
package com.sybefen.plugin.fsmail.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import com.mibetra.fs.js.utils.WebViewHelper;
import com.sybefen.cmviews.WebViewEx;

public class FSMailWebView extends WebViewEx {
    public FSMailWebView(Context context) {
        super(context);
        initClients(context);
    }

    public FSMailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients(context);
    }

    public FSMailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClients(context);
    }

    private void initClients(Context context) {
        initSettings();
    }


    FSMailScrollView scrollView;

    public void setCustomScrollView(FSMailScrollView sv) {
        this.scrollView = sv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While moving, interception stays blocked unless the page is at scroll position 0
                // or scrolled to its end. Once the content sits at either edge, the outer scroll
                // view may take over the drag, whatever the drag direction.
                scrollView.requestDisallowInterceptTouchEvent(!(isAtTop() || isAtBottom()));
                break;

            case MotionEvent.ACTION_DOWN:
                scrollView.requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                scrollView.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True when the content height, scaled to pixels, reaches no further than the visible bottom,
     * meaning the page is scrolled to its end.
     */
    private boolean isAtBottom() {
        return (int) (getContentHeight() * getScale()) <= getHeight() + getScrollY();
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Mixed content mode exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebViewHelper.setCookies4FS();
    }
}
