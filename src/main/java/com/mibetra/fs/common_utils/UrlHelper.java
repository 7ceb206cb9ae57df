/*
 * Extracts parts of URL strings with Android's Uri parser.
 */
package com.mibetra.fs.common_utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers.
 */
public class UrlHelper {

    /**
     * The host part of the url, or null when there is none.
     */
    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse does not validate, so a relative text such as "a/b" also gives null here.
        return Uri.parse(url).getHost();
    }
}
