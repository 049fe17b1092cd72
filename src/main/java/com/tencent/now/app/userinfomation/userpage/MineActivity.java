/*
 * Screen for the signed-in user's own profile page. onCreate builds the title bar with a settings
 * button and binds a UserSelfLayout to the current uid. It also starts a pay-info query whose jump
 * URL goes to PersonalDataManager and the layout, requests personal data and preloads the user's
 * feeds. onResume refreshes red points, data and privilege status, and marks the settings button
 * when an upgrade is available. onDestroy releases the layout. In a test environment the screen
 * finishes at once without building anything.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.mainpage.widget.homepage.FeedDataCacheMgr;
import com.tencent.now.app.redpoint.UserRedPointMgr;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 个人中心[我的]
 */

public class MineActivity extends LiveCommonTitleActivity {
    public static final int MINEACTIVITY_REQUEST_CODE = 1;

    protected long userId;
    private UserSelfLayout selfLayout;
    private RechargeHelper rechargeHelper = new RechargeHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In a test environment super.onCreate still runs before finish(). selfLayout then stays
        // null, which is why onResume and onDestroy check for null.
        if (BasicUtils.isTestEnvironment()) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            userId = Account.getCurrentUid();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_user_self_layout);
            getWindow().setBackgroundDrawable(null);

            setActionBarBackground(R.color.live_mine_actionbar_bg);
            disableDividerLine();
            actionBar.setTitle(getString(R.string.me));
            actionBar.setRightText(getResources().getText(R.string.setting_system), com.tencent.av.R.color.black, 16);
            actionBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MineActivity.this, SettingActivity.class));
                    new ReportTask().setModule("set").setAction("click").send();
                }
            });

            selfLayout = (UserSelfLayout) findViewById(R.id.user_self_content);
            selfLayout.bind(userId, this);
            // A null info is ignored. A non-null one sends its jumpUrl both to the shared
            // PersonalDataManager and to the layout.
            rechargeHelper.setListener(new RechargeHelper.IPayInfoChangeListener() {
                @Override
                public void onRechargeInfoChanged(RechargeHelper.RechargeInfo info) {
                    if (info != null) {
                        PersonalDataManager.getInstance().setRechargeJumpUrl(info.jumpUrl);
                        selfLayout.setPayJumpUrl(info.jumpUrl);
                    }
                }
            });

            // The listener is registered before queryPayInfo, so it is in place whenever the
            // result arrives.
            rechargeHelper.queryPayInfo(0L, 0L);
            PersonalDataManager.getInstance().requestData(
                    511, 1,  Account.getCurrentUid(), 1, null);
            AppRuntime.getComponent(FeedDataCacheMgr.class).preloadSelfFeedData();

            // On notched screens the root stops fitting system windows, and its parent gets a
            // white background before NotchUtil adjusts it. The instanceof test guarantees that
            // the cast to View below holds.
            if (NotchUtil.hasNotch() && findViewById(com.tencent.av.R.id.root).getParent() instanceof View) {
                findViewById(com.tencent.av.R.id.root).setFitsSystemWindows(false);
                View view = (View) findViewById(com.tencent.av.R.id.root).getParent();
                view.setBackgroundColor(Color.parseColor("#ffffffff"));
                NotchUtil.adjustActivity(this, view, true);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // A logged-out user gets only a log line, with no refresh and no view report.
        if (!AppRuntime.getLoginManager().isLoggedIn()) {
            LogUtil.i("MineActivity", "no Logined!");
        } else {
            if (selfLayout != null) {
                selfLayout.updateRedPoints(AppRuntime.getComponent(UserRedPointMgr.class).redPointMap);
                selfLayout.refresh();
                selfLayout.loadPrivilegeStatus();
            }
            // The red point needs both the server switch to be on and a new version to be
            // available.
            if (AppUpgrade.isServerControlEnabled() && AppUpgrade.isNewVersionAvailable()) {
                actionBar.showRightRedPoint();
            }
            new ReportTask().setModule("own").setAction("view").send();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("MineActivity", "onActivityResult()" + requestCode);
    }

    @Override
    public void onDestroy() {
        if (selfLayout != null) {
            selfLayout.release();
        }

        super.onDestroy();
    }
}
