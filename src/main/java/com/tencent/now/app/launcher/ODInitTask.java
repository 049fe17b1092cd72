/*
 * Launcher task that calls onAppCreate on the ODPublicApi singleton when run and keeps no state.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.od.now_room.room.ODPublicApi;

/**
 * OD任务
 */
public class ODInitTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        ODPublicApi.getInstance().onAppCreate();
    }
}
