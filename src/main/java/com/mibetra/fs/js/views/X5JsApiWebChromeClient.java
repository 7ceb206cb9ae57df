/*
 * Callbacks a JsApiFragment passes on from its X5 web view's chrome client, without the view
 * argument. They cover page progress, the title and icons, opening, focusing and closing windows,
 * and the JavaScript alert, confirm, prompt and before-unload dialogs.
 */
package com.mibetra.fs.js.views;

import android.graphics.Bitmap;
import android.os.Message;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * What a JsApiFragment's X5 web view tells its owner about the page, after the fragment's
 * own handling.
 */
public interface X5JsApiWebChromeClient {
    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceivedIcon(Bitmap icon);

    void onReceivedTouchIconUrl(String url, boolean precomposed);

    boolean onCreateWindow(boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onRequestFocus();

    void onCloseWindow();

    /**
     * The JsResult is the X5 object through which the page's dialog gets its answer.
     */
    boolean onJsAlert(String url, String message, JsResult result);

    boolean onJsConfirm(String url, String message, JsResult result);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

    boolean onJsBeforeUnload(String url, String message, JsResult result);
}
