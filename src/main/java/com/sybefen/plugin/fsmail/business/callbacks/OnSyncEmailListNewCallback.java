package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.SyncEmailListNewResult;

/**
 * Callback for the newer sync mail list request. A failure reports the failure type, the error
 * code and message, the HTTP code and the header error code.
 */
public interface OnSyncEmailListNewCallback {
    /**
     * syncemaillist 新接口
     *
     * @param response
     */
    void onSuccess(SyncEmailListNewResult response);

    /**
     * 错误回调
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
