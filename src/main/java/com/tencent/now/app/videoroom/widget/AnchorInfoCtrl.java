/*
 * Builds the anchor card in a live room: an inflated layout with avatar, anchor name, viewer
 * count, a pendant container and a looping voice animation. initAnchorInfo binds the card to an
 * activity and a RoomContext and takes the anchor uin from it. refreshAnchorInfo then shows the
 * nickname and calls requestAnchorInfo, which asks PersonalDataManager for the anchor's profile.
 * The reply sets the avatar, with a VIP badge for VIP users, and writes the HD face URL and
 * explicit uid back into the room's anchor info. setOfficalAnchorUin can switch the anchor later,
 * a tap opens a mini user card, and release() drops the bound state so a later initAnchorInfo
 * rebuilds the layout.
 */
package com.tencent.now.app.videoroom.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.AnchorInfoPendantContainer;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.guide.follow.OnFollowPopupAction;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.room.R;

public class AnchorInfoCtrl extends FrameLayout implements ThreadCenter.HandlerKeyable,
        OnFollowPopupAction {
    private FragmentActivity activity;
    private View rootView;
    private View avatarLayout;
    private View textLayout;
    private ColorfulAvatarView avatarView;
    private TextView roomTypeText;
    private TextView userNumText;
    private boolean isSecondaryInit;
    /**
     * Zero means no anchor is bound; initAnchorInfo only binds while it is zero, and
     * requestAnchorInfo sends nothing while it is zero.
     */
    private long anchorUin = 0;
    private RoomContext roomContext;
    private AnchorInfoPendantContainer pendantContainer;

    private LottieAnimationView voiceAnimView;
    public AnchorInfoCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AnchorInfoCtrl(Context context) {
        super(context);
        initViews(context);
    }

    public AnchorInfoCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Protected so a subclass can inflate a different layout. That layout must still contain every
     * id that initViews looks up.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_room_anchor, this,true);
    }

    /**
     * Runs from each constructor, and again from initAnchorInfo after release() has emptied the
     * card. The views found here are cached in fields, and the four click targets all share
     * clickListener.
     */
    private void initViews(Context context)
    {
        inflateLayout(context);
        rootView = this.findViewById(R.id.room_anchor);
        avatarLayout = this.findViewById(R.id.fl_avatar);
        textLayout = this.findViewById(R.id.text_layout);
        avatarView = (ColorfulAvatarView) this.findViewById(R.id.cav_avatar);
        roomTypeText = (TextView) this.findViewById(R.id.txt_roomtype);
        userNumText = (TextView) this.findViewById(R.id.txt_usernum);
        View fansView = this.findViewById(R.id.view_fans_bg);
        DINTypefaceHelper.setTypeFace(userNumText);

        pendantContainer = (AnchorInfoPendantContainer) this.findViewById(R.id.clip_layout);
        // The fans background view is handed to the pendant container rather than kept here.
        pendantContainer.setBgView(fansView);
        roomTypeText.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        userNumText.setOnClickListener(clickListener);
        rootView.setOnClickListener(clickListener);

        // The animation starts hidden and loops. The listener makes it visible when it starts, so
        // a playAnimation call from anywhere still shows it.
        voiceAnimView = (LottieAnimationView) findViewById(R.id.adm_voice_anim_anchor);
        voiceAnimView.setImageAssetsFolder("apng/");
        voiceAnimView.setAnimation("data_small.json");
        voiceAnimView.setProgress(0);
        voiceAnimView.setVisibility(View.GONE);
        voiceAnimView.loop(true);
        voiceAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (voiceAnimView != null) {
                    voiceAnimView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setRootViewBackground(int id){
        if(rootView != null){
            rootView.setBackgroundResource(id);
        }
    }
    /**
     * Needs a bound roomContext and does nothing without one. The nickname shown comes from the
     * room context, and the avatar is filled in later by personalDataListener.
     */
    protected void refreshAnchorInfo() {
        LogUtil.i("AnchorInfoCtrl", "updateAnchorInfo: mAnchorUin is " + anchorUin);
        if (roomContext != null) {
            LogUtil.i("AnchorInfoCtrl", "updateAnchorInfo: set anchor name: " + roomContext.getAnchorInfo().nickname);
            roomTypeText.setText(roomContext.getAnchorInfo().nickname);

            LogUtil.i("AnchorInfoCtrl", "updateAnchorInfo: will call requestAnchorInfo");
            requestAnchorInfo();
        }
    }
    /**
     * 更新主播个人资料图片，昵称
     *
     */
    public void setAnchorInfo(String headUrl, String nickName) {
        LogUtil.i("AnchorInfoCtrl", "updateAnchorInfo: avatarUrl is " + headUrl + ", name is " + nickName);
        roomTypeText.setText(nickName);
        if (!TextUtils.isEmpty(headUrl)) {
            avatarView.setData(headUrl);
        }
    }

    /**
     * bOK is not read; only a non-null reply with basic info is used. Replies whose user_id
     * differs from the current anchorUin are dropped, so a late answer for an earlier anchor
     * cannot overwrite the card. For vip_user 3 the badge URL is the "medal_pic" domain followed
     * by "bigger_3.png". A vip_user of 0 shows the plain avatar.
     */
    private PersonalDataManager.PersonalDataManagerListener personalDataListener = new PersonalDataManager.PersonalDataManagerListener() {

        @Override
        public void onPersonalInfo(boolean bOK, NewUserCenterInfo.GetPersonalInfoRsp rsp)
        {
            if(null != rsp && rsp.user_basic_info.get() != null)
            {
                boolean isVip = false;
                int vipType = rsp.user_basic_info.get().vip_user.get();

                if (vipType != 0) {
                    isVip = true;
                }

                LogUtil.i("AnchorInfoCtrl", "onDataReady: mAnchorUin is " + anchorUin + ", rsp uin is " + rsp.user_basic_info.get().user_id.get());
                if(anchorUin == rsp.user_basic_info.get().user_id.get())
                {
                    if(roomContext != null && roomContext.getAnchorInfo() != null){
                        // 设置高清大头像地址
                        roomContext.getAnchorInfo().faceUrl = rsp.user_basic_info.get().user_logo_url_hd.get().toStringUtf8();
                        roomContext.getAnchorInfo().explicitUid = rsp.user_basic_info.get().explicit_uid.get();
                    }

                    if (isVip) {
                        String vipUrl = AppRuntime.getDomain("medal_pic") + "bigger_" + vipType + ".png";
                        if (avatarView != null){
                            String headUrl = rsp.user_basic_info.get().user_logo_url.get().toStringUtf8();
                            LogUtil.i("AnchorInfoCtrl", "onDataReady: is vip, vipUrl = " + vipUrl + ", headUrl is " + headUrl);
                            avatarView.setData(headUrl, vipUrl);
                        }
                    } else {
                        if (avatarView != null) {
                            String headUrl = rsp.user_basic_info.get().user_logo_url.get().toStringUtf8();
                            LogUtil.i("AnchorInfoCtrl", "onDataReady: is not vip, headUrl is "+ headUrl);
                            avatarView.setData(headUrl);
                        }
                    }
                }
            }
        }

    };

    public void onUserInfoUpdated(User user){
    }
    /**
     * Opens the mini card only when the card is bound to an activity, the screen is portrait, and
     * a dialog tagged "mini_user_info_dialog" is not already showing. The room-type test groups as
     * (type not 9001 and not 10001) or anchorUin > 0: a 9001 room with uin 0 stays silent, a 9001
     * room with uin 42 opens, and an 8001 room opens with any uin. Because activity is checked
     * first and release() clears activity, a tap after release never reaches roomContext.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            if(activity != null && roomContext.getAnchorInfo() != null
                        && DeviceManager.isScreenPortrait(activity)
                        && (roomContext.roomType != 9001 && roomContext.roomType != 10001 || anchorUin > 0))
            {
                if(activity.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog") == null) {
                    CommonMiniUserDialogHandle.showMiniCard(anchorUin, AppConfig.getCardType(), roomContext);
                }
            }
        }
    };

    /**
     * This keeps requestAnchorInfo to one request at a time. In this class it is cleared by
     * setOfficalAnchorUin when a new nonzero uin arrives, and by release().
     */
    private volatile boolean isRequesting = false;

    /**
     * 设置主播uin
     *  @param uid 主播uin
     *
     */
    public void setOfficalAnchorUin(long uid, long curUserUin) {
        LogUtil.i("AnchorInfoCtrl", "setOfficalAnchorUin: anchorUin is " + uid + ", mAnchorUin is " + anchorUin);
        if (uid != 0 && uid != anchorUin) {
            LogUtil.i("AnchorInfoCtrl", "setOfficalAnchorUin: will call requestAnchorInfo");
            isRequesting =false;
        }
        this.anchorUin = uid;
        roomContext.getAnchorInfo().anchorUin = uid;

        if(pendantContainer != null){
            pendantContainer.setAnchorUin(uid,curUserUin);
        }

        if (anchorUin != 0) {
            refreshAnchorInfo();
        }
    }

    /**
     *  主播信息初始化
     * @return 是否完成初始化
     */
    public boolean initAnchorInfo(FragmentActivity activity, RoomContext roomContext, boolean isPreview, boolean isSecondaryInit) {
        if (0 != anchorUin) {
            return false;
        }

        if (0 == roomContext.getAnchorUid()) {
            return false;
        }
        // The room keeps this card when it turns: one that release() emptied is filled anew
        if (roomTypeText == null) {
            removeAllViews();
            initViews(getContext());
        }

        pendantContainer.setParentContainer(this,rootView);
        pendantContainer.init(this,activity, roomContext, isPreview, isSecondaryInit);
        this.activity = activity;
        this.roomContext = roomContext;
        this.anchorUin = roomContext.getAnchorUid();
        LogUtil.i("AnchorInfoCtrl", "init: mAnchorUin is " + anchorUin);
        this.isSecondaryInit = isSecondaryInit;

        refreshAnchorInfo();

        if (this.roomContext.roomType == 8001) {
            return true;
        }
        if (this.roomContext.roomType == 9001) {
            if (roomTypeText != null) {
                roomTypeText.setTextColor(Color.parseColor("#ffffff"));
            }

            if (userNumText != null) {
                userNumText.setTextColor(Color.parseColor("#e6e6e6"));
            }

            if (avatarLayout != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
                if (params != null) {
                    params.width = DeviceManager.dip2px(avatarView.getContext(), 25);
                    params.height = DeviceManager.dip2px(avatarView.getContext(), 25);
                    avatarLayout.setLayoutParams(params);
                }
            }

            if (textLayout != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
                if (params != null) {
                    params.height = DeviceManager.dip2px(avatarView.getContext(), 36);
                    textLayout.setLayoutParams(params);
                }
            }
        }

        return true;
    }

    public RoomContext getRoomContext(){
        return  roomContext;
    }

    /**
     * Clears listeners, tasks keyed to this card in ThreadCenter, bound state and three cached
     * views. Setting roomTypeText to null is what makes initAnchorInfo re-inflate later.
     * voiceAnimView, rootView and pendantContainer are kept.
     */
    public void release() {
        if (roomTypeText != null) {
            roomTypeText.setOnClickListener(null);
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(null);
        }
        if (userNumText != null) {
            userNumText.setOnClickListener(null);
        }
        if (rootView != null) {
            rootView.setOnClickListener(null);
        }
        ThreadCenter.clear(this);
        activity = null;
        roomContext = null;
        anchorUin = 0;
        isRequesting = false;
        roomTypeText = null;
        avatarView = null;
        userNumText = null;
        PersonalDataManager.getInstance().resetAnchorData();
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("joinNewFansGroupEvent");
    }
    /**
     * 更新人数
     */
    public void setUserNum(final int userNum) {
        ThreadCenter.postUITask(new Runnable() {

            @Override
            public void run()
            {
                if (userNumText != null) {
                    if (userNum < 0) {
                        userNumText.setText(String.format("%d",0));
                    }else {
                        userNumText.setText(String.format("%d", userNum));
                    }
                }
            }
        });
    }

    /**
     * With the pendant container visible, a card width of 200 and a pendant measured width of 60
     * give 200 - 30 - 10 = 160, which lies left of the card's right edge by half the pendant plus
     * 10. Otherwise the result is the card's horizontal centre, 100 here. The values are in
     * pixels.
     */
    public int getFollowBtnOffset() {
        if (pendantContainer != null && pendantContainer.getVisibility() == View.VISIBLE) {
            int width = pendantContainer.getMeasuredWidth();
            pendantContainer.getLeft();
            LogUtil.e("AnchorInfoCtrl",
                    "getFollowBtnOffset width: " + width + ", getWidth() = " + getWidth()
                            + ", Left = " + pendantContainer.getLeft() + ", x = "
                            + pendantContainer.getX());
            return getWidth() - width / 2 - 10;
        }
        return getWidth() / 2;
    }

    @Override
    public void onPopupShow() {
    }

    @Override
    public void onPopupDismiss() {
    }

    /**
     * Sends at most one request until isRequesting is cleared, and only once an anchor uin is
     * known. The reply is routed to personalDataListener.
     */
    public void requestAnchorInfo(){
        // 获取主播信息
        if(anchorUin != 0 && !isRequesting){
            isRequesting = true;
            PersonalDataManager.getInstance().requestData(511,
                    2, anchorUin,
                    2, personalDataListener);
        }
    }

    public void startVoiceAnim(){
        voiceAnimView.setVisibility(View.VISIBLE);
        voiceAnimView.playAnimation();
    }

    /**
     * Leaves the view INVISIBLE rather than GONE as at start, so it keeps its space in the layout.
     */
    public void stopVoiceAnim(){
        voiceAnimView.cancelAnimation();
        voiceAnimView.setVisibility(View.INVISIBLE);
    }

    public void setPendantClickListener(IPendant.OnPendantClickListener listener){
        if(pendantContainer != null){
            pendantContainer.setPendantClickListener(listener);
        }
    }
}
