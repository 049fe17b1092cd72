/*
 * Shows two versions of the user's profile side by side as cards, one from the "now" data and one
 * from the QQ data, both held by the shared SyncQQUserInfoMgr singleton, so the user can pick
 * which one to merge. onCreate checks that the manager's sync data is ready. If it is, initViews
 * sizes the cards and wires the clicks, and loadUserInfo fills the avatars and info rows. Tapping
 * a card writes the choice (1 for now, 2 for QQ) into the manager and restyles the cards. The
 * check links open a ProfileDialog, and submit either builds the merged head-picture list and
 * saves it, or goes to SyncProfilePictureActivity when there are too many pictures. The activity
 * observes the manager, finishes on any notification, and unregisters in onDestroy.
 */
package com.tencent.now.app.userinfomation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.mobileqq.util.DisplayUtil;
import com.tencent.newuserinfo.SyncUserInfo;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.CommonListItemView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.dialog.MarriedWheelSlidingDialog;
import com.tencent.now.app.userinfomation.logic.SyncQQUserInfoMgr;
import com.tencent.now.app.userinfomation.syncprofile.UserInfoLayout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click listener for every card, link and the submit button, and as a
 * java.util.Observer of the sync manager.
 */
public class SelectPersonalInfoActivity extends LiveCommonTitleActivity implements View.OnClickListener, Observer
{
    /**
     * Request code for SynMergeProfileActivity; onActivityResult matches it to refresh the card
     * highlight when that screen returns.
     */
    public static final int REQ_CODE_MERGE_PROFILE = 1000;

    protected LinearLayout nowUserInfoLayout;

    protected LinearLayout qqUserInfoLayout;

    protected Button submitButton;

    protected TextView checkNowText;

    protected TextView checkQqText;

    protected TextView checkDetailText;

    /**
     * The same singleton that getInstance() returns elsewhere, so the choice and lists written
     * here are the ones other screens read.
     */
    protected SyncQQUserInfoMgr syncUserInfoMgr = SyncQQUserInfoMgr.getInstance();

    /**
     * Set by initViews when the cards are clamped to the minimum height; fillUserInfo reads it to
     * hide the signature rows, so initViews must run before loadUserInfo.
     */
    protected boolean compactLayout = false;

    /**
     * Built on first tap and then reused, so each dialog keeps the UserInfo object it was given at
     * creation.
     */
    protected ProfileDialog nowProfileDialog;

