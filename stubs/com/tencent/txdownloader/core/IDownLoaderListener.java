// Stand-in for the maker's download SDK (com.tencent.txdownloader): told of a download's progress
// and of its state changes (0 done, 1 failed, 2 downloading, 3 paused, 5 deleted).
package com.tencent.txdownloader.core;

public interface IDownLoaderListener {
    void onProgressChanged(String url, long fileSize, int percent, int completeSize);

    void onStateChanged(int state, String url, String savePath, int errorCode);
}
