/*
 * Two separate helpers for web views: a background check that a page's server answers, and copying
 * the HTTP layer's session cookies into the platform CookieManager for the server's web URL. The
 * check opens its own connection, apart from the web view's load, on a new thread per call.
 */
package com.mibetra.fs.js.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.sybefen.fshttp.web.http.LocalCookie;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Page-load checks and the session cookies of the plug-in's server for web views.
 */
public class WebViewHelper {

    /** How long a page's server may take to answer. */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Asks the page's server on a background thread; when it does not answer in time, or cannot
     * be reached, onTimeout runs there. Only http and https pages are checked.
     */
    public static void checkWebViewTimeOutAsync(final String url, final Runnable onTimeout) {
        if (url == null || !url.matches("(?i)https?://.*")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    // Asking for the status forces the connection and waits for the response; any
                    // status, even 500, counts as an answer. Only an IOException, which covers
                    // both timeouts and an unreachable host, runs onTimeout, on this background
                    // thread, so it must not touch views directly.
                    connection.getResponseCode();
                } catch (IOException e) {
                    onTimeout.run();
                } finally {
                    // Runs on every path, releasing the connection.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "WebViewTimeOutCheck").start();
    }

    /** Hands the HTTP layer's session cookies to the web views, for the server's pages. */
    public static void setCookies4FS() {
        // Nothing is set when either the URL or the cookie string is empty.
        String url = WebApiUtils.getWebViewRequestUrl();
        String cookies = LocalCookie.getCookiesStr();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Example: "a=1; b=2" is split into a=1 and b=2, each set on its own for the URL, since
        // setCookie takes one cookie per call.
        for (String cookie : cookies.split("; ")) {
            cookieManager.setCookie(url, cookie);
        }
        // From API 21 flush writes the cookies to storage at once; earlier versions have no flush.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        }
    }
}
