/*
 * Contract of the host's file service. Clients bind the named component and take the server from
 * the returned binder. They create uploaders and register them under an id, so later callers can
 * look up the same uploader again.
 */
package com.mibetra.fs.pluginapi.fileserver;

import android.content.ComponentName;

/**
 * The host's file service, reached by binding {@link #g_FileServiceComponentName}; its binder is a
 * {@link FileServiceBinder}. It keeps the uploaders by id.
 */
public interface IFileServer {

    /** The host registers its file service under this name. */
    ComponentName g_FileServiceComponentName = new ComponentName("com.mibetra.fs",
            "com.mibetra.fs.pluginapi.fileserver.FileService");

    /** The uploader registered under this id, or null. */
    IFileUploader getFileUploader(String loaderId);

    IFileUploader createFileUploader();

    void registerFileUpLoder(String loaderId, IFileUploader uploader);
}
