package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Start task for the web view (main, tool and flutter processes). The X5 web core it prepares is not part of this build, so it only logs its run.
 */
public class WebViewInitTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "WebViewInitTask");
    }
}
