/*
 * Delivers the mail fetch outcome: a result on success, or failure type, error code, message, HTTP
 * code and header code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailGetResult;

/**
 * 收取邮件的回调
 */
public interface OnEmailGetCallback {
    void onSuccess(EmailGetResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
