/*
 * Helpers that tell whether a package has a running service and that give the current process
 * name. The process name has a fallback when the base lookup returns nothing.
 */
package com.tencent.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    // 通过运行中的Service判断指定包名的应用是否在运行
    public static boolean isPackageServiceRunning(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running services are scanned, so a package whose services fall
            // beyond that count reports false.
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    if (info != null && packageName.equals(info.service.getPackageName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Any exception thrown while querying leaves isRunning false, so a failed query reads as
        // not running.
        return isRunning;
    }

    // 获取当前进程名
    public static String getCurrentProcessName(Context context) {
        String processName = com.tencent.base.util.ProcessUtils.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            // An empty name becomes a fixed process name in plugin mode and stays the empty string
            // otherwise.
            processName = AppConfig.isPluginMode() ? "com.tencent.mobileqq:tool" : "";
        }

        return processName;
    }
}
