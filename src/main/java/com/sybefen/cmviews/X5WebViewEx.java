/*
 * Applies the same wrapper as WebViewEx to the WebView from the imported smtt SDK. Its
 * constructors install the nested clients, drop three built-in script interfaces on platform API
 * 11 to 16, and turn off password saving. Both clients hold the view weakly: the chrome client
 * runs scripts requested through console messages, and the view client cancels the load on SSL
 * errors. API levels come from the device platform's Build.VERSION, and below API 17 the client
 * setters accept only the nested types or null.
 */
package com.sybefen.cmviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class X5WebViewEx extends WebView {

    /**
     * Each constructor calls initClients after the superclass, so every creation path gets the
     * same clients and settings.
     */
    public X5WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClients(context);
    }

    @Deprecated
    public X5WebViewEx(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initClients(context);
    }

    public X5WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients(context);
    }

    public X5WebViewEx(Context context) {
        super(context);
        initClients(context);
    }

    private void initClients(Context context) {
        // The superclass setters are called directly, so the type check in this class's overrides
        // is skipped.
        super.setWebChromeClient(new WebChromeClientEx(this));
        super.setWebViewClient(new WebViewClientEx(this));
        removeUnsafeJsInterfaces();
        getSettings().setSavePassword(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadUrl(String url) {
        // Null or empty URLs are ignored, and any exception from loading is printed and swallowed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // From API 17 any client passes; below it, a client that is neither null nor a
        // WebViewClientEx subclass throws IllegalArgumentException.
        if (supportsJellyBeanMr1()) {
            super.setWebViewClient(client);
        } else {
            if (client instanceof WebViewClientEx) {
                super.setWebViewClient(client);
            } else if (client == null) {
                super.setWebViewClient(client);
            } else {

                throw new IllegalArgumentException(
                        "the 'client' must be a subclass of the 'com.mibetra.fs.views.X5WebViewEx.WebViewClientEx'");
            }
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Same rule for chrome clients: below API 17 only WebChromeClientEx subclasses or null are
        // accepted.
        if (supportsJellyBeanMr1()) {
            super.setWebChromeClient(client);
        } else {
            if (client instanceof WebChromeClientEx) {
                super.setWebChromeClient(client);
            } else if (client == null) {
                super.setWebChromeClient(client);
            } else {
                throw new IllegalArgumentException(
                        "the 'client' must be a subclass of the 'com.mibetra.fs.views.X5WebViewEx.WebChromeClientEx'");
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A null or empty name skips registration.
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
        // True only when the three removals ran; initClients ignores the result.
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

    public static class WebChromeClientEx extends WebChromeClient {

        /**
         * Weak reference to the owning view, so holding this client does not keep the view alive.
         */
        private WeakReference<X5WebViewEx> mWeakOwner;

        public WebChromeClientEx(X5WebViewEx owner) {
            mWeakOwner = new WeakReference<X5WebViewEx>(owner);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        // Console messages of the form "webviewex_trigger:<script>" run the script in the page
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only the text between the first and second colon is run: "webviewex_trigger:go()"
            // runs go() and "webviewex_trigger:a:b" runs a. Messages without a colon are ignored,
            // and the superclass still receives every message.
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
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 调用网页中js方法
         *
         * @param methodName js方法名
         */
        private final void callJsMethod(String methodName) {
            // Once the owner has been collected the request is dropped; otherwise "foo()" is
            // loaded as "javascript:foo()" through the owner's loadUrl, which ignores empty input.
            X5WebViewEx webView = getWebViewEx();
            if (webView != null) {
                webView.loadUrl(String.format("javascript:%s", methodName));
            }
        }

        protected X5WebViewEx getWebViewEx() {
            // Null after the view has been garbage-collected.
            return mWeakOwner.get();
        }
    }

    public static class WebViewClientEx extends WebViewClient {

        private WeakReference<X5WebViewEx> mWeakOwner;

        public WebViewClientEx(X5WebViewEx cmWebView) {
            mWeakOwner = new WeakReference<X5WebViewEx>(cmWebView);
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every reported SSL error cancels the load; the error itself is not inspected.
            handler.cancel();
        }

        protected X5WebViewEx getWebViewEx() {
            return mWeakOwner.get();
        }
    }
}
