/*
 * Shows the fan-group medal labels a user has joined as a row of bitmap views. bindData reads the
 * joined groups from the personal-info response, shows or hides the container, and clears old
 * labels. It then adds one View per group, whose background is a medal bitmap that MedalInfoMgr
 * draws from the level, name, background id and frame id. Tapping the item opens the medal page
 * for the page owner and sends a report whose obj1 is 0 on the own profile and 1 otherwise.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.userinfomation.userpage.MultiItemViewGroup;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.List;

/**
 * 粉丝团专属标签 ViewHolder
 */
public class FansGroupLabelHolder extends BaseHolder<NewUserCenterInfo.GetPersonalInfoRsp> {
    /**
     * When true, bindData draws the fixed pairs from levelIds and groupNames instead of the groups
     * in the response; it starts false.
     */
    private boolean useDefaultLabels = false;
    private MultiItemViewGroup labelContainer;
    /**
     * Paired by index with groupNames, so both arrays must keep the same length for
     * addDefaultLabels.
     */
    private int[] levelIds = new int[]{10, 5, 12, 6, 3, 2, 15, 96};
    private String[] groupNames = new String[]{"乐舞团", "乐舞团", "芭比", "金刚芭比团", "金刚芭比", "芭比", "乐舞团", "芭比"};
    private int logoSize;

    public FansGroupLabelHolder(long userId, View itemView, Activity activity) {
        super(userId, itemView, activity);
        labelContainer = (MultiItemViewGroup) itemView.findViewById(R.id.multi_content);
        // Stays hidden until bindData sees at least one joined group.
        labelContainer.setVisibility(View.GONE);
        // Passed unchanged to createMedalBitmap for every label.
        logoSize = 15;
    }

    @Override
    public void bindData(NewUserCenterInfo.GetPersonalInfoRsp data) {
        if (data == null) {
            return;
        }

        List<NewUserCenterInfo.JoinedFansGroup> joinedFansGroup = data.joined_fan_group.get();
        if (joinedFansGroup == null) {
            LogUtil.i("FansGroupLabelHolder", "joinedFansGroup is null");
            return;
        }
        if (labelContainer == null) {
            return;
        }
        // An empty list hides the container but does not return, so removeAllViews still clears
        // labels left from an earlier bind.
        if (joinedFansGroup.size() > 0) {
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
        }

        labelContainer.removeAllViews();
        LogUtil.i("FansGroupLabelHolder", "multi group has child is " + labelContainer.getChildCount());
        // The listener is set again on every bind; it reads userId and isSelf when the click
        // happens.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRuntime.getNowHandler().dispatchUri("tnow://openpage/medal?uin=" + userId + "&level=0", null);
                ReportTask reportTask = new ReportTask()
                        .setModule("fans_group")
                        .setAction("join_click")
                        .put("obj1", isSelf ? 0 : 1);
                reportTask.send();
            }
        });

        if (useDefaultLabels) {
            addDefaultLabels();
        } else {
            LogUtil.i("FansGroupLabelHolder", "label num is " + joinedFansGroup.size());
            for (NewUserCenterInfo.JoinedFansGroup fansGroup : joinedFansGroup) {
                int fansGroupLevel = fansGroup.fan_group_level.get();
                NewUserCenterInfo.FanGroupLogo groupLogo = fansGroup.fan_group_logo.get();
                // Groups without a logo are skipped, so the number of labels can be lower than the
                // list size logged above.
                if (groupLogo != null) {
                    // fan_group_name is a byte string, decoded here as UTF-8.
                    addLabel(fansGroupLevel, groupLogo.fan_group_name.get().toStringUtf8(),
                            groupLogo.fan_group_bg.get(), groupLogo.fan_group_frame.get());
                }
            }
        }

        LogUtil.i("FansGroupLabelHolder", "multi group has child is " + labelContainer.getChildCount());
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }

    private void addLabel(int fansGroupLevel, String groupName, int bgId, int frameId) {
        Bitmap medalBitmap = MedalInfoMgr.createMedalBitmap(fansGroupLevel, groupName, bgId, frameId, logoSize);
        // The view is sized to the bitmap's pixel width and height, so each label shows at the
        // bitmap's own size.
        int width = medalBitmap.getWidth();
        int height = medalBitmap.getHeight();
        View label = new View(labelContainer.getContext());
        label.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        label.setBackground(
                new BitmapDrawable(medalBitmap));
        labelContainer.addView(label);
    }

    private void addDefaultLabels() {
        for (int i = 0; i < levelIds.length; i++) {
            // Passes 0 for both the background and frame ids; for example, index 0 gives level 10
            // with groupNames[0].
            addLabel(levelIds[i], groupNames[i], 0, 0);
        }
    }
}
