package com.mibetra.fs.js;

import android.app.Activity;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Local pictures shown by pages: a URL "fsthumb://" + absolute path is answered with that file.
 */
public class JSApiUtil {

    public static final String THUMB_URL_PREFIX = "fsthumb://";

    /** The file of a thumb URL, or null: then the web view loads the URL itself. */
    public static WebResourceResponse interceptThumbRequest(Activity activity, String url) {
        File file = thumbFile(url);
        if (file == null) {
            return null;
        }
        try {
            return new WebResourceResponse(mimeType(file), null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    static File thumbFile(String url) {
        if (url == null || !url.startsWith(THUMB_URL_PREFIX)) {
            return null;
        }
        File file = new File(url.substring(THUMB_URL_PREFIX.length()));
        return file.isFile() ? file : null;
    }

    static String mimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "image/*" : mimeType;
    }
}
