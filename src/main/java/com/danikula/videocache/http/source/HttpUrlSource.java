package com.danikula.videocache.http.source;

import android.text.TextUtils;

import com.danikula.videocache.util.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A video read over HTTP from an offset (optionally up to an end), with its length and mime type.
 */
public class HttpUrlSource implements Source {

    private static final int MAX_REDIRECTS = 5;

    /** Content length of the open response (the bytes from the offset on), -1 when unknown. */
    public volatile long contentLength = -1;

    private final String url;
    private volatile long length = Integer.MIN_VALUE;
    private volatile String mime;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    /** Opens the source at offset. */
    public void open(long offset) throws ProxyCacheException {
        open(offset, -1);
    }

    /** Opens the source at offset, up to end (exclusive) when end is positive. */
    public void open(long offset, long end) throws ProxyCacheException {
        try {
            connection = openConnection(offset, end, "GET");
            mime = connection.getContentType();
            contentLength = connection.getContentLength();
            int code = connection.getResponseCode();
            length = code == HttpURLConnection.HTTP_OK ? contentLength
                    : code == HttpURLConnection.HTTP_PARTIAL && contentLength >= 0 && end <= 0 ? offset + contentLength
                    : length;
            inputStream = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    /** Reads into buffer; -1 at the end. */
    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url, e);
        }
    }

    /** Whole length of the video, -1 when unknown or when it can't be fetched. */
    public synchronized long length() {
        if (length == Integer.MIN_VALUE) {
            try {
                fetchContentInfo();
            } catch (ProxyCacheException e) {
                return -1;
            }
        }
        return length;
    }

    /** Mime type of the video, empty when unknown or when it can't be fetched (a cached video plays without the origin). */
    public synchronized String getMime() throws ProxyCacheException {
        if (TextUtils.isEmpty(mime)) {
            try {
                fetchContentInfo();
            } catch (ProxyCacheException e) {
                return "";
            }
        }
        return mime;
    }

    /** The video's URL. */
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void fetchContentInfo() throws ProxyCacheException {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(0, -1, "HEAD");
            length = conn.getContentLength();
            mime = conn.getContentType();
        } catch (IOException e) {
            throw new ProxyCacheException("Error fetching info from " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(long offset, long end, String method) throws IOException {
        String target = url;
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method);
            conn.setInstanceFollowRedirects(false);
            if (offset > 0 || end > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-" + (end > 0 ? String.valueOf(end - 1) : ""));
            }
            int code = conn.getResponseCode();
            if (code / 100 != 3 || redirects >= MAX_REDIRECTS) {
                return conn;
            }
            String location = conn.getHeaderField("Location");
            if (location == null) {
                return conn;
            }
            target = new URL(conn.getURL(), location).toString();
            conn.disconnect();
        }
    }
}
