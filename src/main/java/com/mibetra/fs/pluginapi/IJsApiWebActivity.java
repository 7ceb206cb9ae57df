/*
 * Starts the host's bridge-enabled web screen for a URL, either with its defaults or with explicit
 * title-bar options.
 */
package com.mibetra.fs.pluginapi;

import android.content.Context;

/**
 * The host's web page screen with the JS-API bridge.
 */
public interface IJsApiWebActivity {

    void startActivity(Context context, String url);

    void startActivity(Context context, String url, String title, boolean showTitle, boolean showBack,
                       boolean h5TitleCanChangeTitleBar);
}
