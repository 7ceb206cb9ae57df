package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailSaveDraftResult;

/**
 * Callback for saving a draft. A failure carries the failure type, the error code and message, the
 * HTTP code and the header error code.
 */
public interface OnEmailSaveDraftCallback {
    /**
     * 请求到数据
     *
     * @param result
     */
    void onSuccess(EmailSaveDraftResult result);

    /**
     * 请求过程中出错的回调
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
