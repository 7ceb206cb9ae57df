/*
 * Delivers the count of failed sends: a result on success, otherwise failure type, error code,
 * message, HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailSendFailNumResult;

/**
 * 发送邮件失败的数量的回调
 */
public interface OnEmailSendFailNumCallback {
    void onSuccess(EmailSendFailNumResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
