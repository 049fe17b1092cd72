/*
 * Runs one update attempt at a time on a background thread: check for a new version, optionally
 * ask the user, then start downloading to a fixed APK path. startUpdate turns the call away when
 * the current URL is already downloading or when the static updating flag shows an attempt is
 * running. The task clears that flag when it ends. UpdateTask passes its start time to the
 * detector, downloader and confirm pass so their reports share it. It then walks through
 * doUpdate's checks and reports most non-zero outcome codes itself.
 */
package com.tencent.now.app.update.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.update.SoftUpdater;
import com.tencent.now.app.update.download.DownloadService;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.io.File;

/**
 * 比较简单的软件更新器：只会按照指定的版本检测策略自动判断是否有新版本，并且下载，下载完成后弹出安装。期间的UI提示则仅仅是UpdateConfirmPass接口实现的责任
 */
public class SimpleSoftUpdater
        implements SoftUpdater
{
    private static final String TAG = "SimpleSoftUpdater";

    /**
     * Computed once when the class loads. It sits under the external files directory, falling back
     * to internal storage when that is unavailable. ActivityUpdateConfirmPass installs from this
     * same path.
     */
    public static final String apkPath = getBaseDirPath() +
            "/now/download/now.apk";

    private static String getBaseDirPath()
    {
        File dir = AppRuntime.getContext().getExternalFilesDir(null);
        if (dir == null)
        {
            dir = AppRuntime.getContext().getFilesDir();
        }
        return dir.getPath();
    }

    private NewSoftDetector detector;
    private UpdateConfirmPass confirmPass;
    private DownloadService downloader;
    /**
     * Static, so it guards across every instance of the updater.
     */
    private static boolean updating = false;

    public SimpleSoftUpdater()
    {
        downloader = DownloadService.Factor.getInstance();
    }

    public DownloadService getDownloader()
    {
        return downloader;
    }

    @Override
    public void setDetector(NewSoftDetector detector)
    {
        this.detector = detector;
    }

    @Override
    public NewSoftDetector getDetector()
    {
        return this.detector;
    }

    @Override
    public void setConfirmPass(UpdateConfirmPass confirm)
    {
        this.confirmPass = confirm;
    }

    @Override
    public void startUpdate(boolean checkNow)
    {
        if (detector == null)
        {
            throw new IllegalStateException("detector OR downloader should not null !");
        }
        // A download already running for the current URL only shows a toast.
        if (downloader != null && downloader.isDownloading(detector.getDownloadUrl()))
        {
            UIUtil.showToast(R.string.update_downloading, false);
        } else if (updating)
        {
            Log.w(TAG, "CMD update ignored !");
        } else
        {
            // Set before the thread starts and cleared in run's finally block, so the flag also
            // covers any wait for user confirmation.
            updating = true;

            Log.i(TAG, "start update");
            UpdateTask task = new UpdateTask(checkNow);
            task.start();
        }
    }

    class UpdateTask
            extends Thread
    {
        public long startTime = 0;
        /**
         * When true, the server's tips switch and the user's confirmation are both required; when
         * false, both are skipped and the download starts directly.
         */
        public boolean force = true;

        public UpdateTask(Boolean force)
        {
            this.force = force;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run()
        {
            try
            {
                new ReportTask().setTid("personal_live_liveroom_quality")
                        .setModule("AppUpdateQuality").setAction("UpdateBegin")
                        .put("res1", startTime).send();
                int result = doUpdate();
                Log.i(TAG, "update result:" + result);
                // Codes 0 and 5 are left to the download callback, which reports errCode 0 for
                // success and 5 for failure.
                if (result != 0 && 5 != result)
                {
                    new ReportTask().setTid("personal_live_liveroom_quality")
                            .setModule("AppUpdateQuality").setAction("UpdateResult")
                            .put("obj1", System.currentTimeMillis() - startTime)
                            .put("errCode", result)
                            .put("res1", startTime).send();
                }

            } catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            } finally
            {
                updating = false;
            }
        }

        /**
         * Returns 1 if the query failed, 2 if no update is available, 6 if the URL is empty, 3 if
         * tips are off, 4 if the user did not confirm, and 0 once the download is started.
         * Example: a forced attempt with tips disabled returns 3, which run reports, and nothing
         * is downloaded.
         */
        private int doUpdate()
        {
            if (detector != null)
            {
                detector.setReportRes(startTime);
            }
            if (downloader != null)
            {
                downloader.setReportValue(startTime);
            }
            if (confirmPass != null)
            {
                confirmPass.setStartTime(startTime);
            }
            // 查询失败
            if (!detector.checkNewVersion())
            {
                return 1;
            }
            // 没有可用更新
            if (!detector.isUpdateAvailable())
            {
                return 2;
            }
            String url = detector.getDownloadUrl();
            // 下载地址为空
            if (TextUtils.isEmpty(url))
            {
                return 6;
            }
            if (force)
            {
                // 后台关闭了提示
                if (!detector.isTipsEnabled())
                {
                    return 3;
                }
                // 用户未确认
                if (confirmPass == null || !confirmPass.confirm(detector))
                {
                    return 4;
                }
            }

            downloader.download(url, new File(apkPath));
            return 0;
        }
    }
}
