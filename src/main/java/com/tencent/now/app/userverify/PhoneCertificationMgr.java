/*
 * Decides whether an action is blocked pending phone binding and, if so, warns the user.
 * isForbidden treats one specific beat code from UserBeatFilter as blocked. showAlertWarning
 * reports which action was stopped and shows a cancel/bind dialog. The report action comes from
 * matching the message against the localized texts in PhoneCertificationText, so only those exact
 * texts produce a report. The bind button opens the phone certification page through the app's URI
 * dispatcher.
 */
package com.tencent.now.app.userverify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class PhoneCertificationMgr implements RuntimeComponent
{
    private boolean certificationPending = false;

    /**
     * Reads through UserBeatFilter.getBeatCode, which reloads the value from
     * MultiProcessStorageCenter, so a lock or clear written by another process shows up on the
     * next call.
     */
    public boolean isForbidden()
    {
        return UserBeatFilter.getBeatCode() == 9901;

    }

    public void onCreate(Context context)
    {
    }

    @Override
    public void onDestroy()
    {

    }

    /**
     * money is sent as obj1 only when it is not -1, and -1 means no amount is attached. The dialog
     * is built for any context but shown only when the context is an Activity.
     */
    public void showAlertWarning(Context context, String warningmsg, final int money)
    {
        // 根据提示文案区分上报的动作
        String reportAction = "";

        // warningmsg must be non-null because equalsIgnoreCase is called on it. Both the chat and
        // comments warnings map to the same "comment" action. An unmatched message, including
        // privateMsgAlertWarning, leaves reportAction empty, so nothing is reported but the dialog
        // still appears.
        if (warningmsg.equalsIgnoreCase(PhoneCertificationText.followAlertWarning))
        {
            reportAction = "follow";
        }
        else if (warningmsg.equalsIgnoreCase(PhoneCertificationText.chatAlertWarning))
        {
            reportAction = "comment";
        }
        else if (warningmsg.equalsIgnoreCase(PhoneCertificationText.giftAlertWarning))
        {
            reportAction = "send_gifts";
        }
        else if (warningmsg.equalsIgnoreCase(PhoneCertificationText.commentsAlertWarning))
        {
            reportAction = "comment";
        }
        if(!TextUtils.isEmpty(reportAction)) {
            // Example: a gift warning with money 100 sends module authentication_live_phone,
            // action send_gifts and obj1 100. With money -1 the obj1 field is left out.
            if(money == -1){
                new ReportTask()
                        .setModule("authentication_live_phone")
                        .setAction(reportAction)
                        .send();

            }else{
                new ReportTask()
                        .setModule("authentication_live_phone")
                        .setAction(reportAction)
                        .put("obj1", money)
                        .send();
            }
        }


        // The cancel listener is empty, so only the bind button triggers any work.
        QQCustomDialog dialog = NowDialogUtil.createDialog(context, null, warningmsg, "取消", "去绑定",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The page is dispatched only while some activity is visible. With none
                        // visible, tapping bind has no effect.
                        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null)
                        {
                            Uri phoneCert = Uri.parse("tnow://openpage/phone_certification");
                            AppRuntime.getNowHandler().dispatch(phoneCert, new Bundle());
                        }
                    }
                });
        // Lets the back key cancel the dialog.
        dialog.setCancelable(true);

        // Showing from a non-Activity context is skipped. Any exception from show is only logged,
        // so the caller continues normally.
        if(context instanceof Activity) {
            try {
                dialog.show();
            } catch (Exception e) {
                LogUtil.e("UserVerifyMgr", "dialog show exception: " + e.getMessage());
            }
        }
    }
}
