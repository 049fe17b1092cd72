/*
 * Fills the header of the mini user card: avatar, VIP logo, nickname, level icon and background.
 * bindView finds the views and asks a factory for an optional extra part, chosen by miniCardFrom.
 * applyInfo sets the avatar, VIP logo, nickname and level, passes the response to the extra part,
 * and records the decorate URL and the nobility flag. applyExtraInfo reads those two fields, so it
 * must run after applyInfo. It uses them to choose the background: a decorate image loaded
 * asynchronously, otherwise a nobility medal drawable, with white text and top bar theme where the
 * background applies. setTopBar is optional; without it, the theme changes simply skip the top
 * bar.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.AbstractMiniUserPart;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra.AbstractHeaderPartExtra;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra.HeaderPartExtraFactory;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar.AbstractTopBar;
import com.tencent.room.R;

/**
 * Header
 */
public class MiniUserHeaderPart extends AbstractMiniUserPart
{
    private ImageView vipLogoView;
    private ColorfulAvatarView avatarView;
    private ImageView levelIconView;

    private TextView nickView;

    private View headerBgView;
    private LinearLayout baseInfoContent;

    private AbstractTopBar topBar;

    /**
     * Reset by parseDecorateInfo on each applyInfo; while it is non-empty, the loaded decorate
     * image is used as the background instead of the medal drawable.
     */
    private String decorateUrl;
    /**
     * True only when the response has a nobility medal with a level above 0; it is cleared again
     * if the medal background cannot be decoded.
     */
    private boolean isNobility = false;
    /**
     * May be null, depending on the factory; every use below checks for that.
     */
    private AbstractHeaderPartExtra extraPart;

    public MiniUserHeaderPart(Bundle data)
    {
        super(data);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog dialog, View contentView)
    {
        // The super call goes first so this.contentView is set before the lookups below.
        super.bindView(dialog, contentView);

        headerBgView = this.contentView.findViewById(R.id.new_mini_user_header);
        baseInfoContent = (LinearLayout) this.contentView.findViewById(R.id.new_mini_user_base_info_content);
        vipLogoView = (ImageView) this.contentView.findViewById(R.id.iv_vip_logo_card);

        avatarView = (ColorfulAvatarView) this.contentView.findViewById(R.id.new_mini_user_photo);
        levelIconView = (ImageView) this.contentView.findViewById(R.id.my_level_icon_right);
        nickView = (TextView) this.contentView.findViewById(R.id.new_mini_user_nick);

        // The extra part is chosen by the card's source value and gets the content view and the
        // shown user's uin.
        extraPart = HeaderPartExtraFactory.create(miniCardFrom, contentView, this.uin);
    }

