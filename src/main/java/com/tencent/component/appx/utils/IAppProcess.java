package com.tencent.component.appx.utils;

import android.app.Activity;

public interface IAppProcess {
    /**
     * Returns -1 when no running process has exactly that name.
     */
    int getPidByName(String processName);

    int getPid();

    int getAppPid();

    String getProcessName();

    void killProcess(String processName);

    void killAppProcesses();

    /**
     * Kills every running process of the app except the calling one.
     */
    void killOtherProcesses();

    boolean isProcessRunning(String processName);

    boolean isTopActivity(Activity activity, Class clazz);

    /**
     * Readies the helper in a process that starts on its own (the launcher theme screen's).
     */
    void init();

    void killCurrentProcess();
}
