package com.tencent.biz.qqstory.base.download;

/**
 * Downloads a URL into a file (from an offset, to resume), telling a progress listener; download returns the
 * result code (0 ok).
 */
public interface Downloader {

    void setProgressListener(DownloadProgressListener downloadProgressListener);

    int download(String url, String path, long offset);
}
