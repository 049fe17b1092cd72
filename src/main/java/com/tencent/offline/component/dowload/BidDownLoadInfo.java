package com.tencent.offline.component.dowload;

/**
 * How the update of one package went.
 */
public class BidDownLoadInfo {
    /** No newer package on the server. */
    public static final int STATE_NO_UPDATE = 0;
    /** The check or the download failed. */
    public static final int STATE_FAILED = 1;
    /** A newer package was downloaded and waits to be unpacked. */
    public static final int STATE_DOWNLOADED = 2;

    public String businessId;
    public int state = STATE_NO_UPDATE;
    public String version;
    public boolean unzipped;

    public BidDownLoadInfo(String businessId) {
        this.businessId = businessId;
    }
}
