/*
 * Shows the management history dialog fragment over the top activity and passes it the anchor,
 * room and sub-room ids parsed to longs. Nothing is shown unless the top activity is a
 * FragmentActivity and all three ids are present. Every path that completes returns true.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.management.MangementHistoryFragment;

import java.util.Map;

public class OpenMangementHistory implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        FragmentActivity topActivity = null;
        try {
            Activity tmp = AppRuntime.getActivityMgr().getTopAliveActivity();
            // A failure to read the top activity is logged and treated as if no suitable activity
            // exists.
            topActivity = tmp instanceof FragmentActivity ? (FragmentActivity) tmp : null;
        } catch (Exception e) {
            LogUtil.e("openPMChatImpl", "get top activity error.");
        }

        if (topActivity != null && extra != null && extra.size() > 0) {
            String anchorId = extra.get("anchorID");
            String roomId = extra.get("roomID");
            String subRoomId = extra.get("subRoomID");
            // Any empty id skips the dialog, but the request is still reported as handled.
            if (TextUtils.isEmpty(anchorId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(subRoomId)) {
                return true;
            }
            MangementHistoryFragment mangementHistoryFragment = new MangementHistoryFragment();
            Bundle b = new Bundle();
            // A non-numeric id throws NumberFormatException, and this method doesn't catch it.
            b.putLong("anchorID", Long.valueOf(anchorId));
            b.putLong("roomID", Long.valueOf(roomId));
            b.putLong("subRoomID", Long.valueOf(subRoomId));
            mangementHistoryFragment.setArguments(b);
            mangementHistoryFragment.show(topActivity.getSupportFragmentManager(), "");
        }
        return true;
    }
}
