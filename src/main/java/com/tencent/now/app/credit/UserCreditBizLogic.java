/*
 * Shows the credit-score prompt dialog, reports when it is shown and when its confirm button is
 * clicked, and keeps a per-account red-dot flag in multi-process storage. Every overload resolves
 * a string resource where needed and ends in the four-argument showCreditDialog. That method's
 * left button and dialog cancellation both call onCancel2. Its right button opens the credit web
 * page and calls onConfirm. The red-dot methods share one key made of a fixed prefix plus the
 * current account's uin.
 */
package com.tencent.now.app.credit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.UserCreditWebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

/**
 * 用户信用分的逻辑层
 *
 */
public class UserCreditBizLogic {

    /**
     * 弹出用户信用分的弹框
     *
     * @param context      context
     * @param contentResID 弹出框中显示的text
     * @param type         类型(1聊天,2视频,5点歌)，用于上报
     */
    public static void showCreditDialog(final Context context, int contentResID, int type) {
        showCreditDialog(context, context.getString(contentResID), type, null);
    }

    public static void showCreditDialog(final Context context, String content, final int type) {
        showCreditDialog(context, content, type, null);
    }


    public static void showCreditDialog(final Context context, int contentResID, final int type, final DialogBtnClickListener l) {
        showCreditDialog(context, context.getString(contentResID), type, l);
    }

    /**
     * 弹出用户信用分的弹框
     *
     * @param context      context
     * @param content      弹出框中显示的text
     * @param type         类型(1聊天,2视频,5点歌)，用于上报
     * @param l            点击事件
     */
    public static void showCreditDialog(final Context context, String content, final int type, final DialogBtnClickListener l) {
        // With a null context nothing is shown and nothing is reported.
        if (null != context) {
            QQCustomDialog dialog = NowDialogUtil.createDialog(context, "", content, "取消", "查看信用分", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (null != dialogInterface) {
                        // Only the cancel button dismisses explicitly; the confirm handler has no
                        // dismiss call.
                        dialogInterface.dismiss();
                    }
                    if (null != l) {
                        l.onCancel2();
                    }
                }

            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    //用户信用分跳转Web
                    UserCreditWebActivity.startUserCreditWebActivity((Activity) context);
                    new ReportTask().setModule("credit_forbidden").setAction("check_credit").put("obj1", type).send();
                    if (null != l) {
                        l.onConfirm();
                    }
                }

            });
            // Cancelling the dialog, for example with back, also routes to onCancel2, so listeners
            // see the same callback as for the cancel button.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (null != l) {
                        l.onCancel2();
                    }

                }
            });
            dialog.show();
            // The show report is sent once per displayed dialog, after show(), with the caller's
            // type as obj1.
            new ReportTask().setModule("credit_forbidden").setAction("show").put("obj1", type).send();
        }
    }

    public interface DialogBtnClickListener {
        void onConfirm();

        void onCancel2();
    }

    /**
     * 记录小红点状态
     *
     */
    public static void setRedPointShown() {
        // The uin in the key gives each account its own flag; clearRedPoint removes it, so
        // isRedPointShown falls back to false.
        MultiProcessStorageCenter.putBoolean("usercredit_redpoint" + AppRuntime.getAccountInfo().getUin(), true);
    }

    public static boolean isRedPointShown() {
        return MultiProcessStorageCenter.getBoolean("usercredit_redpoint" + AppRuntime.getAccountInfo().getUin(), false);
    }

    public static void clearRedPoint() {
        MultiProcessStorageCenter.remove("usercredit_redpoint" + AppRuntime.getAccountInfo().getUin());
    }
}
