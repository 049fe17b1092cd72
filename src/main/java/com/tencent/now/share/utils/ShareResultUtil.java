package com.tencent.now.share.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.log.LogUtil;

/**
 * Tells the share panel (ShareManager's receiver of "red_packet_share_receiver") how the share
 * a channel's SDK reported went.
 */
public class ShareResultUtil {
    public static final String ACTION_SHARE_RESULT = "red_packet_share_receiver";

    public static void notifyShareResult(Context context, boolean success) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_SHARE_RESULT);
        intent.putExtra("share_success", success);
        context.sendBroadcast(intent);
    }

    public static void onShareSuccess() {
        LogUtil.i("ShareResultUtil", "share success");
    }
}
