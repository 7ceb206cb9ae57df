/*
 * Opens the mail plug-in's write screen for the page and later reports the outcome. handle turns
 * the params into an FSMailModel and starts FSMailWriteEmailActivity with it. The static
 * sendCallback takes a bridge and that model and tells the page's sendResult handler whether the
 * mail went out, using the model's uuid to say which request it was.
 */
package com.mibetra.fs.js.handler.service.mail;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.plugin.fsmail.activities.FSMailWriteEmailActivity;

/**
 * service.mail.writeEmail: opens the plug-in's write screen filled from the params (uuid, to, cc,
 * bcc, subject, body, attachment). When that mail has been sent, or has failed, the page's handler
 * service.mail.sendResult gets {"uuid":..,"success":..}.
 */
public class WriteEmailActionHandler extends BaseActionHandler {

    public static final String SEND_RESULT_HANDLER = "service.mail.sendResult";

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        FSMailModel model;
        try {
            // Missing params open an empty write screen instead of failing; params whose fields
            // don't fit the model are invalid.
            model = params == null ? new FSMailModel() : JSONObject.toJavaObject(params, FSMailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            sendCallbackOfInvalidParameter();
            return;
        }
        FSMailWriteEmailActivity.startActivity(activity, model);
    }

    /** The send result of a mail this action opened; the page may be gone (null bridge). */
    public static void sendCallback(WebViewJavascriptBridge bridge, FSMailModel model, boolean isSuccess) {
        // A page that has gone, or no model, drops the result silently.
        if (bridge == null || model == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("uuid", model.uuid);
        data.put("success", isSuccess);
        bridge.callHandler(SEND_RESULT_HANDLER, data.toJSONString());
    }
}
