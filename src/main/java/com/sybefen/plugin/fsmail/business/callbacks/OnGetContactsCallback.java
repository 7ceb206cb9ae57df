/*
 * Delivers contacts as a response result on success, or on failure the failure type, error code,
 * message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResponseResult;

/**
 * 获取联系人的回调
 */
public interface OnGetContactsCallback {
    void onSuccess(EmailContactsResponseResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
