/*
 * Static connectivity checks that ask the shared FSNetUtils instance for the current network type.
 */
package com.sybefen.plugin.fsmail.network;

import com.lidroid.xutils.util.FSNetUtils;

/**
 * 有关于网络工具类
 */
public class NetUtils {

    /**
     * 判断当前网络是否可用，3G,2G,WIFI
     */
    public static boolean isNetworkAvailable()  {
        // Any type code above zero counts as a usable network; zero or a negative code means none.
        return FSNetUtils.getInstance().getNetType() > 0;
    }

    /**
     * 判断当前是否没有网络
     */
    public static boolean isNoSpeed() {
        final String netType = FSNetUtils.getInstance().getNetTypeStr();
        // A null type string counts as no network too, and the name match ignores case.
        return netType == null || netType.equalsIgnoreCase("no_speed");
    }
}
