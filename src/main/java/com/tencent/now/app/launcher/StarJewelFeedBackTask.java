package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Lazy start task for star-jewel feedback. The feedback page is opened from its link, so this only logs its run.
 */
public class StarJewelFeedBackTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "StarJewelFeedBackTask");
    }
}
