/*
 * Extends the platform WebView so that every instance installs its own chrome and view clients at
 * construction, removes three built-in script interfaces on older API levels, and turns off
 * password saving. The two nested clients hold the view only through weak references. They reach
 * back to it when a console message asks for a script to run. WebChromeClientEx also lays
 * full-screen custom views over the window's root view and announces show and hide through the
 * default EventBus. Below API 17 the client setters accept only these nested types or null, so a
 * replacement client must subclass them.
 */
package com.sybefen.cmviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class WebViewEx extends WebView {

    /**
     * Each constructor lets the superclass finish first and then calls initClients, so every
     * creation path ends with the same clients and settings.
     */
    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClients(context);
    }

    @Deprecated
    public WebViewEx(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initClients(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients(context);
    }

    public WebViewEx(Context context) {
        super(context);
        initClients(context);
    }

    private void initClients(Context context) {
        // Calls the superclass setters directly, which skips the type check in this class's
        // overrides; each client gets this view as its weak owner.
        super.setWebChromeClient(new WebChromeClientEx(this));
        super.setWebViewClient(new WebViewClientEx(this));
        removeUnsafeJsInterfaces();
        // Password saving is switched off for every instance here, whichever constructor ran.
        getSettings().setSavePassword(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadUrl(String url) {
        // Null or empty URLs return without loading anything; the javascript: URLs built by
        // callJsMethod also pass through this check.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any exception thrown while loading is printed and swallowed, so callers never see it.
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // On API 17 and above any client, null included, is passed through unchanged.
        if (supportsJellyBeanMr1()) {
            super.setWebViewClient(client);
        } else {
            // Below API 17 only WebViewClientEx subclasses or null are accepted; a plain
            // WebViewClient there throws IllegalArgumentException and the current client stays in
            // place.
            if (client instanceof WebViewClientEx) {
                super.setWebViewClient(client);
            } else if (client == null) {
                super.setWebViewClient(client);
            } else {

                throw new IllegalArgumentException(
                        "the 'client' must be a subclass of the 'com.mibetra.fs.views.WebViewEx.WebViewClientEx'");
            }
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (supportsJellyBeanMr1()) {
            super.setWebChromeClient(client);
        } else {
            // Same rule as setWebViewClient: below API 17, anything other than a WebChromeClientEx
            // subclass or null throws.
            if (client instanceof WebChromeClientEx) {
                super.setWebChromeClient(client);
            } else if (client == null) {
                super.setWebChromeClient(client);
            } else {
                throw new IllegalArgumentException(
                        "the 'client' must be a subclass of the 'com.mibetra.fs.views.WebViewEx.WebChromeClientEx'");
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A null or empty name makes the call a no-op, so nothing is registered under an empty
        // name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        super.addJavascriptInterface(object, name);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
    }

    // Removes the built-in interfaces that are exposed to JS on API 11-16
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean removeUnsafeJsInterfaces() {
        // Returns true exactly when the three removals ran; initClients discards the result.
        if (supportsHoneycomb() && !supportsJellyBeanMr1()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            super.removeJavascriptInterface("accessibility");
            super.removeJavascriptInterface("accessibilityTraversal");
            return true;
        }
        return false;
    }

    private boolean supportsHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean supportsJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Holds its owner weakly so the view can be collected while the client is still referenced.
     * The root view is looked up each time a custom view is shown, once the owner is attached.
     */
    public static class WebChromeClientEx extends WebChromeClient {

        private WeakReference<WebViewEx> mWeakOwner;

        /**
         * Set on every onShowCustomView call and read again by onHideCustomView to detach the
         * shown view.
         */
        ViewGroup rootView = null;

        public WebChromeClientEx(WebViewEx owner) {
            mWeakOwner = new WeakReference<WebViewEx>(owner);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // Console messages of the form "webviewex_trigger:<script>" run the script in the page
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Splits on every colon and uses only the second piece. "webviewex_trigger:doIt()"
            // runs doIt(), "webviewex_trigger:a:b" runs just a, and "webviewex_trigger:" splits to
            // one piece and is ignored. The superclass still receives every message.
            if (consoleMessage != null && consoleMessage.message() != null) {
                String[] ms = consoleMessage.message().split(":");
                if (ms.length > 1) {
                    if (ms[0].equals("webviewex_trigger")) {
                        callJsMethod(ms[1]);
                    }
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * The custom view currently on screen and the callback the engine handed over with it;
         * onHideCustomView uses both.
         */
        View mFullScreenView = null;
        CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Stored before anything can fail, so onHideCustomView can still report the hide even
            // if showing the view threw.
            mCustomViewCallback = callback;
            // Read now rather than at construction, where an unattached owner is its own root.
            WebViewEx owner = getWebViewEx();
            rootView = owner == null ? null : (ViewGroup) owner.getRootView();
            // With no live owner or no view there is nothing to show, so the engine is told at
            // once that the custom view is hidden; exceptions while adding the view are printed
            // and swallowed.
            if (rootView != null && view != null) {
                try {
                    showCustomView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                callback.onCustomViewHidden();
            }
        }

        private void showCustomView(View fullScreenView) {
            // Paints the view black and adds it as the top child of the root view, so it covers
            // the page content.
            mFullScreenView = fullScreenView;
            mFullScreenView.setBackgroundColor(Color.BLACK);
            rootView.addView(mFullScreenView);
            rootView.bringChildToFront(mFullScreenView);
            rootView.postInvalidate();

            // Posts an event with code 1002 at once and one with code 1000 after 2000 ms, queued
            // on the custom view.
            EventBus.getDefault().post(new WebViewEventBusModel(1002));

            mFullScreenView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBus.getDefault().post(new WebViewEventBusModel(1000));
                }
            }, 2000);

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Reports the hide to the engine first. It then detaches the view and posts code 1001
            // only if a view was shown under a known root.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            if (mFullScreenView != null && rootView != null) {
                try {
                    rootView.removeView(mFullScreenView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new WebViewEventBusModel(1001));
            }
        }

        /**
         * 调用网页中js方法
         *
         * @param methodName js方法名
         */
        private final void callJsMethod(String methodName) {
            // Does nothing once the owner has been collected; otherwise the script goes through
            // the owner's loadUrl, so "foo()" becomes "javascript:foo()".
            WebViewEx webView = getWebViewEx();
            if (webView != null) {
                webView.loadUrl(String.format("javascript:%s", methodName));
            }
        }

        protected WebViewEx getWebViewEx() {
            // Returns null after the view has been garbage-collected, so every caller must check
            // the result.
            return mWeakOwner.get();
        }
    }

    public static class WebViewClientEx extends WebViewClient {

        private WeakReference<WebViewEx> mWeakOwner;

        public WebViewClientEx(WebViewEx cmWebView) {
            mWeakOwner = new WeakReference<WebViewEx>(cmWebView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on every SSL error without inspecting the error.
            handler.cancel();
        }

        protected WebViewEx getWebViewEx() {
            return mWeakOwner.get();
        }
    }
}
