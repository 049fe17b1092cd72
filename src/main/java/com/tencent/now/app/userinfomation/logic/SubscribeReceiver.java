/*
 * Kills the app's own process when it receives the "web.process.exit" broadcast (matched ignoring
 * case), unless BasicUtils reports a test environment.
 */
package com.tencent.now.app.userinfomation.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.tencent.hy.common.utils.BasicUtils;

public class SubscribeReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
        String action = intent.getAction();
        Log.i("SubscribeReceiver", "action:" + action);
        
        // A null action makes compareToIgnoreCase throw; the empty catch absorbs it, so such
        // intents do nothing.
        if ((0 == "web.process.exit".compareToIgnoreCase(action)) && (!BasicUtils.isTestEnvironment()))
            Process.killProcess(Process.myPid());
    }
    catch (Exception e)
    {
    }
  }
}
