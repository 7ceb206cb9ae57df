/*
 * Serves page requests for local picture files. A thumb URL maps to a regular file, files under
 * the app's own data directory are refused, and the MIME type is taken from the file's extension.
 */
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
        // Returning null in any of these cases leaves the request to the web view's normal
        // loading.
        if (file == null || isPrivateFile(activity, file)) {
            return null;
        }
        try {
            // The encoding is left null because the content is binary. The opened stream is handed
            // to the web view, which reads it.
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

    static boolean isPrivateFile(Activity activity, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links, so a thumb URL cannot reach into
            // the data directory by a roundabout path.
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator after dataDir keeps a sibling such as ".../pkg2/x" from matching
            // ".../pkg".
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When the paths cannot be resolved, the file is treated as private and refused.
            return true;
        }
    }

    static String mimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "image/*" : mimeType;
    }
}
