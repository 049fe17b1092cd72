package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Start task for the short-video SDK (main and tool processes). The SDK is set up on first use, so this only logs its run.
 */
public class SvInitTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "SvInitTask");
    }
}
