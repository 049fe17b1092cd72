/*
 * Launcher task with an empty execute; running it has no effect at all.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;

/**
 * 主进程启动时做的初始化任务
 */

public class OneToOneInitMainProcTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        //do nothing
    }
}
