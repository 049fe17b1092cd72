/*
 * Launch helpers: a startup delay for channels present in channelSleepMap, and recording the start
 * source in AppConfig from a launch Uri.
 */
package com.tencent.now.app.misc;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class LauncherUtil {

    public static String startSource = "unknown";
    private static final Map<Long, Integer> channelSleepMap = new HashMap<Long, Integer>();

    // channels listed in channelSleepMap get a startup delay
    public static int getStartupDelay() {
        int sleep = 0;
        final String channel = Config.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            // Long.valueOf requires a decimal channel id; any other text throws
            // NumberFormatException here.
            final long id = Long.valueOf(channel);
            if (channelSleepMap.containsKey(id)) {
                sleep = (int) getStartupSleep();
            }
        }
        return sleep;
    }

    /**
     * Returns 2 * 1000 after logging it; getStartupDelay narrows the result to int.
     */
    private static long getStartupSleep() {
        long now = 2 * 1000;
        if (now >= 0) {
            Log.v("LOGIN_LOG", "startup sleep " + now);
            return now;
        }
        return 0;
    }

    /**
     * Chooses the source: the startsrc query value when present, "url" for a Uri without it, and
     * "default" for a null Uri; for example ...?startsrc=push gives "push". The returned value is
     * read back from AppConfig.
     */
    public static String resolveStartSource(Uri uri){
        if(uri != null && uri.getQueryParameterNames().contains("startsrc")){
            String src = uri.getQueryParameter("startsrc");
            if(src != null){
                AppConfig.setStartSource(src);
            }else{
                AppConfig.setStartSource("default");
            }
        }else{
            if(uri != null){
                AppConfig.setStartSource("url");
            } else {
                AppConfig.setStartSource("default");
            }
        }
        return AppConfig.getStartSource();
    }
}
