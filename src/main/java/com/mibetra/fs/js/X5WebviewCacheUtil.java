/*
 * Gives X5 web views the same asset lookup as WebviewCacheUtil, wrapped in X5's own
 * WebResourceResponse class, which X5 callbacks take in place of the platform one.
 */
package com.mibetra.fs.js;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;

/**
 * {@link WebviewCacheUtil} for X5 web views.
 */
public class X5WebviewCacheUtil {

    public static boolean isReadFromAssetsUrl(String url) {
        return WebviewCacheUtil.isReadFromAssetsUrl(url);
    }

    public static WebResourceResponse getAssetsResponse(String url) {
        InputStream in = WebviewCacheUtil.open(url);
        // Same MIME type and UTF-8 label as the platform variant.
        return in == null ? null : new WebResourceResponse(WebviewCacheUtil.mimeType(url), "UTF-8", in);
    }
}
