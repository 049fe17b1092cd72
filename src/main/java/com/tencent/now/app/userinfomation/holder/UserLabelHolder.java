/*
 * Shows a user's personal tags and interest tags as label rows. bindData stores the detail message
 * and calls bindLabels, which reads detailInfo, so bindLabels must not run before a first
 * bindData. Each call first hides every title and row, then shows only rows that receive at least
 * one label, so a rebind with less data leaves no stale rows visible.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.nowod.R;

import java.util.List;

public class UserLabelHolder extends BaseHolder<NewUserCenterInfo.UserDetailInfo> {
    protected Context context;
    protected View interestLabelTitle;
    protected View personalLabelTitle;
    protected UserCenterLabelItemView personalLabelView;
    protected UserCenterLabelItemView filmLabelView;
    protected UserCenterLabelItemView gameLabelView;
    protected UserCenterLabelItemView placeLabelView;
    protected UserCenterLabelItemView starLabelView;
    protected UserCenterLabelItemView brandLabelView;
    protected UserCenterLabelItemView foodLabelView;
    protected UserCenterLabelItemView sportLabelView;
    protected LayoutInflater inflater;
    /**
     * The last message passed to bindData; bindLabels reads all its data from here.
     */
    protected NewUserCenterInfo.UserDetailInfo detailInfo;

    public UserLabelHolder(long uin, View root, Activity act) {
        super(uin, root, act);
        context = act;

        personalLabelTitle = root.findViewById(R.id.personal_label_title);
        interestLabelTitle = root.findViewById(R.id.interest_label_title);
        personalLabelView = (UserCenterLabelItemView) root.findViewById(R.id.item_personal);
        gameLabelView = (UserCenterLabelItemView) root.findViewById(R.id.item_game);
        sportLabelView = (UserCenterLabelItemView) root.findViewById(R.id.item_sport);
        starLabelView = (UserCenterLabelItemView) root.findViewById(R.id.item_star);
        filmLabelView = (UserCenterLabelItemView) root.findViewById(R.id.item_film);
        placeLabelView = (UserCenterLabelItemView) root.findViewById(R.id.place_label_item);
        foodLabelView = (UserCenterLabelItemView) root.findViewById(R.id.food_label_item);
        brandLabelView = (UserCenterLabelItemView) root.findViewById(R.id.brand_label_item);
        // The row views are looked up once here; bindLabels only toggles and fills them.
        inflater = LayoutInflater.from(act);
    }

    @Override
    public void bindData(NewUserCenterInfo.UserDetailInfo info) {
        this.detailInfo = info;
        bindLabels();
    }

    /**
     * 设置用户资料的标签相关
     */
    public void bindLabels() {
        List<String> personalLabel = detailInfo.personal_tags.get();
        List<NewUserCenterInfo.InterestTag> interestLabel = detailInfo.interest_tags.get();

        LogUtil.i("UserLabelHolder", "buildViews, personalLabel.size=" + personalLabel.size()
                + ", interestLabel.size=" + interestLabel.size());

        // 构建个人标签和兴趣标签的控件
        personalLabelTitle.setVisibility(View.GONE);
        personalLabelView.setVisibility(View.GONE);
        // The title and row were both hidden just above, and a non-empty list shows them together.
        if (personalLabel.size() > 0) {
            personalLabelView.setLabels(personalLabel);
            personalLabelTitle.setVisibility(View.VISIBLE);
            personalLabelView.setVisibility(View.VISIBLE);
        }

        // The interest rows are reset as a group for the same reason before the tags are routed
        // below.
        interestLabelTitle.setVisibility(View.GONE);
        gameLabelView.setVisibility(View.GONE);
        sportLabelView.setVisibility(View.GONE);
        filmLabelView.setVisibility(View.GONE);
        starLabelView.setVisibility(View.GONE);
        placeLabelView.setVisibility(View.GONE);
        foodLabelView.setVisibility(View.GONE);
        brandLabelView.setVisibility(View.GONE);
        if (interestLabel.size() > 0) {
            boolean hasInterestLabel = false;
            UserCenterLabelItemView target;
            // Each tag goes to the row for its numeric type: 1 place, 2 food, 3 brand, 4 sport, 5
            // film, 6 star, 7 game. Tags with no values or an unknown type are skipped. A later
            // tag of the same type calls setLabels on the same row again.
            for (NewUserCenterInfo.InterestTag tag : interestLabel) {
                int type = tag.type.get();
                List<String> values = tag.tag_values.get();
                if (values.size() == 0) {
                    continue;
                }
                target = null;
                switch (type) {
                    case 3:
                        target = brandLabelView;
                        break;
                    case 7:
                        target = gameLabelView;
                        break;
                    case 4:
                        target = sportLabelView;
                        break;
                    case 6:
                        target = starLabelView;
                        break;
                    case 5:
                        target = filmLabelView;
                        break;
                    case 2:
                        target = foodLabelView;
                        break;
                    case 1:
                        target = placeLabelView;
                        break;
                    default:
                        break;
                }
                if (target != null) {
                    hasInterestLabel = true;
                    target.setLabels(values);
                    target.setVisibility(View.VISIBLE);
                }
            }
            // The interest title appears only if some tag reached a row. A list made up only of
            // empty or unknown tags keeps it hidden.
            if (hasInterestLabel) {
                interestLabelTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }
}
