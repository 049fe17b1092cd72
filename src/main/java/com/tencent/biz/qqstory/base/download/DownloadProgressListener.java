/*
 * Callbacks a downloader fires when a download starts, advances, and finishes with a result code.
 */
package com.tencent.biz.qqstory.base.download;

public interface DownloadProgressListener {

    void onDownloadFinish(String url, int result);

    void onDownloadStart(String url, String filePath);

    void onProgress(String url, long downloaded, long total);
}
