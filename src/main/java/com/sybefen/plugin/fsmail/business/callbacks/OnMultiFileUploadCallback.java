/*
 * Reports a multi-file upload: progress as uploaded and total sizes, the result on success, or an
 * error code and message.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.plugin.fsmail.business.results.MultiFileUploadResult;

public interface OnMultiFileUploadCallback {
    void onProgress(long uploadSize, long totalSize);

    void onSuccess(MultiFileUploadResult response);

    void onError(int code, String msg);
}
