/*
 * Helpers for the host's JS-API web page: openURL starts it through the host interface,
 * shouldOverrideUrlLoading hands links with non-web schemes to other apps, and getAppVersion reads
 * the host's version name. All but shouldOverrideUrlLoading need HostInterfaceManager to hold the
 * host interface already.
 */
package com.mibetra.fs.js.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.HostInterfaceManager;

/**
 * Opening pages in the host's JS-API web page, and the URL schemes that leave the web view.
 */
public class JsApiHelper {

    /**
     * Opens the URL in the host's JS-API web page. onOpened runs once the page is started, so
     * what it shows is there when the user comes back.
     */
    public static void openURL(Context context, String url, Runnable onOpened, String title) {
        // An empty or null URL opens nothing, and onOpened is not run.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Without a title the plain start is used; a title selects the longer overload with fixed
        // flags.
        if (title == null) {
            HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(context, url);
        } else {
            HostInterfaceManager.getHostInterface().getJsApiWebActivity().startActivity(context, url, title,
                    true, true, false);
        }
        // Runs right after startActivity returns, on the calling thread.
        if (onOpened != null) {
            onOpened.run();
        }
    }

    /**
     * A link that is no web page (mailto:, tel:, ...) is handed to the app that takes it, mailto:
     * to a writer of mail such as this plug-in; the web view does not load it.
     */
    public static boolean shouldOverrideUrlLoading(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The match ignores case and must cover the whole scheme. Example: HTTPS and about stay in
        // the web view, tel and market are handed out, and a URL without a scheme stays too.
        if (scheme == null || scheme.matches("(?i)https?|file|about|data|javascript")) {
            return false;
        }
        // mailto uses SENDTO so that only mail apps take it; every other scheme uses VIEW.
        Intent intent = new Intent("mailto".equalsIgnoreCase(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the scheme the error is only logged and true is still returned, so
            // the link is never loaded in the web view.
            e.printStackTrace();
        }
        return true;
    }

    /** The host app's version name, added to the web view's user agent. */
    public static String getAppVersion() {
        Context app = HostInterfaceManager.getHostInterface().getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an error.
            return "";
        }
    }
}
