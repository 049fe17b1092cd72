// Stand-in for the maker's file download module (com.tencent.litelive.module.ApkDownload): downloads
// one url into a file on a background thread (HttpURLConnection) and tells the listener, on the main
// thread, the progress (bytes so far, total) and the result (success, error code: the HTTP code or
// -1, and a description).
package com.tencent.litelive.module.ApkDownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public interface DownloaderListener {
        void result(boolean success, int errorCode, String description);

        void progress(long downloadedBytes, long totalBytes);
    }

    private final String url;
    private final String path;
    private final DownloaderListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDownloader(Context context, String url, String path, DownloaderListener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader").start();
    }

    private void download() {
        HttpURLConnection connection = null;
        File file = new File(path);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                finish(false, code, "http " + code);
                return;
            }
            final long total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long done = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.progress(downloaded, total);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            finish(true, 0, "success");
        } catch (Exception e) {
            file.delete();
            finish(false, -1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(final boolean success, final int code, final String description) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.result(success, code, description);
                }
            }
        });
    }
}
