/*
 * Initialises the anti-bot SDK with the context the launcher passes in.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.qq.antibot.sdk.ABotService;
import com.tencent.now.framework.launcher.Launcher;

/**
 * @Description: anti bot init
 */
public class AntiBotTask implements Launcher.Task
{

    @Override
    public void execute(Context context) {
        ABotService.init(context);
    }
}
