/*
 * Starts activities for the plug-in: the plain start works from any Context, and the start for
 * result needs an Activity so the result can come back to it.
 */
package com.sybefen.plugin.fsmail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the plug-in's screens.
 */
public class ActivityHelper {

    /**
     * Starts the intent; from a Context that is not an Activity it starts in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        // addFlags changes the caller's own Intent, so an Intent reused after a call from a
        // non-Activity Context still carries the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
