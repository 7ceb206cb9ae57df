/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then.
 */
package com.sybefen.plugin.fsmail;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The plug-in's Application: the app-wide Context and the version name.
 */
public class App extends Application {

    private static App sInstance;

    public static String versionName = "";

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        try {
            // versionName keeps its initial value when the package lookup fails.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
