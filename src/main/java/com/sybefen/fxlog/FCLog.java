/*
 * Static wrappers over android.util.Log; the one-argument forms use the FCLog tag, and
 * String.valueOf logs a null message as the text null.
 */
package com.sybefen.fxlog;

import android.util.Log;

/**
 * The app log, written through android.util.Log.
 */
public class FCLog {

    private static final String TAG = "FCLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
