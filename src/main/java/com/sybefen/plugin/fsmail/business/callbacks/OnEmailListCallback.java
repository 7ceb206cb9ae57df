/*
 * Delivers one mail list request: the list result on success, otherwise failure type, error code,
 * message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailListResult;

/**
 * 邮件列表回调接口
 */
public interface OnEmailListCallback {

    void onSuccess(EmailListResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
