// Stands in for the maker's log-fetch service client (com.tencent.now.app.logfetch, not served anywhere).
package com.tencent.now.app.logfetch;

import android.os.Handler;
import android.os.Looper;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.logfetch.LogFetch.LogRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the maker's log-fetch service (not served anywhere). There is no log-fetch server:
 * a fetch request is kept here as a record waiting for the user's upload (no url yet), queryLogs lists
 * the records of this run, and download fetches a record's url into the now dir's log/ folder.
 */
public class LogFetchMgr {

    public interface OnQuery {
        void onQueryResult(boolean success, String msg, List<LogRecord> logRecords);
    }

    private final List<LogRecord> records = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void sendFetchRequest(long uid, boolean isNowId, long beginTime, long endTime, String desc) {
        LogRecord record = new LogRecord();
        record.desc.set(desc);
        synchronized (records) {
            records.add(record);
        }
    }

    public void queryLogs(long selfUid, OnQuery onQuery) {
        List<LogRecord> result;
        synchronized (records) {
            result = new ArrayList<>(records);
        }
        onQuery.onQueryResult(true, "", result);
    }

    public void download(final String url, final LogUploadHelper.OnDownloadCallback callback) {
        new Thread(() -> {
            File file = new File(AppUtils.fileSystem.getNowDir() + "log/" + LogUploadHelper.getFileName(url));
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            final int progress = (int) (done * 100 / total);
                            mainHandler.post(() -> callback.onProgress(progress));
                        }
                    }
                }
                mainHandler.post(() -> callback.onComplete(true, "", file.getAbsolutePath()));
            } catch (Exception e) {
                file.delete();
                mainHandler.post(() -> callback.onComplete(false, e.getMessage(), null));
            }
        }).start();
    }
}
