/*
 * Opens the login activity from whichever activity is currently on top and tags the launch with a
 * source marker.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.hy.module.login.HuaYangLoginActivity;
import com.tencent.now.app.AppRuntime;

import java.util.Map;

public class OpenLoginImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        // The activity starts from the top activity itself, so no NEW_TASK flag is needed.
        final Intent intent = new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), HuaYangLoginActivity.class);
        intent.putExtra("from", "tnow_open");
        AppRuntime.getActivityMgr().getTopAliveActivity().startActivity(intent);
        return true;
    }
}
