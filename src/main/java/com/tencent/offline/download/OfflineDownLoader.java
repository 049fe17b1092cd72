/*
 * Starts downloads through a shared downloader client and routes its progress and state events
 * back to per-URL callbacks. downloadWithMode validates its arguments and reports bad input
 * through onComplete with -5000. It then records a DownLoadInfo in a static map keyed by URL,
 * obtains the client on first use, attaches this instance's listener and starts the transfer. The
 * listener looks up each event's URL in that map, forwards progress, and on states 0, 1 and 5
 * reports a result code and drops the entry. isWifiConnected is a standalone network check.
 */
package com.tencent.offline.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.download.DownloadCheck.DownLoadChecker;
import com.tencent.txdownloader.client.DownLoaderClient;
import com.tencent.txdownloader.client.TXDownLoadManger;
import com.tencent.txdownloader.core.IDownLoaderListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载器
 */
@SuppressLint("MissingPermission")
public class OfflineDownLoader implements IOfflineDownLoader {

    private DownLoaderClient client;

    /**
     * Static, so every instance shares it; a second download of the same URL replaces the earlier
     * entry and its callback.
     */
    private static HashMap<String, DownLoadInfo> downloadInfos = new HashMap<>();

    /**
     * Convenience form with version "0", no header and mode 2.
     */
    public void download(Context context, String url, String path, IDownLoadListener callback) {
        startDownload(context, url, "0", path, callback, null);
    }

    @Override
    public void startDownload(Context con, String newUrl, String version, String dir, IDownLoadListener callback, Map<String, String> header) {

        downloadWithMode(con, newUrl, version, dir, callback, header, 2);
    }

    public void downloadWithMode(Context context, String url, String version, String path, IDownLoadListener callback, Map<String, String> header, int modeXpush) {
        // Without a callback there is nowhere to report, so the request is only logged.
        if(callback == null) {
            Log.e("OfflineDownLoader", " listener is null ,ulr=" + url + "");
            return ;
        }
        if(context == null) {
            Log.e("OfflineDownLoader", " context is null ,ulr=" + url + "");

            callback.onComplete(url, -5000);
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            Log.e("OfflineDownLoader", " path or url is null ,ulr=" + url + " path=" + path);

            callback.onComplete(url, -5000);
            return;
        }

        // path must contain '/', or lastIndexOf returns -1 and substring throws. Example:
        // "/data/off/p.zip" gives dir "/data/off" and fileName "p.zip", and that parent directory
        // must already exist.
        String dir = path.substring(0, path.lastIndexOf("/"));
        File file = new File(dir);
        if (!file.exists()) {
            Log.e("OfflineDownLoader", " file exit is null ,ulr=" + url + "");

            callback.onComplete(url, -5000);
            return;
        }
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        // The third argument, held in the url field, is the version string; the URL itself is only
        // the map key.
        DownLoadInfo downLoadInfo = new DownLoadInfo(fileName, path, version, callback);

        if (!AppUtils.config.isReleaseEnv() && AppRuntime.getActivityMgr().getTopAliveActivity() != null) {
            downLoadInfo.ownerClassName = AppRuntime.getActivityMgr().getTopAliveActivity().getClass().getName();
        }

        // Registered before the start, so events that arrive right after startDownload find the
        // entry.
        downloadInfos.put(url, downLoadInfo);

        // The client is fetched once per instance and then reused.
        if (this.client == null) {
            TXDownLoadManger downLoadManger = TXDownLoadManger.getInstance(context);
            this.client = downLoadManger.getDownLoaderClient();
        }
        if (this.client != null) {
            this.client.addListener(this.downloadListener);

        }
        try {
            if (this.client != null) {
                DownLoadChecker.onDownloadStart(getClass().getSimpleName(), url);   //测试操作检测

                this.client.startDownload(url, path, modeXpush, 0);
            }
        } catch (Exception e) {
            LogUtil.e("OfflineDownLoader", "offline downloader start fail url:" + url);
            LogUtil.logException(e);
            downloadInfos.remove(url);
            callback.onComplete(url, -5003);
        }

    }

    /**
     * Returns false for an empty URL or before any download has created the client.
     */
    public boolean isDownloading(String url) {
        boolean downloading = false;
        if (!TextUtils.isEmpty(url) && this.client != null) {
            downloading = this.client.isDownloading(url);
        }
        return downloading;
    }

