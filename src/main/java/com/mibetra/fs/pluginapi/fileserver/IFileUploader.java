package com.mibetra.fs.pluginapi.fileserver;

/**
 * An uploader of the host's file service; it tells its state callbacks how uploads go.
 */
public interface IFileUploader {

    void setLoaderId(String loaderId);

    String getLoaderId();

    void addStateCallback(IFileUploaderStateCallback callback);

    void removeStateCallback(IFileUploaderStateCallback callback);
}
