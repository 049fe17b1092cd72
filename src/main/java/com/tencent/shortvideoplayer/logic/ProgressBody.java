/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress. Content type and length pass
 * straight through. source() wraps the inner source once in a ForwardingSource, which adds up the
 * bytes read and calls the ProgressListener after every read, including the final end-of-stream
 * read.
 */
package com.tencent.shortvideoplayer.logic;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built lazily and reused, so repeated source() calls share one buffer and
        // one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // A read of -1 adds nothing and sets done: reads of 8192, 4000 and then -1 report
                // 8192, 12192 and 12192 with done true. total is whatever contentLength returns,
                // which OkHttp gives as -1 when unknown.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

    interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }
}
