/*
 * Provides a shared task that shows a slow-network toast and reports a login_long action under the
 * room channel module if the user is still not logged in when it runs; once the user is logged in
 * it does nothing.
 */
package com.tencent.now.app.videoroom;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;

public class RoomLoginHelper
{
    public static Runnable loginTipRunnable = new Runnable()
    {
        @Override public void run()
        {
            if (!AppRuntime.getLoginManager().isLoggedIn())
            {
                LogUtil.d("roomloginhelper_log", "show login long time tips");
                UIUtil.showToast("网速较慢，请耐心等待", false);
                new ReportTask().setModule(BasicUtils.getRoomChannelName()).setAction("login_long").send();
            }

        }
    };
}
