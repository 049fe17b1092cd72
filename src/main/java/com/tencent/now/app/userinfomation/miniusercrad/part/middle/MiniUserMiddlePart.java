/*
 * Fills the middle section of the mini user card: a rank tip, a gender and location line ending in
 * the ID prefix, the displayed ID number, the first activity medal, the first joined fan group
 * badge, and the signature. bindView must run first so that the view fields exist. applyInfo then
 * binds the basic info, medal and fan badge from the personal-info response, and saves the basic
 * info in userBasicInfo. applyExtraInfo reads only that saved userBasicInfo, not its own argument,
 * so a signature appears only after applyInfo has bound basic info. Views are made visible only
 * when their data is present.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.middle;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.GradientUtils;
import com.tencent.now.app.userinfomation.logic.SelectHometownMgr;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.videoroom.widget.AnchorExplicitIDView;
import com.tencent.room.R;

import java.util.List;

import com.tencent.now.app.common.widget.avatar.AvatarUtils;

public class MiniUserMiddlePart extends AbstractMiniUserPart {
    private static final String TAG = "MiniUserBottomPart";

    private ImageView medalView; // 用户徽章
    private ImageView fanMedalView;// 饭团图标

    private TextView rankTipsView;
    private TextView locationView; // 用户的位置信息
    private TextView idView; // 用户的 ID
    private TextView signatureView; // 用户的签名
    /**
     * Last gender code read from the user's basic info. 1 and 2 map to the male and female labels,
     * and any other value gives no label. It stays at its previous value when the response carries
     * no gender.
     */
    private int gender = 0;
    /**
     * Basic info from the latest applyInfo, later read by buildDisplayOptions. It is reset to null
     * at the start of each bind, so a response without basic info clears an earlier one.
     */
    private NewUserCenterInfo.UserBasicInfo userBasicInfo;

    public MiniUserMiddlePart(Bundle data) {
        super(data);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog dlg, View parent) {
        super.bindView(dlg, parent);
        // Unhides the container this part owns in the shared card layout before its child views
        // are looked up.
        contentView.findViewById(R.id.new_mini_user_middle_content).setVisibility(View.VISIBLE);

        rankTipsView = (TextView) contentView.findViewById(R.id.new_mini_user_rank_tips);
        locationView = (TextView) contentView.findViewById(R.id.new_mini_user_location);
        idView = (TextView) contentView.findViewById(R.id.new_mini_user_id);
        signatureView = (TextView) contentView.findViewById(R.id.new_mini_user_signature);
        medalView = (ImageView) contentView.findViewById(R.id.new_mini_user_medal);
        fanMedalView = (ImageView) contentView.findViewById(R.id.new_mini_user_fan_medal);

        // The rank tip (weekly online rank N, with speaking privilege) is shown only for ranks 1
        // through 5 inclusive. rankTop 3 shows the tip for third place, while 0 or 6 leaves the
        // view as laid out.
        if(1 <= rankTop && rankTop <= 5) {
            rankTipsView.setText("周榜在线第" + rankTop + "名，享有发言特权");
            rankTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyInfo(final NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        //绑定基本信息
        if (rsp != null) {
            // bindBasicInfo saves userBasicInfo, which applyExtraInfo relies on later. A null
            // response changes no view.
            bindBasicInfo(rsp);
            bindMedal(rsp);
            bindFanGroupLogo(rsp);
        }
    }

    @Override
    public void applyExtraInfo(final NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        // The argument is only checked for null; the signature itself comes from the userBasicInfo
        // saved by applyInfo.
        if (rsp != null) {
            // 显示签名
            buildDisplayOptions();
        }
    }

    // 添加徽章
    private void bindMedal(final NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        // Only the first medal in the list is used, and only when the reported count is nonzero
        // and the list is non-empty. The image loads through loadImage, and the view becomes
        // visible only inside the callback, once a bitmap arrives.
        if (rsp.activity_medal_info.has()) {
            NewUserCenterInfo.ActivityMedalInfo info = rsp.activity_medal_info.get();
            if (info == null) {
                return;
            }
            int medalNum = info.medal_num.get(); //个数
            List<NewUserCenterInfo.MedalInfo> list = info.medal_info.get();
            if (medalNum == 0 || list == null || list.size() == 0) {
                return;
            }
            NewUserCenterInfo.MedalInfo medalInfo = list.get(0);
            if (medalInfo != null) {
                int medalId = medalInfo.medal_id.get();
                int medalVersion = medalInfo.medal_version.get();
                loadImage(medalView, getMedalUrl(medalId, medalVersion), new ImageLoadComplete() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        medalView.setImageBitmap(bitmap);
                        medalView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * 显示饭团信息
     */
    private void bindFanGroupLogo(final NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        // No fan badge is shown when the card's user is the room's anchor. Each later check logs
        // its own numbered message, so logs show which step stopped the badge.
        if (uin == anchorUin) {
            LogUtil.i(TAG, "current user is anchor");
            return;
        }
        if (!rsp.joined_fan_group.has()) {
            LogUtil.i(TAG, "current user no join fans group 1");
            return;
        }
        List<NewUserCenterInfo.JoinedFansGroup> fansGroups = rsp.joined_fan_group.get();
        if (fansGroups == null || fansGroups.size() == 0) {
            LogUtil.i(TAG, "current user no join fans group 2");
            return;
        }
        NewUserCenterInfo.JoinedFansGroup fansGroup = fansGroups.get(0);
        if (fansGroup == null) {
            LogUtil.i(TAG, "current user no join fans group 3");
            return;
        }
        NewUserCenterInfo.FanGroupLogo fanGroupLogo = fansGroup.fan_group_logo.get();
        if (fanGroupLogo != null) {
            int fanGroupLevel = fansGroup.fan_group_level.get();
            String fanGroupName = fanGroupLogo.fan_group_name.get().toStringUtf8();
            int bgColor = fanGroupLogo.fan_group_bg.get();
            int frameColor = fanGroupLogo.fan_group_frame.get();
            // Draws the badge locally from the group level, name, background and frame colors. Its
            // height is taken from MedalInfoMgr's medal attribute for key 4.
            Bitmap bm = MedalInfoMgr.createMedalBitmap(fanGroupLevel,
                    fanGroupName, bgColor, frameColor, MedalInfoMgr.getInstance().getMedalAttribute(4).height);
            if (bm != null) {
                // The layout params are set to the bitmap's exact size so the badge is not
                // stretched. The cast assumes the view sits inside a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fanMedalView.getLayoutParams();
                if (lp != null) {
                    lp.width = bm.getWidth();
                    lp.height = bm.getHeight();
                    fanMedalView.setLayoutParams(lp);
                }
                fanMedalView.setImageBitmap(bm);
                fanMedalView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindBasicInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp) {
        this.userBasicInfo = null;
        if (rsp.user_basic_info.has()) {
            this.userBasicInfo = rsp.user_basic_info.get();
            // A basic-info message that is present but empty is treated like a missing one and
            // leaves every view untouched.
            if (userBasicInfo == null || !userBasicInfo.has()) {
                LogUtil.i(TAG, "userInfo is null");
                return;
            }

            String sex = null;
            String location = null;
            if (userBasicInfo.user_gender.has()) {
                this.gender = userBasicInfo.user_gender.get();
                // The gender label is left out when the card shows the anchor, but gender itself
                // is still stored.
                if (uin != anchorUin) {
                    sex = gender == 1 ? "男" : gender == 2 ? "女" : null;
                }
            }

            // Location falls back in order: the QQ hometown full name joined with dashes, then the
            // hometown field, then the resident city. The first non-empty value wins.
            NewUserCenterInfo.UserDetailInfo detailInfo = rsp.user_detail_info.get();
            if (detailInfo.qq_home_town.has() && detailInfo.qq_home_town.get() != null) {
                if (!TextUtils.isEmpty(detailInfo.qq_home_town.get())) {
                    SelectHometownMgr.SelectHometown home = new SelectHometownMgr.SelectHometown();
                    home.setFromString(detailInfo.qq_home_town.get());
                    if (!TextUtils.isEmpty(home.getFullName("-"))) {
                        location = home.getFullName("-");
                    }
                }
            }

            NewUserCenterInfo.UserDetailInfo homeTownInfo = rsp.user_detail_info.get();
            if (TextUtils.isEmpty(location)) {
                location = homeTownInfo.hometown.get();
            }
            if (TextUtils.isEmpty(location)) {
                location = userBasicInfo.resident_city.get().toStringUtf8();
            }
            // Example: gender 2 with a location of "A-B" gives "女 · A-B". No location gives just
            // the gender label, and with neither the result is null.
            if (TextUtils.isEmpty(location)) {
                location = sex;
            } else if (sex != null) {
                location = sex + " · " + location;
            }

            // The location line always ends with the ID prefix, while the number itself goes into
            // idView. With a null location this is just "ID: "; otherwise it is the location
            // followed by three spaces and "ID: ".
            String explicitIdText = location == null ? "ID: " : location + "   ID: ";
            long explicitIdNum = -1L;
            // A positive VIP ID takes priority over the plain explicit_uid. It also gets a
            // gradient text shader and a trailing VIP icon with 4dp padding.
            if (userBasicInfo.vip_explicit_id.has() && userBasicInfo.vip_explicit_id.get() > 0) {
                explicitIdNum = userBasicInfo.vip_explicit_id.get();
                LogUtil.i(TAG, "vip_explicit_id: %d", explicitIdNum);
                LogUtil.i(TAG, "mExplicitUid: %d,uid: %d", explicitUid, userBasicInfo.explicit_uid.get());
                // 抛出房间号
                if(explicitUid != 0 && explicitUid == userBasicInfo.explicit_uid.get()) {
                    LogUtil.i(TAG, "force update room id!");
                    EventCenter.post(new AnchorExplicitIDView.VipExplicitIdChangedEvent(roomType, userBasicInfo.vip_explicit_id.get()));
                }
                LinearGradient gradient = GradientUtils.createDefaultGradient(idView.getPaint().getTextSize());
                idView.getPaint().setShader(gradient);
                idView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_explicit_id, 0);
                idView.setCompoundDrawablePadding(AppUtils.ui.dp2px(4.0F));
            } else if (userBasicInfo.explicit_uid.has()) {
                explicitIdNum = userBasicInfo.explicit_uid.get();
                LogUtil.i(TAG, "explicit_uid: %d", explicitIdNum);
            }

            // idView is shown only for a positive number. -1 (no ID found) or a zero explicit_uid
            // leaves it as it was, while the location line with its "ID: " prefix is still shown.
            if (explicitIdNum > 0) {
                idView.setText(String.valueOf(explicitIdNum));
                idView.setVisibility(View.VISIBLE);
            }
            locationView.setText(explicitIdText);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    private void buildDisplayOptions() {
        // Text is set only for a non-empty UTF-8 signature; otherwise the view keeps whatever text
        // it already had.
        if (userBasicInfo != null && userBasicInfo.signature.has() && userBasicInfo.signature.get() != null &&
                !TextUtils.isEmpty(userBasicInfo.signature.get().toStringUtf8())) {
            signatureView.setText(userBasicInfo.signature.get().toStringUtf8());
        }
    }

    /** The small medal picture of a medal version (as the header parts build it). */
    private String getMedalUrl(int medalId, int medalVersion) {
        return AvatarUtils.buildMedalUrl(medalId, medalVersion, "small_");
    }
}
