/*
 * Delivers mail read records as a list result on success, or failure type, error code, message,
 * HTTP code and header code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailReadRecordListResult;

public interface OnEmailReadRecordCallback {
    void onSuccess(EmailReadRecordListResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
