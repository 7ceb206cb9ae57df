/*
 * Host entry points the plug-in calls to open CRM screens. One views an existing record by its
 * core type and id; the other adds a new record.
 */
package com.mibetra.fs.pluginapi.crm;

import android.app.Activity;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

/**
 * The host's CRM screens.
 */
public interface ICrm {

    void go2ViewCrmObject(Activity activity, CoreObjType type, String crmId);

    /** Opens the form that adds a CRM record of the type apiName, pre-filled from extras. */
    void go2AddCrmObject(Activity activity, String apiName, boolean fromPlugin, Bundle extras);
}
