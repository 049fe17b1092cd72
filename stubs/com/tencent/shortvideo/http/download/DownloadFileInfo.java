// Stand-in for the short-video SDK's download request (com.tencent.shortvideo.http.download.DownloadFileInfo, not
// served): what to fetch and where to write it.
package com.tencent.shortvideo.http.download;

public class DownloadFileInfo {
    public String url;
    public String outPath;
}
