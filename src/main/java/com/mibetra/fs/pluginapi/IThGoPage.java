/*
 * Host page launcher the plug-in calls with the current activity to preview an attachment.
 */
package com.mibetra.fs.pluginapi;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.old_beans.FeedAttachEntity;

/**
 * The host's pages that the plug-in goes to: the file previewer.
 */
public interface IThGoPage {

    void previewFile(Activity activity, FeedAttachEntity attach);
}
