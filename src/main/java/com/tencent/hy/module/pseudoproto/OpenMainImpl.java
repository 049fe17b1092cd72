/*
 * Starts the main page in a new task and can pass the tab to select and the feed, tab and page ids
 * taken from the request parameters.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.Map;

public class OpenMainImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null or empty map, the main page opens with no extras.
        if (extra != null && extra.size() > 0) {
            // select_tab is set even when tab is absent, as a null string; the other three ids are
            // added only when they are non-empty.
            intent.putExtra("select_tab", extra.get("tab"));
            String feeds_id = extra.get("feeds_id");
            if (!TextUtils.isEmpty(feeds_id)) {
                intent.putExtra("feeds_id", feeds_id);
            }
            String tab_id = extra.get("tab_id");
            if (!TextUtils.isEmpty(tab_id)) {
                intent.putExtra("tab_id", tab_id);
            }
            String page_id = extra.get("page_id");
            if (!TextUtils.isEmpty(page_id)) {
                intent.putExtra("page_id", page_id);
            }
        }
        AppRuntime.getContext().startActivity(intent);
        return true;
    }
}
