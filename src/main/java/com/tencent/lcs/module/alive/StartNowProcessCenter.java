/*
 * Relaunches screens of the main app on request (what() returns 18): command 1 starts the main
 * screen action and command 2 the login action. Before launching, both wait until a given process
 * id is no longer in the running process list, so the new activity starts only after that process
 * has gone. Other commands do nothing, and no response is sent in any case.
 */
package com.tencent.lcs.module.alive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.List;

public class StartNowProcessCenter implements LcsRuntimeComponent, ClientRequest {

    final String tag = "StartNowProcessCenter";

    @Override
    public int what() {
        return 18;
    }

    ToService request;

    @Override
    public void setAccount(Account account) {
    }

    @Override
    public void process(ToService request) {
        this.request = request;
        Bundle bundle = request.data;
        // Reads -1 when the key is absent, which skips the wait and launches at once.
        int mainProcessId = this.request.data.getInt("KEY_MAIN_PROCESS_ID",-1);
        switch (request.cmd) {
            case 1:
                if (mainProcessId != -1) {
                    // Polls the process list repeatedly with no pause, blocking the calling thread
                    // until the pid is no longer listed.
                    while (true) {
                        boolean running = isProcessRunning(mainProcessId);
                        LogUtil.i(tag, "isMainProcessesExit " + running);
                        if (!running) {
                            break;
                        }
                    }
                }
                Intent intent = new Intent("now.app.main");
                // NEW_TASK lets an activity start from a non-activity context, and CLEAR_TASK
                // clears any existing task that would hold it before it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Global.startActivity(intent);
                LogUtil.i(tag, "start now main");
                break;
            case 2:
                if (mainProcessId != -1) {
                    while (true) {
                        boolean isExit = isProcessRunning(mainProcessId);
                        LogUtil.i(tag, "isMainProcessesExit " + isExit);
                        if (!isExit) {
                            break;
                        }
                    }
                }
                Intent loginIntent = new Intent("now.app.login.od");
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Global.startActivity(loginIntent);
                LogUtil.i(tag, "start now login");
                break;
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
    }

    /**
     * Scans ActivityManager's running app processes for a matching pid; for example pid 1234
     * absent from the list gives false.
     */
    private boolean isProcessRunning(int pid) {
        ActivityManager am = (ActivityManager) Global.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfos) {
            if (runningAppProcessInfo.pid == pid) {
                return true;
            }
        }
        return false;
    }
}
