/*
 * Sets up, once in the constructor, a preferences handle on the "launcher_data" file using the
 * application context from AppRuntime, and a package-visible list holding five fixed app id
 * strings in insertion order.
 */
package com.tencent.now.app.startup.logic;

import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;

public class LauncherMgr {

    private final String tag = "LauncherMgr";

    private final String spFileName = "launcher_data";
    private SharePreferenceUtil prefs;

    private final String guestLoginKey = "guest_login";

    ArrayList<String> appIds = new ArrayList<String>();

    public LauncherMgr(){
        prefs = new SharePreferenceUtil(AppRuntime.getContext(), spFileName);
        appIds.add("22196");
        appIds.add("22197");
        appIds.add("22198");
        appIds.add("22199");
        appIds.add("22200");
    }
}
