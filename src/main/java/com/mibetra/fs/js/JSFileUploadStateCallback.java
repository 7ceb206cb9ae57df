package com.mibetra.fs.js;

import android.app.Activity;

import com.mibetra.fs.pluginapi.fileserver.IFileUploaderStateCallback;

/**
 * Tells the page how the uploads it started go, through its handler service.file.uploadState.
 */
public class JSFileUploadStateCallback implements IFileUploaderStateCallback {

    public static final String UPLOAD_STATE_HANDLER = "service.file.uploadState";

    private final Activity mActivity;
    private final WebViewJavascriptBridge mBridge;

    public JSFileUploadStateCallback(Activity activity, WebViewJavascriptBridge bridge) {
        mActivity = activity;
        mBridge = bridge;
    }
}
