/*
 * Base type of every JS-API action handler, sharing one pending-callback slot per handler
 * instance.
 */
package com.mibetra.fs.js;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

/**
 * One JS-API action. The dispatcher keeps the call's callback here before handle() runs, so the
 * sendCallbackOf* methods answer that call; each call is answered once. Unless
 * needAutoConsumeCallbackAfterHandle() is false, success is answered when handle() returns.
 * The answer is {"errorCode":..,"errorMessage":..} plus the action's own fields.
 */
public abstract class BaseActionHandler {

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_CANCELED_BY_USER = 1;
    public static final int ERROR_CODE_INVALID_PARAMETER = 2;
    public static final int ERROR_CODE_UNKNOWN_ACTION = 3;
    public static final int ERROR_CODE_NO_PERMISSION = 4;

    /**
     * The callback of the one call still waiting for its answer, or null. sendCallback clears it
     * so each call is answered only once.
     */
    private BaseJavascriptBridge.WVJBResponseCallback mCallback;

    public abstract void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                                BaseJavascriptBridge.WVJBResponseCallback callback);

    /**
     * Handlers that answer later, after a dialog or another screen, override this to return false.
     */
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return true;
    }

    void dispatch(Activity activity, String funcName, JSONObject params, int callbackId,
                  BaseJavascriptBridge.WVJBResponseCallback callback) {
        // A new call while an earlier one is still unanswered answers the earlier one with
        // "canceled by user" first, so the page is not left waiting.
        if (mCallback != null) {
            sendCallbackOfCanceledByUser();
        }
        mCallback = callback;
        handle(activity, funcName, params, callbackId, callback);
        // Checked after handle() returns. If handle() already answered through the sendCallbackOf*
        // methods, the slot is empty and this success sends nothing.
        if (needAutoConsumeCallbackAfterHandle()) {
            sendCallbackOfSuccess();
        }
    }

    /** An activity result that reached the page's fragment. */
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sendCallbackOfSuccess() {
        sendCallback(ERROR_CODE_SUCCESS, "success", null);
    }

    public void sendCallbackOfSuccess(JSONObject data) {
        sendCallback(ERROR_CODE_SUCCESS, "success", data);
    }

    public void sendCallbackOfCanceledByUser() {
        sendCallback(ERROR_CODE_CANCELED_BY_USER, "canceled by user", null);
    }

    public void sendCallbackOfInvalidParameter() {
        sendCallback(ERROR_CODE_INVALID_PARAMETER, "invalid parameter", null);
    }

    /**
     * The slot is cleared before the callback runs, so a second send, even one made from inside
     * the callback, finds null and does nothing.
     */
    protected void sendCallback(int errorCode, String errorMessage, JSONObject data) {
        BaseJavascriptBridge.WVJBResponseCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.callback(buildResult(errorCode, errorMessage, data));
        }
    }

    static String buildResult(int errorCode, String errorMessage, JSONObject data) {
        // The data object is used as the result itself, so the caller's object gains errorCode and
        // errorMessage, and any fields of its own with those names are replaced. {"text":"a"}
        // becomes {"text":"a","errorCode":0,"errorMessage":"success"}.
        JSONObject result = data == null ? new JSONObject() : data;
        result.put("errorCode", errorCode);
        result.put("errorMessage", errorMessage);
        return result.toJSONString();
    }
}
