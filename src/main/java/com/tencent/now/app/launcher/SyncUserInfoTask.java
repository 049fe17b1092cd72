package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Lazy start task for syncing the user's profile. The profile is synced by its own screens, so this only logs its run.
 */
public class SyncUserInfoTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "SyncUserInfoTask");
    }
}
