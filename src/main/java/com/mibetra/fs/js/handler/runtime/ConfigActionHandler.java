/*
 * Checks a page's app signature with the server and grants the actions the server lists. handle
 * first drops every earlier grant, parses the params into ConfigModel, and sends them with the
 * page's current URL and this handler's fixed random id to JSApiWebUtils. The reply arrives later
 * in the callback, which records the app id and the permitted list and answers the page, or
 * answers with the no-permission error. Grants live in the JsApiPermissionManager given at
 * construction; the app id lives in the JSApiConfigManager singleton.
 */
package com.mibetra.fs.js.handler.runtime;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.JSApiConfigManager;
import com.mibetra.fs.js.JSApiWebUtils;
import com.mibetra.fs.js.JsApiPermissionManager;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.sybefen.fshttp.web.http.WebApiFailureType;

import java.util.List;
import java.util.UUID;

/**
 * runtime.config: the page signs in its app (appId, timestamp, nonceStr, signature over the page
 * URL); the server checks the signature and names the actions the app may call, which are granted.
 * Answers {"jsApiList": [...]} or errorCode 4 when the server refuses.
 */
public class ConfigActionHandler extends BaseActionHandler {

    /**
     * Fields are read by name from the params; a missing timestamp stays 0 and a missing nonceStr
     * stays null, and neither is checked here.
     */
    public static class ConfigModel {
        @NoProguard
        public String appId;
        @NoProguard
        public long timestamp;
        @NoProguard
        public String nonceStr;
        @NoProguard
        public String signature;
    }

    private final WebViewJavascriptBridge mBridge;
    private final JsApiPermissionManager mPermissionManager;
    /**
     * Created once per handler, so every config call through the same handler sends the same id.
     */
    private final String mUuid = UUID.randomUUID().toString();

    public ConfigActionHandler(WebViewJavascriptBridge bridge, JsApiPermissionManager permissionManager) {
        mBridge = bridge;
        mPermissionManager = permissionManager;
    }

    /**
     * The answer is sent from the server's callback after handle has returned, so it must not be
     * answered automatically.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        // what an earlier config granted does not outlive a new one
        mPermissionManager.setPermittedJsApiList(null);
        // Because grants were cleared above, an invalid call, a check still pending, or a refusal
        // all leave the page with no permitted actions.
        final ConfigModel model;
        try {
            // Params whose fields have the wrong types make the conversion throw, which is
            // answered as invalid params, like a missing field.
            model = params == null ? null : JSONObject.toJavaObject(params, ConfigModel.class);
        } catch (Exception e) {
            sendCallbackOfInvalidParameter();
            return;
        }
        if (model == null || TextUtils.isEmpty(model.appId) || TextUtils.isEmpty(model.signature)) {
            sendCallbackOfInvalidParameter();
            return;
        }
        // The URL is read now, so the check is made against the page that made the call, even if
        // it navigates before the reply.
        JSApiWebUtils.getCheckJsApiSig(mUuid, model.appId, model.timestamp, model.nonceStr, model.signature,
                mBridge.getUrl(), new JSApiWebUtils.OnGetCheckJsApiSigCallback() {
                    @Override
                    public void onSuccess(List<String> apiList, int errcode, String errmsg, String isInWhiteList,
                                          int appLevel) {
                        // Any nonzero errcode is a refusal; the server's message goes to the page
                        // and the grants stay empty.
                        if (errcode != 0) {
                            sendCallback(ERROR_CODE_NO_PERMISSION, errmsg, null);
                            return;
                        }
                        // The app id and the list are stored only on success. Example: apiList
                        // ["widget.alert"] is granted and answered as
                        // {"jsApiList":["widget.alert"]}.
                        JSApiConfigManager.getInstance().setAppId(model.appId);
                        mPermissionManager.setPermittedJsApiList(apiList);
                        JSONObject data = new JSONObject();
                        data.put("jsApiList", apiList);
                        sendCallbackOfSuccess(data);
                    }

                    // Only the message s reaches the page; the failure type and the numbers are
                    // ignored.
                    @Override
                    public void onFailed(WebApiFailureType type, int i, String s, int i2, int i1) {
                        sendCallback(ERROR_CODE_NO_PERMISSION, s, null);
                    }

                    @Override
                    public void onFailed() {
                        sendCallback(ERROR_CODE_NO_PERMISSION, "config failed", null);
                    }
                });
    }
}
