/*
 * Keeps one process-wide BroadcastBridge along with launch settings taken from a Bundle. It offers
 * static calls that register command listeners and send command messages through that bridge. init
 * has to run before the other calls: until it does, registerListener does nothing and sendMessage
 * returns false.
 */
package com.tencent.intervideo.xstub;

import android.content.Context;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.intervideo.xstub.ipc.BroadcastBridge;
import com.tencent.intervideo.xstub.ipc.RemoteMsgListener;

public class XStub {
    static BroadcastBridge bridge;
    static int channelId = 0;
    static String pkgName;
    private static boolean pluginFlag = false;

    public static int getChannelId() {
        return channelId;
    }

    /**
     * A null bundle leaves the plugin id and host type as empty strings. The bridge is built only
     * on the first call, so later calls refresh channelId and pkgName but keep the ids the bridge
     * already holds.
     */
    public static void init(Context paramContext, Bundle paramBundle) {
        String str1 = "";
        String str2 = "";
        if (paramBundle != null) {
            pluginFlag = paramBundle.getBoolean("pluginflag", false);
            str1 = paramBundle.getString("pluginid");
            str2 = paramBundle.getString("hosttype");
            try {
                channelId = paramBundle.getInt("channelid", 0);
            } catch (NumberFormatException localNumberFormatException) {
                ThrowableExtension.printStackTrace(localNumberFormatException);
            }
            pkgName = paramBundle.getString("pkgname");
        }
        if (bridge == null) {
            bridge = new BroadcastBridge();
            bridge.init(paramContext, str1, str2);
        }
    }

    public static void registerListener(String paramString, RemoteMsgListener paramRemoteMsgListener) {
        if (bridge != null) {
            bridge.registerReceiver(paramString, paramRemoteMsgListener);
        }
    }

    public static boolean sendMessage(String paramString, Bundle paramBundle) {
        if (bridge == null) {
            return false;
        }
        return bridge.sendBroadcast(paramString, paramBundle);
    }
}
