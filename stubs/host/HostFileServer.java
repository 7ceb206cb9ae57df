/*
 * Stand-in for the host app's file service, which cannot be had: it keeps the uploaders by id and
 * each uploader its id and state callbacks.
 */
package host;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.IFileUploaderStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostFileServer implements IFileServer {

    private final Map<String, IFileUploader> mUploaders = new HashMap<String, IFileUploader>();

    @Override
    public IFileUploader getFileUploader(String loaderId) {
        return mUploaders.get(loaderId);
    }

    @Override
    public IFileUploader createFileUploader() {
        return new Uploader();
    }

    @Override
    public void registerFileUpLoder(String loaderId, IFileUploader uploader) {
        mUploaders.put(loaderId, uploader);
    }

    static class Uploader implements IFileUploader {

        private String mLoaderId;
        private final List<IFileUploaderStateCallback> mCallbacks = new ArrayList<IFileUploaderStateCallback>();

        @Override
        public void setLoaderId(String loaderId) {
            mLoaderId = loaderId;
        }

        @Override
        public String getLoaderId() {
            return mLoaderId;
        }

        @Override
        public void addStateCallback(IFileUploaderStateCallback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void removeStateCallback(IFileUploaderStateCallback callback) {
            mCallbacks.remove(callback);
        }
    }
}
