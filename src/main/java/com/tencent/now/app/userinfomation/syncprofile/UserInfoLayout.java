/*
 * Compound LinearLayout that inflates user_info_layout and shows a read-only user profile. It has
 * text rows for nickname, gender with relationship status, location, job, school and signature,
 * plus seven interest-label rows. setData copies fields from a SyncUserInfo.UserInfo into those
 * rows. Empty or out-of-range fields are skipped, so such rows keep whatever text they already
 * had.
 */
package com.tencent.now.app.userinfomation.syncprofile;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.common.widget.UserCenterLabelItemView;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.nowod.R;

import java.util.List;


public class UserInfoLayout extends LinearLayout {

    private Context context;

    private CommonListItemView nickItem;
    private CommonListItemView genderItem;
    private CommonListItemView locationItem;
    private CommonListItemView jobItem;
    private CommonListItemView schoolItem;
    private CommonListItemView maskItem;
    private UserCenterLabelItemView gameLabel;
    private UserCenterLabelItemView sportLabel;
    private UserCenterLabelItemView starLabel;
    private UserCenterLabelItemView filmLabel;
    private UserCenterLabelItemView placeLabel;
    private UserCenterLabelItemView foodLabel;
    private UserCenterLabelItemView brandLabel;

    public UserInfoLayout(Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor ends here, so the row references are always bound once the view exists.
     * The indicator and background are removed from each text row, and the location row is hidden
     * entirely.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.user_info_layout, this, true);

        nickItem = (CommonListItemView) this.findViewById(R.id.nick);
        nickItem.indicatorView.setVisibility(GONE);
        nickItem.setBackgroundResource(0);
        genderItem = (CommonListItemView) this.findViewById(R.id.gender);
        genderItem.indicatorView.setVisibility(GONE);
        genderItem.setBackgroundResource(0);
        locationItem = (CommonListItemView) this.findViewById(R.id.location);
        locationItem.indicatorView.setVisibility(GONE);
        locationItem.setBackgroundResource(0);
        locationItem.setVisibility(GONE);
        jobItem = (CommonListItemView) this.findViewById(R.id.job);
        jobItem.indicatorView.setVisibility(GONE);
        jobItem.setBackgroundResource(0);
        schoolItem = (CommonListItemView) this.findViewById(R.id.school);
        schoolItem.indicatorView.setVisibility(GONE);
        schoolItem.setBackgroundResource(0);
        maskItem = (CommonListItemView) this.findViewById(R.id.mask);
        maskItem.indicatorView.setVisibility(GONE);
        maskItem.setBackgroundResource(0);
        gameLabel = (UserCenterLabelItemView) this.findViewById(R.id.game_label_item);
        sportLabel = (UserCenterLabelItemView) this.findViewById(R.id.sport_label_item);
        starLabel = (UserCenterLabelItemView) this.findViewById(R.id.star_label_item);
        filmLabel = (UserCenterLabelItemView) this.findViewById(R.id.film_label_item);
        placeLabel = (UserCenterLabelItemView) this.findViewById(R.id.place_label_item);
        foodLabel = (UserCenterLabelItemView) this.findViewById(R.id.food_label_item);
        brandLabel = (UserCenterLabelItemView) this.findViewById(R.id.brand_label_item);
    }


    /**
     * A null userInfo is logged and leaves every row unchanged. Since empty fields are skipped
     * rather than cleared, reusing this layout for another user can leave stale nick, job, school
     * or signature text.
     */
    public void setData(SyncUserInfo.UserInfo userInfo) {
        if (userInfo == null) {
            LogUtil.i("UserInfoLayout", "userInfo == null");
            return;
        }

        if (!TextUtils.isEmpty(userInfo.nick.get())) {
            nickItem.contentText.setText(userInfo.nick.get());
        }

        // Gender 1 selects the second text; any other value, including 0, keeps the default first
        // text.
        String genderTip = "\u5973";
        if (userInfo.gender.get() == 1) {
            genderTip = "\u7537";
        }

        String marriageStatusTip = "";
        // love_status 1 to 4 maps to marriageOptions index 0 to 3, e.g. 2 gives marriageOptions[1]
        // plus a space; other values add nothing, leaving a trailing space after the gender text.
        if (userInfo.love_status.get() >= 1 && userInfo.love_status.get() <= 4) {
            marriageStatusTip = MarriedWheelSlidingDialog.marriageOptions[userInfo.love_status.get() - 1] + " ";
        }
        genderItem.contentText.setText(genderTip + " " + marriageStatusTip);
        // profession indexes job_items directly. 0 and values at or past the array length are
        // skipped, so entry 0 is never shown. For a 10-entry array, 9 shows jobArrays[9] and 10 is
        // ignored.
        String[] jobArrays = getResources().getStringArray(R.array.job_items);
        if (userInfo.profession.get() >= 1 && userInfo.profession.get() < jobArrays.length) {
            jobItem.contentText.setText(jobArrays[userInfo.profession.get()]);
        }
        if (!TextUtils.isEmpty(userInfo.college.get())) {
            schoolItem.contentText.setText(userInfo.college.get());
        }
        if (!TextUtils.isEmpty(userInfo.signature.get())) {
            // The signature is shown in the row bound to the mask id.
            maskItem.contentText.setText(userInfo.signature.get());
        }

        // All label types are cleared first, so a type missing from the list
        // shows no labels.
        if (userInfo.interest_tag_list != null) {
            List<SyncUserInfo.InterestTag> tags = userInfo.interest_tag_list.get();
            gameLabel.setLabels(null);
            sportLabel.setLabels(null);
            starLabel.setLabels(null);
            filmLabel.setLabels(null);
            placeLabel.setLabels(null);
            foodLabel.setLabels(null);
            brandLabel.setLabels(null);
            // Types 1 to 7 each map to one label row and unknown types are ignored. If a type
            // appears twice, the later entry's labels replace the earlier ones.
            for (SyncUserInfo.InterestTag item : tags) {
                int type = item.type.get();
                List<String> interest_tag = item.tag_values.get();
                LogUtil.d("UserInfoLayout", "item.type=" + type + ", item.size=" + interest_tag.size());
                switch (type) {
                    case 1:
                        placeLabel.setLabels(interest_tag);
                        break;
                    case 2:
                        foodLabel.setLabels(interest_tag);
                        break;
                    case 3:
                        brandLabel.setLabels(interest_tag);
                        break;
                    case 4:
                        sportLabel.setLabels(interest_tag);
                        break;
                    case 5:
                        filmLabel.setLabels(interest_tag);
                        break;
                    case 6:
                        starLabel.setLabels(interest_tag);
                        break;
                    case 7:
                        gameLabel.setLabels(interest_tag);
                        break;
                    default:
                        break;
                }

            }
        }

    }
}
