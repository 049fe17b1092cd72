package com.tencent.now.app.userinfomation.userpage;

import android.view.View;

import com.tencent.nowod.R;

/**
 * 他人个人中心：another user's page. The title's right button opens the share / report / block
 * menu of UserCenterHelper.
 */
public class ClientCenterActivity extends BaseUserCenterActivity {

    /**
     * The helper exists once the content is built (at once, or after the uid of a now id is
     * resolved); the menu needs the activity and the block state. The header shows the follow and
     * message buttons (the own page shows its edit button instead); opened from a chat, the message
     * button goes back to that chat.
     */
    @Override
    protected void initContent() {
        super.initContent();
        helper.setActivity(this);
        helper.checkBlockStatus(targetUin);
        headerView.setBtContentViewVisible(View.VISIBLE);
        headerView.setFansAndPmContentVisible(View.VISIBLE, this, isFromChat);
    }

    @Override
    public void setTitleRightFuc() {
        actionBar.setRightIcon(R.drawable.icon_more, R.string.story_more);
        actionBar.setRightIconDark(R.drawable.icon_more_black);
        actionBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showReportMenu(nickName, getString(R.string.usercenter_share_tips), false);
            }
        });
    }
}
