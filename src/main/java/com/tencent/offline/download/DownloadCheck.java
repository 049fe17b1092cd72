package com.tencent.offline.download;

import android.util.Log;

/**
 * Debug trace of the offline downloads (which screen started which download and how far it got),
 * for the developer's download tests.
 */
public class DownloadCheck {

    public static class DownLoadChecker {
        private static final String TAG = "DownLoadChecker";

        public static void onDownloadStart(String downloader, String url) {
            Log.i(TAG, downloader + " start " + url);
        }

        public static void onDownloadProgress(String downloader, String url, String owner, long fileSize, int completeSize) {
            Log.i(TAG, downloader + " progress " + url + " (" + owner + ") " + completeSize + "/" + fileSize);
        }

        public static void onDownloadEnd(String downloader, String url, String owner) {
            Log.i(TAG, downloader + " end " + url + " (" + owner + ")");
        }
    }
}
