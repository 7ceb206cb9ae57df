package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailDeleteResult;

/**
 * Callback for deleting mails. A failure carries the error code and message along with the HTTP
 * and header codes.
 */
public interface OnEmailDeleteCallback {
    /**
     * 请求成功的回调
     *
     * @param result
     */
    void onSuccess(EmailDeleteResult result);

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