    /**
     * Cancel does not call the callback itself, and because the entry is removed here, a later
     * state event for this URL finds no entry.
     */
    public void cancel(String url) {
        if (!TextUtils.isEmpty(url) && this.client != null) {
            this.client.cancel(url);
            // This instance's listener is detached only when no other download is still tracked.
            downloadInfos.remove(url);
            if (downloadInfos.isEmpty()) {
                this.client.removeListener(this.downloadListener);
            }
        }
    }

    /**
     * Events are matched only by URL against the static map; URLs with no entry are logged and
     * ignored.
     */
    private IDownLoaderListener downloadListener = new IDownLoaderListener() {
        @Override
        public void onProgressChanged(String url, long fileSize, int percent, int completeSize) {

            DownLoadInfo downLoadInfo = downloadInfos.get(url);
            if (downLoadInfo != null) {
                DownLoadChecker.onDownloadProgress(getClass().getSimpleName(), url, downLoadInfo.ownerClassName, fileSize, completeSize);
            }

            if (downLoadInfo == null || downLoadInfo.listener == null) {
                LogUtil.e("OfflineDownLoader", "progress changed download info is null or callback is null " + url + " per="  + percent);
                return;
            }
            downLoadInfo.listener.onProgress(percent);

        }

        @Override
        public void onStateChanged(int state, String url, String savePath, int errorCode) {
            Log.e("OfflineDownLoader", " state=" + state + " url=" + url + " errorCode=" + errorCode);
            final DownLoadInfo info = downloadInfos.get(url);

            // A missing entry or callback is dropped here, and terminal states remove the entry,
            // so each registered entry gets at most one result.
            if (info == null || info.listener == null) {
                LogUtil.e("OfflineDownLoader", "download info is null or callback is null");
                downloadInfos.remove(url);
                return;
            }

            // Only states 0 and 1 are reported to DownLoadChecker as ended; state 5 is not.
            if (info != null && (0 == state || 1 == state)) {
                DownLoadChecker.onDownloadEnd(getClass().getSimpleName(), url, info.ownerClassName);
            }

            switch (state) {
                // State 0 counts as success only if the file at the recorded path exists;
                // otherwise -5006 is reported, and an empty path gives -5000.
                case 0:
                    if (info != null && info.listener != null) {
                        String dir = info.filePath;
                        if (TextUtils.isEmpty(dir)) {
                            LogUtil.e("OfflineDownLoader", "get current download path fail after download");
                            info.listener.onComplete(url, -5000);
                            downloadInfos.remove(url);
                        } else {
                            File cur = new File(dir);
                            if (!cur.exists()) {
                                LogUtil.i("OfflineDownLoader", "cannot get current file after download");
                                info.listener.onComplete(url, -5006);
                                downloadInfos.remove(url);
                            } else {
                                LogUtil.i("OfflineDownLoader", "offline zip download success");
                                info.listener.onComplete(url,0);

                                downloadInfos.remove(url);
                            }
                        }
                    } else {
                        LogUtil.e("OfflineDownLoader", "info data is null");
                        downloadInfos.remove(url);
                    }

                    break;
                case 1:
                    LogUtil.e("OfflineDownLoader", "DownloadSDKTaskState_FAILED error code:" + errorCode);
                    if (info.listener != null) {
                        info.listener.onComplete(url, errorCode);
                    }

                    downloadInfos.remove(url);
                    break;
                // State 5 passes the client's error code through, the same way as state 1.
                case 5:
                    LogUtil.e("OfflineDownLoader", "DownloadSDKTaskState_DELETE error code:" + errorCode);
                    if (info.listener != null) {
                        info.listener.onComplete(url, errorCode);
                    }

                    downloadInfos.remove(url);
                    break;
                // Other states are ignored and keep the entry, so the download stays tracked.
                default:
                    break;
            }
        }
    };

    /**
     * "connectivity" is Context.CONNECTIVITY_SERVICE and type 1 is ConnectivityManager.TYPE_WIFI.
     * Connecting, obtaining an IP address and CONNECTED all return true; any other state, a
     * missing service or missing Wi-Fi info returns false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        if (connMgr != null) {
            NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(1);
            if (wifiNetworkInfo != null) {
                Log.v("OfflineDownLoader", "isConnectedOrConnecting = " + wifiNetworkInfo.isConnectedOrConnecting());
                Log.d("OfflineDownLoader", "wifiNetworkInfo.getDetailedState() = " + wifiNetworkInfo.getDetailedState());
                if ((wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) || (wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING)) {
                    return true;
                }
                if (wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    return true;
                }
                Log.d("OfflineDownLoader", "getDetailedState() == " + wifiNetworkInfo.getDetailedState());
                return false;
            }
        }
        return false;
    }
}
