/*
 * Fetches a network URI through the inherited createConnection, follows redirects itself, and
 * returns a buffered stream only for a 200 reply. URIs with other schemes go through the inherited
 * code.
 */
package com.tencent.misc.loader;

import android.content.Context;

import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.download.NetworkIOException;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The file loader's downloader: opens http(s), file, content, assets and drawable URIs; a failed
 * HTTP request throws a NetworkIOException that carries the response code.
 */
public class FileLoaderExDownLoader extends BaseImageDownloader implements ImageDownloader {

    public FileLoaderExDownLoader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);
        int redirectCount = 0;
        // getResponseCode sends the request, and each 3xx reply is replaced by a new connection to
        // its Location header, at most MAX_REDIRECT_COUNT times.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"), extra);
            redirectCount++;
        }
        int code = conn.getResponseCode();
        // Any code other than 200 throws, including 206 and a 3xx still returned after the last
        // allowed redirect; the code travels in the exception.
        if (code != 200) {
            conn.disconnect();
            throw new NetworkIOException("File request failed with response code " + code, code);
        }
        // The caller owns the returned stream and must close it.
        return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
    }
}
