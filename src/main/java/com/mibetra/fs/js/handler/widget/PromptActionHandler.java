/*
 * Shows a text-input dialog and answers with the pressed button's index and the text entered.
 * Besides title, content and at least two button labels, the model carries an initial value and a
 * placeholder.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.handler.dialog_notification.DialogNotificationPrompt;

import java.util.ArrayList;

/**
 * widget.prompt: a text-input dialog; answers {"buttonIndex": 0 or 1, "value": the typed text}.
 */
public class PromptActionHandler extends BaseActionHandler {

    public static class PromptModel {
        @NoProguard
        public String title;
        @NoProguard
        public String content;
        @NoProguard
        public String value;
        @NoProguard
        public String placeHolder;
        @NoProguard
        public ArrayList<String> btnLabels;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        // value and placeHolder are optional; only the labels are checked.
        PromptModel model = WidgetModels.parse(params, PromptModel.class);
        if (model == null || !WidgetModels.hasTwoLabels(model.btnLabels)) {
            sendCallbackOfInvalidParameter();
            return;
        }
        DialogNotificationPrompt dialog = new DialogNotificationPrompt(activity, model);
        dialog.setOnButtonClickListener(new DialogNotificationPrompt.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index, String value) {
                // The value is added to the same object that holds buttonIndex. Example: button 1
                // with the text abc answers {"buttonIndex":1,"value":"abc"}.
                JSONObject data = WidgetModels.buttonIndex(index);
                data.put("value", value);
                sendCallbackOfSuccess(data);
            }
        });
        dialog.show();
    }
}
