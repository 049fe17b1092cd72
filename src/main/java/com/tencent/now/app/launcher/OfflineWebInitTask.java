/*
 * Launcher task that calls the static OfflineWebGlobal.init when run; the context argument goes
 * unused.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;
import com.tencent.offline.OfflineWebGlobal;

/**
 * 离线包初始化
 */
public class OfflineWebInitTask implements Launcher.Task {


    @Override
    public void execute(Context context) {
        OfflineWebGlobal.init();
    }


}
