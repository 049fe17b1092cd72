/*
 * Fills a user profile card from a personal-info protobuf response and handles taps on its rows.
 * The constructor looks up and styles each row and hides rows whose bit is set in profileFlags.
 * The root stays hidden until bindData receives a response carrying basic user info. bindData then
 * writes the ID, a gender/age/sign/mood line, verification, location, signature, counts, charm,
 * school, job and one-to-one rating into the rows, hiding rows that have no data.
 * setRelationCounts and refreshLocalUser later overwrite parts of that output, and onClick routes
 * taps to a clipboard copy, web pages or relationship lists.
 */
package com.tencent.now.app.userinfomation.holder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.config.NowUserProfileConfig;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.misc.GradientUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;
import com.tencent.now.app.userinfomation.dialog.ConstellationWheelSlidingDialog;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.onetoone.OneToOneHaiWan;

public class UserInfoHolder extends BaseHolder<NewUserCenterInfo.GetPersonalInfoRsp> implements
        View.OnClickListener {
    private CommonListItemView charmItem;
    private CommonListItemView explicitIdItem;
    private CommonListItemView genderItem;
    private CommonListItemView idCardConfirmItem;
    private CommonListItemView locationItem;
    private CommonListItemView signatureItem;
    private CommonListItemView fansItem;
    private CommonListItemView followItem;
    private CommonListItemView consumeItem;
    private CommonListItemView jobItem;
    private CommonListItemView schoolItem;
    private CommonListItemView ratingItem;
    /**
     * Bitmask of NowUserProfileConfig HIDE_* bits. A set bit hides the matching row in the
     * constructor and, for the rating row, again in bindData.
     */
    private long profileFlags = 0;

    public UserInfoHolder(long uin, long profileFlags, View root, Activity act) {
        super(uin, root, act);
        // Kept hidden until bindData finds basic user info in a response.
        root.setVisibility(View.GONE);

        this.profileFlags = profileFlags;

        explicitIdItem = (CommonListItemView) root.findViewById(R.id.explicit_id);
        // A tap on the ID row copies the ID rather than opening a page, so the row shows a copy
        // hint and its 'more' arrow is hidden.
        explicitIdItem.rightText.setText("点击复制");
        explicitIdItem.rightText.setTextSize(14);
        explicitIdItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        explicitIdItem.setOnClickListener(this);
        explicitIdItem.findViewById(R.id.more).setVisibility(View.GONE);
        // Each HIDE_* check tests one bit of profileFlags. For example, if only HIDE_FANS_NUM is
        // set, just the fans row and the divider further down disappear.
        if ((NowUserProfileConfig.HIDE_EXPLICIT_ID & profileFlags) != 0) {
            explicitIdItem.setVisibility(View.GONE);
        }

        genderItem = (CommonListItemView) root.findViewById(R.id.gender);
        genderItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        genderItem.findViewById(R.id.more).setVisibility(View.GONE);

        idCardConfirmItem = (CommonListItemView) root.findViewById(R.id.idcard_confirm);
        idCardConfirmItem.rightText.setTextSize(14);
        idCardConfirmItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));

        locationItem = (CommonListItemView) root.findViewById(R.id.location);
        locationItem.rightText.setTextSize(14);
        locationItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        locationItem.findViewById(R.id.more).setVisibility(View.GONE);

        signatureItem = (CommonListItemView) root.findViewById(R.id.mask);
        signatureItem.rightText.setTextSize(14);
        signatureItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        signatureItem.findViewById(R.id.more).setVisibility(View.GONE);

        fansItem = (CommonListItemView) root.findViewById(R.id.fans_num);
        fansItem.rightText.setTextSize(14);
        fansItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        fansItem.setOnClickListener(this);
        if ((NowUserProfileConfig.HIDE_FANS_NUM & profileFlags) != 0) {
            fansItem.setVisibility(View.GONE);
        }

        followItem = (CommonListItemView) root.findViewById(R.id.subscribe_num);
        followItem.rightText.setTextSize(14);
        followItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        followItem.setOnClickListener(this);
        if ((NowUserProfileConfig.HIDE_SUBSCRIBE_NUM & profileFlags) != 0) {
            followItem.setVisibility(View.GONE);
        }

        charmItem = (CommonListItemView) root.findViewById(R.id.charm_value);
        charmItem.rightText.setTextSize(14);
        charmItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        charmItem.setOnClickListener(this);
        if ((NowUserProfileConfig.HIDE_CHARM & profileFlags) != 0) {
            charmItem.setVisibility(View.GONE);
        }

        consumeItem = (CommonListItemView) root.findViewById(R.id.consume_value);
        consumeItem.rightText.setTextSize(14);
        consumeItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        consumeItem.findViewById(R.id.more).setVisibility(View.GONE);

        jobItem = (CommonListItemView) root.findViewById(R.id.job);
        jobItem.rightText.setTextSize(14);
        jobItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        jobItem.findViewById(R.id.more).setVisibility(View.GONE);

        schoolItem = (CommonListItemView) root.findViewById(R.id.school);
        schoolItem.rightText.setTextSize(14);
        schoolItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        schoolItem.findViewById(R.id.more).setVisibility(View.GONE);

        ratingItem = (CommonListItemView) root.findViewById(R.id.one_to_one_rating);
        // The rating row starts with the same copy hint. bindData overwrites it with a score or a
        // no-rating message when the rating data parses.
        ratingItem.rightText.setText("点击复制");
        ratingItem.rightText.setTextSize(14);
        ratingItem.contentText.setCompoundDrawablePadding(DeviceManager.dip2px(act, 16));
        ratingItem.setOnClickListener(this);
        ratingItem.findViewById(R.id.more).setVisibility(View.GONE);
        if ((NowUserProfileConfig.HIDE_ONE_TO_ONE_RATING & profileFlags) != 0) {
            ratingItem.setVisibility(View.GONE);
        }

        View view = root.findViewById(com.tencent.av.R.id.divider_line);
        // The divider goes away if any one of the fans, charm or follow rows is hidden, not only
        // when all three are.
        if (((NowUserProfileConfig.HIDE_FANS_NUM | NowUserProfileConfig.HIDE_CHARM
                | NowUserProfileConfig.HIDE_SUBSCRIBE_NUM) & profileFlags) != 0) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap except copying the ID needs the network. Offline taps on other rows only show
        // a network-failure toast and return before the switch.
        if (R.id.explicit_id != view.getId() && !NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(activity.getString(com.tencent.av.R.string.network_failed), false, 0);
            return;
        }
        switch (view.getId()) {
            case R.id.subscribe_num:
                openFollowList();
                break;
            case R.id.fans_num:
                openFansList();
                break;
            case R.id.explicit_id:
                // Copies the displayed ID text, which bindData filled with the VIP or explicit ID.
                // The success toast appears only when the clipboard service was obtained.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    ClipData clipData = ClipData.newPlainText("text", explicitIdItem.contentText.getText());
                    cmb.setPrimaryClip(clipData);
                    UIUtil.showToast(explicitIdItem.getContext().getString(
                            com.tencent.room.R.string.clipboard_succeed), false, 2);
                }
                break;
            case R.id.one_to_one_rating:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://web.example/app/1v1chat/index.html?_bid=3004");
                StartWebViewHelper.startWebView(activity, intent);
                break;
            case R.id.charm_value:
                // Opens the charm ranking page for this profile's userId, then reports the click
                // with obj1 = 0 on one's own profile and 1 otherwise.
                Intent webview = new Intent(activity, SingleTransparentTitleWebActivity.class);
                webview.putExtra("url",
                        "https://web.example/mobile/app/nowranklist.html?_bid=2797&_webviewpreload=1&type=2&uin=" + userId);
                webview.putExtra("hide_title_left", true);
                webview.putExtra("show_loading", true);
                StartWebViewHelper.startWebView(activity, webview);
                new ReportTask().setModule("charm").setAction("click").put("obj1", isSelf ? 0 : 1).send();
                break;
            default:
                break;
        }
    }

    /**
     * Guests are sent to the login page instead of the list. Logged-in users get
     * RelationshipListActivity with type 1 (openFansList uses type 2), and the click is reported
     * after the activity starts.
     */
    void openFollowList() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        Intent intent = new Intent(activity, RelationshipListActivity.class);
        intent.putExtra("uin", userId);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        new ReportTask().setModule("follow_list").setAction("click").send();
    }


    /**
     * Same guest check and flow as openFollowList, but with type 2 and a fans_list report.
     */
    void openFansList() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        Intent intent = new Intent(activity, RelationshipListActivity.class);
        intent.putExtra("uin", userId);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        new ReportTask().setModule("fans_list").setAction("click").send();
    }

    /**
     * Returns early on a null response or one without basic user info, leaving the card hidden and
     * its earlier text unchanged. Otherwise the sections below are independent of one another, so
     * missing data affects only its own row.
     */
    @Override
    public void bindData(NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        LogUtil.i("UserInfoHolder", "setDataAndNotify");
        if (rsp == null) {
            LogUtil.i("UserInfoHolder", "GetPersonalInfoRsp is null!");
            return;
        }
        NewUserCenterInfo.UserBasicInfo userInfo = rsp.user_basic_info.get();
        NewUserCenterInfo.FanGroupInfo fanGroupInfo = rsp.fan_group_info.get();
        NewUserCenterInfo.FollowRelation relation = rsp.follow_relation.get();
        NewUserCenterInfo.GiftCharmInfo giftInfo = rsp.gift_charm.get();
        NewUserCenterInfo.UserDetailInfo detailInfo = rsp.user_detail_info.get();

        if (userInfo == null || !userInfo.has()) {
            LogUtil.i("UserInfoHolder", "userInfo is null");
            return;
        }
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }

        // -1 means no ID was found. Only a positive value replaces the row text, so a zero or
        // missing ID keeps whatever text the row already had.
        long explicitValue = -1;

        // 靓号显示
        if (userInfo.vip_explicit_id.has()) {
            // A VIP ID takes precedence over the plain explicit_uid, and its text is painted with
            // a gradient shader sized to the current text size.
            explicitValue = userInfo.vip_explicit_id.get();
            LogUtil.i("UserInfoHolder", "vip_explicit_id: %d", explicitValue);
            LinearGradient shader = GradientUtils.createDefaultGradient(explicitIdItem.contentText.getPaint().getTextSize());
            explicitIdItem.contentText.getPaint().setShader(shader);
            // The VIP badge is inserted at child index 2. The instanceof check keeps repeated
            // binds from inserting a second badge.
            if (!(explicitIdItem.getChildAt(2) instanceof ImageView)) {
                ImageView vipView = new ImageView(activity);
                vipView.setImageResource(R.drawable.ic_vip_explicit_id);
                int granularityWidth = AppUtils.ui.dp2px(14);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(granularityWidth, granularityWidth);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = AppUtils.ui.dp2px(3.5f);
                explicitIdItem.addView(vipView, 2, params);
            }

        } else if (userInfo.explicit_uid.has()) {
            explicitValue = userInfo.explicit_uid.get();
            LogUtil.i("UserInfoHolder", "explicit_uid: %d", explicitValue);
        }

        if (explicitValue > 0) {
            explicitIdItem.contentText.setText(String.valueOf(explicitValue));
        }

        // Builds one line from gender, age, constellation and mood, each followed by a space. For
        // example, gender 2, age "25" and constellation 3 give "女 25 " plus SIGNS[2] plus a space.
        // If every part is missing, the string stays empty and the row is hidden.
        String genderInfo = "";
        // 性别
        if (userInfo.user_gender.get() == 1) {
            genderInfo = "男 ";
        } else if (userInfo.user_gender.get() == 2) {
            genderInfo = "女 ";
        } else {
            LogUtil.i("UserInfoHolder", "user_gender unkown!");
        }

        // 年龄
        if (detailInfo.age.has() && !TextUtils.isEmpty(detailInfo.age.get())) {
            genderInfo += detailInfo.age.get() + " ";
        }

        // 星座
        if (detailInfo.constellation.has() && detailInfo.constellation.get() >= 1
                && detailInfo.constellation.get() <= 12) {
            // Constellation codes 1..12 map to SIGNS[code - 1]; values outside that range add
            // nothing.
            genderInfo += ConstellationWheelSlidingDialog.SIGNS[detailInfo.constellation.get() - 1] + " ";
        }

        // 情感
        if (detailInfo.make_friend_mood.has() && detailInfo.make_friend_mood.get() >= 1
                && detailInfo.make_friend_mood.get() <= 4) {
            // Mood codes 1..4 map to marriageOptions[code - 1]; other codes add nothing.
            genderInfo += MarriedWheelSlidingDialog.marriageOptions[detailInfo.make_friend_mood.get() - 1] + " ";
        }

        if (!TextUtils.isEmpty(genderInfo)) {
            genderItem.contentText.setText(genderInfo);
        } else {
            genderItem.setVisibility(View.GONE);
        }

        // 身份认证
        if (userInfo.authentication.has() && userInfo.authentication.get() != 0) {
            // Any non-zero authentication value shows the verified text without the row's
            // indicator; otherwise the row is hidden.
            idCardConfirmItem.contentText.setText("已实名认证");
            idCardConfirmItem.indicatorView.setVisibility(View.GONE);
        } else {
            idCardConfirmItem.setVisibility(View.GONE);
        }

        // qq_home_town is preferred: SelectHometown parses it and the row shows its full name
        // joined with "-". If that name comes out empty, the row is hidden rather than falling
        // back to hometown. hometown is used as plain text only when qq_home_town is absent or
        // empty.
        if (detailInfo.qq_home_town.has() && detailInfo.qq_home_town.get() != null
                && !TextUtils.isEmpty(detailInfo.qq_home_town.get())) {
            locationItem.setVisibility(View.VISIBLE);
            SelectHometownMgr.SelectHometown myHometown = new SelectHometownMgr.SelectHometown();
            myHometown.setFromString(detailInfo.qq_home_town.get());
            if (!TextUtils.isEmpty(myHometown.getFullName("-"))) {
                locationItem.contentText.setText(myHometown.getFullName("-"));
                locationItem.setVisibility(View.VISIBLE);
            } else {
                locationItem.setVisibility(View.GONE);
            }
        } else if (detailInfo.hometown.has() && detailInfo.hometown.get() != null
                && !TextUtils.isEmpty(detailInfo.hometown.get())) {
            locationItem.setVisibility(View.VISIBLE);
            // 故乡
            locationItem.contentText.setText(detailInfo.hometown.get());
        } else {
            locationItem.setVisibility(View.GONE);
        }

        // 个性签名
        if (userInfo.signature.has() && userInfo.signature.get() != null
                && !TextUtils.isEmpty(userInfo.signature.get().toStringUtf8())) {
            // The signature is stored as bytes and decoded as UTF-8, both for the emptiness check
            // and for display.
            signatureItem.contentText.setText(userInfo.signature.get().toStringUtf8());
            signatureItem.setVisibility(View.VISIBLE);
        } else {
            signatureItem.setVisibility(View.GONE);
        }

        // 粉丝
        if (relation != null && relation.total_fans.has()) {
            // Counts go through formatCount. A missing relation or field shows zero rather than
            // hiding the row.
            this.fansItem.contentText.setText(formatCount(relation.total_fans.get()) + "个粉丝");
        } else {
            this.fansItem.contentText.setText("0个粉丝");
        }

        // 关注
        if (relation != null && relation.total_follows.has()) {
            this.followItem.contentText.setText(formatCount(relation.total_follows.get()) + "个关注");
        } else {
            this.followItem.contentText.setText("0个关注");
        }

        // 魅力值和消费金币
        if (giftInfo != null && giftInfo.has()) {
            // Both the charm and coin totals depend on gift_charm being present. When it is
            // absent, these rows keep their previous text.
            this.charmItem.contentText.setText(formatCount(giftInfo.charm_u64.get()) + "魅力值");
            this.consumeItem.contentText.setText("消费" + formatCount(giftInfo.gift_total_u64.get()) + "金币");
        }

        // 学校
        String schoolInfo = "";
        // An empty school string hides the row just as a missing field does.
        if (detailInfo.school.has()) {
            schoolInfo = detailInfo.school.get();
        }
        if (!TextUtils.isEmpty(schoolInfo)) {
            this.schoolItem.contentText.setText(schoolInfo);
            schoolItem.setVisibility(View.VISIBLE);
        } else {
            schoolItem.setVisibility(View.GONE);
        }

        // 职业
        int jobId = -1;
        if (detailInfo.make_friend_career.has()) {
            jobId = detailInfo.make_friend_career.get();
        }
        String companyInfo = "";
        if (detailInfo.company.has()) {
            companyInfo = detailInfo.company.get();
        }
        // jobId indexes the job_items string array directly. Index 0, and any value at or beyond
        // the array length, hides the row.
        String[] jobItems = activity.getResources().getStringArray(R.array.job_items);
        if (jobId >= 1 && jobId < jobItems.length) {
            this.jobItem.contentText.setText(companyInfo + " " + jobItems[jobId]);
            jobItem.setVisibility(View.VISIBLE);
        } else {
            jobItem.setVisibility(View.GONE);
        }

        // The rating data arrives as embedded bytes in personal_tags_1v1 and is parsed here. If
        // parsing fails, only an error is logged, and the row keeps its previous visibility and
        // text.
        OneToOneHaiWan.User1v1EvaluateInfo user1v1EvaluateInfo = new OneToOneHaiWan.User1v1EvaluateInfo();
        try {
            user1v1EvaluateInfo.mergeFrom(detailInfo.personal_tags_1v1.get().toByteArray());
            LogUtil.i("UserInfoHolder", "anchor points =  "
                    + user1v1EvaluateInfo.eval_anchor.eval_points.get() + ", anchor times =  "
                    + user1v1EvaluateInfo.eval_anchor.eval_times.get() + ", user points =  "
                    + user1v1EvaluateInfo.eval_fan.eval_points.get() + ", user times =  "
                    + user1v1EvaluateInfo.eval_fan.eval_times.get());
            // Visibility is first reset from the flag, so a row hidden by an earlier bind can
            // reappear. It is then hidden again below if neither evaluation sub-message exists.
            ratingItem.setVisibility((NowUserProfileConfig.HIDE_ONE_TO_ONE_RATING & profileFlags) != 0
                    ? View.GONE : View.VISIBLE);
            if (user1v1EvaluateInfo.eval_anchor.has() || user1v1EvaluateInfo.eval_fan.has()) {
                // The anchor average is preferred; the fan average is used only when the anchor
                // lacks positive points and times. Both need points and times above zero, which
                // also keeps the divisor non-zero. For example, 45 points over 10 times shows
                // "4.5分".
                if (user1v1EvaluateInfo.eval_anchor.eval_points.get() > 0
                        && user1v1EvaluateInfo.eval_anchor.eval_times.get() > 0) {

                    float avgPoint = ((float) user1v1EvaluateInfo.eval_anchor.eval_points.get())
                            / user1v1EvaluateInfo.eval_anchor.eval_times.get();

                    this.ratingItem.rightText.setText(String.format("%.1f", avgPoint) + "分");
                } else if (user1v1EvaluateInfo.eval_fan.eval_points.get() > 0
                        && user1v1EvaluateInfo.eval_fan.eval_times.get() > 0) {
                    // 只有用户评分

                    float avgPoint = ((float) user1v1EvaluateInfo.eval_fan.eval_points.get())
                            / user1v1EvaluateInfo.eval_fan.eval_times.get();

                    this.ratingItem.rightText.setText(String.format("%.1f", avgPoint) + "分");
                } else {
                    this.ratingItem.rightText.setText("暂未收到评价");
                }
            } else {
                ratingItem.setVisibility(View.GONE);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.e("UserInfoHolder", "personal_tags_1v1 ex: " + e);
        }
    }

    /**
     * Overwrites the follow and fans texts set by bindData, formatting with
     * BasicUtils.formatCountLong instead of formatCount. Zero or negative counts show zero.
     */
    public void setRelationCounts(int follow, int fans){
        if (follow > 0) {
            this.followItem.contentText.setText(BasicUtils.formatCountLong(follow) + "个关注");
        } else {
            this.followItem.contentText.setText("0个关注");
        }

        if (fans > 0) {
            this.fansItem.contentText.setText(BasicUtils.formatCountLong(fans) + "个粉丝");
        } else {
            this.fansItem.contentText.setText("0个粉丝");
        }
    }

    /**
     * Acts only for a logged-in user viewing their own profile, refreshing gender, city and
     * signature from the locally cached User. Unlike bindData, the gender row then shows only the
     * gender word, without age, sign or mood. An empty city leaves the location row as it was,
     * while an empty signature hides its row.
     */
    public void refreshLocalUser() {
        if (!AppRuntime.getLoginManager().isLoggedIn()) {
            LogUtil.i("UserInfoHolder", "no Logined!");
            return;
        }
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        if (isSelf) {
            if (user.getGender() == Gender.female || user.getGender() == Gender.male) {
                if (this.genderItem != null) {
                    this.genderItem.setVisibility(View.VISIBLE);
                    genderItem.contentText.setText((user.getGender() == Gender.female ? "女" : "男"));
                }
            }

            if (!TextUtils.isEmpty(user.cityName)) {
                locationItem.setVisibility(View.VISIBLE);
                locationItem.contentText.setText(user.cityName);
            }

            if (!TextUtils.isEmpty(user.getSignature())) {
                signatureItem.contentText.setText(user.getSignature());
                signatureItem.setVisibility(View.VISIBLE);
            } else {
                signatureItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts below 10000 are printed as is. Larger ones are divided by 10000 and shown with one
     * decimal and the 万 suffix, so 12345 becomes "1.2万" while 9999 stays "9999".
     */
    private String formatCount(long count) {
        if (count < 10000L)
            return Long.toString(count);
        else
            return String.format("%.1f万", count / 10000.0);
    }

    @Override
    public void clearActivity() {
        super.clearActivity();
    }
}
