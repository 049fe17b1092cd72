/*
 * Downloads a URL into a local file over HTTP, resuming from a byte offset with a Range request
 * and writing through a RandomAccessFile positioned at that offset. download() funnels into
 * doDownload, which retries the connection up to maxRetries times, each retry resuming after the
 * bytes already written, and reports start, progress and finish to the listener. The cancelled and
 * downloading flags are volatile, so cancel() and isDownloading() can be called from another
 * thread while doDownload blocks.
 */
package com.tencent.biz.qqstory.base.download;

import android.annotation.TargetApi;

import com.tencent.biz.qqstory.support.logging.SLog;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.SvFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@TargetApi(14)
public class DownloaderImp implements Downloader {
    /**
     * Optional; each callback is null-checked, so downloads run without one.
     */
    protected DownloadProgressListener progressListener;
    /**
     * Polled before each connection attempt and after each read; doDownload clears it on entry, so
     * a cancel() issued before a download starts is lost.
     */
    protected volatile boolean cancelled = false;
    protected volatile boolean downloading = false;
    protected String filePath = null;
    /**
     * Attempts stop once retry exceeds this, so 10 allows up to 11 attempts, each failure followed
     * by a one-second sleep.
     */
    protected int maxRetries = 10;

    /**
     * Skips entries whose key or value is null, and a null map does nothing; request properties
     * can only be set before the connection connects.
     */
    public static void applyHeaders(HashMap<String, String> headers, HttpURLConnection connection) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(key == null || value == null)) {
                    connection.setRequestProperty(key, value);
                }
            }
        }
    }

    @Override
    public void setProgressListener(DownloadProgressListener downloadProgressListener) {
        this.progressListener = downloadProgressListener;
    }

    @Override
    public int download(String url, String path, long offset) {
        // No extra headers, a 64 KiB buffer and wifiOnly false, so code 7 never comes back through
        // this path.
        return doDownload(url, path, null, 65536, offset, false);
    }

    /**
     * Only sets the flag; the running download sees it at its next check and finishes with code 6.
     */
    public void cancel() {
        this.cancelled = true;
    }

    // Result codes: 0 ok, 1 socket/io error, 2 timeout, 3 file not found, 4 bad url,
    // 5 other error, 6 cancelled or interrupted, 7 wifi lost while wifi-only.
    private int doDownload(String downloadUrl, String path, HashMap<String, String> headers, int bufferSize,
            long offset, boolean wifiOnly) {
        this.cancelled = false;
        this.downloading = true;
        this.filePath = path;
        SLog.b("Q.qqstory.download:DownloaderImp", "set filePath:" + path);
        SLog.b("Q.qqstory.download:DownloaderImp", "start download downloadUrl:" + downloadUrl);
        if (this.progressListener != null) {
            this.progressListener.onDownloadStart(downloadUrl, path);
        }
        int result = 0;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            if (bufferSize <= 0) {
                bufferSize = 65536;
            }
            URL url = new URL(downloadUrl);
            // A non-numeric port text makes stripPort throw, which lands in the generic catch with
            // code 5.
            URL fixedUrl = URLChecker.hasNoPort(url) ? url : URLChecker.stripPort(url);
            File createFile = SvFileUtils.createFile(path);
            if (!createFile.exists()) {
                createFile.createNewFile();
            }
            // "rw" mode does not truncate, so bytes before offset survive; a FileNotFoundException
            // here deletes the file and returns 3.
            randomAccessFile = new RandomAccessFile(createFile, "rw");
            int retry = 0;
            while (true) {
                try {
                    if (retry > this.maxRetries) {
                        break;
                    }
                    if (this.cancelled) {
                        result = 6;
                        break;
                    }
                    // Releases the connection and stream left by a failed previous attempt.
                    closeQuietly(connection, inputStream);
                    connection = (HttpURLConnection) fixedUrl.openConnection();
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Asks for an uncompressed body so received bytes match the file bytes and the
                    // reported length.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    applyHeaders(headers, connection);
                    // offset advances with every write, so a retry resumes where the last attempt
                    // stopped: if 100 bytes from offset 0 arrive before a failure, the retry seeks
                    // to 100 and sends "bytes=100-".
                    randomAccessFile.seek(offset);
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                    SLog.b("Q.qqstory.download:DownloaderImp", "Upgrade:download from postion:" + offset);
                    inputStream = connection.getInputStream();
                    // The ranged response reports only the remaining bytes, so offset 1000 with
                    // 4000 remaining gives a total of 5000; with no length header getContentLength
                    // is -1 and the total becomes offset - 1.
                    long contentLength = offset + connection.getContentLength();
                    byte[] buffer = new byte[bufferSize];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Checked after reading but before writing, so the chunk just read is
                        // dropped.
                        if (this.cancelled) {
                            result = 6;
                            break;
                        }
                        randomAccessFile.write(buffer, 0, read);
                        offset += (long) read;
                        if (this.progressListener != null) {
                            this.progressListener.onProgress(downloadUrl, offset, contentLength);
                        }
                        // Losing Wi-Fi in wifi-only mode stops with code 7, keeping the bytes
                        // already written.
                        boolean wifiConn = NetworkUtil.isWifiConn();
                        if (wifiOnly && !wifiConn) {
                            result = 7;
                            break;
                        }
                    }
                    // Normal end, cancellation and Wi-Fi loss all leave the retry loop here; only
                    // the exceptions below lead to another attempt.
                    closeQuietly(connection, inputStream);
                    break;
                } catch (SocketException e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                    // An interrupted sleep throws InterruptedException, which escapes the retry
                    // loop to the outer handler and gives code 6.
                    Thread.sleep(1000L);
                    result = 1;
                    retry++;
                } catch (SocketTimeoutException e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                    Thread.sleep(1000L);
                    result = 2;
                    retry++;
                } catch (FileNotFoundException e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                    Thread.sleep(1000L);
                    result = 3;
                    retry++;
                } catch (Exception e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                    Thread.sleep(1000L);
                    result = 5;
                    retry++;
                }
            }
            randomAccessFile.close();
            randomAccessFile = null;
        } catch (InterruptedException e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 6;
        } catch (SocketTimeoutException e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 2;
        } catch (SocketException e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 1;
        } catch (FileNotFoundException e) {
            // Attempts catch their own FileNotFoundException, so this comes from opening the file;
            // the partial file is removed.
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 3;
        } catch (MalformedURLException e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade: url=" + downloadUrl, e);
            result = 4;
        } catch (IOException e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 1;
        } catch (Exception e) {
            SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
            result = 5;
        } finally {
            // After a failed attempt whose sleep is interrupted, that attempt's connection and
            // stream are released only here.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    SLog.c("Q.qqstory.download:DownloaderImp", "Upgrade:", e);
                }
            }
        }
        // Fired for every outcome, failures included, before downloading is cleared.
        if (this.progressListener != null) {
            this.progressListener.onDownloadFinish(downloadUrl, result);
        }
        this.downloading = false;
        return result;
    }

    /**
     * If disconnect throws, the stream close is skipped and the exception is only logged.
     */
    private void closeQuietly(HttpURLConnection httpURLConnection, InputStream inputStream) {
        try {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            SLog.b("Q.qqstory.download:DownloaderImp", "", e);
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    public boolean isDownloading() {
        return this.downloading;
    }
}
