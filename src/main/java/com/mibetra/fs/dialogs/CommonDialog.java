/*
 * Builds a styled message dialog from one layout and shows it at once. create fills the title, the
 * message and up to two buttons, and bind gives each shown button a click handler. That handler
 * runs the caller's listener first and then closes the dialog when automatic closing is on or when
 * there is no listener. The dialog that is returned is already showing, so callers keep it only to
 * close it or check its state.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibetra.fs.js.R;

/**
 * A message dialog with an optional title and one or two buttons.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param message         the text shown in the body
     * @param title           the title; hidden when empty
     * @param okText          the first button's text ("确定" when empty)
     * @param otherText       the second button's text; the button is hidden when empty
     * @param autoClickDismiss whether a click on a button with a listener also closes the dialog (one
     *                        without a listener always closes it)
     * @param center          centre the message; otherwise it takes {@code gravity}
     * @param gravity         the message gravity when not centred
     */
    public static CommonDialog create(Context context, String message, String title, String okText, String otherText,
                                      boolean canceledOnTouchOutside, final boolean autoClickDismiss, boolean center,
                                      int gravity, final View.OnClickListener okListener,
                                      final View.OnClickListener otherListener) {
        final CommonDialog dialog = new CommonDialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.my_new_dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        TextView titleView = (TextView) dialog.findViewById(R.id.titleBlock);
        titleView.setText(title);
        // The text is set even when empty, and the view is hidden in that case so no blank title
        // row takes space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        TextView messageView = (TextView) dialog.findViewById(R.id.textView_mydialog_content);
        messageView.setText(message);
        // The gravity argument has effect only when center is false.
        messageView.setGravity(center ? Gravity.CENTER : gravity);

        Button okButton = (Button) dialog.findViewById(R.id.button_mydialog_enter);
        okButton.setText(TextUtils.isEmpty(okText) ? "确定" : okText);
        // The first button is always shown and bound, so the dialog always has a button.
        bind(dialog, okButton, okListener, autoClickDismiss);

        Button otherButton = (Button) dialog.findViewById(R.id.button_mydialog_cancel);
        // When otherText is empty the button stays unbound, and otherListener is never used.
        if (TextUtils.isEmpty(otherText)) {
            otherButton.setVisibility(View.GONE);
        } else {
            otherButton.setText(otherText);
            bind(dialog, otherButton, otherListener, autoClickDismiss);
        }

        // Shown before returning, so callers need not call show().
        dialog.show();
        return dialog;
    }

    /**
     * Shared by both buttons so they close the dialog in the same way.
     */
    private static void bind(final Dialog dialog, Button button, final View.OnClickListener listener,
                             final boolean autoClickDismiss) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // With autoClickDismiss false and a listener set, the dialog stays open until the
                // listener or the user closes it. A button without a listener always closes it.
                if (autoClickDismiss || listener == null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
