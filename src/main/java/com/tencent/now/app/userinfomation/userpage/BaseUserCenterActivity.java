/*
 * An Android activity base that shows a user's profile page: a header that collapses as the page
 * scrolls, above a pager with a feed tab and a profile-info tab, plus static launchers that pick
 * the self or other-user screen. onCreate reads the target uin, now id and display-flag bits from
 * the intent and builds the views. It then calls initContent at once, or after a network query
 * maps a now id to a uin; that query fills a process-wide cache. The UserInfoFragment listener
 * fills the header from the profile response, and the feed listener picks the start tab; both act
 * only while mFirstRequest is true. Scroll progress from NestScrollLayout fades the action bar in,
 * and onDestroy drops the listeners and releases the header and helper.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.config.NowUserProfileConfig;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.mainpage.logic.IFeedResultListener;
import com.tencent.now.app.mainpage.widget.homepage.FeedDataCacheMgr;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.app.misc.AnchorNewReportUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.LoadingDialogMgr;
import com.tencent.now.app.userinfomation.logic.ModifyUserInfoLimitLogic;
import com.tencent.now.app.userinfomation.logic.UserCenterHelper;
import com.tencent.now.app.userinfomation.widget.PicUploader;
import com.tencent.now.app.userinfomation.widget.PicWallUploader;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.proto.AllocExplicitID;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the callback target for its own pager page changes, header scroll progress, gender,
 * nickname and avatar notices, so the header and fragments can drive the toolbar and tab titles.
 */
