/*
 * Two static memory-relief helpers. One empties the image loader's in-memory cache, logging and
 * swallowing any exception. The other asks every alive activity except the current top one to
 * release its instance. When there is no top activity, it only logs an error and returns.
 */
package com.tencent.now.util;

import android.app.Activity;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class MemoryOptimizationUtil
{
    public static void clearImageLoaderCache()
    {
        try {
            LogUtil.i("MemoryOptimization", "clear image loader cache");
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public static void releaseInactiveActivities()
    {
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity == null) {
            LogUtil.e("MemoryOptimization", "top activity is null");
            return;
        }
        for (Activity a : AppRuntime.getActivityMgr().getAliveActivities()) {
            // releaseInstance exists only from API level 21, so on older devices the loop visits
            // each activity and releases none. The equals check keeps the top activity.
            if (a != null && !a.equals(activity) && Build.VERSION.SDK_INT >= 21) {
                boolean success = a.releaseInstance();
                LogUtil.e("MemoryOptimization", "activity " + a.getClass().getSimpleName() + " releaseInstance " + success);
            }
        }
    }
}
