package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailAllReadResult;

/**
 * Callback for marking all mails as read. A failure reports the type, the error code and message,
 * the HTTP code and the header error code.
 */
public interface OnEmailAllReadCallback {
    /**
     * 请求成功
     *
     * @param result
     */
    void onSuccess(EmailAllReadResult result);

    /**
     * 请求失败的回调
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
