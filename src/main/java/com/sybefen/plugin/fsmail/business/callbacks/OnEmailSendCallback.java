package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailSendResult;

/**
 * 发送邮件的回调
 */
public interface OnEmailSendCallback {

    /**
     * 发送邮件成功
     *
     * @param result
     */
    void onSuccess(EmailSendResult result);

    /**
     * 发送邮件失败
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
