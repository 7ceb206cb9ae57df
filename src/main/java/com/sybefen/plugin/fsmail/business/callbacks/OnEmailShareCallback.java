/*
 * Reports sharing a mail: onSuccess gets the share result, onFailure the failure type, error code,
 * message, HTTP and header codes.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailShareResult;

public interface OnEmailShareCallback {
    void onSuccess(EmailShareResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
