/*
 * Holds process-wide static state for the reporting SDK: app id, package and process names, the
 * host config and two background handlers. init must run first, because it stores the host config
 * that getContext and getIntConfig use; called before init, those two throw NullPointerException.
 * init reads the context, works out the process name and its suffix, and decides whether this is
 * the main process. It then replaces the worker and report handler threads. The first task it
 * posts to the worker refreshes ApnInfo's network state before reading the package version and
 * label.
 */
package com.tencent.wns.report.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.wns.report.IHLAccConfig;
import com.tencent.wns.report.common.base.ApnInfo;
import com.tencent.wns.report.common.base.HLAccInitParam;
import com.tencent.wns.report.common.utils.HLAccLog;
import com.tencent.wns.report.common.utils.PlatformUtil;
import com.tencent.wns.report.common.utils.Utils;

/**
 * 存储部分 SDK 基础信息
 *
 */
public class SDKBaseInfo {

    private static int appId = 0;
    private static String packageName = ""; // main process pkg
    public static String appName = "";
    public static int versionCode = 0;
    private static String processName = ""; // this process name
    public static int pid = -1;
    private static boolean isMainProcess = false;
    private static String processSuffix = "";

    private static IHLAccConfig hostConfig;

    public static volatile boolean initialized = false;
    public static boolean enabled = true;

    private static boolean testMode = false;

    private static Handler reportHandler;
    private static Handler workerHandler;


    /**
     * Starts two new handler threads on every call; those of an earlier call quit once their queued
     * tasks have run. versionCode and appName are filled later on the worker thread, not before this
     * method returns.
     */
    public static void init(final int uniqueId, HLAccInitParam initParam, IHLAccConfig iHostBaseConfig) {
        HLAccLog.info(
            "SDKBaseInfo",
            "initSDKBaseInfo"
                + ",isTestMode:" + iHostBaseConfig.isTestMode() + ",appid:" + uniqueId);
        testMode = iHostBaseConfig.isTestMode();
        pid = android.os.Process.myPid();

        Context ctx = iHostBaseConfig.getContext();

        packageName = ctx.getPackageName();
        appId = uniqueId;
        hostConfig = iHostBaseConfig;
        // PlatformUtil resolves the running process name from the context; the suffix computed
        // next depends on it being set first.
        processName = PlatformUtil.getProcessName(ctx, packageName);
        // getProcessSuffix returns processSuffix as soon as it is non-empty, so a suffix stored by
        // an earlier init is kept even if processName changes.
        processSuffix = SDKBaseInfo.getProcessSuffix();
        // The main process is the one whose name equals the package name, e.g. "com.x.app" but not
        // "com.x.app:push".
        isMainProcess = packageName.equals(processName);

        // Both handlers are null on the first call, so these two calls do nothing then; later
        // calls retire the old threads before their fields are overwritten.
        quitAfterQueued(workerHandler);
        quitAfterQueued(reportHandler);
        HandlerThread ht = new HandlerThread("HLAcc_Worker_" + uniqueId, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        workerHandler = new Handler(ht.getLooper());

        HandlerThread htr = new HandlerThread("HLAcc_Report_" + uniqueId, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        htr.start();
        reportHandler = new Handler(htr.getLooper());

        // Runs asynchronously on the new worker thread. If the package lookup fails, versionCode
        // stays 0 and appName stays "" (or whatever an earlier init set).
        workerHandler.post(new Runnable() {

            @Override
            public void run() {
                ApnInfo.refreshNetworkInfo();
                try {
                    Context context = hostConfig.getContext();
                    PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                    versionCode = info.versionCode;
                    appName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Quits the handler's looper after the tasks already posted to it, so queued reports still run.
     */
    private static void quitAfterQueued(final Handler handler) {
        // Null before the first init, when there is no old looper to stop.
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Runs on the looper's own thread, so every task posted before this one has
                    // already finished.
                    handler.getLooper().quit();
                }
            });
        }
    }

    public static Context getContext() {
        return hostConfig.getContext();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppId(int d) {
        appId = d;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Passes the range and default straight to the host; SettingQuerier wraps this call and
     * re-checks the result against the range.
     */
    public static int getIntConfig(String key, int lower, int upper, int defValue) {
        return hostConfig.getIntConfig(key, lower, upper, defValue);
    }

    public static String getProcessSuffix() {
        // Example: processName "com.x.app:push" gives "push"; a name without a colon, or an empty
        // one, gives "".
        String suffix = "";
        if (!Utils.isEmpty(processSuffix)) {
            suffix = processSuffix;
        } else if (!Utils.isEmpty(processName)) {
            if (processName.contains(":")) {
                int index = processName.indexOf(":");
                suffix = processName.substring(index + 1);
            }
        }

        return suffix;
    }

    /**
     * Null until init has run; callers posting to it must not run before init.
     */
    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public static Handler getReportHandler() {
        return reportHandler;
    }
}
