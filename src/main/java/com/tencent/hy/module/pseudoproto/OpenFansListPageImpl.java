/*
 * Opens the relationship list for a user, passing type 2 together with the uin. The uin is
 * converted by PMCommonUtils.stringToLong. A result of 0 is treated as failure: it is logged and
 * false is returned without launching anything.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.utils.PMCommonUtils;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;

import java.util.Map;

/**
 * 粉丝列表跳转
 */
public class OpenFansListPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> map, Bundle bundle) {
        long uin = PMCommonUtils.stringToLong(map.get("uin"));
        if (uin == 0) {
            LogUtil.e("OpenFansListPageImpl", "get uin failed");
            return false;
        } else {
            Bundle extras = new Bundle();
            extras.putLong("uin", uin);
            // 2 表示粉丝列表
            extras.putInt("type", 2);
            Intent intent = new Intent(AppRuntime.getContext(), RelationshipListActivity.class);
            // NEW_TASK lets the application context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            AppRuntime.getContext().startActivity(intent);
            return true;
        }
    }
}
