/*
 * Shows a two-button dialog from the page's title, text and labels, and answers when a button is
 * pressed with the index the dialog reports.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.handler.dialog_notification.DialogNotificationConfirm;

import java.util.ArrayList;

/**
 * widget.confirm: a two-button dialog; answers {"buttonIndex": 0 or 1}, the index of the pressed
 * label in btnLabels.
 */
public class ConfirmActionHandler extends BaseActionHandler {

    public static class ConfirmModel {
        @NoProguard
        public String title;
        @NoProguard
        public String content;
        @NoProguard
        public ArrayList<String> btnLabels;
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
        ConfirmModel model = WidgetModels.parse(params, ConfirmModel.class);
        // Example: ["Cancel","OK"] passes, while ["OK"] or no list is invalid; a third label also
        // passes the check.
        if (model == null || !WidgetModels.hasTwoLabels(model.btnLabels)) {
            sendCallbackOfInvalidParameter();
            return;
        }
        DialogNotificationConfirm dialog = new DialogNotificationConfirm(activity, model);
        dialog.setOnButtonClickListener(new DialogNotificationConfirm.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // The index is passed through unchanged, so its numbering is the dialog's own.
                sendCallbackOfSuccess(WidgetModels.buttonIndex(index));
            }
        });
        dialog.show();
    }
}
