package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.ClearAppSessionResult;

/**
 * 注销session的回调
 */
public interface OnClearAppSessionCallback {
    /**
     * 获取数据成功
     *
     * @param result
     */
    void onSuccess(ClearAppSessionResult result);

    /**
     * 获取数据失败
     *
     * @param failureType  请求错误类型
     * @param errCode      具体错误code
     * @param errMessage   错误消息
     * @param httpCode     http错误码
     * @param headerErrCode header中的错误码
     */
    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
