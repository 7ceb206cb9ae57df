/*
 * Callback interface that declares no methods.
 */
package com.sybefen.plugin.fsmail.network;

public interface DownloadFileCallback {
}
