/*
 * Launcher task whose only work is calling init on the ODPublicApi singleton; the context is
 * ignored.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.od.now_room.room.ODPublicApi;

/**
 * OD任务
 */
public class ODLoginSuccTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        ODPublicApi.getInstance().init();
    }
}
