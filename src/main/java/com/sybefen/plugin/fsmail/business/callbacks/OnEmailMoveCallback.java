/*
 * Reports moving mail: onSuccess receives the move response, onFailure the failure type, error and
 * header codes, message and HTTP code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailMoveResponseResult;

public interface OnEmailMoveCallback {
    void onSuccess(EmailMoveResponseResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
