/*
 * Reports the connection type each time it is asked, from the active network of the application
 * context's ConnectivityManager. getNetType maps it to one of three int codes, and getNetTypeStr
 * maps that code to a short text. No state is cached: the only static field is the lazily made
 * singleton.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybefen.plugin.fsmail.App;

/**
 * The current network as the ConnectivityManager reports it.
 */
public class FSNetUtils {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    private static FSNetUtils sInstance;

    /**
     * Synchronized so that concurrent first calls all get the same instance.
     */
    public static synchronized FSNetUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FSNetUtils();
        }
        return sInstance;
    }

    /**
     * {@link #NET_NONE} without a connected network, else {@link #NET_WIFI} or {@link #NET_MOBILE}.
     */
    public int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /**
     * "no_speed" without a connected network, else "wifi" or "mobile".
     */
    public String getNetTypeStr() {
        switch (getNetType()) {
            case NET_WIFI:
                return "wifi";
            case NET_MOBILE:
                return "mobile";
            default:
                return "no_speed";
        }
    }
}
