package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.NoticeResult;

/**
 * 邮箱通知的返回数据
 */
public interface OnNoticeCallback {
    /**
     * 返回数据成功
     *
     * @param response
     */
    void onSuccess(NoticeResult response);

    /**
     * 返回数据失败
     *
     * @param failureType
     * @param errCode
     * @param errMessage
     * @param httpCode
     * @param headerErrCode
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
