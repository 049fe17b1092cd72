/*
 * Record that OfflineDownLoader keeps for each tracked download: file name, target path, listener
 * and, outside release builds, the class name of the top activity.
 */
package com.tencent.offline.download;

/**
 * 下载相关
 */
public class DownLoadInfo {
    public String fileName;
    public String filePath;
    public String url;
    public IDownLoadListener listener;
    public String ownerClassName = "";

    /**
     * Creates a new instance of DownLoadInfo.
     */
    public DownLoadInfo(String fileName2, String filePath2, String newUrl, IDownLoadListener listener) {
        this.fileName = fileName2;
        this.filePath = filePath2;
        this.url = newUrl;
        this.listener = listener;
    }
}
