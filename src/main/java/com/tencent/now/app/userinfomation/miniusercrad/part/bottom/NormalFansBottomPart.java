/*
 * Adds a fans-group block to the bottom area of the mini user card. bindView inflates the block
 * into the bottom extra container and puts default images in its icon and three avatar slots.
 * applyExtraInfo then parses the response's fan group info and fills in the group name, a
 * gender-based tip and up to three member avatars. The block is only made visible and clickable
 * when that info is present and non-empty. A click opens the fans-group web page, sends a report
 * and closes the card; applyInfo deliberately does nothing.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.bottom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

/**
 * 粉丝团底部区域
 */
public class NormalFansBottomPart extends AbstractMiniUserPart
{

    /**
     * Container in the card's bottom area that receives the inflated fans-group layout.
     */
    private FrameLayout extraContainer;
    private View fansGroupView;

    private TextView groupNameView;
    private TextView fansTipView;
    private ColorfulAvatarView fansIconView;
    private ColorfulAvatarView groupAvatarView1;
    private ColorfulAvatarView groupAvatarView2;
    private ColorfulAvatarView groupAvatarView3;
    /**
     * Stays 0 until a response carries a gender, and keeps the last value read if a later response
     * has none; only the value 2 changes the tip text.
     */
    private int userGender = 0;

    /**
     * Taken from the content view in bindView; it is later used to start the fans-group web page.
     */
    protected Context context;    // 可能为Activity

    public NormalFansBottomPart(Bundle data)
    {
        super(data);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog dialog, View contentView)
    {
        // The super call must come first, because the lines below read this.contentView, which it
        // sets.
        super.bindView(dialog, contentView);
        context = this.contentView.getContext();
        extraContainer = (FrameLayout) this.contentView.findViewById(R.id.user_card_bottom_extra_content);
        // fans group
        fansGroupView = LayoutInflater.from(this.contentView.getContext()).inflate(R.layout.mini_user_card_fans_group_layout, null, false);
        // The layout was inflated with no parent and then added here, so the root's layout_*
        // attributes from XML are not applied and the container's default parameters are used.
        extraContainer.addView(fansGroupView);
        groupNameView = (TextView) fansGroupView.findViewById(R.id.new_mini_user_fans_name);
        fansTipView = (TextView) fansGroupView.findViewById(R.id.new_mini_user_fans_tip);
        fansIconView = (ColorfulAvatarView) fansGroupView.findViewById(R.id.new_mini_user_fans_icon);
        // A fixed flag drawable; it is not replaced by response data.
        fansIconView.setData(R.drawable.userinfo_fans_group_flag);
        groupAvatarView1 = (ColorfulAvatarView) fansGroupView.findViewById(R.id.new_mini_user_group_avatar_1);
        groupAvatarView2 = (ColorfulAvatarView) fansGroupView.findViewById(R.id.new_mini_user_group_avatar_2);
        groupAvatarView3 = (ColorfulAvatarView) fansGroupView.findViewById(R.id.new_mini_user_group_avatar_3);
        // Placeholder avatars; any slot without a matching group member keeps this image.
        groupAvatarView1.setData(R.drawable.fans_group_default);
        groupAvatarView2.setData(R.drawable.fans_group_default);
        groupAvatarView3.setData(R.drawable.fans_group_default);
    }

    /**
     * Final and empty: this part only reacts to the second pass, so subclasses cannot hook into
     * the first one.
     */
    @Override
    public final void applyInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
    }

    @Override
    public final void applyExtraInfo(final NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
        // A null response leaves the block exactly as bindView set it up.
        if (rsp != null)
        {
            parseFansGroup(rsp);
        }
    }

    /**
     * 打开粉丝团页面
     */
    protected void openFansGroupPage()
    {
        // Builds the web intent from isSelf, the card's uin, 1 and "mini", then reports the click
        // and closes the card in that order; context comes from the field, so it is unaffected by
        // the dismissal.
        StartWebViewHelper.startWebView(context, FansGroupController.makeIntentFrom(context, isSelf, uin, 1, "mini"));
        new ReportTask().setModule("fans_group").setAction("card_click").send();
        dismissDialog();
    }


    /**
     * 解析粉丝团信息
     */
    private void parseFansGroup(NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
        // With no fan group info, the method returns before touching any view, so the block's
        // visibility stays as the inflated layout defines it.
        if (!rsp.fan_group_info.has())
        {
            LogUtil.i("MiniCardFansExtra", "parseFansGroup null");
            return;
        }
        // Gender is read before the group info; basic info that is present but empty aborts the
        // whole parse, leaving the block unshown.
        if (rsp.user_basic_info.has()) // 获得用户基本信息
        {
            NewUserCenterInfo.UserBasicInfo userInfo = rsp.user_basic_info.get();
            if (userInfo == null || !userInfo.has())
            {
                LogUtil.i("MiniCardFansExtra", "userInfo is null");
                return;
            }
            if (userInfo.user_gender.has())
            {
                userGender = userInfo.user_gender.get();
            }
        }
        NewUserCenterInfo.FanGroupInfo ownFanGroupInfo = rsp.fan_group_info.get();

        // A null group and an empty group are logged separately, but both leave the block hidden
        // and without a click listener.
        if (ownFanGroupInfo == null)
        {
            LogUtil.i("MiniCardFansExtra", "ownFanGroupInfo is null");
            return;
        } else if (!ownFanGroupInfo.has())
        {
            LogUtil.i("MiniCardFansExtra", "ownFanGroupInfo is empty");
            return;
        }
        // The only place the block is shown and made clickable, so it happens only for a response
        // with real group info.
        fansGroupView.setVisibility(View.VISIBLE);
        fansGroupView.setOnClickListener(clickListener);
        // Gender 2 switches the tip text; any other value keeps the text from the layout.
        if (userGender == 2)
        {
            fansTipView.setText("她的粉丝团");
        }
        // Without a group name, the layout's default text stays.
        if (ownFanGroupInfo.group_name.has())
        {
            groupNameView.setText(ownFanGroupInfo.group_name.get());
        }
        // Each slot checks the member count on its own; for example, with 2 members, slots 1 and 2
        // get avatars and slot 3 keeps the default image.
        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 0)
        {
            groupAvatarView1.setData(ownFanGroupInfo.members.get(0).avatar.get(), R.drawable.fans_group_default);
        }
        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 1)
        {
            groupAvatarView2.setData(ownFanGroupInfo.members.get(1).avatar.get(), R.drawable.fans_group_default);
        }
        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 2)
        {
            groupAvatarView3.setData(ownFanGroupInfo.members.get(2).avatar.get(), R.drawable.fans_group_default);
        }
    }

    /**
     * Created when the object is constructed, before bindView, so it is ready when parseFansGroup
     * attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openFansGroupPage();
        }
    };
}
