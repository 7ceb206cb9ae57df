/*
 * Starts an upload of the page's files through the host's IFileUploader and answers the call at
 * once with the task id the uploader returns.
 */
package com.mibetra.fs.js.handler.service.file;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSFileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;

import java.util.List;

/**
 * service.file.upload: hands the files (filePaths) to the host's uploader and answers {taskId};
 * the upload's states then reach the page's handler {@link JSFileUploadStateCallback#UPLOAD_STATE_HANDLER}.
 */
public class UploadActionHandler extends BaseActionHandler {

    private final IFileUploader mUploader;

    public UploadActionHandler(IFileUploader uploader) {
        mUploader = uploader;
    }

    /**
     * Every path through handle sends its own answer.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        List<String> filePaths;
        try {
            // A missing or non-array filePaths makes this throw, which is caught and treated like
            // no files.
            filePaths = params == null ? null : params.getJSONArray("filePaths").toJavaList(String.class);
        } catch (Exception e) {
            filePaths = null;
        }
        // An empty list is refused too, so the uploader is never called without files.
        if (filePaths == null || filePaths.isEmpty()) {
            sendCallbackOfInvalidParameter();
            return;
        }
        JSONObject data = new JSONObject();
        // Whatever upload returns is passed to the page unchanged as taskId.
        data.put("taskId", mUploader.upload(filePaths));
        sendCallbackOfSuccess(data);
    }
}
