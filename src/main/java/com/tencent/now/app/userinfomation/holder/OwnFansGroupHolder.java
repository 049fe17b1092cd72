/*
 * Shows the page owner's own fan group: its name, member count, a flag icon and up to three member
 * avatars. bindData hides the root when the response carries no fan group info. Otherwise it fills
 * each field only when the response marks that field as set, so a field missing from a later bind
 * keeps its earlier value. Every tap, whether on the container, the more button or an avatar, goes
 * to onClick. onClick checks the network, opens the fan group web page through FansGroupController
 * and sends a click report.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 个人主页-我的粉丝团模块 ViewHolder
 */
public class OwnFansGroupHolder extends BaseHolder<NewUserCenterInfo.GetPersonalInfoRsp>
        implements View.OnClickListener {
    private ViewGroup rootView;
    private TextView fansName;
    private TextView fansMember;
    private ColorfulAvatarView fansGroupFlag;
    private ColorfulAvatarView groupAvatar1;
    private ColorfulAvatarView groupAvatar2;
    private ColorfulAvatarView groupAvatar3;
    private ImageView moreButton;
    private View fansGroupContent;

    public OwnFansGroupHolder(long userId, View itemView, Activity activity) {
        super(userId, itemView, activity);
        rootView = (ViewGroup) itemView;
        // Hidden until bindData finds fan group info that is set.
        rootView.setVisibility(View.GONE);
        rootView.findViewById(R.id.fans_container).setOnClickListener(this);

        fansGroupContent = rootView.findViewById(R.id.fans_group_content);
        fansGroupContent.setBackgroundResource(com.tencent.room.R.drawable.selector_common_list_item_bkg);

        fansName = (TextView) rootView.findViewById(R.id.fans_name);
        fansMember = (TextView) rootView.findViewById(R.id.fans_member);
        fansGroupFlag = (ColorfulAvatarView) rootView.findViewById(R.id.fans_group_flag);
        fansGroupFlag.setData(R.drawable.userinfo_fans_group_flag);

        groupAvatar1 = (ColorfulAvatarView) rootView.findViewById(R.id.group_avatar_1);
        groupAvatar2 = (ColorfulAvatarView) rootView.findViewById(R.id.group_avatar_2);
        groupAvatar3 = (ColorfulAvatarView) rootView.findViewById(R.id.group_avatar_3);
        groupAvatar1.setData(R.drawable.fans_group_default);
        groupAvatar2.setData(R.drawable.fans_group_default);
        groupAvatar3.setData(R.drawable.fans_group_default);
        // All three avatars open the same page as the container, and which avatar was tapped is
        // not used.
        groupAvatar1.setOnClickListener(OwnFansGroupHolder.this);
        groupAvatar2.setOnClickListener(OwnFansGroupHolder.this);
        groupAvatar3.setOnClickListener(OwnFansGroupHolder.this);

        moreButton = (ImageView) rootView.findViewById(R.id.more);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When offline, a tap only shows a toast and sends no report.
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(activity.getString(com.tencent.av.R.string.network_failed), false, 0);
            return;
        }

        // Computed at click time, while isSelf was fixed in the constructor; both compare userId
        // with the current account uid.
        boolean isUserSelf = Account.getCurrentUid() == userId;
        StartWebViewHelper.startWebView(activity, FansGroupController.makeIntentFrom(activity,
                isUserSelf, userId, 1, "center"));
        ReportTask reportTask = new ReportTask()
                .setModule("fans_group")
                .setAction("click")
                .put("obj1", isSelf ? 0 : 1);
        reportTask.send();
    }

    @Override
    public void bindData(NewUserCenterInfo.GetPersonalInfoRsp data) {
        if (data == null) {
            return;
        }

        NewUserCenterInfo.FanGroupInfo ownFanGroupInfo = data.fan_group_info.get();
        // Null group info returns without changing visibility, whereas info that is present but
        // unset hides the root.
        if (ownFanGroupInfo == null) {
            LogUtil.i("OwnFansGroupHolder", "ownFanGroupInfo is null");
            return;
        } else if (!ownFanGroupInfo.has()) {
            LogUtil.i("OwnFansGroupHolder", "ownFanGroupInfo is empty");
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        if (ownFanGroupInfo.group_name.has()) {
            fansName.setText(ownFanGroupInfo.group_name.get());
        }

        if (ownFanGroupInfo.member_count.has()) {
            fansMember.setText("已经有" + ownFanGroupInfo.member_count.get() + "人加入");
        }

        // Each avatar slot is filled only when the members list is long enough. For example, two
        // members fill slots 1 and 2, and slot 3 keeps its default or earlier image.
        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 0) {
            groupAvatar1.setData(ownFanGroupInfo.members.get(0).avatar.get(), R.drawable.fans_group_default);
        }

        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 1) {
            groupAvatar2.setData(ownFanGroupInfo.members.get(1).avatar.get(), R.drawable.fans_group_default);
        }

        if (ownFanGroupInfo.members.has() && ownFanGroupInfo.members.size() > 2) {
            groupAvatar3.setData(ownFanGroupInfo.members.get(2).avatar.get(), R.drawable.fans_group_default);
        }
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }
}
