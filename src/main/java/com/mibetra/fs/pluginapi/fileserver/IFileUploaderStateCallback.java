package com.mibetra.fs.pluginapi.fileserver;

/**
 * Told by an {@link IFileUploader} how its uploads go.
 */
public interface IFileUploaderStateCallback {
}