    protected ProfileDialog qqProfileDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_personal_info_layout);

        // The activity's toString() is passed to the manager as its key; when the data is not
        // ready, the activity finishes before any view is wired or the observer is registered.
        if (!SyncQQUserInfoMgr.getInstance().isSyncDataOk(this.toString())) {
            finish();
        } else {
            initViews();
            this.loadUserInfo();
            // The exposure report is sent only on the path where the page is actually shown.
            new ReportTask().setModule("data_page").setAction("expo").send();
        }
    }

    private void initViews() {
        actionBar.setBackgroundResId(com.tencent.av.R.drawable.bg_texture);
        actionBar.setLeftText("上一步");
        actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* 上报 */
                new ReportTask().setModule("data_page").setAction("return_click").send();
                // The exception is caught and printed so that a back tap arriving in a bad
                // lifecycle state doesn't crash the page.
                try {
                    onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        getTitleBar().setTransparentStyle();

        nowUserInfoLayout = findViewById(R.id.now_user_info);
        qqUserInfoLayout = findViewById(R.id.qq_user_info);
        submitButton = findViewById(R.id.btn_submit);
        checkNowText = findViewById(R.id.check_now);
        checkQqText = findViewById(R.id.check_qq);
        checkDetailText = findViewById(R.id.check_detail);


        // Bounds and fixed areas in dp, converted to pixels for the card-height calculation below.
        int maxCartHeight = DisplayUtil.dip2px(this, 220);
        int minCartHeight = DisplayUtil.dip2px(this, 190);

        int titleBarHeight = DisplayUtil.dip2px(this, 50);
        int textAreaHeight = DisplayUtil.dip2px(this, 285);

        // 卡片高度取剩余高度的一半，限制在最小与最大高度之间
        int cartHeight = (DeviceManager.getActivityContentViewHeight(this) - titleBarHeight - textAreaHeight) / 2;

        // Example at density 2: a content height of 1200px gives 265px, which is raised to 380px
        // and switches the page to the compact layout that hides signatures. A content height of
        // 2000px gives 665px, which is capped at 440px.
        if (cartHeight < minCartHeight)
        {
            cartHeight = minCartHeight;
            compactLayout = true;
        }
        else if (cartHeight > maxCartHeight)
        {
            cartHeight = maxCartHeight;
        }

        // Both cards get the same computed height so they line up.
        View cartNow = findViewById(R.id.card_now);
        ViewGroup.LayoutParams lp = cartNow.getLayoutParams();
        lp.height = cartHeight;
        cartNow.setLayoutParams(lp);

        View cartQQ = findViewById(R.id.card_qq);
        lp = cartQQ.getLayoutParams();
        lp.height = cartHeight;
        cartQQ.setLayoutParams(lp);

        // The confirm label is set only when merging is allowed directly; otherwise the layout's
        // default button text stays.
        if (!SyncQQUserInfoMgr.getInstance().hasTooManyPics()) {
            submitButton.setText("确认合并");
        }
        submitButton.setOnClickListener(this);
        findViewById(R.id.card_now).setOnClickListener(this);
        findViewById(R.id.now_user_info).setOnClickListener(this);
        findViewById(R.id.card_qq).setOnClickListener(this);
        findViewById(R.id.qq_user_info).setOnClickListener(this);
        findViewById(R.id.check_detail).setOnClickListener(this);

        nowUserInfoLayout.setOnClickListener(this);
        qqUserInfoLayout.setOnClickListener(this);
        checkNowText.setOnClickListener(this);
        checkQqText.setOnClickListener(this);

        // Restores the highlight from the choice already stored in the manager; a value other than
        // 1 or 2 leaves both card backgrounds unchanged.
        updateSelectItem(syncUserInfoMgr.getHeadPicChoice());

        // This is the only place the observer is registered, so it runs only when the sync data
        // was ready.
        SyncQQUserInfoMgr.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        SyncQQUserInfoMgr.getInstance().deleteObserver(this);
    }

    private void loadUserInfo() {
        SyncQQUserInfoMgr.HeadPicInfo nowHeadPic = syncUserInfoMgr.getNowHeadPicInfo();
        SyncQQUserInfoMgr.HeadPicInfo qqHeadPic = syncUserInfoMgr.getQqHeadPicInfo();

        CircleImageView nowHead =  findViewById(R.id.avatar_now);
        CircleImageView qqHead =  findViewById(R.id.avatar_qq);

        // With no URL the avatar view keeps whatever the layout gives it.
        if ((nowHeadPic != null) && !TextUtils.isEmpty(nowHeadPic.url)) {
            ImageLoader.getInstance().displayImage(nowHeadPic.url, nowHead, ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));
        }

        if ((qqHeadPic != null) && !TextUtils.isEmpty(qqHeadPic.url)) {
            ImageLoader.getInstance().displayImage(qqHeadPic.url, qqHead, ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));
        }

        // Type 1 selects the "now" icons and type 2 the QQ icons for every row.
        fillUserInfo(nowUserInfoLayout, syncUserInfoMgr.getNowUserInfo(), 1);
        fillUserInfo(qqUserInfoLayout, syncUserInfoMgr.getQqUserInfo(), 2);
    }

    private void fillUserInfo(View userInfo, SyncUserInfo.UserInfo localUserInfo, int type) {
        CommonListItemView nickName = userInfo.findViewById(R.id.nick);
        nickName.indicatorView.setVisibility(View.GONE);
        nickName.contentText.setSingleLine();
        nickName.contentText.setTextSize(12);
        nickName.contentText.setTextColor(getResources().getColor(com.tencent.av.R.color.gray_7));
        nickName.contentText.setEllipsize(TextUtils.TruncateAt.END);
        nickName.setBackgroundResource(0);
        // An empty nick leaves the row's existing text untouched.
        if (!TextUtils.isEmpty(localUserInfo.nick.get())) {
            nickName.contentText.setText(localUserInfo.nick.get());
        }
        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.nick_name_now);
            nickName.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.nick_name_qq);
            nickName.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        CommonListItemView sexEntry = userInfo.findViewById(R.id.gender);
        sexEntry.indicatorView.setVisibility(View.GONE);
        sexEntry.contentText.setTextSize(12);
        sexEntry.contentText.setTextColor(getResources().getColor(com.tencent.av.R.color.gray_7));
        sexEntry.setBackgroundResource(0);
        // Only 1 maps to "男"; any other value, including 0, shows "女".
        String gender = localUserInfo.gender.get() == 1 ? "男" : "女";
        String marriage = "";
        // love_status 1..4 is shifted to index 0..3, so 2 shows marriageOptions[1]; any other
        // value adds no marriage text.
        if ((localUserInfo.love_status.get() >= 1) && (localUserInfo.love_status.get() <= 4)) {
            marriage = MarriedWheelSlidingDialog.marriageOptions[localUserInfo.love_status.get() - 1] + " ";
        }
        sexEntry.contentText.setText(gender + " " + marriage);
        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.sex_age_now);
            sexEntry.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.sex_age_qq);
            sexEntry.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // 职业资料
        CommonListItemView job = userInfo.findViewById(R.id.job);
        job.indicatorView.setVisibility(View.GONE);
        job.contentText.setSingleLine();
        job.contentText.setTextSize(12);
        job.contentText.setTextColor(getResources().getColor(com.tencent.av.R.color.gray_7));
        job.contentText.setEllipsize(TextUtils.TruncateAt.END);
        job.setBackgroundResource(0);

        String[] stringArray = getResources().getStringArray(R.array.job_items);
        // profession is used directly as the array index, so 0 is skipped and the value must be
        // below the array length; for example 3 shows stringArray[3].
        if ((localUserInfo.profession.get() >= 1) && (localUserInfo.profession.get() < stringArray.length)) {
            job.contentText.setText(stringArray[localUserInfo.profession.get()]);
        }

        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.job_now);
            job.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.job_qq);
            job.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        CommonListItemView signature = userInfo.findViewById(R.id.mask);
        signature.indicatorView.setVisibility(View.GONE);
        signature.contentText.setSingleLine();
        signature.contentText.setTextSize(12);
        signature.contentText.setTextColor(getResources().getColor(com.tencent.av.R.color.gray_7));
        signature.contentText.setEllipsize(TextUtils.TruncateAt.END);
        signature.setBackgroundResource(0);

        if (!TextUtils.isEmpty(localUserInfo.signature.get())) {
            signature.contentText.setText(localUserInfo.signature.get());
        }

        if (type == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.mask_now);
            signature.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.mask_qq);
            signature.contentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // In the compact layout the signature row is hidden on both cards to save height.
        if (compactLayout) {
            signature.setVisibility(View.GONE);
        } else {
            signature.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_now:
            case R.id.now_user_info:
                // The head-picture choice and the picture source are both set to the same side
                // before the cards are restyled.
                syncUserInfoMgr.setHeadPicChoice(1);
                syncUserInfoMgr.setPicSource(1);
                updateSelectItem(1);
                new ReportTask().setModule("data_page").setAction("click").send();
                break;
            case R.id.check_now:
                // Created lazily with the manager's current now-profile data.
                if (nowProfileDialog == null) {
                    nowProfileDialog = new ProfileDialog(this, syncUserInfoMgr.getNowUserInfo(), 1);
                }

                nowProfileDialog.show();
                new ReportTask().setModule("data_page").setAction("double_click").send();
                break;
            case R.id.card_qq:
            case R.id.qq_user_info:
                syncUserInfoMgr.setHeadPicChoice(2);
                syncUserInfoMgr.setPicSource(2);
                updateSelectItem(2);
                new ReportTask().setModule("data_page").setAction("qq_click").send();
                break;
            case R.id.check_qq:
                if (qqProfileDialog == null) {
                    qqProfileDialog = new ProfileDialog(this, syncUserInfoMgr.getQqUserInfo(), 2);
                }

                qqProfileDialog.show();
                new ReportTask().setModule("data_page").setAction("qq_double_click").send();
                break;
            case R.id.check_detail:
                new ReportTask().setModule("data_page").setAction("select_detail").send();
                // The detailed merge screen may change the choice; onActivityResult reads it back
                // afterwards.
                startActivityForResult(new Intent(this, SynMergeProfileActivity.class), REQ_CODE_MERGE_PROFILE);
                break;
            case R.id.btn_submit:
                // With too many pictures the user is sent to pick pictures first, and nothing is
                // merged here.
                if (!SyncQQUserInfoMgr.getInstance().hasTooManyPics()) {
                    // A choice of 0 means no card has been picked yet, so the toast asks for one.
                    if (syncUserInfoMgr.getHeadPicChoice() != 0) {

                        // 根据选择的资料进行资料的修改。
                            ArrayList<SyncQQUserInfoMgr.HeadPicInfo> allHeads = SyncQQUserInfoMgr.getInstance().getHeadPicInfoList();
                            ArrayList<SyncQQUserInfoMgr.HeadPicInfo> mergeHeads = SyncQQUserInfoMgr.getInstance().getSelectHeadPicList();
                            // The manager's own selection list is reused, so clearing it first
                            // keeps repeated submits from piling up duplicates.
                            mergeHeads.clear();
                            // 先放入所有头像
                            if (allHeads.size() > 0) {
                                mergeHeads.addAll(allHeads);
                            }

                            // 当前头像不在列表中时加入列表
                            SyncQQUserInfoMgr.HeadPicInfo hendPic = SyncQQUserInfoMgr.getInstance().getSelectedHeadPic();
                            // The selected head is added only if contains() does not already find
                            // it, so it appears in the merge list once.
                            if ((hendPic != null)) {
                                if(!mergeHeads.contains(hendPic)) {
                                    mergeHeads.add(hendPic);
                                }
                            }

                            new ReportTask().setModule("data_page").setAction("confirm_click").send();
                            // The report is sent before the selection is handed to the manager to
                            // save.
                            SyncQQUserInfoMgr.getInstance().saveHeadPicSelection();
                    } else {
                        UIUtil.showToast("请选择要同步的资料", true, 1);
                    }
                } else {
                    startActivity(new Intent(this, SyncProfilePictureActivity.class));
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQ_CODE_MERGE_PROFILE) {
            // Re-reads the choice from the shared manager because the merge screen may have
            // changed it.
            updateSelectItem(syncUserInfoMgr.getHeadPicChoice());
        } else {
            // Other request codes go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from the manager closes the page, whatever its data; the zero
        // transition removes the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Only 1 (now) and 2 (QQ) change the backgrounds; any other value leaves the cards as they
     * are.
     */
    public void updateSelectItem(int position) {
        switch (position) {
            case 1:
                findViewById(R.id.card_now).setBackgroundResource(R.drawable.now_profile_bg);
                findViewById(R.id.card_qq).setBackgroundResource(R.drawable.select_personal_layout_unpressed_bg);
                break;
            case 2:
                findViewById(R.id.card_now).setBackgroundResource(R.drawable.select_personal_layout_unpressed_bg);
                findViewById(R.id.card_qq).setBackgroundResource(R.drawable.qq_profile_bg);
                break;
        }
    }

    /**
     * A dialog showing the full profile of one side, coloured and iconed by profileType, with the
     * head picture loaded from the manager.
     */
    public static class ProfileDialog extends Dialog {
        Context context;
        SyncUserInfo.UserInfo userInfo;
        int profileType;

        public ProfileDialog(@NonNull Context context, SyncUserInfo.UserInfo userInfo, int profileType) {
            // Uses the app's sync-profile dialog theme; the fields are stored here and read in
            // onCreate.
            super(context, R.style.sync_profile_detail_dialog);

            this.userInfo = userInfo;
            this.context = context;
            this.profileType = profileType;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            final View contentView = LayoutInflater.from(context).inflate(R.layout.select_personal_dialog_info_layout, null);

            UserInfoLayout userInfoLayout = contentView.findViewById(R.id.user_info_layout);
            ImageView topBg = contentView.findViewById(R.id.top_bg_img);
            ImageView typeIcon = contentView.findViewById(R.id.type_icon);
            View cartContent = contentView.findViewById(R.id.cart_content);

            String headPic = "";
            ImageView head = (ImageView) contentView.findViewById(R.id.head);
            // Type 1 gets the green header and the now head picture, type 2 the blue header and
            // the QQ head picture; any other type leaves the header unstyled and headPic empty, so
            // no image loads.
            if (profileType == 1) {
                topBg.setBackgroundColor(Color.parseColor("#05d380"));
                typeIcon.setImageResource(R.drawable.icon_profile_type_now);

                SyncQQUserInfoMgr.HeadPicInfo headPicInfo = SyncQQUserInfoMgr.getInstance().getNowHeadPicInfo();
                if (headPicInfo != null) {
                    headPic = headPicInfo.url;
                }

            } else if (profileType == 2) {
                topBg.setBackgroundColor(Color.parseColor("#24c2fb"));
                typeIcon.setImageResource(R.drawable.icon_profile_type_qq);

                SyncQQUserInfoMgr.HeadPicInfo headPicInfo = SyncQQUserInfoMgr.getInstance().getQqHeadPicInfo();
                if (headPicInfo != null) {
                    headPic = headPicInfo.url;
                }

            }

            userInfoLayout.setData(userInfo);

            // The window is 15dp narrower than the screen and 120dp shorter; for example, if
            // dip2px scales by density 3 on a 1080x1920 screen, that gives 1035x1560px.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    DeviceManager.getScreenWidth(context) - DisplayUtil.dip2px(context, 15), DeviceManager.getScreenHeight(context) - DisplayUtil.dip2px(context, 60) * 2);

            ViewGroup.LayoutParams lp1 = cartContent.getLayoutParams();
            // The card content is a further 16dp narrower than the window, so it sits inside it
            // with a margin.
            lp1.width = DeviceManager.getScreenWidth(context) - DisplayUtil.dip2px(context, 15) - DisplayUtil.dip2px(context, 16);
            cartContent.setLayoutParams(lp1);

            setContentView(contentView, lp);
            // The dialog is anchored to the right edge and centered vertically.
            getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            // Tapping either the info block or the surrounding content closes the dialog.
            userInfoLayout.setOnClickListener(dismissListener);
            contentView.setOnClickListener(dismissListener);

            if (!TextUtils.isEmpty(headPic)) {
                ImageLoader.getInstance().displayImage(headPic, head, ImageUtil.getDisplayImageOptions(R.drawable.raffle_default_avatar));
            }
        }

        /**
         * Initialized when the dialog is constructed, so it is already set by the time onCreate
         * attaches it.
         */
        protected View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
