/*
 * Callback for download progress percentages and a final result code per URL.
 */
package com.tencent.offline.download;

/**
 * 下载结果监听处理
 */
public interface IDownLoadListener {
    
    public void onProgress(int progress);
    
    public void onComplete(String url, int errorCode);
}
