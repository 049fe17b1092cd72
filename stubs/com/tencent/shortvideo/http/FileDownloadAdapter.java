// Stand-in for the short-video SDK's file downloader (com.tencent.shortvideo.http.FileDownloadAdapter, not served):
// fetches the URL over HTTP on a worker thread into outPath (through a ".tmp" file), reporting progress.
package com.tencent.shortvideo.http;

import com.tencent.shortvideo.http.download.DownloadFileInfo;
import com.tencent.shortvideo.http.download.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadAdapter {

    public static void downloadFile(final DownloadFileInfo info, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File out = new File(info.outPath);
                File tmp = new File(info.outPath + ".tmp");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(info.url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLength();
                    out.getParentFile().mkdirs();
                    long done = 0;
                    boolean first = true;
                    try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            os.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                listener.onDownloadProgress(done, total, first);
                                first = false;
                            }
                        }
                    }
                    if (!tmp.renameTo(out)) {
                        throw new IOException("cannot write " + out);
                    }
                    listener.onDownloadSucceed(info);
                } catch (Exception e) {
                    tmp.delete();
                    listener.onDownloadFailed(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "SvFileDownload").start();
    }
}
