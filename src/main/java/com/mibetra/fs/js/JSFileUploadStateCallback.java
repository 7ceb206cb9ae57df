/*
 * Turns uploader state events into calls of the page's upload-state handler. Each event builds a
 * JSON object with the task id and the state name, adds that state's fields and sends it through
 * the bridge without a callback.
 */
package com.mibetra.fs.js;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.fileserver.IFileUploaderStateCallback;

import java.util.List;

/**
 * Tells the page how the uploads it started go, through its handler service.file.uploadState:
 * {taskId, state: "progress" (uploadedSize, totalSize), "success" (filePaths) or "failed" (message)}.
 */
public class JSFileUploadStateCallback implements IFileUploaderStateCallback {

    public static final String UPLOAD_STATE_HANDLER = "service.file.uploadState";

    private final Activity mActivity;
    private final WebViewJavascriptBridge mBridge;

    public JSFileUploadStateCallback(Activity activity, WebViewJavascriptBridge bridge) {
        mActivity = activity;
        mBridge = bridge;
    }

    @Override
    public void onProgress(String taskId, long uploadedSize, long totalSize) {
        // For example {"taskId":"t1","state":"progress","uploadedSize":512,"totalSize":2048}. The
        // sizes are passed through as the uploader reports them.
        JSONObject data = state(taskId, "progress");
        data.put("uploadedSize", uploadedSize);
        data.put("totalSize", totalSize);
        send(data);
    }

    @Override
    public void onSuccess(String taskId, List<String> filePaths) {
        JSONObject data = state(taskId, "success");
        data.put("filePaths", filePaths);
        send(data);
    }

    @Override
    public void onFailed(String taskId, String message) {
        JSONObject data = state(taskId, "failed");
        data.put("message", message);
        send(data);
    }

    private static JSONObject state(String taskId, String state) {
        JSONObject data = new JSONObject();
        data.put("taskId", taskId);
        data.put("state", state);
        return data;
    }

    private void send(JSONObject data) {
        // Sent without a callback, so the page's answer, if any, is ignored.
        mBridge.callHandler(UPLOAD_STATE_HANDLER, data.toJSONString());
    }
}
