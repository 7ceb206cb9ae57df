/*
 * Serves page resources from files shipped in the host app's assets. A URL's path, without scheme,
 * host or query, is looked up under webcache. isReadFromAssetsUrl only tests that the file opens,
 * while getAssetsResponse opens it again and wraps the stream for the platform web view. open and
 * mimeType are package-visible so the X5 variant reuses the same lookup.
 */
package com.mibetra.fs.js;

import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.mibetra.fs.pluginapi.HostInterfaceManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Web files shipped with the app: a page resource whose path is in the assets under "webcache"
 * is read from there instead of the network.
 */
public class WebviewCacheUtil {

    private static final String ASSETS_DIR = "webcache";

    /**
     * Opens and closes the asset only to learn that it exists; a failure on close is logged and
     * still counts as found.
     */
    public static boolean isReadFromAssetsUrl(String url) {
        InputStream in = open(url);
        if (in == null) {
            return false;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static WebResourceResponse getAssetsResponse(String url) {
        InputStream in = open(url);
        // The open stream is handed to the response for the web view to read; every type, binary
        // ones too, is labelled UTF-8.
        return in == null ? null : new WebResourceResponse(mimeType(url), "UTF-8", in);
    }

    static InputStream open(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null || path.length() < 2 || HostInterfaceManager.getHostInterface() == null) {
            return null;
        }
        AssetManager assets = HostInterfaceManager.getHostInterface().getApp().getAssets();
        try {
            // A URL path begins with a slash, which separates the directory from the rest.
            return assets.open(ASSETS_DIR + path);
        } catch (IOException e) {
            return null;
        }
    }

    static String mimeType(String url) {
        // Example: a URL ending in main.js gives the extension js and its type from the platform
        // map; an unknown or missing extension falls back to application/octet-stream.
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                android.webkit.MimeTypeMap.getFileExtensionFromUrl(url));
        return type == null ? "application/octet-stream" : type;
    }
}
