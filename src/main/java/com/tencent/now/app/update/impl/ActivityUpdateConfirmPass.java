/*
 * Bridges the updater's background thread and the confirmation screen, then handles the download
 * result. confirm() records the pub number and query URL from the detector and starts
 * SoftUpdateConfirmActivity with the version details as extras. It then blocks on the static lock
 * until the activity calls notifyAll, and returns the static confirmed flag, which the activity
 * sets to true when the user accepts. As a download callback, it forwards progress to the live
 * activity instance and closes that screen when the download ends. It also sends result reports
 * and, on success, opens the package installer for the downloaded file.
 */
package com.tencent.now.app.update.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.update.SoftUpdater;
import com.tencent.now.app.update.download.DownloadService;
import com.tencent.now.framework.report.ReportTask;

import java.io.File;

/**
 * 确认更新的简单实现
 */
public class ActivityUpdateConfirmPass
        implements SoftUpdater.UpdateConfirmPass, DownloadService.Callback
{
    private static final String TAG = "ActivityUpdateConfirmPass";

    /**
     * Shared with SoftUpdateConfirmActivity, which writes true before releasing the wait; because
     * it is static, every instance of this class sees the same value.
     */
    static boolean confirmed = false;
    /**
     * Monitor used by both sides: confirm() waits on it, and the activity notifies it when it
     * stops, finishes, or accepts with progress waiting.
     */
    static final Object lock = new Object();

    private Context context;
    private String pubNo;

    /**
     * Set in onDownloadStart; onDownloadFinish subtracts it from the current time to get the
     * reported duration.
     */
    private long downloadStartTime = 0;

    /**
     * Supplied by the updater task through setStartTime. The finish reports send it as res1 and
     * the time elapsed since it as obj1.
     */
    private long startTime = 0;
    private String queryUrl;

    public ActivityUpdateConfirmPass(Context context)
    {
        this.context = context;
        confirmed = false;
    }

    /**
     * Blocks the caller until the activity releases the lock, so calling it on the main thread
     * would stall the very screen it waits for. SimpleSoftUpdater calls it from its UpdateTask
     * thread.
     */
    @Override
    public boolean confirm(SoftUpdater.NewSoftDetector detector)
    {
        // Kept because installApk later saves them to Config, and onDownloadFinish sends them in
        // the server report.
        this.pubNo = detector.getPubNo();//记录pubno
        this.queryUrl = detector.getQueryUrl();
        Intent confirmIntent = new Intent(context, SoftUpdateConfirmActivity.class);
        String desc = detector.getDescription();
        if (!TextUtils.isEmpty(desc))
        {
            confirmIntent.putExtra("version_description", desc);
        }
        confirmIntent.putExtra("new_version", detector.getCoreVersion());

        confirmIntent.putExtra("update_strategy", detector.getStrategy());
        confirmIntent.putExtra("wait_download_progress", false);
        // Needed because context may be an application context, which can only start activities in
        // a new task.
        confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(confirmIntent);

        // Cleared right before waiting, so only a click during this prompt can make the result
        // true.
        confirmed = false;
        waitForConfirm();

        return confirmed;
    }

    /**
     * Returns on the first notifyAll on lock, or on interruption, which is only logged; confirm
     * then reads whatever confirmed holds at that moment.
     */
    private void waitForConfirm()
    {
        synchronized (lock)
        {
            try
            {
                lock.wait();
            } catch (InterruptedException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 下载开始
     *
     * @param url
     */
    @Override
    public void onDownloadStart(String url)
    {
        downloadStartTime = System.currentTimeMillis();
    }


    /**
     * 下载过程中的进度
     *
     * @param url
     * @param progress
     */
    @Override
    public void onDownloadProgress(String url, int progress)
    {
        // The activity sets instance in onCreate and clears it in onDestroy, so null means no
        // confirmation screen is showing.
        SoftUpdateConfirmActivity activity = SoftUpdateConfirmActivity.instance;
        if (activity != null)
        {
            activity.onDownloadProgress(progress);
        }
    }

    /**
     * 下载完成
     *
     * @param url
     * @param success
     */
    @Override
    public void onDownloadFinish(String url, boolean success)
    {
        // 确保界面关闭
        SoftUpdateConfirmActivity activity = SoftUpdateConfirmActivity.instance;
        if (activity != null)
        {
            // Finishing the screen also runs its releaseWait, in case a thread is still waiting.
            activity.finish();
        }
        // If onDownloadStart never ran, downloadStartTime is still 0 and this value equals the
        // current epoch time.
        long downloadDuration = System.currentTimeMillis() - downloadStartTime;
        if (success)
        {
            LogUtil.i(TAG, "Report download to svr");
            // Server-side download report, keyed by the query URL and pub number saved in confirm.
            UpdateHttpReport report = new UpdateHttpReport(7, queryUrl, pubNo);
            report.reportDownloadSuccess();

            // installApk catches its own exceptions, so the reports below are still sent if
            // installation fails to start.
            installApk();
            //下载成功
            new ReportTask().setAction("upgrade").put("err", 0).put("duration",downloadDuration).send();
            // 新驾构上报 down下载成功
            new ReportTask().setTid("personal_live_liveroom_quality")
                    .setModule("AppUpdateQuality").setAction("UpdateResult")
                    .put("obj1", System.currentTimeMillis() - startTime)
                    .put("errCode", 0)
                    .put("res1", startTime).send();
        }else{
            //下载失败
            new ReportTask().setAction("upgrade").put("duration",downloadDuration).put("err", 1).send();
            // 新驾构上报 down 下载失败
            new ReportTask().setTid("personal_live_liveroom_quality")
                    .setModule("AppUpdateQuality").setAction("UpdateResult")
                    .put("obj1", System.currentTimeMillis() - startTime)
                    .put("errCode", 5).put("res1", startTime).send();
        }
    }

    /**
     * 下载取消
     */
    @Override
    public void onDownloadCancel()
    {
    }

    private void installApk()
    {
        try
        {
            // Same fixed path the updater downloads to.
            File apkFile = new File(SimpleSoftUpdater.apkPath);

            if (!apkFile.exists())
            {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT < 24)
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        Uri.parse("file://" + apkFile.toString()),
                        "application/vnd.android.package-archive");
            }
            else
            {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.tencent.nowod.provider", apkFile), "application/vnd.android.package-archive");
            }

            LogUtil.i(TAG, "install apk=" + apkFile.toString() + ", android version=" + Build.VERSION.SDK_INT);

            // 启动安装前保存更新地址和pubno
            Config.updateQueryUrl = queryUrl;
            Config.updatePubNo = pubNo;
            Config.saveUpdateCfg(context);
            LogUtil.i(TAG, "save config updateurl="+queryUrl+" pubNo="+pubNo);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            LogUtil.logException(e);
        }
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
