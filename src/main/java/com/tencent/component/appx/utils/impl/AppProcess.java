/*
 * Finds, checks and kills processes by name using the running-process list from ActivityManager,
 * and reports the caller's pid and process name. Lookups by name return -1 or false when nothing
 * matches. The app's own process names are the package name from the shared AppConfig helper, with
 * fixed suffixes for sub-processes. The process name can be cached by calling init; otherwise it
 * is queried on every call.
 */
package com.tencent.component.appx.utils.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.appx.utils.IAppProcess;

import java.util.List;

public class AppProcess implements IAppProcess {
    Context context;
    /**
     * Null until init runs, so getProcessName falls back to a fresh query each time.
     */
    private String processName;

    public AppProcess(Context context) {
        this.context = context;
    }

    @Override
    public int getPidByName(String processName) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        // A null service or a null list counts as no match, which gives -1.
        if((activityManager != null) && (activityManager.getRunningAppProcesses() != null))
            for ( ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                // The name must match exactly, including case, and the first match wins.
                if (localRunningAppProcessInfo.processName.equals(processName)) {
                    return localRunningAppProcessInfo.pid;
                }
            }

        return -1;
    }

    @Override
    public int getPid() {
        return android.os.Process.myPid();
    }

    @Override
    public String getProcessName() {
        return processName != null ? processName : ProcessUtils.getProcessName(context);
    }

    @Override
    public void init() {
        processName = ProcessUtils.getProcessName(context);
    }

    @Override
    public void killCurrentProcess() {
        android.os.Process.killProcess(getPid());
    }

    @Override
    public void killProcess(String processName) {
        int pid = getPidByName(processName);
        // -1 means the process was not found, so nothing is killed.
        if (pid > 0) {
            android.os.Process.killProcess(pid);
        }
    }

    @Override
    public void killAppProcesses() {
        // Sub-processes go first and the main process last. When the caller is the main process,
        // the others are already killed before it ends itself.
        killProcess(com.tencent.component.utils.AppConfig.getPackageName() + ":tool");
        killProcess(com.tencent.component.utils.AppConfig.getPackageName() + ":midasPay");
        killProcess(com.tencent.component.utils.AppConfig.getPackageName() + ":flutter");
        killProcess(com.tencent.component.utils.AppConfig.getPackageName());
    }

    @Override
    public void killOtherProcesses() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if ((activityManager != null) && (activityManager.getRunningAppProcesses() != null))
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                // Skips only the caller's pid. Every other process in the list is killed.
                if (info.pid != getPid()) {
                    android.os.Process.killProcess(info.pid);
                }
            }
    }

    @Override
    public int getAppPid() {
        // The main process has the bare package name. The result is -1 when it is not running.
        return getPidByName(com.tencent.component.utils.AppConfig.getPackageName());
    }

    @Override
    public boolean isProcessRunning(String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");

        if((am != null) && (am.getRunningAppProcesses() != null))
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        return false;
    }

    @Override
    public boolean isTopActivity(Activity context, Class clazz) {
        // A null activity returns false.
        if (context != null) {

            Intent intent = new Intent(context, clazz);
            // This is null when clazz does not resolve to a declared activity, and the method then
            // returns false.
            ComponentName top = intent.resolveActivity(context.getPackageManager());
            if (top != null) {
                ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                // Checks the foreground task and compares its top activity.
                List<ActivityManager.RunningTaskInfo> activities = manager.getRunningTasks(1);
                if (activities != null)
                    for (ActivityManager.RunningTaskInfo task : activities) {
                        // Matching is by component name, so any instance of that activity class on
                        // top counts.
                        if (top.equals(task.topActivity)) {
                            return true;
                        }
                    }
            }
        }
        return false;
    }
}
