/*
 * Opens an HTTP connection for the given URI. Any status outside 200–299 disconnects and throws a
 * ResponseException. Any other status returns the buffered response body in a Result marked as not
 * cached.
 */
package com.webank.mbank.ccs.net.download;

import android.net.Uri;

import com.webank.mbank.ccs.CssLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultDownloader implements Downloader {

    @Override public Result download(Uri url) throws IOException {
        URL url1 = new URL(url.toString());
        CssLogger.debug("NetWork-DefaultDownloader", "url=" + url.toString());
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        // Statuses 200 through 299 succeed, while 404 or 500 take this branch and lose the body.
        if (conn.getResponseCode() >= 300 || conn.getResponseCode() < 200) {
            CssLogger.error("NetWork-DefaultDownloader",
                "url download failed:code=" + conn.getResponseCode() + ",msg=" + conn
                    .getResponseMessage());
            String msg = conn.getResponseMessage();
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new ResponseException(msg, code);
        } else {
            CssLogger.debug("NetWork-DefaultDownloader", "url download success");
            final InputStream stream = new BufferedInputStream(conn.getInputStream());
            // The length is only what the stream reports as readable without blocking at this
            // moment, so it can be smaller than the whole body.
            int length = stream.available();
            return new Result(stream, false, length);
        }
    }
}
