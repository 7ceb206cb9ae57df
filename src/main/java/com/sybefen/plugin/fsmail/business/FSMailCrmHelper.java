/*
 * Holds a process-wide CRM on/off flag, which is false until setCrmEnabled is called.
 */
package com.sybefen.plugin.fsmail.business;

/**
 * 可以用来判断客户是否开启CRM功能
 */

public class FSMailCrmHelper {

    static boolean crmEnabled = false;

    public static void setCrmEnabled(boolean enabled) {
        crmEnabled = enabled;
    }

    public static boolean isCrmEnabled() {
        return crmEnabled;
    }

}
