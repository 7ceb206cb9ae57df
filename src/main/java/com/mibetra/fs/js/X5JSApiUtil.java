/*
 * Serves thumbnail requests of an X5 web view from local files, returning null so the web view
 * loads the URL itself when the URL names no thumbnail file, JSApiUtil.isPrivateFile flags the
 * file for this activity, or the file cannot be opened.
 */
package com.mibetra.fs.js;

import android.app.Activity;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * {@link JSApiUtil} for X5 web views.
 */
public class X5JSApiUtil {

    public static WebResourceResponse interceptThumbRequest(Activity activity, String url) {
        File file = JSApiUtil.thumbFile(url);
        if (file == null || JSApiUtil.isPrivateFile(activity, file)) {
            return null;
        }
        try {
            // No encoding is given; the opened stream belongs to the response from here on.
            return new WebResourceResponse(JSApiUtil.mimeType(file), null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
