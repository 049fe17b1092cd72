/*
 * Launcher task that marks the start of app initialisation for room reporting; the matching
 * reportAppInitTime call is made in PushConfigTask's execute.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.framework.launcher.Launcher;

/**
 * 直播间启动时做的初始化任务
 */
public class RoomInitTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        RoomReportHelper.markAppInitBegin();
    }


}
