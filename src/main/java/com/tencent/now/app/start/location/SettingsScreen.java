/*
 * Opens a system settings screen from the top live activity with a new-task intent.
 * showLocationSettings goes through openSettingsAction. When no activity is alive, that method
 * only logs. If starting the intent throws, it falls back to openLocationSettings, which starts
 * the location source settings screen when an activity exists.
 */
package com.tencent.now.app.start.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class SettingsScreen
{
    /**
     * just open settings screen.
     * @param action action
     */
    private static void openSettingsAction(final String action)
    {
        try {
            Intent intent = new Intent(action);
            // setFlags replaces any flags already on the intent, leaving only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = AppRuntime.getActivityMgr().getTopAliveActivity();
            LogUtil.i("SettingsScreen", "into askForOpenGpsWithDelay:"+ context);

            if(context == null)
            {
                LogUtil.e("SettingsScreen","askForGpsOpen: topActivity is null");
            }
            else
            {
                context.startActivity(intent);
            }
        }catch (Exception e)
        {
            LogUtil.logException(e);
            // 打开失败时直接打开位置设置页
            openLocationSettings();
        }

    }

    /**
     * open settings screen.
     */
    static void openLocationSettings()
    {
        Context context = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (context != null)
        {
            // The fallback targets the same settings action that showLocationSettings passes in,
            // so the retry aims at the same screen.
            Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        }
    }

    public static void showLocationSettings()
    {
        openSettingsAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
