/*
 * Reports unbinding: the unbind result on success, otherwise failure type, error code, message,
 * HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailUnbindResult;

/**
 * 解绑邮箱的回调
 */
public interface OnEmailUnbindCallback {
    void onSuccess(EmailUnbindResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
