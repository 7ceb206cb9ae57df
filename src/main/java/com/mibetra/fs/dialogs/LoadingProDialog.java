/*
 * A spinner dialog with its own theme and layout. create only builds it; callers apply initStyle
 * and then show it.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mibetra.fs.js.R;

/**
 * The centred spinner shown while a request runs.
 */
public class LoadingProDialog extends Dialog {

    public LoadingProDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Does not call initStyle or show; the caller must do both.
     */
    public static LoadingProDialog create(Context context) {
        LoadingProDialog dialog = new LoadingProDialog(context, R.style.LoadingProDialog);
        dialog.setContentView(R.layout.loadingprodialog);
        return dialog;
    }

    /**
     * Centres the spinner over a lightly dimmed screen; a touch outside does not close it.
     */
    public void initStyle() {
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // 0.2 dims the screen behind the dialog only lightly (0 means no dimming, 1 means
            // fully dark).
            lp.dimAmount = 0.2f;
            window.setAttributes(lp);
        }
    }
}
