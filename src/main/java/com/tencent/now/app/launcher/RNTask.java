/*
 * Launcher task that initialises the NowReactNativeHostMgr singleton when run; the passed context
 * is not used.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.framework.launcher.Launcher;

/**
 * RN的启动时做的初始化任务
 *
 */

public class RNTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        NowReactNativeHostMgr.getInstance().init();
    }
}
