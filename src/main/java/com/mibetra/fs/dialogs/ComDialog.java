package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Every entry point funnels into build, which always passes 3 as the fixed argument to
 * CommonDialog.create.
 */
@Deprecated
public class ComDialog {

    public static Dialog showMessageDialog(Context context, String msg) {
        // The message is passed as the title with empty content and the touch-outside cancel
        // turned off.
        return showTitledDialog(context, msg, "", false, null);
    }

    public static Dialog showConfirmDialog(Context context, String msg, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        return showTitledDialog(context, msg, "", isCanceledOnTouchOutside, listener);
    }

    public static Dialog showTitledDialog(Context context, String title, String content, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        // The empty string goes in the linkurl position and content moves to the fourth argument,
        // so linkurl and content end up swapped relative to the parameter names.
        return showTitledDialogWithButtons(context, title, content, "", isCanceledOnTouchOutside, listener);
    }

    /**
     * 显示带按钮标题的Dialog
     */
    public static Dialog showTitledDialogWithButtons(Context context, String title, String linkurl, String content, boolean isCanceledOnTouchOutside, View.OnClickListener listener) {
        // Clicks dismiss the dialog automatically and the content is centred. The close button
        // flag is set but has no effect.
        return build(context, title, linkurl, content, "", isCanceledOnTouchOutside, true, true, true, listener, null);
    }

    /**
     * 显示带两个按钮的通用弹出框
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String linkurl, String content, boolean isCanceledOnTouchOutside, boolean isShowCloseButton, View.OnClickListener listener, View.OnClickListener listener1) {
        // Clicks do not dismiss automatically and the content is not centred, so the listeners
        // must close the dialog themselves.
        return build(context, title, linkurl, content, "", isCanceledOnTouchOutside, isShowCloseButton, false, false, listener, listener1);
    }

    // isShowCloseButton is not passed on to CommonDialog
    public static CommonDialog build(Context context, String title, String linkurl, String content, String url, boolean isCanceledOnTouchOutside, boolean isShowCloseButton, boolean isAutoClickDismiss, boolean isCenter, View.OnClickListener listener, View.OnClickListener listener1) {
        return CommonDialog.create(context, title, linkurl, content, url, isCanceledOnTouchOutside, isAutoClickDismiss, isCenter, 3, listener, listener1);
    }
}
