/*
 * Delivers mail history: onSuccess gets the response result; onFailure gets the failure type,
 * error code, message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailHistoryResponseResult;

/**
 * 邮件历史回调接口
 */
public interface OnEmailHistoryCallback {
    void onSuccess(EmailHistoryResponseResult emailHistoryResponseResult);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
