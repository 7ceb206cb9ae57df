/*
 * Reports a flag change: onSuccess gets the result, onFailure gets failure type, error code,
 * message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateFlagsResult;

/**
 * 修改邮件标记的回调
 */
public interface OnEmailUpdateFlagsCallback {
    void onSuccess(EmailUpdateFlagsResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
