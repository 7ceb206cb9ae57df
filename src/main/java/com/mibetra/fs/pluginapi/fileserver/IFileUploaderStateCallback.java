/*
 * Receives progress, success or failure for a task id that IFileUploader.upload returned.
 */
package com.mibetra.fs.pluginapi.fileserver;

import java.util.List;

/**
 * Told by an {@link IFileUploader} how its uploads go, on any thread.
 */
public interface IFileUploaderStateCallback {

    void onProgress(String taskId, long uploadedSize, long totalSize);

    /** The uploaded files, as the host's file store names them, in the order given. */
    void onSuccess(String taskId, List<String> filePaths);

    void onFailed(String taskId, String message);
}
