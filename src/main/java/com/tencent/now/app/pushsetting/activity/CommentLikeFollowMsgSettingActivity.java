/*
 * Shows and edits one push-notification category, chosen by the "type" intent extra, with an
 * on/off toggle and two radio choices: all senders or followed only. onCreate maps the type to a
 * second switch key and a title, wires the listeners, and then calls loadSettings, which reads
 * both switch states from PushSwitchCenter to set the initial UI. Each user action updates the
 * enabled and followedOnly fields and then calls saveSettings, which writes both states together.
 * An unmatched type leaves the second key at 0 and the title empty.
 */
package com.tencent.now.app.pushsetting.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.privatemessage.logic.PushSwitchCenter;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.now.app.userinfomation.userpage.SettingRadioButton;
import com.tencent.nowod.R;
import com.tencent.pushsettings.TipsControl;

import java.util.ArrayList;
import java.util.List;

public class CommentLikeFollowMsgSettingActivity extends LiveCommonTitleActivity{
    /**
     * The TYPE_ values are both the accepted "type" extras and the keys of the on/off switch that
     * saveSettings and loadSettings use.
     */
    public static final int TYPE_LIKE = 16;
    public static final int TYPE_FOLLOW = 32;
    public static final int TYPE_COMMENT = 64;
    public static final int TYPE_CONVERSATION = 16384;

    public static final String CONVERSATION_WORDING = "对话消息通知";
    public static final String LIKE_WORDING = "点赞通知";
    public static final String COMMENT_WORDING = "评论通知";
    public static final String FOLLOW_WORDING = "关注通知";

    private ToggleSettingItemView toggleItem;
    private SettingRadioButton allRadio;
    private SettingRadioButton followedRadio;

    /**
     * type stays 0 when there is no intent or no extra, and switchKey is derived from type in
     * onCreate.
     */
    private int type = 0;
    private int switchKey = 0;
    /**
     * These fields hold what saveSettings writes; loadSettings and every click listener overwrite
     * them first.
     */
    private boolean enabled = false;
    private boolean followedOnly = false;

    private String title = "";
    private boolean toggled = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_like_follow_msg_setting);
        toggleItem = (ToggleSettingItemView) findViewById(R.id.item);
        allRadio = (SettingRadioButton) findViewById(com.tencent.av.R.id.all);
        followedRadio = (SettingRadioButton) findViewById(R.id.followed);

        if(getIntent() != null){
            type = getIntent().getIntExtra("type", 0);
        }

        // For example, type 16 (like) gives switchKey 128 and the like title, while any unlisted
        // value takes the default branch and keeps switchKey 0 and title "".
        switch(type){
            case TYPE_CONVERSATION:
                switchKey = 32768;
                title = CONVERSATION_WORDING;
                break;
            case TYPE_LIKE:
                switchKey = 128;
                title = LIKE_WORDING;
                break;
            case TYPE_COMMENT:
                switchKey = 512;
                title = COMMENT_WORDING;
                break;
            case TYPE_FOLLOW:
                switchKey = 256;
                title = FOLLOW_WORDING;
                break;
            default:
                break;
        }
        setTitle(title);
        toggleItem.setItemText(title);
        toggleItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView settingItemView) {
                // Turning the toggle on always resets the choice to "all", and followedOnly is
                // cleared in both branches, so turning it off also saves the followed-only key as
                // false.
                toggled = settingItemView.itemChecked;
                enabled = toggled;
                followedOnly = false;
                if(toggled){
                    allRadio.setVisibility(View.VISIBLE);
                    followedRadio.setVisibility(View.VISIBLE);
                    allRadio.setCheck(true);
                    followedRadio.setCheck(false);
                }
                else{
                    allRadio.setVisibility(View.GONE);
                    followedRadio.setVisibility(View.GONE);
                }
               saveSettings();
            }
        });
        allRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allRadio.setCheck(true);
                followedRadio.setCheck(false);
                followedOnly = false;
                saveSettings();
            }
        });
        followedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followedRadio.setCheck(true);
                allRadio.setCheck(false);
                followedOnly = true;
                saveSettings();
            }
        });
        loadSettings();
    }


    /**
     * Builds one list of two KeyValue entries: the on/off state under type, then the followed-only
     * state under switchKey, with true sent as 1 and false as 2; for example, likes on for all
     * senders gives [(16,1),(128,2)].
     */
    private void saveSettings(){
        List<TipsControl.KeyValue> list = new ArrayList<TipsControl.KeyValue>();
        TipsControl.KeyValue keyValue = new TipsControl.KeyValue();
        keyValue.key.set(type);
        keyValue.value.set(enabled ? 1 : 2);
        list.add(keyValue);

        keyValue = new TipsControl.KeyValue();
        keyValue.key.set(switchKey);
        keyValue.value.set(followedOnly ? 1 : 2);
        list.add(keyValue);
        AppRuntime.getComponent(PushSwitchCenter.class).setSwitchState(list);
    }

    /**
     * Runs once, at the end of onCreate after the listeners are set, and reads the same two keys
     * saveSettings writes; the radios are only set when the category is enabled.
     */
    private void loadSettings(){
        enabled = AppRuntime.getComponent(PushSwitchCenter.class).getSwitchState(type);
        followedOnly = AppRuntime.getComponent(PushSwitchCenter.class).getSwitchState(switchKey);
        if(enabled){
            toggleItem.setCheck(true);
            if(followedOnly){
                allRadio.setCheck(false);
                followedRadio.setCheck(true);
            }
            else{
                allRadio.setCheck(true);
                followedRadio.setCheck(false);
            }
        }
        else{
            toggleItem.setCheck(false);
        }
    }


}
