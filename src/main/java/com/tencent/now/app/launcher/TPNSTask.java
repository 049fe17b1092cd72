package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Lazy start task for the push service (TPNS). No push SDK is in this build, so it only logs its run.
 */
public class TPNSTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "TPNSTask");
    }
}
