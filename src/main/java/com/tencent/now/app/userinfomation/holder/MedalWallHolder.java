/*
 * Renders the medal wall on a user page: a nobility medal row and an activity medal row with up to
 * three icons and a total count. The constructor wires the click listeners and installs default
 * icons. On the logged-in user's own page it also shows the root at once with a placeholder
 * nobility prompt. bindData passes the response's activity and nobility medal info to two helpers,
 * and their boolean results decide which rows, and whether the root, become visible. Icon URLs
 * come from buildMedalPicUrl, and clicks go to the nobility or medal page with a report.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Account;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.List;

/**
 * 勋章墙 ViewHolder
 */
public class MedalWallHolder extends BaseHolder<NewUserCenterInfo.GetPersonalInfoRsp> implements View.OnClickListener {
    private ViewGroup rootView;
    private View nobilityContainer;
    private View activityContainer;

    private int pendingCount = 0;
    private ColorfulAvatarView nobilityIcon;
    private TextView nobilityName;
    /**
     * True when the page owner is the logged-in account; on other users' pages the holder appears
     * only if a medal binds.
     */
    private boolean isOwnProfile = false;
    private ColorfulAvatarView activityIcon1;
    private ColorfulAvatarView activityIcon2;
    private ColorfulAvatarView activityIcon3;
    private TextView activityMedalNum;
    /**
     * Filled by position from the response's medal list, which bindActivityMedals caps at three to
     * fit this array.
     */
    private ColorfulAvatarView[] activityIcons;

