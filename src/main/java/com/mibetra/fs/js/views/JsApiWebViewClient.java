/*
 * Loading callbacks forwarded from the platform web view's client, named after the platform
 * WebViewClient methods but without the WebView and request objects.
 */
package com.mibetra.fs.js.views;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * What a JsApiFragment's system web view tells its owner about loading, after the fragment's own
 * handling; shouldOverrideUrlLoading may keep a link from loading.
 */
public interface JsApiWebViewClient {
    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onLoadResource(String url);

    /**
     * No request is passed and nothing is returned, so the owner learns only that a request was
     * seen and cannot answer it.
     */
    void shouldInterceptRequest();

    void onTooManyRedirects(Message cancelMsg, Message continueMsg);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * A second form without arguments; the owner gets no details of the error.
     */
    void onReceivedError();

    void onReceivedHttpError(int statusCode, String url);

    void onFormResubmission(Message dontResend, Message resend);

    void doUpdateVisitedHistory(String url, boolean isReload);

    /**
     * No error or handler is passed, so the owner cannot decide what happens to the SSL error
     * here.
     */
    void onReceivedSslError();

    void onReceivedClientCertRequest();

    void onReceivedHttpAuthRequest(String host, String realm);

    boolean shouldOverrideKeyEvent(KeyEvent event);

    void onUnhandledKeyEvent(KeyEvent event);

    void onReceivedLoginRequest(String realm, String account, String args);
}
