/*
 * Callback receiving the mail that was sent and whether sending succeeded.
 */
package com.sybefen.dataimpl.jsapi;

import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;

/**
 * Told when sending a mail that a web page asked for ends; registered in SingletonObjectHolder.
 */
public interface IFSMailSendStatus {

    void callback(FSMailModel model, boolean success);
}
