/*
 * Message-settings screen. Each time the screen becomes visible, onStart reads switch states from
 * PushSwitchCenter into the toggle rows and the red-point summary texts. Tapping a red-point row
 * opens CommentLikeFollowMsgSettingActivity with that row's key as the "type" extra, and flipping
 * a toggle writes a single key/value pair back through setSwitchState. The numeric keys in
 * onStart, onClick and onItemClicked must match one another so that a row reads and writes the
 * same switch.
 */
package com.tencent.now.app.privatemessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.privatemessage.logic.PushSwitchCenter;
import com.tencent.now.app.pushsetting.activity.CommentLikeFollowMsgSettingActivity;
import com.tencent.now.app.pushsetting.activity.LiveMsgRemindActivity;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.now.app.userinfomation.userpage.RedPointListItemView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.pushsettings.TipsControl;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 私信设置页面
 */
public class PMSettingActivity extends LiveCommonTitleActivity implements
        View.OnClickListener, SettingItemView.OnSettingItemClickListener {

    /**
     * Each toggle is bound in initViews and refreshed in onStart from the same key that
     * onItemClicked writes for its view id.
     */
    ToggleSettingItemView nowAssistantToggle, welfareAssistantToggle,
            qqRedpackageToggle, vipAssistantToggle, marketPushToggle;
    RedPointListItemView conversationItem, commentItem, likeItem, followItem, liveTipsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmsetting);
        initViews();
        setTitle("消息设置");
    }

    @Override
    public void onStart() {
        // Refreshing in onStart rather than onCreate picks up changes made in the sub-settings
        // screens opened from onClick once the user returns.
        super.onStart();
        //对话红点设置
        updateRedPointLabel(conversationItem, 16384, 32768);

        //对话消息设置
        applyToggleState(1024, nowAssistantToggle);
        applyToggleState(2048, welfareAssistantToggle);
        applyToggleState(4096, qqRedpackageToggle);
        applyToggleState(8192, vipAssistantToggle);
        applyToggleState(262144, marketPushToggle);

        //评论红点
        updateRedPointLabel(commentItem, 64, 512);

        //点赞红点
        updateRedPointLabel(likeItem, 16, 128);

        //关注红点
        updateRedPointLabel(followItem, 32, 256);

    }

    /**
     * Every row is looked up in activity_pmsetting; red-point rows get this activity as their
     * click listener, and toggles get it as their item-click action.
     */
    private void initViews() {
        conversationItem = (RedPointListItemView) findViewById(R.id.conversation);
        conversationItem.setOnClickListener(this);

        nowAssistantToggle = (ToggleSettingItemView) findViewById(R.id.now_assistant);
        nowAssistantToggle.setItemClickAction(this);

        welfareAssistantToggle = (ToggleSettingItemView) findViewById(R.id.welfare_assistant);
        welfareAssistantToggle.setItemClickAction(this);

        marketPushToggle = (ToggleSettingItemView) findViewById(R.id.market_push);
        marketPushToggle.setItemClickAction(this);

        qqRedpackageToggle = (ToggleSettingItemView) findViewById(R.id.qq_redpackage);
        qqRedpackageToggle.setItemClickAction(this);

        vipAssistantToggle = (ToggleSettingItemView) findViewById(R.id.vip_assistant);
        vipAssistantToggle.setItemClickAction(this);

        commentItem = (RedPointListItemView) findViewById(R.id.comment);
        commentItem.setOnClickListener(this);

        likeItem = (RedPointListItemView) findViewById(R.id.like);
        likeItem.setOnClickListener(this);

        followItem = (RedPointListItemView) findViewById(R.id.follow);
        followItem.setOnClickListener(this);

        liveTipsItem = (RedPointListItemView) findViewById(R.id.live_tips);
        liveTipsItem.setOnClickListener(this);
    }


    private void applyToggleState(int pushStateId, ToggleSettingItemView toggle) {
        // Reads the stored state for the key and sets the toggle to match it.
        boolean isEnable = AppRuntime.getComponent(PushSwitchCenter.class).getSwitchState(pushStateId);
        toggle.setCheck(isEnable);
    }


    /**
     * 更新红点设置
     *
     * @param item           RedPointListItemView
     * @param fatherStateKey 父开关
     * @param sonStateKey    子开关
     */
    private void updateRedPointLabel(RedPointListItemView item, int fatherStateKey, int sonStateKey) {
        // Two switches give three outcomes: a closed parent shows "关闭" whatever the child is; an
        // open parent with an open child shows "关注的人"; an open parent with a closed child shows
        // "所有人". For the comment row, 64 open and 512 closed shows "所有人".
        boolean isFatherOpen = AppRuntime.getComponent(PushSwitchCenter.class).getSwitchState(fatherStateKey);
        boolean isSonOpen = AppRuntime.getComponent(PushSwitchCenter.class).getSwitchState(sonStateKey);
        if (isFatherOpen) {
            if (isSonOpen) {
                item.summaryText.setText("关注的人");
            } else {
                item.summaryText.setText("所有人");
            }
        } else {
            item.summaryText.setText("关闭");
        }
    }

    @Override
    public void onClick(View v) {
        // One intent serves every red-point row; the "type" passed is the same key that onStart
        // uses as that row's parent switch.
        Intent intent = new Intent(PMSettingActivity.this, CommentLikeFollowMsgSettingActivity.class);
        switch (v.getId()) {
            case R.id.conversation:
                intent.putExtra("type", 16384);
                startActivity(intent);
                break;
            case R.id.comment:
                intent.putExtra("type", 64);
                startActivity(intent);
                break;
            case R.id.like:
                intent.putExtra("type", 16);
                startActivity(intent);
                break;
            case R.id.follow:
                intent.putExtra("type", 32);
                startActivity(intent);
                break;
            // The live-tips row opens a different screen and sends a push/live_click report after
            // starting it.
            case R.id.live_tips:
                //直播提醒
                Intent pushSettingIntent = new Intent();
                pushSettingIntent.setClass(PMSettingActivity.this, LiveMsgRemindActivity.class);
                startActivity(pushSettingIntent);
                new ReportTask().setModule("push").setAction("live_click").send();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClicked(SettingItemView item) {
        // itemChecked is taken as the item's state and encoded below as 1 for open and 2 for
        // closed.
        boolean isOpen = item.itemChecked;
        // Stays 0 when the clicked item matches none of the ids below, and a pair with key 0 is
        // still sent.
        int stateId = 0;
        switch (item.getId()) {
            case R.id.now_assistant:
                stateId = 1024;
                break;
            case R.id.welfare_assistant:
                stateId = 2048;
                break;
            case R.id.qq_redpackage:
                stateId = 4096;
                break;
            case R.id.vip_assistant:
                stateId = 8192;
                break;
            case R.id.market_push:
                stateId = 262144;
                break;
            default:
                break;
        }
        // Only the changed switch is sent, as a one-element list.
        List<TipsControl.KeyValue> list = new ArrayList<>();
        TipsControl.KeyValue keyV = new TipsControl.KeyValue();
        keyV.key.set(stateId);
        keyV.value.set(isOpen ? 1 : 2);
        list.add(keyV);
        AppRuntime.getComponent(PushSwitchCenter.class).setSwitchState(list);
    }

}
