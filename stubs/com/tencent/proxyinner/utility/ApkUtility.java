// Stand-in for the maker's plugin host utilities (com.tencent.proxyinner): the name of the process
// this code runs in.
package com.tencent.proxyinner.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ApkUtility {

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
}
