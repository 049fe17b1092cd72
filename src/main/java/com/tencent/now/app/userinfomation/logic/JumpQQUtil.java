/*
 * Opens a group profile card in an external app through a custom-scheme URI and reports whether
 * the launch started. openQQCard checks the activity, the network and then isQQShareAvailable
 * before it builds the intent, and each failed check except a null activity shows a toast.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.room.R;

public class JumpQQUtil
{
    /**
     * Returns false for a null activity, no network, the app not being installed, or startActivity
     * throwing; it returns true only once startActivity has returned.
     */
    public static boolean openQQCard(Activity paramActivity, long paramLong)
    {
        boolean bool = false;
        if (paramActivity != null)
        {
            if (!ChannelManager.getInstance().isNetworkAvailable()) {
                UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            }
            else if (isQQShareAvailable())
            {
                Intent localIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK starts the card in its own task instead of on top of the
                // caller's.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&source=external&uin=" + paramLong));
                try
                {
                    paramActivity.startActivity(localIntent);
                    bool = true;
                }
                catch (Exception localException)
                {
                    // no app could handle the card intent
                }
            }
        }
        return bool;
    }

    /**
     * Shows the live_share_no_qq toast itself when the app is missing, so openQQCard adds no toast
     * of its own for that case.
     */
    private static boolean isQQShareAvailable()
    {
        boolean bool = false;
        if (!ShareUtils.isQQInstalled()) {
            UIUtil.showToast(R.string.live_share_no_qq, false);
        } else {
            bool = true;
        }
        return bool;
    }
}
