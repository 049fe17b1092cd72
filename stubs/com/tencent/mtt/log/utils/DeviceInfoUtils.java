// Stand-in for the log SDK's device helpers (com.tencent.mtt.log, the maker's, served by no registry):
// model, maker, screen size, package and process names, whether this is the main process, the time
// stamp of a log record, and the device lines written into an upload's properties file.
package com.tencent.mtt.log.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static List<String> getDeviceProperties(Context context) {
        List<String> lines = new ArrayList<>();
        lines.add("Model: " + Build.MODEL);
        lines.add("Manufacturer: " + Build.MANUFACTURER);
        lines.add("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        lines.add("Screen: " + getScreenWidth(context) + "*" + getScreenHeight(context));
        lines.add("Process: " + getProcessName(context));
        return lines;
    }
}
