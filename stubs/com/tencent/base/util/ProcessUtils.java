// Stand-in for the WNS base library's com.tencent.base.util.ProcessUtils (the maker's SDK, not
// served by any registry): the current process's name and whether it is the main one.
package com.tencent.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * The main process carries the package's own name, with no ":suffix".
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
