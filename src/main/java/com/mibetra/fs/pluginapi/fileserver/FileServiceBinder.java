/*
 * Wraps an IFileServer in a Binder so that a client bound to the service can reach the server
 * object through getServer.
 */
package com.mibetra.fs.pluginapi.fileserver;

import android.os.Binder;

/**
 * What the host's file service returns from onBind.
 */
public class FileServiceBinder extends Binder {

    private final IFileServer mServer;

    public FileServiceBinder(IFileServer server) {
        mServer = server;
    }

    public IFileServer getServer() {
        return mServer;
    }
}
