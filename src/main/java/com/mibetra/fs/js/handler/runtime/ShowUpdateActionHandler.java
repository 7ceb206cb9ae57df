/*
 * Handles a script bridge call that shows a modal upgrade dialog. handle converts the params into
 * ShowUpdateModel and answers a failed conversion, or a missing or empty message, with an
 * invalid-parameter callback. Otherwise it builds the dialog, and its buttons send the result
 * later: cancel reports canceled-by-user, and confirm opens the fixed update page and reports
 * success.
 */
package com.mibetra.fs.js.handler.runtime;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.mibetra.fs.js.R;
import com.mibetra.fs.js.utils.JsApiHelper;

/**
 * 显示升级对话框的handler
 */
public class ShowUpdateActionHandler extends BaseActionHandler {

    /**
     * Fixed page opened when the user confirms the upgrade; the script call cannot choose a
     * different address.
     */
    private final static String update_url="https://www.update-host.example/mob/downloadsection.html";

    /**
     * Target of the params conversion; fastjson fills message from the key of the same name.
     */
    public static class ShowUpdateModel{
        @NoProguard
        public String message;
    }


    /**
     * Returns false; this class sends the callback itself, either on invalid parameters or from a
     * dialog button.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(final Activity activity,String funcName,JSONObject params ,int callbackId, BaseJavascriptBridge.WVJBResponseCallback callback){
        ShowUpdateModel model;
        try {
            // A conversion error is caught and reported as an invalid parameter, so no dialog is
            // shown.
            model =  JSONObject.toJavaObject(params,ShowUpdateModel.class);
        }catch (Exception e){
            e.printStackTrace();
            sendCallbackOfInvalidParameter();
            return;
        }
        // A null model or an empty message, e.g. params {"message":""}, gets the invalid-parameter
        // callback and no dialog.
        if(model==null||TextUtils.isEmpty(model.message)){
            sendCallbackOfInvalidParameter();
            return;
        }
        showUpdateDialog(activity, model);

    }



    public void showUpdateDialog(final Activity activity, ShowUpdateModel model) {
        MaterialDialog.Builder builder= new MaterialDialog.Builder(activity);
        builder.typeface(Typeface.DEFAULT,Typeface.DEFAULT);
        // Not cancelable, so back or an outside touch cannot close it; the user must press a
        // button, and each button sends one callback.
        builder.cancelable(false);
        builder.title("升级提示");

        builder.titleColorRes(R.color.dialog_title);
        builder.content(model.message);
        builder.contentColorRes(R.color.dialog_content);
        builder.positiveText("确定");
        builder.negativeText("取消");

        builder.negativeColorRes(R.color.dialog_button_text);
        builder.positiveColorRes(R.color.dialog_button_text);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog materialDialog) {
                super.onNegative(materialDialog);
                sendCallbackOfCanceledByUser();
            }

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                //跳网页
                JsApiHelper.openURL(activity, update_url, null, null);
                sendCallbackOfSuccess();
            }
        });
        builder.show();
    }




}
