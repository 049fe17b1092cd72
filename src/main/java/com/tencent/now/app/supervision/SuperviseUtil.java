/*
 * Shows supervision notices as dialogs with one button. Two variants open LiveMainActivity when
 * the button is pressed; the third only dismisses the dialog. The first variant posts its work
 * through ThreadCenter.postUITask and shows the dialog on whichever activity is top visible when
 * the task runs.
 */
package com.tencent.now.app.supervision;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

public class SuperviseUtil {
    public static void showSuperviseNotice(final Activity activity, final String message) {
        // The check passes if either the given activity or a top visible activity exists. The task
        // below looks up the top visible activity again when it runs and does not use the
        // argument.
        if (activity != null || AppRuntime.getActivityMgr().getTopVisibleActivity() != null){
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                    // If no activity is top visible when the task runs, no dialog is shown.
                    if (activity != null) {
                        NowDialogUtil
                                .createDialog(activity, null, message, activity.getString(R.string.btn_know), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //退出到大厅
                                        Intent intent = new Intent(activity, LiveMainActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    public static void showSuperviseNoticeOnActivity(final Activity activity, final String message) {
        if (activity != null){
            // Unlike showSuperviseNotice, this runs on the caller's thread and uses the given
            // activity, with a literal button label in place of a string resource.
            NowDialogUtil.createDialog(activity, null, message, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //退出到大厅
                    Intent intent = new Intent(activity, LiveMainActivity.class);
                    activity.startActivity(intent);
                }
            }).show();
        }
    }

    public static void showSuperviseMessage(final Activity activity, int messageId) {
        // The message is read from resources by id, and pressing the button only closes the
        // dialog, with no navigation.
        NowDialogUtil.createDialog(activity, null, activity.getString(messageId), activity.getString(R.string.ok_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
