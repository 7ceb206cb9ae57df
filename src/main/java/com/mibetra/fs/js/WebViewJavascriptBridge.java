/*
 * Connects one web view's page to the base bridge in both directions. Calls from the page reach
 * the anonymous object's single method on the web view's own thread and are re-posted unchanged to
 * the main thread, where the base class's handleMessageFromJs takes them. Each handler the base
 * class resolves goes to the JSServerHandler, and every script the base class sends back goes
 * through evaluateJavascript, which also moves itself to the main thread. Only a platform WebView
 * or an X5 WebView is driven; any other View makes every call here do nothing.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * The bridge bound to one web view, a system one or an X5 one. The page reaches it through the
 * JS object _WebViewJavascriptBridge; its calls arrive on the JavaBridge thread and are handled on
 * the main thread, where the answers go back to WebViewJavascriptBridge._handleMessageFromJava.
 */
public class WebViewJavascriptBridge extends BaseJavascriptBridge {

    /**
     * Pages find the injected object by this name, so changing it cuts every page off from the
     * bridge.
     */
    private static final String INTERFACE_NAME = "_WebViewJavascriptBridge";

    private final Activity mActivity;
    private final View mWebView;
    private final JSServerHandler mJsHandler;
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WebViewJavascriptBridge(Activity activity, View webView, JSServerHandler jsHandler) {
        mActivity = activity;
        mWebView = webView;
        mJsHandler = jsHandler;
        // Only the one @JavascriptInterface method of this object is visible to the page. It is
        // called on the web view's JavaBridge thread, so it does no work there and posts the five
        // strings unchanged to the main thread.
        Object jsInterface = new Object() {
            @JavascriptInterface
            public void _handleMessageFromJs(final String data, final String responseId, final String responseData,
                                             final String callbackId, final String handlerName) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);
                    }
                });
            }
        };
        // Any other kind of View gets no interface, so its page cannot reach the bridge at all.
        if (webView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) webView).addJavascriptInterface(jsInterface, INTERFACE_NAME);
        } else if (webView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) webView).addJavascriptInterface(jsInterface, INTERFACE_NAME);
        }
    }

    /** The page's URL. */
    public String getUrl() {
        if (mWebView instanceof android.webkit.WebView) {
            return ((android.webkit.WebView) mWebView).getUrl();
        } else if (mWebView instanceof com.tencent.smtt.sdk.WebView) {
            return ((com.tencent.smtt.sdk.WebView) mWebView).getUrl();
        }
        // Reached only for a view that is neither kind of web view.
        return null;
    }

    @Override
    protected void onHandlerCalled(String handlerName, String data, String callbackId,
                                   WVJBResponseCallback responseCallback) {
        // Every handler name resolved by the base class is passed on as is, with the callback that
        // answers the page.
        mJsHandler.handle(handlerName, data, callbackId, responseCallback);
    }

    @Override
    protected void evaluateJavascript(final String script) {
        // Web views must be driven from the main thread, so a call from any other thread re-posts
        // itself and returns; the re-posted call then passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script);
                }
            });
            return;
        }
        // Once the activity is finishing, scripts are dropped instead of being run in a page that
        // is going away.
        if (mActivity.isFinishing()) {
            return;
        }
        // The script's return value is not wanted, hence the null callback.
        if (mWebView instanceof android.webkit.WebView) {
            ((android.webkit.WebView) mWebView).evaluateJavascript(script, null);
        } else if (mWebView instanceof com.tencent.smtt.sdk.WebView) {
            ((com.tencent.smtt.sdk.WebView) mWebView).evaluateJavascript(script, null);
        }
    }
}
