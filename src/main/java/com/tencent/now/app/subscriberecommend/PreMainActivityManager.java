/*
 * Decides which screen follows the calling activity. A signed-in, non-guest user whose per-account
 * flag in StoreMgr is not yet set gets the flag set and is sent to a channel-selection web page;
 * everyone else is sent to LiveMainActivity, unless it is already alive. The calling activity is
 * finished in both cases. The flag key ends with the current user's uin, so once it is stored for
 * an account, later calls for that account take the main-page branch.
 */
package com.tencent.now.app.subscriberecommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.TabChooseWebActivity;

public class PreMainActivityManager implements RuntimeComponent {

    public PreMainActivityManager() {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void doPreMainActivityLogic(Activity activity, Intent param) {
        LogUtil.i("PreMainActivityManager", "PreMainActivityManager -> doPreMainActivityLogic, activity=" + (activity != null ? activity.getClass().getSimpleName() : null));

        if (null == activity) {
            LogUtil.i("PreMainActivityManager","doPreMainActivityLogic activity is null");
            return;
        }

        LogUtil.i("PreMainActivityManager", "doPreMainActivityLogic-> userFlag = " + UserManager.getInstance().getCurrentUser().getUserFlag() + ", isFirstLogin() = " + isFirstLogin() + ", isGuestStatus() = " + AppRuntime.getLoginManager().isGuest());
        // Guests skip the selection page and do not consume the flag, because the flag is only
        // written inside this branch.
        if (isFirstLogin() && !AppRuntime.getLoginManager().isGuest()) {
            // The flag is written before the page is launched, so a repeated call for the same
            // account goes straight to the main page.
            updateFirstLoginFlag(false);

            startChannelSelection(param);
            LogUtil.i("PreMainActivityManager", "startTabChooseActivity");

            activity.finish();
        } else {
            // A supplied intent is retargeted to LiveMainActivity, so the caller's extras and
            // flags travel with it.
            if (null != param) {
                if(!LiveMainActivity.isAlive()) {
                    param.setClass(AppRuntime.getContext(), LiveMainActivity.class);
                    activity.startActivity(param);

                    LogUtil.i("PreMainActivityManager", "startLiveMainActivity");
                }
            } else {
                Intent intent = new Intent(activity, LiveMainActivity.class);
                if(!LiveMainActivity.isAlive()) {
                    activity.startActivity(intent);

                    LogUtil.i("PreMainActivityManager", "startLiveMainActivity");
                }
            }
            // The caller finishes even when LiveMainActivity was already alive and nothing new was
            // started.
            activity.finish();
        }
    }

    /**
     * Channel ids are copied only when either one is nonzero. For example, tab 3 and page 0 puts
     * both extras (3 and 0), while 0 and 0 puts neither, and a null intent counts as 0 and 0.
     */
    private void startChannelSelection(Intent param) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://now.qq.com/app/channel-selection/index.html?jiaoyou=1");
        bundle.putBoolean("forbidden_go_back", true);

        int channelTabId = 0;
        int channelPageId = 0;
        if (null != param) {
            channelTabId = param.getIntExtra("channel_tab_id", 0);
            channelPageId = param.getIntExtra("channel_page_id", 0);
        }

        Intent startWebIntent = new Intent(AppRuntime.getContext(), TabChooseWebActivity.class);
        startWebIntent.putExtras(bundle);
        startWebIntent.putExtra("progress_visible", true);
        if (channelTabId != 0 || channelPageId != 0) {
            startWebIntent.putExtra("channel_tab_id", channelTabId);
            startWebIntent.putExtra("channel_page_id", channelPageId);
        }
        StartWebViewHelper.startWebView(AppRuntime.getContext(), startWebIntent);
    }

    /**
     * The stored value means "already recommended" and defaults to false, so a missing key makes
     * this return true.
     */
    public static boolean isFirstLogin() {
        boolean bRecommended = StoreMgr.getBoolean("STORAGE_SUBSCRIBE_RECOMMENDED" + UserManager.getInstance().getCurrentUser().getUin(), false);
        LogUtil.i("PreMainActivityManager", "isFirstLogin = " + !bRecommended);
        return !bRecommended;
    }

    /**
     * Stores the inverse of the argument, so passing false records the account as already
     * recommended.
     */
    public static void updateFirstLoginFlag(boolean bFirstLogin) {
        StoreMgr.saveBoolean("STORAGE_SUBSCRIBE_RECOMMENDED" + UserManager.getInstance().getCurrentUser().getUin(), !bFirstLogin);
    }
}
