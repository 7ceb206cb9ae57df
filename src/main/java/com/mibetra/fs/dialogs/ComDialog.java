/*
 * Static helpers that pass every dialog overload down to build, which forwards to
 * CommonDialog.create with an empty second-button text and the fixed value 3. Each narrower
 * overload fills in defaults, such as an empty title or empty OK text, and calls a wider one.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

@Deprecated
public class ComDialog {

    public static Dialog showMessageDialog(Context context, String msg) {
        // The message is shown with no title and the touch-outside cancel turned off.
        return showTitledDialog(context, msg, "", false, null);
    }

    public static Dialog showConfirmDialog(Context context, String msg, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        return showTitledDialog(context, msg, "", isCanceledOnTouchOutside, listener);
    }

    public static Dialog showTitledDialog(Context context, String message, String title, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        return showTitledDialogWithButtons(context, message, title, "", isCanceledOnTouchOutside, listener);
    }

    /**
     * 显示带按钮标题的Dialog
     */
    public static Dialog showTitledDialogWithButtons(Context context, String message, String title, String okText, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        // The single-button path leaves otherText empty, sets auto-dismiss-on-click and centering
        // to true, and passes no second listener.
        return build(context, message, title, okText, "", isCanceledOnTouchOutside, true, true, true, listener, null);
    }

    /**
     * 显示带两个按钮的通用弹出框
     */
    public static Dialog showTwoButtonDialog(Context context, String message, String title, String okText, boolean isCanceledOnTouchOutside, boolean isShowCloseButton, View.OnClickListener okListener, View.OnClickListener otherListener) {
        // Unlike the single-button path, auto-dismiss and centering are both false here, and
        // otherListener is forwarded as the second listener.
        return build(context, message, title, okText, "", isCanceledOnTouchOutside, isShowCloseButton, false, false, okListener, otherListener);
    }

    // isShowCloseButton is not passed on to CommonDialog
    public static CommonDialog build(Context context, String message, String title, String okText, String otherText, boolean isCanceledOnTouchOutside, boolean isShowCloseButton, boolean isAutoClickDismiss, boolean isCenter, View.OnClickListener okListener, View.OnClickListener otherListener) {
        // The returned CommonDialog is a Dialog subtype, which is why the show* methods can return
        // it as a plain Dialog.
        return CommonDialog.create(context, message, title, okText, otherText, isCanceledOnTouchOutside, isAutoClickDismiss, isCenter, 3, okListener, otherListener);
    }
}
