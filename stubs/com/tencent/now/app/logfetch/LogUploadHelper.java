// Stands in for the maker's log upload library helper (com.tencent.now.app.logfetch, not served anywhere).
package com.tencent.now.app.logfetch;

/**
 * Stand-in for the maker's log upload library helper (not served anywhere): the local file name of a
 * fetched log and the download callback the developer log screen hands in.
 */
public class LogUploadHelper {

    public interface OnDownloadCallback {
        void onProgress(int progress);

        void onComplete(boolean success, String retMsg, String filePath);
    }

    /** The last path segment of the url, without any query. */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
