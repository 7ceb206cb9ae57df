/*
 * Reports binding a mail account: onSuccess gets the bind result, onFailure the failure type,
 * codes, message and HTTP status.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailBindResult;

public interface OnEmailBindCallback {
    void onSuccess(EmailBindResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
