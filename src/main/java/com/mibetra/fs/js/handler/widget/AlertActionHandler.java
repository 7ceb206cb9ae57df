/*
 * Shows a one-button dialog from the page's title, text and button label, and answers with a plain
 * success once the button is pressed.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.handler.dialog_notification.DialogNotificationAlert;

/**
 * widget.alert: a one-button dialog; answered when the button is pressed.
 */
public class AlertActionHandler extends BaseActionHandler {

    public static class AlertModel {
        @NoProguard
        public String title;
        @NoProguard
        public String content;
        @NoProguard
        public String btnLabel;
    }

    /**
     * The answer waits for the button press, which comes after handle has returned.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        AlertModel model = WidgetModels.parse(params, AlertModel.class);
        // At least one of title and content must be non-empty; btnLabel may be missing, and the
        // dialog gets whatever the page sent.
        if (model == null || (TextUtils.isEmpty(model.title) && TextUtils.isEmpty(model.content))) {
            sendCallbackOfInvalidParameter();
            return;
        }
        DialogNotificationAlert dialog = new DialogNotificationAlert(activity, model);
        dialog.setOnButtonClickListener(new DialogNotificationAlert.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The answer carries no data.
                sendCallbackOfSuccess();
            }
        });
        dialog.show();
    }
}
