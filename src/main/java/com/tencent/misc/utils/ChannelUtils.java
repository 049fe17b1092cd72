package com.tencent.misc.utils;

import com.tencent.hy.common.store.StoreMgr;

/**
 * The union channel the home page's server assigned to this install: kept across runs and sent
 * back with every later home page request.
 */
public class ChannelUtils {

    private static final String KEY_SPECIAL_CHANNEL = "channel.union.special";

    public static String getSpecialChannel() {
        return StoreMgr.getString(KEY_SPECIAL_CHANNEL, "");
    }

    public static void updateSpecialChannel(String channel) {
        StoreMgr.saveString(KEY_SPECIAL_CHANNEL, channel);
    }
}
