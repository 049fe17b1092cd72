/*
 * Declares the download contract, which returns a Result holding the body stream, a cached flag
 * and a length. ResponseException keeps the HTTP status code next to the message.
 */
package com.webank.mbank.ccs.net.download;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Low-level interface for interacting with an external downloader
 */
public interface Downloader {

    Result download(Uri uri) throws IOException;

    class Result {

        final InputStream stream;

        final boolean cached;

        final long length;

        public Result(InputStream stream, boolean cached, long length) {
            // A null stream is rejected here, so getStream never returns null for a constructed
            // Result.
            if (stream == null) {
                throw new IllegalArgumentException("Stream may not be null.");
            }
            this.stream = stream;
            this.cached = cached;
            this.length = length;
        }

        public InputStream getStream() {
            return stream;
        }
    }

    class ResponseException extends IOException {

        final int statusCode;

        public ResponseException(String message, int statusCode) {
            super(message);
            this.statusCode = statusCode;
        }
    }
}
