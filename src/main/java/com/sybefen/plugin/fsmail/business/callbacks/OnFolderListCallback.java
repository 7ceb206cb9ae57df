/*
 * Delivers the folder list result on success, or on failure the failure type, error code, message,
 * HTTP code and header error code.
 */
package com.sybefen.plugin.fsmail.business.callbacks;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.business.results.FolderListResult;

/**
 * 获取邮件列表目录的回调接口
 */
public interface OnFolderListCallback {

    void onSuccess(FolderListResult result);

    void onFailure(WebApiFailureType failureType, int errCode, String errMessage, int httpCode, int headerErrCode);

}
