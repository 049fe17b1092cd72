// Stand-in for the short-video SDK's download callbacks (com.tencent.shortvideo.http.download.OnDownloadListener,
// not served).
package com.tencent.shortvideo.http.download;

public interface OnDownloadListener {
    void onCancel();

    void onDownloadFailed(Throwable e);

    void onDownloadProgress(long currentSize, long totalSize, boolean isFirst);

    void onDownloadSucceed(DownloadFileInfo info);
}
