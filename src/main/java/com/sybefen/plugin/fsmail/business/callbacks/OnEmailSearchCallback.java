/*
 * Delivers mail search: onSuccess receives the search response; onFailure receives failure type,
 * error code, message, HTTP code, header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailSearchResponseResult;

public interface OnEmailSearchCallback {
    void onSuccess(EmailSearchResponseResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
