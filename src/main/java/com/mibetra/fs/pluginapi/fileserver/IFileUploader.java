/*
 * Each uploader carries its own id and a set of state callbacks that callers add and remove.
 * upload returns at once with a task id that the later callbacks repeat.
 */
package com.mibetra.fs.pluginapi.fileserver;

import java.util.List;

/**
 * An uploader of the host's file service; it tells its state callbacks how uploads go.
 */
public interface IFileUploader {

    void setLoaderId(String loaderId);

    String getLoaderId();

    void addStateCallback(IFileUploaderStateCallback callback);

    void removeStateCallback(IFileUploaderStateCallback callback);

    /** Starts uploading the files in the background; returns the task id its states carry. */
    String upload(List<String> filePaths);
}
