/*
 * Process-wide web settings held in static fields.
 */
package com.sybefen.fshttp.web.http;

/**
 * The web settings: the base URL of the server (no trailing slash) that every request and web
 * page goes to, set by whoever starts the plug-in, and the user agent data of web requests.
 */
public class WebSP {

    private static String sServerUrl = "";

    public static void setServerUrl(String url) {
        // Strips one trailing slash: a URL ending in one slash loses it, and one ending in two
        // keeps one.
        sServerUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    public static String getUserAgentData() {
        // The system http.agent property, or an empty string when it is unset.
        return System.getProperty("http.agent", "");
    }
}
