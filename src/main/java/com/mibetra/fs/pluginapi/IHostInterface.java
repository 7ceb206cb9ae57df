/*
 * Contract the host implements so the plug-in can reach its application, screens and notification
 * services.
 */
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.app.Application;

import com.mibetra.fs.pluginapi.crm.ICrm;
import com.mibetra.fs.pluginapi.fsmail.IFSMailSendEmailNotification;

/**
 * What the host app does for the plug-in: its application, its pages and its notifications.
 */
public interface IHostInterface {

    Application getApp();

    /**
     * Launcher for the host's bridge-enabled web screen.
     */
    IJsApiWebActivity getJsApiWebActivity();

    /** Opens the signed-in user's own detail page. */
    void gotoPersonDetailFloatActivity(Activity activity, int employeeId);

    /** Opens a colleague's page. */
    void gotoXPersonActivity(Activity activity, int employeeId, String title, boolean fromPlugin);

    /**
     * HostInterfaceManager exposes these service accessors again as static getters.
     */
    ICrm getICrm();

    IThGoPage getThGoPage();

    IFSNotification getFSNotification();

    IFSMailSendEmailNotification getFSMailSendEmailNotification();
}
