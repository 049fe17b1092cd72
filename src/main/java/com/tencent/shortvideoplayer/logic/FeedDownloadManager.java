/*
 * Eager singleton: the private constructor leaves the static instance as the only object, holding
 * a volatile downloading flag and a progress count.
 */
package com.tencent.shortvideoplayer.logic;

public class FeedDownloadManager {


    private static FeedDownloadManager instance = new FeedDownloadManager();

    private volatile boolean downloading = false;

    private int progress = 0;

    private FeedDownloadManager() {
    }

    public interface OnDownloadListener {
    }
}
