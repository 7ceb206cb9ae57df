/*
 * Callback that receives a running byte total; CountingOutputStream calls it after every write.
 */
package com.sybefen.plugin.fsmail.business.http;

public interface ProgressListener {
	
	public void onProgress (long bytesWritten);

}
