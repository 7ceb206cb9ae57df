/*
 * Holds process-wide cookie pairs that WebApiUtils saves from replies and sends back as one Cookie
 * header; entries are only added or replaced here.
 */
package com.sybefen.fshttp.web.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cookies the server has set, sent back with every request.
 */
public class LocalCookie {

    private static final Map<String, String> sCookies = new LinkedHashMap<String, String>();

    /**
     * Keeps the name=value part of a Set-Cookie header.
     */
    static synchronized void save(String setCookie) {
        // For SID=abc; Path=/ this keeps SID=abc and stores SID as abc; a pair with no name or no
        // equals sign is dropped.
        String pair = setCookie.split(";", 2)[0];
        int eq = pair.indexOf('=');
        if (eq > 0) {
            sCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

    public static synchronized String getCookiesStr() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sCookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
