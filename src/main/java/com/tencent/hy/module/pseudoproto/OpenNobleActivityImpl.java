/*
 * Opens a noble page. With no uin, or with the viewer's own uid, it opens the viewer's own noble
 * center; any other uin opens the level page for that uin. Level, uin and refresh are parsed from
 * the request and passed on to either page.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.noblecenter.activity.NobleCenterActivity;
import com.tencent.now.noble.noblecenter.activity.NobleLevelActivity;

import java.util.Map;

public class OpenNobleActivityImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        int level = 0;
        long uin = 0;
        int refresh = 0;
        try {
            // Parsing runs in order and stops at the first failure, which is logged. For example,
            // level=3 with uin=x keeps level 3 and leaves uin and refresh at 0.
            level = extra.containsKey("level") ? Integer.valueOf(extra.get("level")) : 0;
            uin = extra.containsKey("uin") ? Long.valueOf(extra.get("uin")) : 0;
            refresh = extra.containsKey("refresh") ? Integer.valueOf(extra.get("refresh")) : 0;
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        LogUtil.i("OpenNobleActivityImpl", "level is " + level + ", uin is " + uin + ", refresh is " + refresh);

        Intent intent;
        // A uin that failed to parse stays 0, so it opens the viewer's own center.
        if (0 == uin || AppRuntime.getAccountInfo().getUid() == uin) {
            // 打开自己主页面
            intent = new Intent(AppRuntime.getContext(), NobleCenterActivity.class);
        } else {
            // 带指定uin打开别人或者自己，但是uin不是自己
            intent = new Intent(AppRuntime.getContext(), NobleLevelActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("level", level);
        intent.putExtra("uin", uin);
        intent.putExtra("refresh", refresh);
        AppRuntime.getContext().startActivity(intent);

        return true;
    }
}
