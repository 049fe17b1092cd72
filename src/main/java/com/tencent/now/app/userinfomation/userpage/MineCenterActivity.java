/*
 * Own-profile version of the user center. It shows the header's content and edit controls, loads
 * ModifyUserInfoLimitLogic on every resume and flushes it on destroy. It also turns the title
 * bar's right action into a share button. Sharing builds a dialog from the nickname, nowId and
 * avatar URL held by BaseUserCenterActivity.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.hy.kernel.account.Account;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.userinfomation.logic.UserCenterShareConfig;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.now.share.ui.normal.DefaultShareTitle;
import com.tencent.nowod.R;

/**
 * 自己个人中心
 */

public class MineCenterActivity extends BaseUserCenterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentLoaded is set by the base onCreate. When it is false, the screen closes before
        // headerView is touched.
        if (!contentLoaded) {
            finish();
            return;
        }

		/*
         * 设置右上角编辑按钮
		 */
        if (headerView != null) {
            headerView.setBtContentViewVisible(View.VISIBLE);
            headerView.setEditViewVisible(View.VISIBLE, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume and written back in onDestroy, after the base class has torn
        // down.
        ModifyUserInfoLimitLogic.load();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ModifyUserInfoLimitLogic.flush();
    }

    @Override
    public void setTitleRightFuc() {
        actionBar.setRightIcon(R.drawable.ic_user_center_share, R.string.story_share);
        actionBar.setRightIconDark(R.drawable.ic_user_center_share_black);
        actionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nowId of 0 is treated as not loaded yet, so only a toast is shown and no share
                // dialog is built.
                if (nowId == 0L) {
                    UIUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", false, 1);
                } else {
                    ShareBuilder shareBuilder = new ShareBuilder(
                            new UserCenterShareConfig(nickName, nowId, avatarUrl));
                    // The share dialog is tagged with this activity's class name and shown under
                    // the fragment tag start_share_fragment.
                    shareBuilder.setCanShare(true)
                            .setShowTitle(true)
                            .setTransparent(false)
                            .setAnim(true)
                            .setActivityName(getClass().getName())
                            .setTitle(new DefaultShareTitle(getString(R.string.usercenter_share_tips)))
                            .setContent(new DefaultShareContent())
                            .build().showShareDialog(MineCenterActivity.this, "start_share_fragment");
                }
            }
        });
    }

    @Override
    public void onProgress(float progress) {
        super.onProgress(progress);
    }

    @Override protected void updateHeaderState(boolean isNormal) {
        super.updateHeaderState(isNormal);
        // After the base updates the header, the nickname is set again to the current account's
        // name, replacing whatever the base showed.
        notifyNickName(Account.getCurrentUserName());
    }
}
