package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Lazy start task for web preloading. Pages are preloaded on demand (WebManagerPool), so this only logs its run.
 */
public class WebOptimizeTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "WebOptimizeTask");
    }
}
