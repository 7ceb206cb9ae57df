/*
 * Reports a mail update: onSuccess gets the update result, onFailure the failure type, error code,
 * message, HTTP and header codes.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailUpdateResult;

public interface OnEmailUpdateCallback {
    void onSuccess(EmailUpdateResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
