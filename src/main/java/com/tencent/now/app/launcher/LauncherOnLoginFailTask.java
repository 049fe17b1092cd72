/*
 * Launcher task that only writes an error-level log entry under the "launchertask" tag; it changes
 * no state.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

public class LauncherOnLoginFailTask implements Launcher.Task{
    @Override
    public void execute(Context context) {
        LogUtil.e("launchertask", "LauncherOnLoginFailTask");

    }

}
