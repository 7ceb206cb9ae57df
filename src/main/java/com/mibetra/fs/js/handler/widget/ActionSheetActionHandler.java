/*
 * Shows a list dialog from the page's title, cancel label and item labels, and answers the call
 * only when a button is pressed, with the index the dialog reports.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.handler.dialog_notification.DialogNotificationActionsheet;

import java.util.ArrayList;

/**
 * widget.actionSheet: a list of choices; answers {"buttonIndex": the tapped item}, or -1 for the
 * cancel button.
 */
public class ActionSheetActionHandler extends BaseActionHandler {

    /**
     * Filled by name from the params; no field is required.
     */
    public static class ActionSheetModel {
        @NoProguard
        public String title;
        @NoProguard
        public String cancelBtnLabel;
        @NoProguard
        public ArrayList<String> actionBtnLabels;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        ActionSheetModel model = WidgetModels.parse(params, ActionSheetModel.class);
        // Only missing or unparseable params are refused; an absent title or label list reaches
        // the dialog as null.
        if (model == null) {
            sendCallbackOfInvalidParameter();
            return;
        }
        DialogNotificationActionsheet dialog = new DialogNotificationActionsheet(activity, model);
        dialog.setOnButtonClickListener(new DialogNotificationActionsheet.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // The index is not changed here, so its numbering is the dialog's own.
                sendCallbackOfSuccess(WidgetModels.buttonIndex(index));
            }
        });
        dialog.show();
    }
}
