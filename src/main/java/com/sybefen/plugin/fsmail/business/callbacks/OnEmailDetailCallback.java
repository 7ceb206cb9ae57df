package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.EmailDetailResponseResult;

/**
 * 邮件详情的回调接口
 */
public interface OnEmailDetailCallback {

    /**
     * 请求成功的回调
     *
     * @param result
     */
    void onSuccess(EmailDetailResponseResult result);

    /**
     * 请求失败的回调
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
