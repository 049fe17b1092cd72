/*
 * Maps the title bar's right-button type string to an icon and handles taps on the search
 * variants. Matching ignores case, and empty or unknown types give icon 0 and are reported as
 * unhandled. A search tap sends guests to the login page instead of opening search.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

public class RightButtonHelper {

    /**
     * Returns 0 when no drawable matches, for example for null, empty or unknown names; "SEARCH"
     * still yields the search icon because the comparison ignores case.
     */
    public static int getIconResId(String groupName) {
        int resId = 0;
        if (!TextUtils.isEmpty(groupName)) {
            if ("search".compareToIgnoreCase(groupName) == 0) {
                resId = R.drawable.search;
            } else if ("filter".compareToIgnoreCase(groupName) == 0) {
                resId = R.drawable.filter;
            } else if ("search_white".compareToIgnoreCase(groupName) == 0) {
                resId = R.drawable.search_white;
            }
        }
        return resId;
    }

    /**
     * 处理标题栏右侧的search按钮
     * @param groupName 右侧按钮类型
     * @return 是否进行了处理
     */
    public static boolean handleSearchButton(String groupName) {
        boolean handle = false;
        if (!TextUtils.isEmpty(groupName)) {
            if ("search".compareToIgnoreCase(groupName) == 0 || "search_white".compareToIgnoreCase(groupName) == 0) {
                openSearch();
                handle = true;
            }
        }
        return handle;
    }

    static void openSearch() {
        // Guests get the login deep link. Only a logged-in user starts the search activity from
        // the top visible activity and sends a search click report.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            Intent intent = new Intent("com.tencent.now.search.od");
            AppRuntime.getActivityMgr().getTopVisibleActivity().startActivity(intent);

            new ReportTask()
                    .setModule("search")
                    .setAction("click")
                    .send();
        }
    }
}
