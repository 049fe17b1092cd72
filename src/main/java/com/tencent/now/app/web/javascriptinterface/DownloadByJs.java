/*
 * Drives one app-wide flow that downloads an APK from a URL given by a web page, installs it, and
 * reports the outcome through a DownloadListener. startDownload takes one of four paths: report
 * that the package is already installed, install an APK already on disk, report that there is no
 * network, or start a FileDownloader that writes to a temp file. When the download succeeds, the
 * downloader listener renames the temp file to the final path and calls installApk. A
 * PACKAGE_ADDED receiver, registered once in the constructor, closes the flow by reporting
 * "installed" when the package appears. These paths share the listener field and downloadState.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.litelive.module.ApkDownload.FileDownloader;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.util.List;

public class DownloadByJs {

    /**
     * Created eagerly, so the constructor runs when the class loads. AppRuntime's context must
     * already be usable then, because registerReceiver is called outside the try.
     */
    private final static DownloadByJs sInstance = new DownloadByJs();

    private final String apkPath;
    private final String tempApkPath;

    /**
     * Holds the stage reached. 0 means idle or failed, 1 downloading, 2 APK on disk, 3 installer
     * requested, 4 package installed. Only the value 1 is read here: it makes a repeated
     * startDownload return while a download is running.
     */
    private int downloadState = 0;
    private long downloadedBytes = 0;
    private long totalBytes = 0;

    /**
     * Holds the latest listener from the install or download paths. The download callback and
     * PackageReceiver report to it, so a newer caller replaces an older one.
     */
    private DownloadListener listener;

    private DownloadByJs() {
        String filesRootPath = null;
        try {
            // getExternalFilesDir returns null when storage is unavailable. The resulting
            // NullPointerException is a RuntimeException, so it falls back to "." as well.
            filesRootPath = AppRuntime.getContext().getExternalFilesDir(null).getAbsolutePath();
        } catch (RuntimeException e) {
            // 无法访问 context 时退回到当前目录
            filesRootPath = ".";
        } finally {
            // For example, with root /x the APK ends up at /x/now/now_game.apk, and the download
            // is written first to /x/now/temp.apk. A partial file therefore never sits at the path
            // fileExists checks.
            apkPath = filesRootPath + "/now/now_game.apk";
            tempApkPath = filesRootPath + "/now/temp.apk";
        }

        // Package-added broadcasts carry a package: URI as their data. Without
        // addDataScheme("package") the filter would not match them.
        PackageReceiver receiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        AppRuntime.getContext().registerReceiver(receiver, intentFilter);
    }

    public static DownloadByJs getInstance() {
        return sInstance;
    }

    public void startDownload(final String url, @NonNull DownloadListener listener) {
        LogUtil.i("DownloadByJs", "into startDownload");

        // The order matters: an installed package takes priority over a leftover APK, and a
        // finished APK is used before any network check.
        if (isInstalled()) {
            LogUtil.i("DownloadByJs", "已安装");
            downloadState = 4;
            listener.onResult(true, true);
        } else if (fileExists(apkPath)) {
            LogUtil.i("DownloadByJs", "已下载");
            downloadState = 2;
            this.listener = listener;
            installApk();
        } else if(!AppUtils.network.isNetworkConnected()){
            LogUtil.i("DownloadByJs", "无网络");
            listener.onResult(false, false);
        } else {
            // Stored before the in-progress check, so a repeat caller still receives the result of
            // the download already running.
            this.listener = listener;
            if(downloadState == 1) {
                LogUtil.i("DownloadByJs", "下载中");
                return;
            }

            // 进到这里都还没下载完，则代表之前的临时文件无效，必须删除
            File tempFile = new File(tempApkPath);
            if(tempFile.exists()) {
                LogUtil.i("DownloadByJs", "清空临时文件");
                tempFile.delete();
            }

            // Set before start, so a call made during the download returns at the check above.
            downloadState = 1;
            LogUtil.i("DownloadByJs", "startDownload: will start download, url is "+url);
            FileDownloader downloader = new FileDownloader(AppRuntime.getContext(), url, tempApkPath, downloaderListener);
            downloader.start();
        }
    }

    private FileDownloader.DownloaderListener downloaderListener = new FileDownloader.DownloaderListener() {
        @Override
        public void result(boolean result, int errCode, String description) {
            LogUtil.i("DownloadByJs", "download finish, success is "+result);

            if(result) {
                // After the rename, installApk checks the final path again itself. It sets state 3
                // only if the file is there.
                downloadState = 2;
                LogUtil.i("DownloadByJs", "change file name to now_game.apk");
                moveFile(tempApkPath, apkPath);

                LogUtil.i("DownloadByJs", "check can install");
                installApk();
            } else {
                // Going back to 0 lets the next startDownload delete the temp file and start over.
                downloadState = 0;
                if(listener != null) {
                    listener.onResult(false, false);
                }
            }
        }

        @Override
        public void progress(long downloadedBytes, long totalBytes) {
            // The parameters shadow the outer fields, so the outer instance has to be named.
            DownloadByJs.this.downloadedBytes = downloadedBytes;
            DownloadByJs.this.totalBytes = totalBytes;
        }
    };

    /**
     * Opens the system installer for the APK, unless the package is already present or the file is
     * missing. It never calls the listener; the result arrives later through PackageReceiver.
     */
    private void installApk() {
        if (isInstalled()) {
            LogUtil.i("DownloadByJs", "install: has installed");
            return;
        }
        if (!fileExists(apkPath)) {
            LogUtil.i("DownloadByJs", "install: file not exist");
            return;
        }
        File apkFile = new File(apkPath);

        downloadState = 3;
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT < 24) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            } else {
                // setFlags replaces all flags. NEW_TASK is not needed here because the intent is
                // started from an activity.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                //适配7.0
                Uri contentUri = FileProvider.getUriForFile(AppRuntime.getContext(), AppRuntime.getContext().getPackageName() + ".fileProvider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
            LogUtil.i("DownloadByJs", "install: will call install App");
            // Any exception is logged, and downloadState stays at 3.
            AppRuntime.getActivityMgr().getTopVisibleActivity().startActivity(intent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Scans every installed package for an exact package-name match. An empty list gives false.
     */
    private boolean isInstalled(){
        boolean installed = false;
        PackageManager pm = AppRuntime.getContext().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0 ; i < packages.size() ; i++) {
            if (packages.get(i).packageName.equals("com.tencent.gamenow")) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    private boolean fileExists(String path) {
        // Null and empty paths are rejected before any filesystem access.
        return path != null && !"".equalsIgnoreCase(path) && new File(path).exists();
    }

    private void moveFile(String sourcePath, String targetPath) {
        if(!fileExists(sourcePath)) {
            return;
        }
        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        // Both paths sit in the same directory, so this is a rename, not a copy.
        sourceFile.renameTo(targetFile);
    }

    /**
     * An inner, non-static class, so it can read the singleton's listener and set its
     * downloadState.
     */
    public class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if(action != null) {
                    if(action.equals("android.intent.action.PACKAGE_ADDED")){
                        String dataString = intent.getDataString();

                        // The data string has the form package:<name>, so the name is found by
                        // substring. A result is sent only if startDownload has stored a listener.
                        if(dataString != null && dataString.contains("com.tencent.gamenow")) {
                            if(listener != null) {
                                downloadState = 4;
                                listener.onResult(true, true);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
    }

    /**
     * Calls in this class send (true, true) when the package is installed, and (false, false) when
     * there is no network or the download fails.
     */
    public interface DownloadListener {
        /**
         * 通知结果
         * @param result 是否成功（下载成功 或者 已安装） 如果为false  代表网络请求失败
         */
        void onResult(boolean result, boolean isInstalled);
    }
}
