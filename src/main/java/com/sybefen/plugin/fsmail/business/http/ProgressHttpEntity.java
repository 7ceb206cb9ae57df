/*
 * Wraps an Apache HttpClient entity so that writing its body reports a running byte total to a
 * ProgressListener. writeTo gives the wrapped entity a CountingOutputStream. That stream's write
 * overrides pass the bytes to the real stream first, then add them to the count, then call the
 * listener. If the underlying write throws, neither the count nor the listener is touched.
 */
package com.sybefen.plugin.fsmail.business.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
	
	private final ProgressListener listener;

	public ProgressHttpEntity(final HttpEntity entity, final ProgressListener l) {
		super(entity);
		this.listener = l;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A stream that is already counting is used as it is rather than wrapped again, so bytes
		// are not counted twice.
		wrappedEntity.writeTo(outstream instanceof CountingOutputStream ? outstream : new CountingOutputStream(outstream, this.listener));
	}
	
    public static class CountingOutputStream extends FilterOutputStream {

    	private final ProgressListener listener;
        private long bytesWritten;

        CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            // The total is cumulative: writes of 100 and then 50 bytes report 100, then 150.
            this.bytesWritten += length;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            this.bytesWritten ++;
            listener.onProgress(bytesWritten);
        }
    }
}
