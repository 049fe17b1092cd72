// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): why a load failed: the type, its cause and the HTTP response code.
package com.nostra13.universalfileloader.core.assist;

public class FailReason {

    private final FailType type;
    private final Throwable cause;
    private final int responseCode;

    public FailReason(FailType type, Throwable cause, int responseCode) {
        this.type = type;
        this.cause = cause;
        this.responseCode = responseCode;
    }

    /** The failure's type. */
    public FailType a() {
        return type;
    }

    /** The HTTP response code of the download (0 when there was none). */
    public int b() {
        return responseCode;
    }

    public Throwable getCause() {
        return cause;
    }

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, CANCEL, UNKNOWN
    }
}
