/*
 * Registers one shared instance under IMiniCardApiDef with OutsourceMgr and, when called, opens
 * the chat screen for a given user. It packs the caller's arguments into a Bundle. In the main
 * process it shows the chat fragment as a dialog on the top visible activity. From any other
 * process it starts a transparent activity that carries the same extras.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.torbenex.OutsourceMgr;
import com.tencent.base.util.ProcessUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.activity.PMChatTransparentActivity;
import com.tencent.outsourcedef.minicard.IMiniCardApiDef;

public class MiniCardApiImpl implements IMiniCardApiDef {
    private static MiniCardApiImpl instance = new MiniCardApiImpl();

    public static void register() {
        OutsourceMgr.register(IMiniCardApiDef.class, instance);
    }

    public static void unregister() {
        OutsourceMgr.unregister(IMiniCardApiDef.class, instance);
    }

    @Override
    public void openPMFromMiniCard(Long id, Long anchorId, Boolean isLiving, String name, Integer followState) {
        // The arguments are boxed types that putLong, putBoolean and putInt unbox, so a null id,
        // anchorId, isLiving or followState throws NullPointerException here.
        Bundle bundle = new Bundle();
        bundle.putLong("friend_id", id);
        bundle.putLong("anchor_id", anchorId);
        bundle.putBoolean("isLiving", isLiving);
        bundle.putString("friend_name", name);
        bundle.putInt("come_from", 3);
        bundle.putInt("follow_state", followState);
        Context context = AppRuntime.getContext();
        if (ProcessUtils.isMainProcess(context)) {//直接打开私信界面
            Activity activty = AppRuntime.getActivityMgr().getTopVisibleActivity();
            // If there is no top activity, or it is not a FragmentActivity, the request is dropped
            // without any feedback.
            if (activty != null && activty instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activty).getSupportFragmentManager();
                PMFragmentHelper.getInstance().showChatFragment(true, fragmentManager, bundle);
            }

        } else {//先打开进程，再跳转到聊天界面
            Intent intent = new Intent(context, PMChatTransparentActivity.class);
            intent.putExtras(bundle);
            // The context comes from AppRuntime rather than a visible activity, and starting an
            // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
