package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.shortvideo.NowSvManager;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.framework.launcher.Launcher;

/**
 * Start task for the short-video SDK (main and tool processes): gives SvManager the application
 * context (the player's notch check and the offline resources read it) and joins the app's side
 * (channel, login events) through NowSvManager.
 */
public class SvInitTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "SvInitTask");
        SvManagerMgr.getInstance().init(context);
        AppRuntime.getComponent(NowSvManager.class).init(context);
    }
}
