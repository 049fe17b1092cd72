/*
 * Entry point for starting a download of a URL into a directory, reporting to a callback.
 */
package com.tencent.offline.download;

import android.content.Context;

import java.util.Map;

public interface IOfflineDownLoader {

    public void startDownload(Context con, String newUrl, String version, String dir, IDownLoadListener callback, Map<String, String> header);
}
