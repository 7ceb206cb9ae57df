/*
 * Keeps the host's IHostInterface in a static field and hands out its services through static
 * getters that delegate on each call.
 */
package com.mibetra.fs.pluginapi;

import com.mibetra.fs.pluginapi.crm.ICrm;
import com.mibetra.fs.pluginapi.fsmail.IFSMailSendEmailNotification;

/**
 * The plug-in's way into its host app. The host hands in its implementation once, before it starts
 * the plug-in, with {@link #setHostInterface(IHostInterface)}.
 */
public class HostInterfaceManager {

    /**
     * Null until setHostInterface runs; any delegating getter called before then throws
     * NullPointerException.
     */
    private static IHostInterface sHostInterface;

    /**
     * A later call replaces the held interface for every later lookup.
     */
    public static void setHostInterface(IHostInterface hostInterface) {
        sHostInterface = hostInterface;
    }

    public static IHostInterface getHostInterface() {
        return sHostInterface;
    }

    public static ICrm getICrm() {
        return sHostInterface.getICrm();
    }

    public static IThGoPage getThGoPage() {
        return sHostInterface.getThGoPage();
    }

    public static IFSNotification getFSNotification() {
        return sHostInterface.getFSNotification();
    }

    public static IFSMailSendEmailNotification getFSMailSendEmailNotification() {
        return sHostInterface.getFSMailSendEmailNotification();
    }
}
