/*
 * Runs the payment pre-initialization with the launch context each time the launcher executes this
 * task.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.pay.Pay;

/**
 * midas初始化调用
 */
public class MidasTask implements Launcher.Task
{
    @Override
    public void execute(Context context)
    {
        Pay.preInit(context);
    }
}