    @Override
    public void applyInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
        // A null response leaves the whole header unchanged.
        if (rsp != null)
        {
            //vip
            String headUrl;
            if (rsp.user_basic_info.has())
            {
                NewUserCenterInfo.UserBasicInfo userInfo = rsp.user_basic_info.get();
                // Returning here also skips the extra part, the decorate parsing and the level
                // icon, not just the avatar.
                if (userInfo == null || !userInfo.has())
                {
                    LogUtil.i("MiniUserHeaderPart", "userInfo is null");
                    return;
                }
                // Any non-zero vip_user counts as VIP, and the same number is used in the logo
                // file name.
                boolean isVip = userInfo.vip_user.get() != 0;

                LogUtil.i("MiniUserHeaderPart", "setDataInLayout: isVip = " + isVip);
                // The avatar and VIP logo are only set when a logo URL exists, so a VIP user
                // without one gets no VIP logo either.
                if (userInfo.user_logo_url.has())
                {
                    headUrl = userInfo.user_logo_url.get().toStringUtf8();

                    LogUtil.i("MiniUserHeaderPart", "setDataInLayout: headUrl = " + headUrl);
                    avatarView.setData(headUrl);

                    if (isVip)
                    {
                        // Example: vip_user 3 gives the "medal_pic" domain followed by
                        // "bigger_3.png".
                        String vipUrl = AppRuntime.getDomain("medal_pic") +
                                "bigger_" + userInfo.vip_user.get() + ".png";
                        LogUtil.i("MiniUserHeaderPart", "setDataInLayout: vipUrl = " + vipUrl);
                        ImageLoader.getInstance().displayImage(vipUrl, vipLogoView);
                    }
                }

                //nick
                if (userInfo.user_nick.has())
                {
                    // The nickname view is only made visible here, so a response without a
                    // nickname keeps the layout's visibility.
                    nickView.setVisibility(View.VISIBLE);
                    nickView.setText(userInfo.user_nick.get());
                }
            }

            // The extra part gets the full response so it can fill its own fields.
            if (extraPart != null)
            {
                extraPart.bindPersonalInfo(rsp);
            }
            //解析装扮
            parseDecorateInfo(rsp);
            //level
            setLevelIcon("" + rsp.user_level.get().level.get());

        }

    }


    /**
     * 解析装扮信息
     */
    private void parseDecorateInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
        if (rsp == null)
        {
            return;
        }

        // Both fields are reset on every call so that values from an earlier response cannot leak
        // into this one.
        decorateUrl = null;
        NewUserCenterInfo.UserBasicInfo basicInfo = rsp.user_basic_info.get();
        // Any decorate URL present is kept as UTF-8 text; a missing one leaves decorateUrl null,
        // which the emptiness checks in applyExtraInfo treat as "no decoration".
        if (basicInfo != null && basicInfo.decorate_url.has())
            decorateUrl = basicInfo.decorate_url.get().toStringUtf8();
        LogUtil.i("MiniUserHeaderPart", "mDecorateUrl is " + decorateUrl);

        isNobility = false;
        // Only a medal level above 0 marks the user as nobility; a level of 0 or a missing medal
        // leaves the flag false.
        if (rsp.nobility_medal_info.has())
        {
            NewUserCenterInfo.MedalInfo medalInfo = rsp.nobility_medal_info.get();
            if (medalInfo != null && medalInfo.medal_level.get() > 0)
            {
                isNobility = true;
            }
        }
        LogUtil.i("MiniUserHeaderPart", "isNobility is " + isNobility);
    }

    @Override
    public void applyExtraInfo(NewUserCenterInfo.GetPersonalInfoRsp rsp)
    {
        // Relies on decorateUrl and isNobility set by applyInfo; a null response does nothing.
        if (rsp != null)
        {
            // 加载背景图
            if (!TextUtils.isEmpty(decorateUrl))
            {
                // Asynchronous: when the image arrives, it becomes the background and the
                // nickname, extra part and top bar switch to white so they stay readable on it.
                loadImage(headerBgView, decorateUrl, new ImageLoadComplete()
                {
                    @Override
                    public void onImageLoaded(Bitmap bitmap)
                    {
                        setHeaderBackground(bitmap);
                        nickView.setTextColor(Color.WHITE);
                        if (extraPart != null)
                        {
                            extraPart.setTextColor(Color.WHITE);
                        }
                        if (topBar != null)
                        {
                            topBar.applyWhiteTheme();
                        }
                    }
                });
            }

            // 加载勋章图
            if (isNobility || (extraPart != null && extraPart.hasExtra()))
            {
                // Read whenever this branch runs, even when only the extra part triggered it; its
                // level is used only if isNobility is set.
                NewUserCenterInfo.MedalInfo medalInfo = rsp.nobility_medal_info.get();
                // The medal background is drawn only when there is no decorate URL, so a decorate
                // image always wins over the medal.
                if (isNobility && TextUtils.isEmpty(decorateUrl))
                {
                    Bitmap bitmap = BitmapFactory.decodeResource(Global.getResources(), medalBackgroundRes(medalInfo.medal_level.get()));

                    // If decoding fails, the nobility flag is cleared and the method returns,
                    // which also skips loadNobilityIcon.
                    if (bitmap == null)
                    {  // 图片异常
                        isNobility = false;
                        return;
                    }
                    setHeaderBackground(bitmap);
                    // Medal level 3 keeps the default text colors on its background; every other
                    // level switches to white.
                    if(3 != medalInfo.medal_level.get()){
                        nickView.setTextColor(Color.WHITE);
                        if (extraPart != null)
                        {
                            extraPart.setTextColor(Color.WHITE);
                        }
                        if (topBar != null)
                        {
                            topBar.applyWhiteTheme();
                        }
                    }
                }

                // Runs both for nobility users and for extra parts that report extra content.
                if (extraPart != null)
                {
                    extraPart.loadNobilityIcon(rsp);
                }
            }
            else if (!TextUtils.isEmpty(decorateUrl) && baseInfoContent != null)
            {
                // 调整位置
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseInfoContent.getLayoutParams();
                // Reached only for a decorated header with no nobility and no extra content; the
                // cast requires baseInfoContent's parent to be a RelativeLayout.
                if (lp == null)
                {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    baseInfoContent.setLayoutParams(lp);
                }
                // Gives the base info block a 20 dp top and 30 dp bottom margin, converted to
                // pixels.
                lp.setMargins(0, DeviceManager.dip2px(AppRuntime.getContext(), 20), 0, DeviceManager.dip2px(AppRuntime.getContext(), 30));
            }
        }


    }

    /**
     * Stretches the bitmap to exactly 296×196 dp converted to pixels, without keeping its aspect
     * ratio. For example, if the target comes out as 592×392 px, a 148×98 source is scaled by 4 on
     * each axis.
     */
    private void setHeaderBackground(Bitmap bitmap)
    {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        int newWidth = DeviceManager.dip2px(headerBgView.getContext(), 296);
        int newHeight = DeviceManager.dip2px(headerBgView.getContext(), 196);

        Matrix matrix = new Matrix();
        // Width and height are scaled independently, each as the target size divided by the source
        // size.
        matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);// 缩放到目标宽高

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        Drawable drawable = new BitmapDrawable(newBitmap);
        // The scaled copy is wrapped as the header view's background drawable.
        headerBgView.setBackground(drawable);
    }

    /**
     * Parses the level text and only acts for levels 10 and above. For example, "12" looks up the
     * drawable named "level_12" in the app package, while "7" leaves the icon view unchanged.
     */
    public void setLevelIcon(String userLevel)
    {
        if (Integer.valueOf(userLevel) >= 10)
        {
            int levelIconId = Global.getResources().getIdentifier("level_" + userLevel, "drawable", AppConfig.getPackageName());
            levelIconView.setImageResource(levelIconId);
        }
    }

    /**
     * Optional; when set, the white-theme switches in applyExtraInfo also reach the top bar.
     */
    public void setTopBar(AbstractTopBar topBar)
    {
        this.topBar = topBar;
    }

    /**
     * Maps the eight medal levels listed below to their background drawables; any other level
     * yields 0.
     */
    private int medalBackgroundRes(int level)
    {
        int res = 0;

        switch (level)
        {
            case 3:
                res = R.drawable.bg_user_center_hetie;
                break;
            case 5:
                res = R.drawable.bg_user_center_xuantie;
                break;
            case 10:
                res = R.drawable.bg_user_center_qingtong;
                break;
            case 20:
                res = R.drawable.bg_user_center_baiyin;
                break;
            case 30:
                res = R.drawable.bg_user_center_huangjin;
                break;
            case 40:
                res = R.drawable.bg_user_center_bojin;
                break;
            case 50:
                res = R.drawable.bg_user_center_zuanshi;
                break;
            case 60:
                res = R.drawable.bg_user_center_xingzhuan;
                break;
            default:
                res = 0;
                break;

        }
        return res;
    }
}