public abstract class BaseUserCenterActivity extends AppActivity implements ViewPager.OnPageChangeListener,
    INestScrollProgress, INotifySex, IShowNickName, IShowUserAvatar, IUserCenter
{
    public static final  String TAG = "UserCenterActivity";
    public static final  String FROM_CHAT = "chat";
    public static final  String FROM_LIVE_ANCHOR = "live_anchor";
    public static final  String FROM_LIVE_VIEWER = "live_viewer";
    /**
     * Intent extra naming where the page was opened from; only the FROM_CHAT value changes
     * behaviour, by setting isFromChat.
     */
    public static final String KEY_FROM = "from";
    /**
     * An OK result for this request code drops the cached feed for selfUin and refetches the
     * header and profile tab.
     */
    public static final int MODIFY_ACTIVITY_REQUEST_CODE = 1;

    /**
     * Static map from now id to uin, shared by every instance; only queryUidByNowId writes it, and
     * only for a nonzero uin, and show(Context, Bundle) reads it to skip a query. No entry is
     * removed in this class.
     */
    private static Map<Long, Long> uidCache = new HashMap<>();

    protected NestScrollLayout scrollLayout;
    private ViewPager viewPager;
    private NewPagerSlidingTabStrip tabStrip;
    private FrameLayout headerContent;
    private ImageView headerBg;
    private LinearLayout bottomFaceValueView;
    /**
     * Index 0 titles the feed tab and index 1 the profile tab; initContent and onSexKnow rewrite
     * index 0, and the pager adapter derives its page count from this length.
     */
    private String[] tabTitles = {
        "他的动态",
        "个人资料"
    };
    /**
     * Cleared by the hide-feed flag bit in onCreate; it decides whether the feed fragment exists,
     * the tab strip shows, and the adapter reports one or two pages.
     */
    private boolean showFeedTab = true;

    protected ArrayList<Fragment> fragments;
    protected long targetUin;
    protected long displayFlags;
    protected long selfUin;
    protected boolean isSelf;
    /**
     * Always returns true in this class.
     */
    public boolean isHost()
    {
        return true;
    }

    protected CommonActionBar actionBar;
    protected NestScrollHeaderView headerView;
    protected View loadingView;
    protected UserCenterHelper helper;
    protected String fromSource;
    protected boolean isFromChat;
    protected String nickName;
    protected String avatarUrl;

    /**
     * Created only on the branch of onCreate that builds the page; the early-finish branches leave
     * it null, which is why onStop checks it.
     */
    public PicUploader mPicUploader;
    public boolean mResume;
    /**
     * True until the first successful profile response or the first feed result; while true, those
     * results may change the current tab, and the profile one also sends the view report.
     */
    public boolean mFirstRequest = true;
    /**
     * Set true only at the end of initContent, so it stays false while a now id is still being
     * resolved.
     */
    protected boolean contentLoaded = false;
    private boolean hasDynamics = false;
    /**
     * Starts from the intent's now_id and is replaced by the explicit_uid in each profile
     * response.
     */
    protected long nowId;

    /**
     * Picks the opening tab from the first feed result: with data it jumps to page 0 (feed),
     * without it to page 1 (profile), with no animation. Later results are ignored once
     * mFirstRequest is false.
     */
    private IFeedResultListener feedResultListener = new IFeedResultListener()
    {
        @Override
        public void onFeedResult(boolean hasData)
        {
            if (viewPager != null && mFirstRequest)
            {
                if (hasData)
                {
                    viewPager.setCurrentItem(0, false);
                }
                else
                {
                    viewPager.setCurrentItem(1, false);
                }
                mFirstRequest = false;
            }
        }
    };

    private UserInfoFragment.UserInfoFragmentListener userInfoListener = new UserInfoFragment.UserInfoFragmentListener(){
        @Override
        public void onRefreshStart()
        {
            // Hands the target uin to the header before each refresh so it fetches data for the
            // right user.
            applyHeaderParams();
        }

        @Override
        public void onDataLoaded(boolean success, NewUserCenterInfo.GetPersonalInfoRsp rsp)
        {
            // A failed load changes nothing and leaves mFirstRequest true, so a later successful
            // load still reports and may switch tabs.
            if (!success)
            {
                return;
            }
            NewUserCenterInfo.UserBasicInfo basicInfo = null;
            String headerBgUrl = null;
            if (rsp.user_basic_info.has())
            {
                basicInfo = rsp.user_basic_info.get();
                if (basicInfo != null)
                {
                    // A nonzero cancel timestamp means the account is closed: the dialog closes
                    // the page however it is dismissed, and the return skips the header fill and
                    // the report.
                    if (basicInfo.cancel_account_ts.has() && basicInfo.cancel_account_ts.get() != 0)
                    {
                        QQCustomDialog dialog = NowDialogUtil.createDialog(BaseUserCenterActivity.this,
                                null, "该帐号已注销", "我知道了", true);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                finish();
                            }
                        });
                        dialog.show();
                        return;
                    }

                    // A nonzero has_dynamics flag moves the first view to the feed tab; a zero
                    // flag leaves the tab alone, so the feed listener may still decide.
                    hasDynamics = basicInfo.has_dynamics.get() != 0;
                    if (hasDynamics && viewPager != null && mFirstRequest) {
                        viewPager.setCurrentItem(0, false);
                    }
                }
            }

            if (rsp.user_level.has())
            {
                // Builds the level text by appending the number to an empty string, so level 12 is
                // shown as "12".
                headerView.setLevel(rsp.user_level.get().level.get() + "");
            }
            if (basicInfo != null)
            {
                // The explicit uid from the response becomes both the stored now id and the share
                // id.
                nowId = basicInfo.explicit_uid.get();
                if (helper != null)
                {
                    helper.setShareId(nowId);
                }
                if (basicInfo.decorate_url.has())
                {
                    // A non-empty decoration URL is loaded into the header background and keeps
                    // headerBgUrl set, which skips the level fallback below.
                    headerBgUrl = basicInfo.decorate_url.get().toStringUtf8();
                    if (!TextUtils.isEmpty(headerBgUrl)) {
                        helper.loadImage(headerBg, headerBgUrl);
                    }
                }
            }

            // 如果没设置主页背景, 使用等级背景替换
            if (TextUtils.isEmpty(headerBgUrl))
            {
                // Only a response with nobility medal info replaces the background; a level with
                // no matching drawable (resource id 0) gets the default background, and without
                // medal info the current image stays.
                if (rsp.nobility_medal_info.has())
                {
                    int resid = UserCenterHelper.getLevelBackground(rsp.nobility_medal_info.get().medal_level.get());
                    if (resid != 0)
                        setHeaderBg(resid);
                    else
                        setHeaderBg(R.drawable.bg_user_center_default);
                }
            }

            if (basicInfo != null)
            {
                // The HD logo feeds the large avatar view, while the regular logo URL is kept in
                // avatarUrl and shown in the small avatar.
                headerView.setBigAvatarUrl(basicInfo.user_logo_url_hd.get().toStringUtf8());
                avatarUrl = basicInfo.user_logo_url.get().toStringUtf8();
                headerView.setAvatarUrl(avatarUrl);
                headerView.updateUserInfo(basicInfo);
            }
            // The view report goes out once per page: obj1 is 0 for one's own page and 1 for
            // another's, obj2 is 0 when the user has dynamics. For example, another user with
            // posts gives obj1=1, obj2=0.
            if (mFirstRequest)
            {
                new ReportTask()
                    .setModule("homepage")
                    .setAction("view")
                    .put("obj1", isSelf ? 0 : 1)
                    .put("obj2", hasDynamics ? 0 : 1)
                    .put("obj3", targetUin)
                    .send();
                AnchorNewReportUtil.reportProfileView(targetUin);
            }
            // Cleared after any successful, not-cancelled load, so reloads from updateHeaderState
            // neither switch tabs nor report again.
            mFirstRequest = false;
        }
    };

    /**
     * Forwards the follow and fan counts from the header to the UserInfoFragment, which sits at
     * index 1 only when the feed tab exists; with a single fragment the counts are not forwarded.
     */
    protected NestScrollHeaderView.HeadViewListener headViewListener = new NestScrollHeaderView.HeadViewListener()
    {
        @Override
        public void onCountsLoaded(int focus, int fans)
        {
            // The listener field is set to null in onDestroy, so this check stops updates arriving
            // after teardown.
            if (headViewListener != null && fragments != null && fragments.size() > 1) {
                UserInfoFragment infoFragment = (UserInfoFragment)fragments.get(1);
                infoFragment.updateCard(focus, fans);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == MODIFY_ACTIVITY_REQUEST_CODE) {
            // Removing selfUin from the feed cache makes the feed load fresh data after the user
            // edits their profile.
            AppRuntime.getComponent(FeedDataCacheMgr.class).getCacheList().remove(selfUin);
            updateHeaderState(true);
            return;
        }
        // Any other request code is routed here; 1001 goes through the talent check below, 1002
        // and 1003 go straight to the uploader, and the rest are ignored.
        switch (requestCode) {
            case 1001:
                // For a talent, the chosen photo is forwarded only after the user confirms that
                // saving triggers a new review; cancelling drops the result. If the album limit is
                // reached, the notice is shown and the result is dropped.
                if (PrivilegeDataController.getInstance().isTalent()) {
                    if (ModifyUserInfoLimitLogic.canModifyAlbum()) {
                        NowDialogUtil.createDialog(BaseUserCenterActivity.this, null, "修改资料后，需重新进行达人审核", "取消", "保存并重审",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Marks the album as changed before the upload so the
                                        // limit logic counts this edit.
                                        ModifyUserInfoLimitLogic.albumChanged = true;
                                        mPicUploader.onActivityResult(requestCode, resultCode, data);
                                    }
                                }).show();
                    } else {
                        NowDialogUtil.createDialog(BaseUserCenterActivity.this, "",
                                "相册每月最多支持修改4次，本月已超过次数", "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }

                } else {
                    // Users who are not talents skip the confirmation and the limit check.
                    mPicUploader.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1002:
            case 1003:
                mPicUploader.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Empty arrays, as Android delivers when the permission request is interrupted, are not
        // forwarded.
        if (grantResults.length == 0 || permissions.length == 0)
        {
            return;
        }
        mPicUploader.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop()
    {
        // The uploader is missing when onCreate finished early, so it is only stopped when
        // present.
        if (mPicUploader != null)
        {
            mPicUploader.onStop();
        }
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        long mainRoomId = 0;
        final Intent intent = getIntent();
        // If reading the extras throws, finish() is called but onCreate carries on; the fields
        // keep their zero defaults, so the id check below finishes the page again.
        try {
            targetUin = intent.getLongExtra("uin", 0);
            nowId = intent.getLongExtra("now_id", 0);
            displayFlags = intent.getLongExtra("flag", 0);
            fromSource = getIntent().getStringExtra(KEY_FROM);
            mainRoomId = getIntent().getLongExtra("mainRoomId", 0);
        } catch (Exception e) {
            LogUtil.e(TAG, "onCreate Exception e");
            finish();
        }

        // A set bit NowUserProfileConfig.FLAG_HIDE_FEED_TAB in displayFlags hides the feed tab. This changes the
        // fragment count, the pager count and the scroll position used in initContent.
        showFeedTab = (displayFlags & NowUserProfileConfig.FLAG_HIDE_FEED_TAB) == 0;
        // The logged-in uid; zero means no account, which closes the page below.
        selfUin = AppRuntime.getAccountInfo().getUid();
        // The page needs a target uin or a now id, plus a logged-in user; it also refuses to open
        // in the test environment. The else chain keeps the rest of onCreate from running in those
        // cases.
        if ((targetUin == 0 && nowId == 0) || selfUin == 0)
        {
            finish();
        }
        else if (BasicUtils.isTestEnvironment())
        {
            finish();
        }
        else
        {
            // Android requires the window feature to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(com.tencent.nowod.R.layout.activity_user_pager_root_layout);
            isFromChat = FROM_CHAT.equals(fromSource);
            scrollLayout = (NestScrollLayout)findViewById(com.tencent.nowod.R.id.nest_scroll_parent);
            viewPager = (ViewPager)findViewById(com.tencent.nowod.R.id.pager_view);
            tabStrip = (NewPagerSlidingTabStrip)findViewById(com.tencent.nowod.R.id.tab_view);
            // The indicator width is half the screen width, matching two tabs that expand to fill
            // the strip.
            tabStrip.setIndicatorHeight(DeviceManager.dip2px(this, 2));
            tabStrip.setIndictorTopMargin(DeviceManager.dip2px(this, 1));
            tabStrip.setIndictorBottomMargin(0);
            tabStrip.setIndicatorColor(0xff05d380);
            tabStrip.setTextSize(DeviceManager.dip2px(this, 16));
            tabStrip.setTypeface(null, 0);
            tabStrip.setSelectedTypeface(null, 0);
            tabStrip.setTabBackground(0);
            tabStrip.setTextColor(0xff000000);
            tabStrip.setUnSelectedTextColor(getResources().getColor(com.tencent.nowod.R.color.gesture_unlock_text_normal));
            tabStrip.setShouldExpand(true);
            tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(BaseUserCenterActivity.this) / 2);
            // Page changes reach onPageSelected through the tab strip, which becomes the pager's
            // listener when it is bound in initContent.
            tabStrip.setOnPageChangeListener(BaseUserCenterActivity.this);

            headerContent = (FrameLayout)findViewById(com.tencent.nowod.R.id.header_view_content);
            headerBg = (ImageView)findViewById(com.tencent.nowod.R.id.header_view_bg);
            headerView = (NestScrollHeaderView)findViewById(com.tencent.nowod.R.id.header_view);
            // Passes the intent's mainRoomId to the header, 0 when absent.
            headerView.setRoomId(mainRoomId);
            headerView.setShowNickNameListener(BaseUserCenterActivity.this);
            headerView.setHeadViewListener(headViewListener);
            // The header gets the same flag bits so it can apply its own display options.
            headerView.setHeadViewDisplayMode(displayFlags);

            // The NowUserProfileConfig.FLAG_FIXED_HEADER_HEIGHT bit gives the header a fixed height of 190dp.
            if ((displayFlags & NowUserProfileConfig.FLAG_FIXED_HEADER_HEIGHT) != 0)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headerContent.getLayoutParams();
                lp.height = DeviceManager.dip2px(BaseUserCenterActivity.this, 190);
                headerContent.setLayoutParams(lp);
            }

            // Hidden unless the like-buttons flag bit is set below.
            bottomFaceValueView = (LinearLayout) findViewById(com.tencent.nowod.R.id.bottom_face_value_btn_view);
            // With the NowUserProfileConfig.FLAG_SHOW_LIKE_BUTTONS bit, the like and dislike buttons send like=1 or
            // like=0 to face_match_service and close the page.
            if ((displayFlags & NowUserProfileConfig.FLAG_SHOW_LIKE_BUTTONS) != 0) {
                bottomFaceValueView.setVisibility(View.VISIBLE);
                bottomFaceValueView.findViewById(com.tencent.nowod.R.id.like_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtensionData data = new ExtensionData();
                        data.putInt("like", 1);
                        ExtensionCenter.dispatch("face_match_service", data);
                        BaseUserCenterActivity.this.finish();
                    }
                });
                bottomFaceValueView.findViewById(com.tencent.nowod.R.id.dislike_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtensionData data = new ExtensionData();
                        data.putInt("like", 0);
                        ExtensionCenter.dispatch("face_match_service", data);
                        BaseUserCenterActivity.this.finish();
                    }
                });
            }
            // Uploads from the photo wall show a loading dialog at start; on finish they wait 3500
            // ms, dismiss it, show a success or failure toast, and refetch the header whether or
            // not the upload worked.
            mPicUploader = new PicWallUploader(this);

            mPicUploader.setPicUploadListener(new PicUploader.PicUploadListener() {
                @Override
                public void onUploadStart() {
                    LoadingDialogMgr.showLoading(BaseUserCenterActivity.this);
                }

                @Override
                public void onUploadFinish(final boolean result, final String path) {
                    // 延时关闭加载框
                    ThreadCenter.postDelayedUITask(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogMgr.dismissLoading();
                            if (result) {
                                // upload success
                                UIUtil.showToast(BaseUserCenterActivity.this.getString(R.string.upload_pic_succeed), false, 2);
                                // Only a successful upload sends the add-photo report.
                                new ReportTask()
                                        .setModule("profile")
                                        .setAction("success_add_photo")
                                        .put("obj1", 1)
                                        .send();
                            } else {
                                UIUtil.showToast(R.string.modify_avatar_failed, false);
                            }
                            updateHeaderState(true);
                        }
                    }, 3500);
                }
            });

            actionBar = new CommonActionBar(this, findViewById(com.tencent.nowod.R.id.nest_scroll_title));
            actionBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An IllegalStateException from onBackPressed, which Android throws when
                        // fragment state has already been saved, is logged instead of crashing the
                        // page.
                        onBackPressed();
                    } catch (IllegalStateException e) {
                        LogUtil.e(TAG, "IllegalStateException occurred");
                        e.printStackTrace();
                    }
                }
            });
            setTitleRightFuc();
            // The bar starts fully transparent, with a hidden title, clear background and light
            // back icon; onProgress fades it to opaque as the header scrolls away.
            actionBar.setTransparentStyle();
            actionBar.getTitleView().setAlpha(0f);
            actionBar.setBarBackgroundColor(Color.argb(0, 0xf7, 0xf7, 0xf7));
            actionBar.setLightBackIcon(com.tencent.nowod.R.drawable.ic_user_center_back_white);
            actionBar.setDarkBackIcon(com.tencent.nowod.R.drawable.ic_user_center_back_black);

            // Without a uin, a now id equal to the current user's own number resolves locally to
            // the current uid; any other now id is resolved over the network, and initContent runs
            // only after that succeeds.
            if (targetUin == 0)
            {
                if (nowId != 0)
                {
                    if (nowId == Account.getCurrentUserSeq())
                    {
                        targetUin = Account.getCurrentUid();
                        initContent();
                    }
                    else
                    {
                        resolveUin(nowId);
                    }
                }
                else
                {
                    finish();
                }
            }
            else
            {
                initContent();
            }
        }
    }

    /**
     * Needs targetUin and the views from onCreate. It builds the fragments, then the adapter, then
     * binds the strip; the strip needs an adapter already set on the pager.
     */
    protected void initContent()
    {
        // Self status is fixed here from the resolved uin, so it must run after any now id lookup.
        isSelf = selfUin == targetUin;
        helper = new UserCenterHelper(targetUin, selfUin);
        if (isSelf)
            tabTitles[0] = "我的动态";
        fragments = initFragments();
        viewPager.setAdapter(new UserCenterPagerAdapter(getSupportFragmentManager(), fragments));
        tabStrip.setViewPager(viewPager);
        if (!showFeedTab)
            tabStrip.setVisibility(View.GONE);
        // Opens on the profile page by default; the first profile or feed result may move it to
        // the feed page.
        viewPager.setCurrentItem(1);
        loadingView = findViewById(com.tencent.nowod.R.id.loading);
        loadingView.setVisibility(View.GONE);
        // Keeps the scroll layout's page index in step with the pager: index 1 is the profile page
        // with a feed tab, index 0 without one.
        if (showFeedTab)
            scrollLayout.setPosition(1);
        else
            scrollLayout.setPosition(0);
        scrollLayout.setViewPager(viewPager);
        scrollLayout.setProgressListener(BaseUserCenterActivity.this);
        contentLoaded = true;
    }

    private void resolveUin(final long nowId)
    {
        if (nowId == 0)
        {
            finish();
        }
        else
        {
            // On success the uin is applied and content built on the UI thread, because
            // initContent touches views; on failure the page closes.
            queryUidByNowId(nowId, new FetchUidCallback(){
                @Override
                public void onSuccess(final long uin)
                {
                    ThreadCenter.postUITask(new Runnable(){
                        @Override
                        public void run()
                        {
                            targetUin = uin;
                            initContent();
                        }
                    });
                }

                @Override
                public void onFailure()
                {
                    finish();
                }
            });

        }
    }

    /**
     * Builds the pages in the same order as tabTitles: the optional feed page first, the profile
     * page last. Both share the scroll layout so nested scrolling drives the header.
     */
    public ArrayList<Fragment> initFragments()
    {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (showFeedTab)
        {
            LiteHomePager liteHomePager = new LiteHomePager();
            liteHomePager.setNestScrollLayout(scrollLayout);
            liteHomePager.setFeedResultListener(feedResultListener);
            fragments.add(liteHomePager);
        }

        UserInfoFragment UserInfoFragment = new UserInfoFragment();
        UserInfoFragment.setScrollLayout(scrollLayout);
        UserInfoFragment.setListener(userInfoListener);
        fragments.add(UserInfoFragment);
        return fragments;
    }

    /**
     * Refetches the header profile and reloads the profile fragment at index 1, passing along
     * whether level info is needed.
     */
    protected void updateHeaderState(boolean needFetchLevelInfo)
    {
        if (headerView != null)
            headerView.fetchProfile(needFetchLevelInfo);
        if (fragments != null && fragments.size() > 1)
        {
            UserInfoFragment infoFragment = (UserInfoFragment)fragments.get(1);
            infoFragment.reload(needFetchLevelInfo, false);
        }
    }

    private void applyHeaderParams()
    {
        if (headerView != null)
            headerView.setParams(targetUin, this);
    }

    /**
     * Opens the page with no display flags and no feed id.
     */
    public static void show(Context context, long uin)
    {
        show(context, uin, 0, null);
    }

    /**
     * Chooses MineActivity for the current user and ClientCenterActivity otherwise. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity. A non-empty feed id is added as a
     * bundle carrying feeds_id and the uin again.
     */
    public static void show(Context context, long uin, long displayFlags, String feedsId)
    {
        boolean isSelf = uin == Account.getCurrentUid();
        Intent intent = new Intent(context, isSelf ? MineActivity.class : ClientCenterActivity.class);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("uin", uin);
        intent.putExtra("flag", displayFlags);
        if (!TextUtils.isEmpty(feedsId)) {
            Bundle bundle = new Bundle();
            bundle.putString("feeds_id", feedsId);
            bundle.putLong("uin", uin);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing when both uin and now_id are zero. A uin of zero is looked up in uidCache; on a
     * miss the request falls through to showByBundle, which opens by now id or queries it.
     */
    public static void show(final Context context, Bundle bundle)
    {
        long uin = bundle.getLong("uin");
        final long nowId = bundle.getLong("now_id");

        if (uin != 0 || nowId != 0)
        {
            if (uin == 0)
            {
                if (uidCache.containsKey(nowId))
                {
                    Long uinObj = uidCache.get(nowId);
                    uin = uinObj.longValue();
                }

                if (uin == 0)
                {
                    showByBundle(context, bundle);
                    return;
                }
            }
            boolean isSelf = uin == Account.getCurrentUid();

            Intent intent = new Intent(context, isSelf? MineActivity.class : ClientCenterActivity.class);

            if (!(context instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The caller's extras are copied first so the resolved uin overrides any uin in the
            // bundle.
            intent.putExtras(bundle);
            intent.putExtra("uin", uin);

            context.startActivity(intent);
        }
    }

    /**
     * Builds a bundle that holds only now_id and routes it through showByBundle using the
     * runtime's context.
     */
    public static void showByNowId(Context context, long nowId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("now_id", nowId);
        showByBundle(AppRuntime.getContext(), bundle);
    }

    /**
     * Does nothing for a zero now id. When the current user's number is known, the screen opens at
     * once by comparing now ids; otherwise the now id is resolved to a uin first. A failed query
     * opens nothing.
     */
    private static void showByBundle(final Context context, final Bundle bundle)
    {
        final long nowId = bundle.getLong("now_id");
        if (nowId != 0)
        {
            final long selfNowId = Account.getCurrentUserSeq();
            if (selfNowId != 0)
            {
                startProfileActivity(context, nowId, nowId == selfNowId, bundle);
            }
            else
            {
                queryUidByNowId(nowId, new FetchUidCallback() {
                    @Override
                    public void onSuccess(long uin) {
                        boolean isSelf = uin == Account.getCurrentUid();
                        bundle.putLong("uin", uin);
                        Intent intent = new Intent(context, isSelf? MineActivity.class : ClientCenterActivity.class);

                        if (!(context instanceof Activity))
                        {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.putExtras(bundle);
                        intent.putExtra("uin", uin);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFailure() {}
                });
            }

        }
    }

    /**
     * Passes only the now id, not a uin, so the opened activity resolves the uin itself in
     * onCreate.
     */
    private static void startProfileActivity(Context context, long nowId, boolean isSelf, Bundle bundle)
    {
        Intent intent = new Intent(context, isSelf? MineCenterActivity.class : ClientCenterActivity.class);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        intent.putExtra("now_id", nowId);
        context.startActivity(intent);
    }

    /**
     * Gets exactly one call per query: onSuccess with a nonzero uin, or onFailure.
     */
    public interface FetchUidCallback
    {
        void onSuccess(long uin);

        void onFailure();
    }

    /**
     * Sends a request holding one now id. Success needs result 0, a non-empty list and a nonzero
     * first uid; that uid is cached and passed to onSuccess. Any other reply, including a parse
     * error, ends in one onFailure call. For example, result 0 with first uid 0 falls through to
     * onFailure.
     */
    protected static void queryUidByNowId(final long nowId, final FetchUidCallback callback)
    {
        List<Long> list = new ArrayList<>();
        list.add(nowId);

        AllocExplicitID.QueryUidFromExplicitIDReq qReq = new AllocExplicitID.QueryUidFromExplicitIDReq();
        qReq.explicitid_list.set(list);

        // 根据nowId查找对应的uin值
        new CsTask()
                .setCmd(28678)
                .setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] rspData) {
                        AllocExplicitID.QueryUidFromExplicitIDRsp rsp = new AllocExplicitID.QueryUidFromExplicitIDRsp();
                        try {
                            rsp.mergeFrom(rspData);
                            if (rsp.result.get() == 0) {
                                List<AllocExplicitID.UidInfo> uidInfoList = rsp.uid_info_list.get();
                                if (uidInfoList.size() > 0)
                                {
                                    long uin = uidInfoList.get(0).uid.get();
                                    if (uin != 0)
                                    {
                                        uidCache.put(nowId, uin);
                                        callback.onSuccess(uin);
                                        return;
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                        callback.onFailure();
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Network errors and timeouts also count as failure, so callers always get
                        // an answer.
                        callback.onFailure();
                        LogUtil.e(TAG, "fetch uin by now id onFailed code: " + errorCode + " msg: " + errorMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onFailure();
                        LogUtil.e(TAG, "fetch uin by now id onTimeout");
                    }
                }).send(qReq.toByteArray());
    }

    /**
     * Opens MineCenterActivity for the current user, else ClientCenterActivity, with only the uin
     * extra.
     */
    public static void showUserCenterPager(Context context, long uin)
    {
        Intent intent;
        boolean isSelf = uin == Account.getCurrentUid();
        intent = new Intent(context, isSelf ? MineCenterActivity.class : ClientCenterActivity.class);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("uin", uin);
        context.startActivity(intent);
    }

    /**
     * Reuses the caller's intent with its extras and only retargets its class; the uin decides the
     * target but is not added as an extra.
     */
    public static void showUserCenterPager(Context context, long uin, Intent intent)
    {
        boolean isSelf = uin == Account.getCurrentUid();
        intent.setClass(context, isSelf ? MineCenterActivity.class : ClientCenterActivity.class);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mResume is true only between onResume and onPause.
        mResume = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mResume = false;
    }

    /**
     * Listeners are nulled and detached before the fragments are cleared so no late callback
     * reaches a torn-down page. The event subscription is removed before the superclass is
     * destroyed.
     */
    @Override
    public void onDestroy()
    {
        userInfoListener = null;
        headViewListener = null;
        if (headerView != null)
        {
            headerView.setHeadViewListener(null);
            headerView.release();
        }
        if (helper != null)
            helper.release();
        if (fragments != null && fragments.size() > 1)
        {
            UserInfoFragment userInfoFragment = (UserInfoFragment)fragments.get(1);
            userInfoFragment.setListener(null);
        }
        if (fragments != null)
        {
            fragments.clear();
            fragments = null;
        }
        eventor.removeAll();
        super.onDestroy();
    }

    /**
     * Only another user's feed tab title follows the gender, with female giving the feminine form
     * and any other value the masculine; the strip is told to redraw its titles.
     */
    @Override
    public void onSexKnow(Gender gender)
    {
        if (!isSelf)
        {
            if (gender == Gender.female)
            {
                tabTitles[0] = "她的动态";
            }
            else
            {
                tabTitles[0] = "他的动态";
            }
            tabStrip.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyNickName(String nickName)
    {
        this.nickName = nickName;
        // The title starts invisible and shows as onProgress raises its alpha.
        actionBar.setTitle(nickName);
    }

    public void notifyUserAvatar(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Maps progress linearly onto the bar: background alpha 255×progress, truncated, so 0.5 gives
     * 127. Title and dark icons fade in while the light icons fade out by 1 − progress.
     */
    @Override
    public void onProgress(float progress)
    {
        actionBar.setBarBackgroundColor(Color.argb((int) (255 * progress), 0xf7, 0xf7, 0xf7));
        actionBar.getTitleView().setAlpha(progress);
        actionBar.setDarkRightIconAlpha(progress);
        actionBar.setLightRightIconAlpha(1 - progress);
        actionBar.setDarkBackIconAlpha(progress);
        actionBar.setLightBackIconAlpha(1 - progress);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the scroll layout on the same page index as the pager.
        scrollLayout.setPosition(position);
        // Position 0 reports a feed-tab view, and every other position a profile-tab view; only
        // the feed report carries the has-dynamics field.
        if (position == 0)
        {
            new ReportTask()
                .setModule("moment_tab")
                .setAction("view")
                .put("obj1", isSelf ? 0 : 1)
                .put("obj2", hasDynamics ? 0 : 1)
                .put("obj3", targetUin)
                .send();
        }
        else
        {
            new ReportTask()
                .setModule("profile_tab")
                .setAction("view")
                .put("obj1", isSelf ? 0 : 1)
                .put("obj3", targetUin)
                .send();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    /**
     * Ignored before the header views are found.
     */
    public void setHeaderBg(int resid)
    {
        if (headerBg != null) {
            headerBg.setImageResource(resid);
        }
    }


    /**
     * Serves the prebuilt fragment list; page titles come from tabTitles.
     */
    class UserCenterPagerAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> fragmentList;

        UserCenterPagerAdapter(FragmentManager fm, List<Fragment> fragmentList)
        {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * Returns null for a position beyond the list instead of throwing.
         */
        Fragment getFragment(int position)
        {
            if (fragmentList != null && fragmentList.size() > position)
                return fragmentList.get(position);
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }

        @Override
        public int getCount()
        {
            // Two pages with the feed tab, one without it.
            int count = tabTitles.length;
            return showFeedTab ? count : count - 1;
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so the arguments are set before the fragment is attached. The page at position 0
            // also gets the feed display options.
            Fragment fragment = fragmentList.get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("uin", targetUin);
            bundle.putLong("flag", displayFlags);
            if (position == 0)
            {
                bundle.putString("desc", "user_feed");
                bundle.putBoolean("has_find_view", false);
                bundle.putBoolean("head_image_click_enable", false);
                bundle.putInt("tab_position", 4);
            }
            fragment.setArguments(bundle);
            return fragmentList.get(position);
        }
    }

    /**
     * Closes this page when any living-room-open event arrives; onDestroy removes the
     * subscription.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent<OpenLivingRoomEvent>()
    {
        @Override
        public void onRecv(OpenLivingRoomEvent event)
        {
            finish();
        }
    });
}
