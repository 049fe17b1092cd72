/*
 * Keeps at most one loading dialog in a static field shared across the app. Each showLoading first
 * dismisses and clears the previous dialog, so only the latest one remains. dismissLoading may be
 * called when nothing is showing and then only clears the field.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.app.Dialog;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;

public class LoadingDialogMgr
{
    private static Dialog loadingDialog;

    public static void dismissLoading()
    {
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void showLoading()
    {
        dismissLoading();
        // Without a visible activity nothing is shown and the field stays null after the earlier
        // dismiss.
        Activity localActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (localActivity != null)
        {
            loadingDialog = UIUtil.createLoadingDialog(localActivity, false);
            loadingDialog.show();
        }
    }

    public static void showLoading(Activity paramActivity)
    {
        dismissLoading();
        loadingDialog = UIUtil.createLoadingDialog(paramActivity, false);
        loadingDialog.show();
    }
}
