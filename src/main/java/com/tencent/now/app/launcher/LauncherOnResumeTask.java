/*
 * Logs one error-level marker line when the launcher runs this task and does nothing else.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

public class LauncherOnResumeTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "LauncherOnResumeTask");
    }
}
