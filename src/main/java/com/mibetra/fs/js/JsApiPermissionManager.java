/*
 * Decides which actions a page may call, by joining a static set of actions open to everyone with
 * this instance's set of actions granted to the page. Both sets are changed only through
 * synchronized methods.
 */
package com.mibetra.fs.js;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which actions a page may call: those that need no permission, and those the server granted to
 * the page's app by runtime.config. Each page host (JSServerHandler) has its own.
 */
public class JsApiPermissionManager {

    private static JsApiPermissionManager sInstance;
    /**
     * Shared by all instances and only ever added to, so an action that needs no permission stays
     * open everywhere.
     */
    private static final Set<String> sNoPermissionJsApiList = new HashSet<String>();

    /**
     * This page's grants; runtime.config replaces the whole set.
     */
    private final Set<String> mPermittedJsApiList = new HashSet<String>();

    public static synchronized JsApiPermissionManager getInstance() {
        if (sInstance == null) {
            sInstance = new JsApiPermissionManager();
        }
        return sInstance;
    }

    public static synchronized void addItem2NoPermissionJsApiList(String action) {
        sNoPermissionJsApiList.add(action);
    }

    public synchronized void setPermittedJsApiList(List<String> apiList) {
        // Replaces the grants instead of adding to them; null leaves the page with none.
        mPermittedJsApiList.clear();
        if (apiList != null) {
            mPermittedJsApiList.addAll(apiList);
        }
    }

    public synchronized boolean hasPermission(String action) {
        // An action passes if either set holds it, e.g. "widget.alert" from the static set with no
        // grants at all.
        return sNoPermissionJsApiList.contains(action) || mPermittedJsApiList.contains(action);
    }
}
