/*
 * Shows a dialog with a title, text, an optional image and two buttons, and answers with the
 * pressed button's index. It also holds the image-loading options shared by every modal, built on
 * first use.
 */
package com.mibetra.fs.js.handler.widget;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.handler.dialog_notification.DialogNotificationModal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * widget.modal: a dialog with a title, text and an optional image; answers {"buttonIndex": 0 or 1}.
 */
public class ModalActionHandler extends BaseActionHandler {

    /**
     * imgUrl may be absent; title and content are not checked.
     */
    public static class ModalModel {
        @NoProguard
        public String title;
        @NoProguard
        public String content;
        @NoProguard
        public String imgUrl;
        @NoProguard
        public ArrayList<String> btnLabels;
    }

    /**
     * Built once and reused by every modal dialog for the life of the process.
     */
    private static DisplayImageOptions sDisplayImageOptions;

    /**
     * Creates the options on first use: one placeholder for both loading and failure, and caching
     * in memory and on disk, so a modal opened again can show its image from the cache.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        if (sDisplayImageOptions == null) {
            sDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.notification_default_img_bg)
                    .showImageOnFail(R.drawable.notification_default_img_bg)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sDisplayImageOptions;
    }

    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(Activity activity, String funcName, JSONObject params, int callbackId,
                       BaseJavascriptBridge.WVJBResponseCallback callback) {
        ModalModel model = WidgetModels.parse(params, ModalModel.class);
        // Two labels are required, while the image is optional.
        if (model == null || !WidgetModels.hasTwoLabels(model.btnLabels)) {
            sendCallbackOfInvalidParameter();
            return;
        }
        DialogNotificationModal dialog = new DialogNotificationModal(activity, model);
        dialog.setOnButtonClickListener(new DialogNotificationModal.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                sendCallbackOfSuccess(WidgetModels.buttonIndex(index));
            }
        });
        // show also receives the call's callback, which the other widget dialogs are not given.
        dialog.show(callback);
    }
}
