// Stand-in for the maker's download SDK (com.tencent.txdownloader): downloads a url into a file
// (HttpURLConnection, one background thread per download), reporting progress and states to the
// listeners (0 done, 1 failed with -1 or the HTTP code, 2 downloading, 3 paused, 5 deleted).
// Pausing stops the transfer; resuming starts it again from the beginning.
package com.tencent.txdownloader.client;

import android.content.Context;

import com.tencent.txdownloader.core.IDownLoaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownLoaderClient {
    public static final int STATE_SUCCEED = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DELETED = 5;

    private final Context context;
    private final List<IDownLoaderListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private class Task extends Thread {
        final String url;
        final String path;
        volatile int stopState = -1;

        Task(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            File file = new File(path);
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    finish(STATE_FAILED, code);
                    return;
                }
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    int done = 0;
                    notifyState(STATE_DOWNLOADING, 0);
                    while ((read = in.read(buffer)) != -1) {
                        if (stopState >= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        for (IDownLoaderListener listener : listeners) {
                            listener.onProgressChanged(url, total, total > 0 ? (int) (done * 100 / total) : 0, done);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (stopState >= 0) {
                    file.delete();
                    finish(stopState, 0);
                } else {
                    finish(STATE_SUCCEED, 0);
                }
            } catch (Exception e) {
                file.delete();
                finish(STATE_FAILED, -1);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void notifyState(int state, int errorCode) {
            for (IDownLoaderListener listener : listeners) {
                listener.onStateChanged(state, url, path, errorCode);
            }
        }

        private void finish(int state, int errorCode) {
            if (state != STATE_PAUSED) {
                tasks.remove(url);
            }
            notifyState(state, errorCode);
        }
    }

    DownLoaderClient(Context context) {
        this.context = context;
    }

    public void addListener(IDownLoaderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IDownLoaderListener listener) {
        listeners.remove(listener);
    }

    public void startDownload(String url, String path, int mode, int priority) {
        Task old = tasks.get(url);
        if (old != null && old.isAlive()) {
            return;
        }
        Task task = new Task(url, path);
        tasks.put(url, task);
        task.start();
    }

    public boolean isDownloading(String url) {
        Task task = tasks.get(url);
        return task != null && task.isAlive();
    }

    public void pauseDownload(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stopState = STATE_PAUSED;
        }
    }

    public void resumeDownload(String url) {
        Task task = tasks.get(url);
        if (task != null && !task.isAlive()) {
            tasks.remove(url);
            startDownload(url, task.path, 0, 0);
        }
    }

    public void cancel(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.stopState = STATE_DELETED;
        }
    }
}
