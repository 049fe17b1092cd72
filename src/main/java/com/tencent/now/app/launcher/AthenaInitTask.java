/*
 * Turns Athena reporting on or off from CSC config "2311", with a default of {"enable":0} when
 * nothing is configured. The current value is read once at startup. The same call registers a
 * listener that re-reads the config on every update. A static flag shared by the startup path and
 * the listener keeps AthenaReport.init from running again while reporting is already on.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.tool.AthenaReport;
import com.tencent.now.framework.csc.OnCscUpdateListener;
import com.tencent.now.framework.launcher.Launcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * athena初始化
 */

public class AthenaInitTask implements Launcher.Task
{


    /**
     * Static, so the flag is shared by every instance and by the update listener for the whole
     * process lifetime.
     */
    private static boolean enabled = false;

    @Override
    public void execute(final Context context)
    {
        final JSONObject defaultConfig;
        try
        {
            // Parsing a constant literal. The default yields enable 0, so reporting stays off
            // unless the config says otherwise.
            defaultConfig = new JSONObject("{\"enable\":0} ");
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        try
        {
            // The listener is registered in the same call that returns the current value. Later
            // updates go through onUpdate below.
            final JSONObject cscConfig = AppRuntime.getCscMgr().getJsonConfigWithListener("2311", defaultConfig, new OnCscUpdateListener()
            {
                @Override
                public void onUpdate()
                {
                    try
                    {
                        LogUtil.i("AthenaInitTask", "2311 has update!");
                        JSONObject cscConfig = AppRuntime.getCscMgr().getJsonConfig("2311", defaultConfig);
                        if (cscConfig != null)
                        {
                            LogUtil.i("AthenaInitTask", "update csc is:" + cscConfig.toString());
                            if (cscConfig.has("enable"))
                            {
                                // On update, enable 0 stops reporting. Any other value, for
                                // example 2, starts it only if it is not already running.
                                if (cscConfig.optInt("enable") == 0)
                                {
                                    enabled = false;
                                    AthenaReport.stop();
                                }
                                else if (!enabled)
                                {
                                    // The flag is set before init here, whereas the startup path
                                    // sets it after init.
                                    enabled = true;
                                    LogUtil.i("AthenaInitTask", "update init");

                                    AthenaReport.init(context);

                                    AthenaReport.setUserId(String.valueOf(
                                            AppRuntime.getAccountInfo().getUid()));
                                }
                            }
                        }
                    }
                    catch (ConfigNotExistException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
            if (cscConfig != null)
            {
                LogUtil.i("AthenaInitTask", "csc is:" + cscConfig.toString());
                if (cscConfig.has("enable"))
                {
                    // At startup only enable == 1 starts reporting. Any other value clears the
                    // flag without calling AthenaReport.stop. A config without "enable" leaves the
                    // flag untouched.
                    if (cscConfig.optInt("enable") == 1)
                    {
                        if(!enabled)
                        {
                            AthenaReport.init(context);
                            AthenaReport.setUserId(String.valueOf(AppRuntime.getAccountInfo().getUid()));
                            enabled = true;
                        }
                    }
                    else
                    {
                        enabled = false;
                    }
                }
            }
        }
        catch (ConfigNotExistException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
