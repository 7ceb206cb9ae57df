/*
 * An eagerly created singleton holding the app id set by runtime.config, for later server calls.
 */
package com.mibetra.fs.js;

/**
 * The app a page signed in with runtime.config; the JS-API server calls name it.
 */
public class JSApiConfigManager {

    private static final JSApiConfigManager sInstance = new JSApiConfigManager();

    /**
     * Null until a page has configured itself, and replaced by each later configuration.
     */
    private String mAppId;

    public static JSApiConfigManager getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
