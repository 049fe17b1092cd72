/*
 * Opens the web page for a given URL in WebActivity. Each call is logged, and an empty URL opens
 * nothing.
 */
package com.tencent.now.app.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;

/**
 * The room is under regulation (enter result 1000107): shows the regulation page the server names.
 */
public class RegulationHelper {

    public void showRegulationTip(Context context, String url) {
        LogUtil.i("RegulationHelper", "showRegulationTip " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Falls back from the given context to the top alive activity, then to the app context, so
        // the page can still open when no context is passed.
        Context ctx = context != null ? context : AppRuntime.getActivityMgr().getTopAliveActivity();
        if (ctx == null) {
            ctx = AppRuntime.getContext();
        }
        StartWebViewHelper.startWebView(ctx, new Intent(ctx, WebActivity.class).putExtra("url", url));
    }
}