    public MedalWallHolder(long userId, View itemView, Activity activity) {
        super(userId, itemView, activity);
        rootView = (ViewGroup) itemView;
        // Hidden until the own-profile check below or bindData finds something to show.
        rootView.setVisibility(View.GONE);
        nobilityContainer = rootView.findViewById(R.id.nobility_medal_container);
        nobilityContainer.setBackgroundResource(com.tencent.room.R.drawable.selector_common_list_item_bkg);
        nobilityContainer.setOnClickListener(this);
        activityContainer = rootView.findViewById(R.id.activity_medal_container);
        activityContainer.setBackgroundResource(com.tencent.room.R.drawable.selector_common_list_item_bkg);
        activityContainer.setOnClickListener(this);
        rootView.findViewById(R.id.nobility_medal_more).setOnClickListener(this);
        rootView.findViewById(R.id.activity_medal_more).setOnClickListener(this);

        nobilityIcon = (ColorfulAvatarView) rootView.findViewById(R.id.nobility_medal_icon);
        nobilityName = (TextView) rootView.findViewById(R.id.nobility_medal_name);
        isOwnProfile = userId == Account.getCurrentUid();
        if (isOwnProfile) {
            rootView.setVisibility(View.VISIBLE);
            nobilityName.setText("点亮贵族勋章");
            nobilityIcon.setData(com.tencent.room.R.drawable.nobility_default);
        }

        activityIcon1 = (ColorfulAvatarView) rootView.findViewById(R.id.activity_medal_icon1);
        activityIcon2 = (ColorfulAvatarView) rootView.findViewById(R.id.activity_medal_icon2);
        activityIcon3 = (ColorfulAvatarView) rootView.findViewById(R.id.activity_medal_icon3);
        activityMedalNum = (TextView) rootView.findViewById(R.id.activity_medal_num);
        activityIcon1.setData(R.drawable.activity_medal_default);
        activityIcon2.setData(R.drawable.activity_medal_default);
        activityIcon3.setData(R.drawable.activity_medal_default);
        activityIcons = new ColorfulAvatarView[] {activityIcon1, activityIcon2, activityIcon3};
        if (userId == Account.getCurrentUid()) {
            isOwnProfile = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row's container and its "more" view lead to the same target; ids not matched here
        // do nothing.
        if (v.getId() == R.id.nobility_medal_container || v.getId() == R.id.nobility_medal_more) {
            AppRuntime.getNowHandler().dispatchUri("tnow://openpage/noble?level=0&uin=" + userId, null);
            ReportTask reportTask = new ReportTask()
                    .setModule("vip")
                    .setAction("click")
                    .put("obj1", isOwnProfile ? 0 : 1);
            reportTask.send();
        } else if (v.getId() == R.id.activity_medal_container || v.getId() == R.id.activity_medal_more) {
            AppRuntime.getNowHandler().dispatchUri("tnow://openpage/medal?uin=" + userId + "&level=0", null);
            ReportTask reportTask = new ReportTask()
                    .setModule("medal")
                    .setAction("click")
                    .put("obj1", isOwnProfile ? 1 : 2);
            reportTask.send();
        }
    }

    @Override
    public void bindData(NewUserCenterInfo.GetPersonalInfoRsp data) {
        if (data == null) {
            LogUtil.i("OwnFansGroupHolder", "rsp is null");
            return;
        }

        // The own-profile placeholder is set before the early return below, so an own page with no
        // medal info still shows the nobility prompt.
        if (!data.nobility_medal_info.has() && isOwnProfile && nobilityName != null) {
            LogUtil.i("OwnFansGroupHolder", "no nobility info");
            rootView.setVisibility(View.VISIBLE);
            nobilityContainer.setVisibility(View.VISIBLE);
            nobilityName.setText("点亮贵族勋章");
            nobilityIcon.setData(com.tencent.room.R.drawable.nobility_default);
        }

        // Returns when neither field is set; on other users' pages the root then stays hidden.
        if (!data.activity_medal_info.has() && !data.nobility_medal_info.has()) {
            LogUtil.i("OwnFansGroupHolder", "no medal info");
            return;
        }

        // Both helpers run even when only one field is set, and each returns false when it has
        // nothing usable to show.
        boolean result1 = bindActivityMedals(data.activity_medal_info.get());
        boolean result2 = bindNobilityMedal(data.nobility_medal_info.get());

        // Another user's page with no usable medal keeps its root hidden, while the own page goes
        // on to show the placeholder row.
        if (!result1 && !result2 && !isOwnProfile) {
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        if (result1) {
            activityContainer.setVisibility(View.VISIBLE);
            activityContainer.setOnClickListener(this);
        }

        if (result2 || isOwnProfile) {
            nobilityContainer.setVisibility(View.VISIBLE);
            nobilityContainer.setOnClickListener(this);
            // On an own page with no bound nobility medal, restore the prompt text and the default
            // icon.
            if (!result2 && isOwnProfile) {
                nobilityName.setText("点亮贵族勋章");
                nobilityIcon.setData(com.tencent.room.R.drawable.nobility_default);
            }
        }
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    /**
     * Returns true only when medal_num is non-zero and the list is non-empty. It fills the first
     * min(size, 3) icons, so five medals fill all three icons.
     */
    private boolean bindActivityMedals(NewUserCenterInfo.ActivityMedalInfo medalInfo) {
        if (medalInfo == null) {
            LogUtil.i("OwnFansGroupHolder", "no medal info 1");
            return false;
        }

        int medalNum = medalInfo.medal_num.get();
        List<NewUserCenterInfo.MedalInfo> medalInfoList = medalInfo.medal_info.get();
        if ((medalNum == 0) || (medalInfoList == null) || (medalInfoList.size() == 0)) {
            LogUtil.i("OwnFansGroupHolder", "no medal info 2");
            return false;
        }

        int size = medalInfoList.size();
        if (size >= 3) {
            size = 3;
        }

        for (int i = 0; i < size; i++) {
            activityIcons[i].setData(buildMedalPicUrl(medalInfoList.get(i).medal_id.get(),
                    medalInfoList.get(i).medal_version.get()), R.drawable.activity_medal_default);
            activityIcons[i].setVisibility(View.VISIBLE);
        }

        // Shows medal_num as reported, even when the list holds fewer entries; for example,
        // medal_num 8 with a two-entry list still shows 8.
        activityMedalNum.setText("已获得勋章 (" + medalNum + ")");

        return true;
    }

    /**
     * A medal_id of 0 counts as no nobility medal and leaves the current icon and text unchanged.
     */
    private boolean bindNobilityMedal(NewUserCenterInfo.MedalInfo medalInfo) {
        if (medalInfo == null) {
            LogUtil.i("OwnFansGroupHolder", "no nobility info");
            return false;
        }

        if (medalInfo.medal_id.get() == 0) {
            LogUtil.i("OwnFansGroupHolder", "medal_id is 0");
            return false;
        }

        String picUrl = buildMedalPicUrl(medalInfo.medal_id.get(), medalInfo.medal_version.get());
        nobilityIcon.setData(picUrl, com.tencent.room.R.drawable.nobility_default);
        String medalName = medalInfo.medal_name.get();
        nobilityName.setText(medalName);

        return true;
    }

    /**
     * Appends "bigger_", the id, ".png?version=" and the version to the medal_pic domain from
     * AppRuntime. For example, id 7 and version 2 give the domain followed by
     * bigger_7.png?version=2.
     */
    private String buildMedalPicUrl(int medalId, int version) {
        String picUrl = new StringBuilder(AppRuntime.getDomain("medal_pic"))
                .append("bigger_")
                .append(medalId)
                .append(".png")
                .append("?version=")
                .append(version)
                .toString();
        return picUrl;
    }
}
