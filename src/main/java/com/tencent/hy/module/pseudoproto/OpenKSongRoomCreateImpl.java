/*
 * Sends a creation report for the current user, then opens the K-song room creation screen with
 * the parsed referer and the caller's extMap. An empty referer becomes 0. A non-numeric referer,
 * or any failure in reporting or launching, is logged and returns false.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroomactivity.KRoomCreateActivity;

import java.util.Map;

/**
 * 跳转创建k歌房间界面
 */
public class OpenKSongRoomCreateImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        try {
            String referer = params.get("referer");
            int nReferer = 0;
            if (!TextUtils.isEmpty(referer)) {
                nReferer = Integer.valueOf(referer);
            }

            // The report is sent before the launch, so it goes out even if starting the activity
            // then throws.
            ReportUtils.a("room_pre", "create")
                    .addKeyValue("anchor", UserManager.getInstance().getCurrentUser().uin)
                    .send();
            KRoomCreateActivity.startRoomCreateActivity(AppRuntime.getContext(), nReferer, extMap);
            return true;
        } catch (Exception e) {
            LogUtil.e("openkroom_create_log", "OpenKSongRoomImpl error: " + e.getMessage());
            return false;
        }
    }
}
