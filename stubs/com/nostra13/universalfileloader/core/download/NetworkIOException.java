// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): a download that failed with an HTTP response code.
package com.nostra13.universalfileloader.core.download;

import java.io.IOException;

public class NetworkIOException extends IOException {

    public final int responseCode;

    public NetworkIOException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }
}
