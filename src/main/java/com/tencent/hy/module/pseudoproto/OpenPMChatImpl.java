/*
 * Opens a private-message chat with the user named by the uid parameter, or the message tab when
 * no friend id is given. Inside a live room, the chat appears as a fragment over the room.
 * Elsewhere it first makes sure the main page is running, then starts the chat activity or
 * dispatches a jump to the message tab. Every path returns true.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.base.Global;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.activity.PMChatActivity;
import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.app.privatemessage.utils.PMCommonUtils;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpenPMChatImpl implements Processor {

    final String logTag = "openpm";

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        // A friend id of 0 is treated as no specific friend.
        long friendID = PMCommonUtils.stringToLong(extra.get("uid"));
        LogUtil.i(logTag, "process open pm, friendID " + friendID);

        Activity topActivity = null;
        try {
            // If reading the top activity fails, it stays null and the non-room path is taken.
            topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
        } catch (Exception e) {
            LogUtil.e("openPMChatImpl", "get top activity error.");
        }

        if (topActivity instanceof RoomActivity) {
            // A fresh bundle is used when the caller passed none, and friend_id is added only when
            // it is non-zero.
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (friendID != 0) {
                bundle.putLong("friend_id", friendID);
            }

            PMFragmentHelper.getInstance().showChatFragment(true,
                    ((RoomActivity) topActivity).getSupportFragmentManager(),
                    bundle);

        } else {
            Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
            // When the main activity can't be resolved, the task check and its launch are skipped,
            // but the chat or tab jump still follows.
            ComponentName toOpen = intent.resolveActivity(Global.getPackageManager());
            if (toOpen != null) {
                boolean mainLaunch = false;
                ActivityManager am = (ActivityManager) Global.getSystemService("activity");
                // Checks up to ten running tasks and treats the main page as running when any of
                // them has it as its base activity.
                List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(10);
                for (Iterator<ActivityManager.RunningTaskInfo> iter = taskInfos.iterator(); iter.hasNext();) {
                    ActivityManager.RunningTaskInfo taskInfo = iter.next();
                    if (taskInfo.baseActivity.equals(toOpen)) {
                        mainLaunch = true;
                        break;
                    }
                }

                if (!mainLaunch) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppRuntime.getContext().startActivity(intent);
                }
            }

            if (bundle == null) {
                bundle = new Bundle();
            }
            // With a friend id, the chat activity gets the bundle in a new task; without one, a
            // jump_to_tab event with tab msg is dispatched instead.
            if (friendID != 0) {
                bundle.putLong("friend_id", friendID);

                intent = new Intent(AppRuntime.getContext(), PMChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                AppRuntime.getContext().startActivity(intent);
            } else {
                ExtensionData data = new ExtensionData();
                data.putString("tab", "msg");
                ExtensionCenter.dispatch("jump_to_tab", data);
            }
        }

        return true;
    }

}
