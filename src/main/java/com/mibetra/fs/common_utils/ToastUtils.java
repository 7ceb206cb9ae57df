/*
 * Shows short toasts from any thread, using the application instance as the toast's context.
 */
package com.mibetra.fs.common_utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sybefen.plugin.fsmail.App;

/**
 * Short toasts from any thread: the toast is always made and shown on the main looper.
 */
public class ToastUtils {

    /**
     * Bound to the main looper once, so posts from any thread run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        if (TextUtils.isEmpty(text) || App.getInstance() == null) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The application is looked up again when the post runs.
                    Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
