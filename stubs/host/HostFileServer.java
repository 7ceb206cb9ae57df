/*
 * Stand-in for the host app's file service, which cannot be had: it keeps the uploaders by id and
 * each uploader its id and state callbacks. An upload copies the files, on a thread of its own,
 * into the host's file store (a folder; <store>/<taskId>/<name>), telling the callbacks the bytes
 * copied, then the stored paths, or why it failed.
 */
package host;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.IFileUploaderStateCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class HostFileServer implements IFileServer {

    private final Map<String, IFileUploader> mUploaders = new HashMap<String, IFileUploader>();
    private final File mStore;
    private final AtomicInteger mTasks = new AtomicInteger();

    public HostFileServer(File store) {
        mStore = store;
    }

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

    class Uploader implements IFileUploader {

        private String mLoaderId;
        private final List<IFileUploaderStateCallback> mCallbacks =
                new CopyOnWriteArrayList<IFileUploaderStateCallback>();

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

        @Override
        public String upload(final List<String> filePaths) {
            final String taskId = "upload_" + mTasks.incrementAndGet();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> stored = copy(taskId, filePaths);
                        for (IFileUploaderStateCallback callback : mCallbacks) {
                            callback.onSuccess(taskId, stored);
                        }
                    } catch (IOException e) {
                        for (IFileUploaderStateCallback callback : mCallbacks) {
                            callback.onFailed(taskId, e.getMessage());
                        }
                    }
                }
            }).start();
            return taskId;
        }

        private List<String> copy(String taskId, List<String> filePaths) throws IOException {
            long total = 0;
            for (String path : filePaths) {
                if (!new File(path).isFile()) {
                    throw new IOException("no such file: " + path);
                }
                total += new File(path).length();
            }
            File dir = new File(mStore, taskId);
            dir.mkdirs();
            List<String> stored = new ArrayList<String>();
            long done = 0;
            byte[] buf = new byte[8192];
            for (String path : filePaths) {
                File to = new File(dir, new File(path).getName());
                InputStream in = new FileInputStream(path);
                OutputStream out = new FileOutputStream(to);
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        for (IFileUploaderStateCallback callback : mCallbacks) {
                            callback.onProgress(taskId, done, total);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                stored.add(to.getPath());
            }
            return stored;
        }
    }
}
