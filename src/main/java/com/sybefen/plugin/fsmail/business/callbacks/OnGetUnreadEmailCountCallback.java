/*
 * Delivers the unread count result on success; on failure it passes failure type, error code,
 * message, HTTP code and header error code separately.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.GetUnreadEmailCountResult;

/**
 * 获取未读邮件数量的接口
 */
public interface OnGetUnreadEmailCountCallback {
    void onSuccess(GetUnreadEmailCountResult getUnreadEmailCountResult);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);
}
