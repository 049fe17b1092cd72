// Stands in for the WNS report SDK's PlatformUtil (the maker's SDK): the name of this process.
package com.tencent.wns.report.common.utils;

import android.app.ActivityManager;
import android.content.Context;

public class PlatformUtil {
    /** This process's name, or the package name when the system does not list it. */
    public static String getProcessName(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return packageName;
    }
}
