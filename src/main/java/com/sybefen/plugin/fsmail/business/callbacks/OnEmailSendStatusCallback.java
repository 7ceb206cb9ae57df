/*
 * Reports mail send status: onSuccess gets the status response, onFailure gets failure type, error
 * code, message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailSendStatusResponseResult;

public interface OnEmailSendStatusCallback {
    void onSuccess(EmailSendStatusResponseResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
