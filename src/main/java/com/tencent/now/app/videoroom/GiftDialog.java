/*
 * Runs the gift panel of a live room as a bottom dialog fragment. Five gift page views are keyed
 * by tab type and paged by a ViewPager. They are filled from the gift-list and bag queries made
 * through a GiftDataProxy, and the selected gift is sent through that proxy's present calls. The
 * caller must supply the room context, data proxy and other collaborators through the setters
 * before the dialog is built: binding dismisses at once without a room context, and skips balance
 * setup without a proxy. Balance, recipient and send-result updates arrive through
 * NotificationCenter subscribers added while binding or sending and removed in onDestroyView.
 * EventCenter posts tell the rest of the room when the panel opens, closes or shows its sketch
 * pad.
 */
package com.tencent.now.app.videoroom;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbenex.Outsource;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.liveroom.utils.ErrorUtil;
import com.tencent.hy.module.room.NobilityLevelEvent;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.common.widget.FrameAnimationView;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.bizplugin.giftplugin.GiftLogic;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.events.ODRequestTopWealthEvent;
import com.tencent.now.app.room.events.ODTopWealthChangeEvent;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.userinfomation.data.AccountBalanceData;
import com.tencent.now.app.videoroom.Event.GiftDialogStatusEvent;
import com.tencent.now.app.videoroom.Event.LinkMicGiftShowEvent;
import com.tencent.now.app.videoroom.Event.ReceiveGiftUserInfoChangeEvent;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.guide.follow.DismissEvent;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.app.videoroom.logic.OnSelectRichGiftPager;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.ClassifyPagerGiftsView;
import com.tencent.now.app.videoroom.widget.CommonGiftWordingView;
import com.tencent.now.app.videoroom.widget.CommonPageGiftView;
import com.tencent.now.app.videoroom.widget.CustomPageGiftView;
import com.tencent.now.app.videoroom.widget.GiftDialogEvent;
import com.tencent.now.app.videoroom.widget.SketchPadView;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.RoomDataCenter;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements HandlerKeyable so this dialog can serve as the key for ThreadCenter UI tasks. These
 * are the guide-hide runnable and the delayed combo-finish call. onDismiss passes the same key to
 * ThreadCenter.clear.
 */
public class GiftDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "GiftDialog";
    /**
     * StoreMgr key read with a default of true, meaning the drawing guide animation has not played
     * yet. showNewUserGuide writes false the first time it plays the animation, so later openings
     * show the static hint instead.
     */
    private static final String LOCK_GIFTS_GUARD_KEY = "first_use_custom_gift";
    /**
     * Public static flag read elsewhere; within this class it is only ever reset to false, in
     * onDismiss.
     */
    public static boolean isShowing = false;

    private View dialogView;

    /**
     * Maps tab type to the page view the pager adapter attaches: 1 combo, 2 custom, 3 repository,
     * 4 nobility, 5 extra. A tab type missing from this map gives a null page in instantiateItem.
     */
    private Map<Integer, View> mTabViews = new HashMap<>();
    /**
     * Collects the EventCenter handlers registered in onCreateView; onDestroyView removes them all
     * at once.
     */
    private Eventor eventor = new Eventor();
    private FrameLayout mGiftContainer;
    private FrameLayout sketchPadContainer;
    private View clearAllView;
    private APngImageView rechargeView;
    private TextView chargeView;
    private NewPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private CommonGiftWordingView wordingView;
    private TextView leftBalanceView;
    private View sendButton;
    private SketchPadView sketchPadView;
    private LinearLayout hintView;
    private RechargeHelper.RechargeInfo rechargeInfo;

    private GiftLogic.OnGiftDialogStateListener stateListener;
    RoomContext roomContext;

    private CommonPageGiftView combGiftView;
    private CommonPageGiftView extraGiftView;
    private CommonPageGiftView mRepositoryGiftsView;
    private CustomPageGiftView customGiftView;
    private CommonPageGiftView mNobilityGiftView;
    private FrameAnimationView mNewUserGuideView;
    /**
     * The gift a send acts on. It is set by page item clicks, onGiftSend and selectCustomGift, and
     * cleared by resetSketchPad. While it is null, checkSendPrecondition refuses every send.
     */
    private GiftInfo selectedGift;
    /**
     * Sentinel Integer.MIN_VALUE means no gift was requested for preselection. It is compared
     * before the page views are built to choose selected mode, and each bind step searches its
     * list for this id.
     */
    private long mGiftId = Integer.MIN_VALUE;
    /**
     * Latest bag id from onRedIdReceived, -1 until one arrives. It is compared with the
     * per-room-type stored id to show the bag tab's red dot, and saved when the bag tab is opened
     * if it is positive.
     */
    private long mRepositoryId = -1L;
    /**
     * Full combo list, including locked entries, with isUnlocked set by markLockGifts; shown when
     * needShowLockGift is true.
     */
    private List<GiftInfo> lockGifts;
    /**
     * Subset of lockGifts whose isLocked is false; shown in the combo view when locked gifts must
     * be hidden.
     */
    private List<GiftInfo> normalGifts;
    private LinearLayout balanceBar;
    /**
     * Reported as obj1 on recharge clicks. initBalanceAndRecharge maps iconType 0, 1 and 2 to 1, 2
     * and 3, and any other iconType to 4; 4 is also the value when no recharge info was set.
     */
    private int rechargeType = 4;
    /**
     * Both lock flags start false and change only in onTopWealthChange, which refreshes the combo
     * list whenever either one flips.
     */
    private boolean isLockGiftEnable;
    private boolean needShowLockGift;

    private LinkMicGiftConfigs linkMicGiftConfigs;
    private AnchorCompanionGiftHelper companionGiftHelper;
    private GiftStateConfig giftStateConfig;

    /**
     * Ordered tab list: pager position i shows the view for tabInfos.get(i).tabType. initTabs
     * seeds four default tabs and each gift-list result replaces the list through setTabInfos.
     */
    private List<GiftService.OnQueryGiftInfoListener.TabInfo> tabInfos;

    /**
     * One adapter instance is kept and reattached by initViewPager, so pages are always the shared
     * views in mTabViews.
     */
    PagerAdapter pagerAdapter = new GiftPagerAdapter();
    private final int defaultTab = -1;
    /**
     * Position of the preselected gift inside whichever page view found it; -1 means not found.
     * bindCombGifts always overwrites it. The extra, custom, nobility and bag steps only search
     * while it is still -1, so the first match wins in that order.
     */
    private int index = -1;
    /**
     * True after showSketchPad posts DismissEvent with dismissed=true. onDismiss and
     * resetSketchPad use it or the container check to post the matching dismissed=false once.
     */
    private boolean isSketchPadShown = false;

    /**
     * Passed to the extension dispatch as "link_listener". When the link-mic header closes, it
     * closes the user card through an event and dismisses without requiring saved state.
     */
    public GiftDialogTopComponent.OnLinkMicClose linkMicCloseListener =
            new GiftDialogTopComponent.OnLinkMicClose() {
        @Override
        public void onClose() {
            EventCenter.post(new GiftDialogTopComponent.CloseUserCardEvent());
            dismissAllowingStateLoss();
        }
    };

    /**
     * Receives the result of requestPersonalData. A nobility level is forwarded as
     * NobilityLevelEvent only when the request succeeded and the response carries a nobility
     * entry; failures are only logged.
     */
    PersonalDataManager.PersonalDataManagerListener mPersonalDataListener =
            new PersonalDataManager.PersonalDataManagerListener() {
        @Override
        public void onPersonalInfo(boolean success,
                NewUserCenterInfo.GetPersonalInfoRsp rsp) {
            if (success) {
                //贵族等级
                if (rsp.nobel_level.get() != null) {
                    NobilityLevelEvent event = new NobilityLevelEvent();
                    event.level = rsp.nobel_level.level.get();
                    NotificationCenter.getInstance().post(event);
                }
            } else {
                LogUtil.e(TAG, "get personal nobility info failed.");
            }
        }
    };

    /**
     * Pager position to show once the gift list arrives. Integer.MIN_VALUE means none was chosen,
     * and onGiftList then falls back to the position of tab type 1.
     */
    private int mSelectTabIndex = Integer.MIN_VALUE;
    private GiftDataProxy dataProxy;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Pulls the shared link-mic gift configuration component and asks it to refresh before any
        // gift list is bound.
        linkMicGiftConfigs = AppRuntime.getComponent(LinkMicGiftConfigs.class);
        linkMicGiftConfigs.updateGiftConfig();

        // Keeps a helper injected through setCompanionGiftHelper; otherwise it obtains the shared
        // helper built from whatever dataProxy holds at this moment.
        if (companionGiftHelper == null) {
            companionGiftHelper = AnchorCompanionGiftHelper.getInstance(dataProxy);
        }

        // Announces the panel as visible; onDismiss posts the matching invisible event.
        EventCenter.post(new GiftDialogEvent().setVisible(true));
    }

    public void setRoomContext(RoomContext ctx) {
        roomContext = ctx;
    }

    public void setRechargeInfo(RechargeHelper.RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setStateListener(GiftLogic.OnGiftDialogStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setCompanionGiftHelper(AnchorCompanionGiftHelper helper) {
        this.companionGiftHelper = helper;
    }

    /**
     * Builds the fragment with a room_id argument of 0. Any other keys read later, such as
     * give_gift_user_uin, are absent unless the caller adds them, so getLong returns its default.
     */
    public static GiftDialog newInstance() {
        GiftDialog w = new GiftDialog();
        Bundle b = new Bundle();
        b.putInt("room_id", 0);
        w.setArguments(b);
        return w;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Room type 10001 hides the opera view while the panel is up; onDismiss shows it again for
        // the same room type.
        if (roomContext.roomType == 10001) {
            EventCenter.post(new OperaViewEvent(false));
        }

        requestPersonalData();

        // Tells the listener whether the panel is open in link-mic state. It passes true only when
        // a GiftStateConfig exists and its linkMicState is 1, and false in every other case,
        // including before the config is built.
        if (stateListener != null) {
            if (giftStateConfig != null && giftStateConfig.linkMicState == 1) {
                stateListener.onDialogStateChanged(true);
            } else {
                stateListener.onDialogStateChanged(false);
            }
        }

        // Paired with GiftDialogStatusEvent(false) in onDismiss.
        NotificationCenter.getInstance().post(new GiftDialogStatusEvent(true));
    }

    private void requestPersonalData() {
        // Requests the current user's personal data on every resume; the answer arrives
        // asynchronously in mPersonalDataListener.
        PersonalDataManager.getInstance().requestData(1024, 5, UserManager.getInstance().getCurrentUser().getUin()
                , 0, mPersonalDataListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A landscape style is used only inside the room activity on a notched screen; every other
        // host uses the action-sheet theme.
        Dialog dialog = new Dialog(getActivity(), (isRoomActivity() && NotchUtil.hasNotch())
                ? R.style.LandscapeDialogStyle
                : R.style.Actionsheet_Theme);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent because the layout becomes the dialog's content view on the next
        // line.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_give_gift, null,
                false);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Binding runs before the window is sized, and it may already call
        // dismissAllowingStateLoss when no room context was set.
        bindViews((ViewGroup) dialogView);
        Window win = dialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout draws a
        // background.
        win.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // On notched screens in the room activity, the window is shifted up by the navigation bar
        // height and sized to the visible display frame instead of filling the screen.
        if (isRoomActivity() && NotchUtil.hasNotch()) {
            params.y = NotchUtil.getCurrentNavigationBarHeight(getActivity());
            Rect rect = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(rect);
            params.height = rect.height();
            dialogView.setFitsSystemWindows(true);
            // This subtraction applies only when NotchUtil's device-specific notch check passes.
            if (NotchUtil.vivoNotch()) { // vivo全面屏手机，需要把状态栏高度减去
                params.height = params.height - NotchUtil.getStatusBarHeight(getActivity());
            }
        } else {
            // Everywhere else the window fills the screen and the layout's own bottom alignment
            // places the panel.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        win.setAttributes(params);
        win.setWindowAnimations(R.style.DialogAnimationStyle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notch adjustment is repeated on every start, but only for the room activity.
        if (isRoomActivity()) {
            NotchUtil.adjustDialog(this, null, true);
        }
    }

    /**
     * Compares the exact class name, so a subclass of the room activity or any other host returns
     * false.
     */
    private boolean isRoomActivity() {
        return getActivity() != null
                && getActivity().getClass().getName().equals("com.tencent.now.app.videoroom.RoomActivity");
    }

    private void bindViews(ViewGroup parent) {

        // Looks up the views shared by all tabs first, so the init steps below can use them.
        mGiftContainer = parent.findViewById(R.id.container);
        leftBalanceView = parent.findViewById(R.id.left_balance);
        chargeView = parent.findViewById(R.id.charge);
        rechargeView = parent.findViewById(R.id.recharge);
        tabStrip = parent.findViewById(R.id.gift_classify);

        wordingView = (CommonGiftWordingView) parent.findViewById(R.id.gift_wording_view);
        wordingTextView = parent.findViewById(R.id.dgg_ttpt_yt_word_tx);

        sendButton = parent.findViewById(R.id.send_btn);
        balanceBar = (LinearLayout) parent.findViewById(R.id.balance_bar);
        // Without a room context nothing else is initialised and the dialog closes itself. Later
        // callbacks must therefore tolerate page views that were never built.
        if (roomContext == null) {
            dismissAllowingStateLoss();
        } else {
            // Order matters here. initExtension builds giftStateConfig, which initGiftViews hands
            // to the page views. The views must exist before requestGiftList, whose listeners fill
            // them.
            initExtension(parent);

            initGiftViews(parent);

            initBalanceAndRecharge();

            requestGiftList();

            setSendButtonListener();
        }
    }

    private void initExtension(ViewGroup parent) {
        // Subscribes first so that recipient changes posted while the extensions build the header
        // are not missed; onDestroyView unsubscribes.
        NotificationCenter.getInstance()
                .subscribe(ReceiveGiftUserInfoChangeEvent.class, userInfoChangeSubscriber);

        // The recipient state comes from the fragment arguments. Room type is then added because
        // several getters and filters branch on it.
        giftStateConfig = new GiftStateConfig(getArguments());
        giftStateConfig.setRoomType(roomContext.roomType);

        // Hands the arguments, root container, close listener and room identity to whichever
        // extensions are registered under the offline_song_open_gift string key.
        ExtensionData data = new ExtensionData();
        data.putValue("bundle", getArguments());
        data.putValue("container", parent);
        data.putValue("link_listener", linkMicCloseListener);
        data.putValue("roomId", roomContext.getMainRoomId());
        data.putValue("roomType", roomContext.roomType);
        ExtensionCenter.dispatch(getString(R.string.offline_song_open_gift), data);
    }

    private void setSendButtonListener() {
        // The bottom send button only sends gifts whose type is neither 101 nor 106. Those two
        // types are sent by the page views through mCombGiftListener instead. The specialNum of -1
        // makes getGiftCount decide the count.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGift != null && checkNetwork()) {
                    if (101 != selectedGift.giftType &&
                            106 != selectedGift.giftType) {
                        sendGift(false, null, -1, false);
                    }
                }
            }
        });

    }

    /**
     * Updates the balance text only for a result of 0; failed balance events leave the current
     * text unchanged.
     */
    private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>() {
        @Override
        public void onEvent(TBalanceEvent event) {
            if (event.result == 0) {
                String balance = "余额:" + event.balance;
                leftBalanceView.setText(balance);
            }
        }
    };

    private void initGiftViews(View parent) {
        // 通知是否选择财富礼物
        OnSelectRichGiftPager pager = new OnSelectRichGiftPager();
        // Announces that the wealth gift pager is selected; onDestroyView posts the same event
        // with selected=false.
        pager.selected = true;
        NotificationCenter.getInstance().post(pager);

        RadioGroup indicatorLayout = (RadioGroup) parent.findViewById(R.id.dgg_indicator_container);

        // Every CommonPageGiftView shares the gift container and one indicator RadioGroup.
        // Visibility switching in onPageSelected therefore decides which view owns the indicator.
        combGiftView = new CommonPageGiftView(getActivity(), mGiftContainer, roomContext,
                indicatorLayout, false);
        combGiftView.setGiftStateConfig(giftStateConfig);
        combGiftView.setIsSelectedMode(mGiftId != Integer.MIN_VALUE);

        extraGiftView = new CommonPageGiftView(getActivity(), mGiftContainer, roomContext,
                indicatorLayout, false);
        extraGiftView.setGiftStateConfig(giftStateConfig);
        extraGiftView.setIsSelectedMode(mGiftId != Integer.MIN_VALUE);

        mRepositoryGiftsView = new CommonPageGiftView(getActivity(), mGiftContainer, roomContext,
                indicatorLayout, false);
        mRepositoryGiftsView.setGiftStateConfig(giftStateConfig);
        mRepositoryGiftsView.setIsSelectedMode(mGiftId != Integer.MIN_VALUE);

        customGiftView = new CustomPageGiftView(getActivity(), indicatorLayout);

        mNobilityGiftView = new CommonPageGiftView(getActivity(), mGiftContainer, roomContext
                , indicatorLayout, false);
        mNobilityGiftView.setGiftStateConfig(giftStateConfig);
        mNobilityGiftView.setIsSelectedMode(mGiftId != Integer.MIN_VALUE ? true : false);

        // Each gift-list map key and tab type uses these numbers, so a new tab type needs a view
        // registered here as well.
        mTabViews.put(1, combGiftView);
        mTabViews.put(2, customGiftView);
        mTabViews.put(3, mRepositoryGiftsView);
        mTabViews.put(4, mNobilityGiftView);
        mTabViews.put(5, extraGiftView);


        // initTabs must run before initViewPager so the adapter starts with the four default tabs.
        initTabs();

        viewPager = (ViewPager) parent.findViewById(R.id.gift_view_pager);

        // initViewPager also reattaches the tab strip and its page listener; it needs both
        // viewPager and tabStrip bound first.
        initViewPager();

        new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
                .put("obj2", 1).send();
        // Reports the combo tab as opened, since the first page is selected without an
        // onPageSelected call.
        reportTabClick(1);

        // Choosing a different custom gift discards the current drawing, its cost prompt and the
        // guide animation before loading the new gift's icon.
        customGiftView.setOnItemClickChangeListener(
                new ClassifyPagerGiftsView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View arg0, int pos) {
                        if (sketchPadView != null) {
                            sketchPadView.clear();
                        }
                        hideUsedBalancePrompt();
                        hideNewUserGuide();
                        selectCustomGift(pos);
                    }
                });

        combGiftView.setOnClickCombGiftListener(mCombGiftListener);
        // When the combo view scrolls past its first or last inner page, the outer pager moves to
        // the neighbouring tab. The boolean is passed as isPrevious, and a result of -1 means
        // there is no neighbour, so the pager stays.
        combGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
            @Override
            public void onScrollOver(boolean arg0) {
                int pos = getAdjacentTabIndex(arg0, 1);
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        });

        extraGiftView.setOnClickCombGiftListener(mCombGiftListener);
        extraGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
            @Override
            public void onScrollOver(boolean arg0) {
                int pos = getAdjacentTabIndex(arg0, 5);
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        });

        customGiftView.setOnScrollOverListener(new ClassifyPagerGiftsView.OnScrollOverListener() {
            @Override
            public void onScrollOver(boolean arg0) {
                int pos = getAdjacentTabIndex(arg0, 2);
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        });

        mRepositoryGiftsView.setOnClickCombGiftListener(mCombGiftListener);
        mRepositoryGiftsView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
            @Override
            public void onScrollOver(boolean arg0) {
                int pos = getAdjacentTabIndex(arg0, 3);
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        });

        mNobilityGiftView.setOnClickCombGiftListener(mCombGiftListener);
        mNobilityGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
            @Override
            public void onScrollOver(boolean arg0) {
                int pos = getAdjacentTabIndex(arg0, 4);
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        });

        //点击礼物套件窗口的外面，也要隐藏掉本窗口
        mGiftContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Finds expectedType in tabInfos and returns the position before or after it, or -1 when there
     * is none. With tabs [1,2,3,4] and expectedType 1, isPrevious true gives -1 and false gives 1.
     * A type not in the list, or a null list, also gives -1.
     */
    private int getAdjacentTabIndex(boolean isPrevious, int expectedType) {
        if (tabInfos != null) {
            int pos = 0;
            for (GiftService.OnQueryGiftInfoListener.TabInfo info : tabInfos) {
                if (info.tabType == expectedType) {
                    if (isPrevious) {
                        return pos == 0 ? -1 : pos - 1;
                    } else {
                        return pos == tabInfos.size() - 1 ? -1 : pos + 1;
                    }
                } else {
                    pos++;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first position whose tabType matches. A missing type, or a null list, returns 0,
     * which cannot be told apart from the first tab. With tabs [1,2,3,4], type 3 gives 2 and type
     * 5 gives 0.
     */
    private int getTabIndex(int expectedType) {
        if (tabInfos != null) {
            int pos = 0;
            for (GiftService.OnQueryGiftInfoListener.TabInfo info : tabInfos) {
                if (info.tabType == expectedType) {
                    return pos;
                } else {
                    pos++;
                }
            }
        }
        return 0;
    }

    /**
     * Only plugin mode checks the channel connection here; outside plugin mode this always passes,
     * and checkSendPrecondition checks reachability separately.
     */
    private boolean checkNetwork() {
        if (AppConfig.isPluginMode() && !ChannelManager.getInstance().isOnline()) {
            UIUtil.showToast("当前没有网络连接", true);
            return false;
        }
        return true;
    }

    private void selectCustomGift(int pos) {
        // The position comes from the custom page view; a position it cannot resolve leaves
        // selectedGift null and the pad untouched.
        selectedGift = customGiftView.getGiftInfo(pos);
        if (selectedGift != null) {
            // Drawing is disabled until the gift's icon bitmap arrives. If the gift has no small
            // icon the pad stays disabled.
            sketchPadView.setEnabled(false);
            if (!TextUtils.isEmpty(selectedGift.smallIcon)) {
                String url = UrlConfig.getGiftLogoUrl(selectedGift.smallIcon, selectedGift.timestamp);
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The bitmap is applied only if the dialog is still resumed, so a load
                        // finishing after the panel closed does not touch the pad.
                        if (GiftDialog.this.isResumed()) {
                            sketchPadView.setEnabled(true);
                            sketchPadView.setIconRes(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    /**
     * Does nothing when no data proxy was set. In that case no balance subscriptions or lifecycle
     * callbacks are registered, and the balance text keeps its layout default.
     */
    private void initBalanceAndRecharge() {
        if (dataProxy != null) {
            // Triggers a fresh balance check while the last known balance is shown right away;
            // updates then arrive through the subscribers registered below.
            dataProxy.hasEnoughBalance();
            String balance = "余额:" + dataProxy.getBalance();
            leftBalanceView.setText(balance);
            NotificationCenter.getInstance().subscribe(SelfGiftBroadcastEvent.class, mSelfGiftSubscriber);
            NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
            NotificationCenter.getInstance().subscribe(AccountBalanceData.class, accountBalanceSubscriber);

            // The balance text, the text recharge link and the animated recharge icon all open the
            // same debounced recharge flow.
            leftBalanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRechargeClick();
                }
            });
            chargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRechargeClick();
                }
            });

            // Without recharge info the layout's default visibility of both recharge views is kept
            // and rechargeType stays 4.
            if (rechargeInfo != null) {
                int recharge = R.drawable.recharge;
                String url = "";

                // iconType 0, 1 and 2 each pick an animated asset and hide the plain text link;
                // any other value shows the text link and a static drawable instead.
                switch (rechargeInfo.iconType) {
                    case 0:
                        rechargeType = 1;
                        url = "assets://apng/recharge.png";
                        chargeView.setVisibility(View.GONE);
                        rechargeView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rechargeType = 2;
                        url = "assets://apng/recharge_first.png";
                        chargeView.setVisibility(View.GONE);
                        rechargeView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rechargeType = 3;
                        url = "assets://apng/recharge_limit.png";
                        chargeView.setVisibility(View.GONE);
                        rechargeView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        chargeView.setVisibility(View.VISIBLE);
                        rechargeView.setVisibility(View.GONE);
                        rechargeView.setImageResource(recharge);
                        rechargeType = 4;
                        break;
                }
                // Only the three animated cases set a url, so the APNG loader runs only when one
                // of them matched.
                if (!TextUtils.isEmpty(url)) {
                    ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
                    ApngImageLoader.getInstance().displayApng(url, rechargeView, config);
                }
            }

            rechargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRechargeClick();
                }
            });

            // Registered here and unregistered in onDestroyView; it re-checks the balance whenever
            // an app activity resumes.
            AppRuntime.getActivityMgr().registerLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private long lastRechargeClickTime = 0;

    /**
     * Ignores a click within 500 ms of the previous accepted one. For example, clicks at 1000,
     * 1300 and 1600 ms proceed, are ignored and proceed. Only accepted clicks update the
     * timestamp.
     */
    private void onRechargeClick() {
        if (System.currentTimeMillis() - lastRechargeClickTime < 500) {
            return;
        }
        lastRechargeClickTime = System.currentTimeMillis();

        String jumpUrl;
        // Parent mode blocks recharge entirely and shows its own dialog; nothing is reported in
        // that case.
        if ((Boolean) OutsourceHelper.call(Outsource.IParentDef::isParentMode)) {
            NowDialogUtil.showParentModeDialog(getActivity());
        } else if (getActivity() != null) {
            if (!AppConfig.isPluginMode()) {
                if (rechargeInfo == null || TextUtils.isEmpty(rechargeInfo.jumpUrl)) { // 没有充值链接时，拼接默认链接

                    // Asks extensions for a platform value written back under the key "platfrom";
                    // it is appended to the default recharge page address only when non-empty.
                    ExtensionData data = new ExtensionData();
                    data.putValue("roomType", roomContext.roomType);
                    ExtensionCenter.dispatch(getActivity().getString(R.string.gift_dialog_extension), data);
                    String platfrom = data.getString("platfrom", "");
                    jumpUrl = "https://recharge.example/mobile/app/coins.html?_bid=2626&uin="
                            + UserManager.getInstance().getCurrentUser().getUin();
                    if (!TextUtils.isEmpty(platfrom)) {
                        jumpUrl = jumpUrl + "&" + "platfrom=" + platfrom;
                    }
                    // The default page opens in a web dialog on top of the room, while an explicit
                    // jumpUrl opens in a full WebActivity.
                    RechargeWebDialog dialog = new RechargeWebDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    dialog.setArguments(bundle);
                    dialog.show(getActivity().getFragmentManager(),
                            "recharge_dialog");
                } else {
                    jumpUrl = rechargeInfo.jumpUrl;
                    Intent rechargeIntent = new Intent(getActivity(), WebActivity.class);
                    rechargeIntent.putExtra("url", jumpUrl);
                    StartWebViewHelper.startWebView(getActivity(), rechargeIntent);
                }
            } else {
                // In plugin mode a guest is sent to login instead of recharge, and the recharge
                // click is still reported below.
                if (AppRuntime.getLoginManager().isGuest()) {
                    UIUtil.showToast("请登录！", true, Toast.LENGTH_LONG);
                    NowPluginProxy.login();
                    LogUtil.i(TAG, "Now Plugin Recharge onNoLogin.");
                } else {
                    NowPluginProxy.startRecharge(getActivity());
                }
            }
            // The two report formats differ by mode. Only the non-plugin one carries rechargeType
            // and the launch source from the room's init args.
            if (roomContext != null) {
                if (AppConfig.isPluginMode()) {
                    new ReportTask().setModule(AppConfig.getReportModule())
                            .setAction("recharge_click")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .put("source", LauncherUtil.startSource)
                            .send();
                } else {
                    new ReportTask().setModule("recharge")
                            .setAction("click")
                            .put("anchor", String.valueOf(roomContext.getAnchorUid()))
                            .put("roomid", String.valueOf(roomContext.getMainRoomId()))
                            .put("obj1", String.valueOf(rechargeType))
                            .put("res3", roomContext.initArgs.source)
                            .put("platform", "Android")
                            .send();
                }
            }
        }
    }



    private void showSketchPad() {
        // initSketchPad returns early after the first call, so repeated opening of the custom tab
        // reuses the same views and listeners.
        initSketchPad();
        sketchPadContainer.setVisibility(View.VISIBLE);
        showNewUserGuide();
        // Posting dismissed=true hides the follow guide while the pad is up. isSketchPadShown
        // records that a matching dismissed=false is owed.
        DismissEvent event = new DismissEvent();
        event.dismissed = true;
        EventCenter.post(event);
        isSketchPadShown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Each closing event mirrors one posted on open: the visibility event from onCreate, plus
        // a bottom height of 0 and link-mic gift hiding for listeners that resized or showed parts
        // of the room.
        EventCenter.post(new GiftDialogEvent().setVisible(false));
        EventCenter.post(new BottomHeightEvent(0, false));
        EventCenter.post(new LinkMicGiftShowEvent(false));

        if (roomContext != null && roomContext.roomType == 10001) {
            EventCenter.post(new OperaViewEvent(true));
        }
        NotificationCenter.getInstance().post(new GiftDialogStatusEvent(false));
        isShowing = false;

        // Posts the closing DismissEvent only if the pad was shown and resetSketchPad has not
        // already posted it.
        if (isSketchPadShown) {
            DismissEvent event = new DismissEvent();
            event.dismissed = false;
            EventCenter.post(event);
            isSketchPadShown = false;
        }
        // Drops UI tasks posted with this dialog as key, such as the guide-hide runnable and the
        // delayed combo-finish call from onSendGift.
        ThreadCenter.clear(this);
    }

    private void initSketchPad() {
        // Lazily binds the sketch pad widgets once; the null check makes later calls from
        // bindCustomGifts and showSketchPad no-ops.
        if (sketchPadView == null) {
            sketchPadContainer = (FrameLayout) mGiftContainer.findViewById(R.id.sketchpad);
            clearAllView = mGiftContainer.findViewById(R.id.clear_all);
            sketchPadView = (SketchPadView) mGiftContainer.findViewById(R.id.sketchpadview);
            hintView = (LinearLayout) mGiftContainer.findViewById(R.id.hint);

            sketchPadView.setOnOneStrokeFinishListener(new SketchPadView.OnOneStrokeFinishListener() {
                @Override
                public void onStrokeStart() {
                    hideNewUserGuide();
                }

                @Override
                public void onStrokeEnd() {
                    // A finished stroke shows the cost prompt and send button only when it placed
                    // at least one icon; showSendButton then enables sending from 10 icons.
                    if (sketchPadView != null && sketchPadView.getIconPointCount() != 0) {
                        showUsedBalancePrompt();
                        showSendButton();
                    }
                }
            });

            clearAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete is reported only when a gift is selected. The clear, hint reset
                    // and button hiding below happen either way.
                    if (selectedGift != null && sketchPadView != null) {
                        final String roomIdentifier = getRoomIdentifier();
                        new ReportTask().setModule("gift_diy").setAction("delete").put("obj1", String.valueOf(2))
                                .put("obj2", String.valueOf(sketchPadView.getIconPointCount()))
                                .put("obj3", String.valueOf(selectedGift.price))
                                .put("res1", selectedGift.giftName)
                                .put("res3", roomContext == null ? 0 : roomContext.roomType == 0 ? 0 : 4)
                                .put("res6", roomIdentifier)
                                .send();
                    }
                    sketchPadView.clear();
                    hideUsedBalancePrompt();
                    hintView.setVisibility(View.VISIBLE);
                    hideSendButton();
                }
            });

            // The pre-touch hook hides the hint on any touch. Returning false lets the stroke
            // through only when the selected gift has type 102; any other selection shows a toast
            // and consumes the touch.
            sketchPadView.setOnPreTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (hintView.getVisibility() == View.VISIBLE) {
                        hintView.setVisibility(View.GONE);
                    }

                    if (selectedGift != null && selectedGift.giftType == 102) {
                        return false;
                    } else {
                        UIUtil.showToast(
                                "请选择个性礼物"
                                , false
                                , Toast.LENGTH_LONG);
                        return true;
                    }
                }
            });
            // The close control inside the pad dismisses the whole panel, not just the pad.
            mGiftContainer.findViewById(R.id.close_dialog)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAllowingStateLoss();
                        }
                    });
        }
    }

    private View wordingTextView;
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            hideNewUserGuide();
        }
    };

    private void showNewUserGuide() {
        // After the first time the guide has played, only the static hint is shown.
        if (!StoreMgr.getBoolean(LOCK_GIFTS_GUARD_KEY, true)) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            // On the first use the key is written false before the animation starts. Closing the
            // panel early therefore still counts the guide as seen. The animation is hidden after
            // 3100 ms (100 * 31).
            hintView.setVisibility(View.GONE);
            mNewUserGuideView = (FrameAnimationView) mGiftContainer
                    .findViewById(R.id.new_user_guard);
            mNewUserGuideView.setVisibility(View.VISIBLE);
            StoreMgr.saveBoolean(LOCK_GIFTS_GUARD_KEY, false);
            mNewUserGuideView.setAnimationRes(R.anim.custom_gift_guard_ani);
            mNewUserGuideView.startAnimation();
            ThreadCenter.postDelayedUITask(this, hideGuideRunnable, 100 * 31);
        }
    }

    private void hideNewUserGuide() {
        // Removing the pending runnable first keeps it from firing after a manual hide. Nulling
        // the view makes repeated calls harmless.
        ThreadCenter.removeUITask(this, hideGuideRunnable);
        if (mNewUserGuideView != null) {
            mNewUserGuideView.stopAnimation();
            mNewUserGuideView.setVisibility(View.GONE);
            mNewUserGuideView = null;
        }
    }

    private void showUsedBalancePrompt() {
        if (selectedGift != null) {
            TextView usedBalancePrompt = (TextView) sketchPadContainer
                    .findViewById(R.id.used_balance_prompt);
            // Ten icons is the minimum to send. For example, 12 icons of a gift priced 5 show the
            // count and a total of 60 with the balance icon. 9 icons show the minimum-count
            // warning instead.
            int pointCount = sketchPadView.getIconPointCount();
            String expense = String.format("至少要画10个%s,才能送出", selectedGift.giftName);
            if (pointCount >= 10) {
                expense = String
                        .format("画了%d个%s,共计消耗%d", pointCount, selectedGift.giftName,
                                pointCount * selectedGift.price);
                usedBalancePrompt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                        .getDrawable(R.drawable.account_balance_icon), null);
            } else {
                usedBalancePrompt.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                .getDrawable(R.drawable.toast_icon_warning), null, null
                        , null);
            }
            usedBalancePrompt.setText(expense);
            usedBalancePrompt.setVisibility(View.VISIBLE);
        }
    }

    private void hideUsedBalancePrompt() {
        // The prompt lives in the pad container, which is null until initSketchPad runs. The send
        // button is hidden in both cases.
        if (sketchPadContainer != null) {
            TextView usedBalancePrompt = (TextView) sketchPadContainer
                    .findViewById(R.id.used_balance_prompt);
            usedBalancePrompt.setText("");
            usedBalancePrompt.setVisibility(View.GONE);
        }
        hideSendButton();
    }

    private void resetSketchPad() {
        // Only posts the closing DismissEvent when the pad was bound; the selection and custom
        // gift state are cleared in every case.
        if (sketchPadContainer != null) {
            sketchPadContainer.setVisibility(View.GONE);

            DismissEvent event = new DismissEvent();
            event.dismissed = false;
            EventCenter.post(event);
            isSketchPadShown = false;
        }
        selectedGift = null;
        customGiftView.resetGifts();
        hideUsedBalancePrompt();
    }

    private void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
        int pointCount = sketchPadView.getIconPointCount();
        // Enabled only from 10 icons, matching the threshold in showUsedBalancePrompt.
        sendButton.setEnabled(pointCount >= 10);
    }

    private void hideSendButton() {
        sendButton.setVisibility(View.GONE);
    }

    private void setTabInfos(List<GiftService.OnQueryGiftInfoListener.TabInfo> infos) {
        // Tabs count as changed when either list is null, the sizes differ, or any position holds
        // a different tabType. For example, [1,2,3,4] to [1,2,3,4,5] changes, while the same types
        // with new names only replace the list.
        boolean tabChanged = false;
        if (infos != null && tabInfos != null && infos.size() == tabInfos.size()) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).tabType != tabInfos.get(i).tabType) {
                    tabChanged = true;
                    break;
                }
            }
        } else {
            tabChanged = true;
        }
        tabInfos = infos;
        if (tabChanged) {
            // Reattaching the adapter and tab strip rebuilds pages and titles; when nothing
            // changed, the current pages are kept to avoid resetting the pager.
            initViewPager();
            pagerAdapter.notifyDataSetChanged();
            LogUtil.i(TAG, "tabinfo changed, adapter chaned");
        }
    }

    /**
     * Pages are the long-lived views in mTabViews, not created per position, so object identity is
     * the page key and removal only detaches a view.
     */
    private class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabInfos == null ? 0 : tabInfos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards against positions beyond a list that shrank after the page was instantiated.
            if (tabInfos != null && tabInfos.size() - 1 >= position) {
                int tabType = tabInfos.get(position).tabType;
                container.removeView(mTabViews.get(tabType));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (tabInfos == null) {
                return null;
            }
            // A position past the current list is treated as an error rather than returning an
            // empty page.
            if (tabInfos.size() - 1 < position) {
                throw new RuntimeException("instantiateItem error " + (tabInfos.size() - 1)
                        + ", pos " + position);
            }
            int tabType = tabInfos.get(position).tabType;

            // A tab type with no registered view yields a null page and nothing is added to the
            // container.
            View view = mTabViews.get(tabType);
            if (view == null) {
                return null;
            }
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos == null ? "" : tabInfos.get(position).tabName;
        }
    }

    private void onTopWealthChange(ODTopWealthChangeEvent obj) {
        LogUtil.i(TAG, "收到交友土豪位变化Event:" + obj);

        // Locked gifts are shown only for game ids 0 and 1. They are unlocked only when the
        // top-wealth seat belongs to the current account at a level above 2. For example, level 3
        // on the user's own uin unlocks, while level 2 does not.
        boolean needShowLockGifts = obj.gameId == 0 || obj.gameId == 1;
        boolean isLockGiftsEnable = obj.topWealthUid > 0L && obj.topWealthUid == AppRuntime.getAccountInfo().getUin() && obj.topWealthLevel > 2;

        // Acts only when either flag changed, so repeated identical events do not rebuild the
        // combo pages.
        if (needShowLockGift != needShowLockGifts || isLockGiftEnable != isLockGiftsEnable) {
            LogUtil.i(TAG
                    , "是否需要显示交友爱神加锁礼物：%b, 加锁礼物是否解锁:%b"
                    , needShowLockGifts
                    , isLockGiftsEnable);

            needShowLockGift = needShowLockGifts;
            isLockGiftEnable = isLockGiftsEnable;
            if (lockGifts != null) {
                markLockGifts(lockGifts);
            }
            refreshCommonGiftView();
        }
    }

    private void refreshCommonGiftView() {
        LogUtil.i(TAG
                , "setCommonGiftViewData: needShowLockGift = %b, isLockGiftEnable = %b"
                , needShowLockGift
                , isLockGiftEnable);
        if (combGiftView != null) {
            if (needShowLockGift) {
                if (lockGifts != null) {
                    combGiftView.setGiftInfoList(lockGifts);
                    combGiftView.resetPages();
                }
            } else {
                if (normalGifts != null) {
                    combGiftView.setGiftInfoList(normalGifts);
                    combGiftView.resetPages();
                }
            }

        }
    }

    private void markLockGifts(List<GiftInfo> lockGifts) {
        for (GiftInfo gift : lockGifts) {
            // Only gifts flagged isLocked get isUnlocked; the GiftInfo objects are changed in
            // place, so lists sharing them see the new state.
            if (gift.isLocked) {
                gift.isUnlocked = isLockGiftEnable;
            }

        }
    }

    private List<GiftInfo> filterNormalGifts(List<GiftInfo> allGifts) {
        // Returns a new list; a null input gives an empty list rather than null.
        List<GiftInfo> normalGifts = new ArrayList<>();
        if (allGifts != null) {
            for (GiftInfo gift : allGifts) {
                if (!gift.isLocked) {
                    normalGifts.add(gift);
                }
            }
        }
        return normalGifts;
    }

    private GiftService.OnQueryGiftInfoListener giftInfoListener =
            new GiftService.OnQueryGiftInfoListener() {

        @Override
        public void onGiftList(boolean result, Map<Integer, List<GiftInfo>> giftMaps,
                List<GiftService.OnQueryGiftInfoListener.TabInfo> tabInfos) {
            if (result) {
                // Tabs are replaced before binding so that getTabIndex inside each bind step sees
                // the new order.
                setTabInfos(tabInfos);

                // Combo binding goes first because it resets index unconditionally; the later
                // steps only search while index is still -1.
                bindCombGifts(giftMaps);
                bindExtraGifts(giftMaps);
                bindCustomGifts(giftMaps);
                bindNobilityGifts(giftMaps);

                LogUtil.e(TAG, " curItem=" + viewPager.getCurrentItem());
                // Moves the pager when the combo tab is showing but not at its first inner page,
                // or when the target position differs from the combo tab. With no target set,
                // MIN_VALUE never equals a position, so the pager goes to the combo tab.
                if ((viewPager.getCurrentItem() == getTabIndex(1)
                        && combGiftView.isNotFirstPage())
                        || mSelectTabIndex != getTabIndex(1)) {
                    LogUtil.e(TAG, " select page item" + mSelectTabIndex);
                    viewPager.setCurrentItem(
                            mSelectTabIndex
                                    == Integer.MIN_VALUE ? getTabIndex(1) : mSelectTabIndex);
                }

                // Opens the inner page of the preselected gift in the tab that found it. The
                // custom tab also selects that gift for drawing. With nothing preselected, the
                // combo indicator is refreshed only if the combo view has data.
                if (mSelectTabIndex == getTabIndex(1)) {
                    combGiftView.selectPage(index);
                    combGiftView.refreshIndicator();
                } else if (mSelectTabIndex == getTabIndex(2)) {
                    customGiftView.selectPage(index);
                    customGiftView.refreshIndicator();
                    selectCustomGift(index);
                } else if (combGiftView.getDataSize() > 0) {
                    combGiftView.refreshIndicator();
                }

                LogUtil.i("commonGif", "onGetAllGiftsInfo: " + mSelectTabIndex + " index=" + index
                        + " mGiftId="
                        + mGiftId);
            }
        }

        @Override
        public void onGiftInfo(boolean arg0, GiftInfo arg1) {
        }
    };

    private void bindNobilityGifts(Map<Integer, List<GiftInfo>> giftMaps) {
        // Takes the list under map key 4. The preselected gift is searched for here only if no
        // earlier step found it.
        List<GiftInfo> nobilityGifts = giftMaps.get(4);
        mNobilityGiftView.setGiftInfoList(nobilityGifts);

        if (index == -1) {
            index = mNobilityGiftView.findPosition(mGiftId);
            if (index != -1) {
                mSelectTabIndex = getTabIndex(4);
            }
        }
    }

    // 个性礼物
    private void bindCustomGifts(Map<Integer, List<GiftInfo>> giftMaps) {
        // Binding the custom list also binds the sketch pad, so selectCustomGift can use
        // sketchPadView when the custom tab is selected below.
        List<GiftInfo> customGifts = giftMaps.get(2);
        customGiftView.setGiftInfoList(customGifts);
        initSketchPad();

        if (index == -1) {
            index = customGiftView.findPosition(mGiftId);
            if (index != -1) {
                mSelectTabIndex = getTabIndex(2);
            }
        }
    }

    // 额外礼物
    private void bindExtraGifts(Map<Integer, List<GiftInfo>> giftMaps) {
        // Takes the list under map key 5 and refreshes its indicator even when it is not the
        // visible tab.
        List<GiftInfo> extraGifts = giftMaps.get(5);
        extraGiftView.setGiftInfoList(extraGifts);
        if (index == -1) {
            index = extraGiftView.findPosition(mGiftId);
            if (index != -1) {
                mSelectTabIndex = getTabIndex(5);
            }
        }
        extraGiftView.refreshIndicator();
    }

    // 普通礼物
    private void bindCombGifts(Map<Integer, List<GiftInfo>> giftMaps) {
        List<GiftInfo> allGifts = new ArrayList<>();

        // Link-mic gifts are merged in only when link-mic state is 1, the room's loading flag and
        // link-mic switch are on, and the business id is not 3 unless showLinkMicGift allows it.
        if (giftStateConfig != null
                && roomContext != null
                && giftStateConfig.linkMicState == 1
                && roomContext.roomContext.loadingCount.get()
                && roomContext.roomContext.linkMicEnabled
                && (giftStateConfig.linkMicBizId != 3
                || giftStateConfig.showLinkMicGift)) {
            // Map key -1 holds the candidate link-mic gifts; they are placed before the ordinary
            // combo gifts from key 1.
            List<GiftInfo> linkGifts = giftMaps.get(-1);
            if (linkGifts != null && linkGifts.size() > 0) {
                List<GiftInfo> matchGifts = new ArrayList<GiftInfo>();
                for (GiftInfo gift : linkGifts) {
                    // 连麦中显示的礼物需满足两个条件：低8位为1，且第8~15位中当前连麦业务对应的位不为0
                    boolean isLinkMicGift = ((gift.accessLimit & 0xffL) == 1L) ? true : false;
                    // Example: accessLimit 0x0A01 has low byte 1 and scope byte 0x0A (binary
                    // 1010). Business id 1 gives typeBit 2, which is set, so the gift is kept.
                    // Business id 2 gives typeBit 4, which is clear, so it is dropped. Ids of 8 or
                    // more fall outside the scope byte and never match.
                    long giftScopeIDBit = (gift.accessLimit >> 8) & 0xffL;
                    LogUtil.i(TAG, "isLinkMicGift is " + isLinkMicGift);
                    LogUtil.i(TAG, "link mic gift --- id is " + giftScopeIDBit
                            + ", game type is " + gift.accessLimit);
                    LogUtil.i(TAG, "link mic biz id is " + giftStateConfig.linkMicBizId);
                    long typeBit = 1 << giftStateConfig.linkMicBizId;
                    long idx = giftScopeIDBit & typeBit;
                    LogUtil.i(TAG, "idx is " + idx);
                    if (idx != 0 && isLinkMicGift) {
                        matchGifts.add(gift);
                    }
                }
                if (matchGifts.size() > 0) {
                    allGifts.addAll(matchGifts);
                }
            }
        }

        // The ordinary combo gifts under key 1 follow any matching link-mic gifts.
        if (giftMaps.get(1) != null) {
            allGifts.addAll(giftMaps.get(1));
        }

        // 交友礼物的显示区分
        markLockGifts(allGifts);
        // The marked list is copied, and the unlocked-or-not split is derived from the copy, so
        // refreshCommonGiftView can swap between them without re-filtering.
        lockGifts = new ArrayList<>(allGifts);
        normalGifts = filterNormalGifts(lockGifts);
        refreshCommonGiftView();
        // The combo position always replaces index here, whatever earlier searches found.
        index = combGiftView.findPosition(mGiftId);

        if (index != -1) {
            mSelectTabIndex = getTabIndex(1);
        }
    }

    /**
     * Must be called before the dialog builds its views. Balance setup and both gift queries run
     * during binding and are skipped when this is still null.
     */
    public void setDataProxy(GiftDataProxy dataProxy) {
        this.dataProxy = dataProxy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Room type 10001 listens for top-wealth seat changes and immediately asks for the current
        // state, so lock flags are set without waiting for the next change.
        if( roomContext != null && roomContext.roomType == 10001 ){
            eventor.addOnEvent(new OnEvent<ODTopWealthChangeEvent>() {
                @Override
                public void onRecv(ODTopWealthChangeEvent event) {
                    onTopWealthChange(event);
                }
            });

            EventCenter.post(new ODRequestTopWealthEvent());
        }
        // Any DismissGiftDialogEvent posted on EventCenter closes this panel while its view
        // exists.
        eventor.addOnEvent(new OnEvent<DismissGiftDialogEvent>() {
            @Override
            public void onRecv(DismissGiftDialogEvent event) {
                dismissAllowingStateLoss();
            }
        });
        return ret;
    }

    /**
     * Marker event with no fields; posting it closes an open gift panel.
     */
    public static class DismissGiftDialogEvent {

    }

    @Override
    public void onDestroyView() {
        // Releases handlers and page resources before the super call. The custom view has no
        // release call here.
        eventor.removeAll();
        if (combGiftView != null) {
            combGiftView.releaseResources();
        }
        if (mRepositoryGiftsView != null) {
            mRepositoryGiftsView.releaseResources();
        }
        if (mNobilityGiftView != null) {
            mNobilityGiftView.releaseResources();
        }
        if (extraGiftView != null) {
            extraGiftView.releaseResources();
        }

        NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
        NotificationCenter.getInstance()
                .unsubscribe(ReceiveGiftUserInfoChangeEvent.class, userInfoChangeSubscriber);
        // The send-result subscriber is removed too, in case a send was still awaiting its
        // PresentGiftEvent when the view went away.
        NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, mPresentGiftSubscriber);
        NotificationCenter.getInstance().unsubscribe(SelfGiftBroadcastEvent.class, mSelfGiftSubscriber);
        NotificationCenter.getInstance().unsubscribe(AccountBalanceData.class, accountBalanceSubscriber);

        // 通知是否选择财富礼物
        OnSelectRichGiftPager pager = new OnSelectRichGiftPager();
        pager.selected = false;
        NotificationCenter.getInstance().post(pager);

        // Matches the registration in initBalanceAndRecharge.
        AppRuntime.getActivityMgr().unregisterLifecycleCallbacks(lifecycleCallbacks);
        super.onDestroyView();


    }

    /**
     * Registered only when a data proxy exists, so dataProxy is non-null in these callbacks.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any still-alive activity coming back to the foreground, such as after a recharge
            // page, triggers a new balance check.
            if (AppRuntime.getActivityMgr().getAliveActivities().contains(activity)) {
                dataProxy.hasEnoughBalance();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };
    private Subscriber<ReceiveGiftUserInfoChangeEvent> userInfoChangeSubscriber =
            new Subscriber<ReceiveGiftUserInfoChangeEvent>() {
        @Override
        public void onEvent(ReceiveGiftUserInfoChangeEvent event) {
            boolean isLeaveRoom = event.flag;
            long newRecvUin = event.id;
            long newPlayUin = event.receiverUid;
            // Negative uins are treated as 0 for comparison. The stored config values are still
            // replaced with the raw event values at the end.
            long currentRecvUin = giftStateConfig.getTargetUin();
            long currentPlayUin = giftStateConfig.getPlayUin();
            LogUtil.i(TAG
                    , "anchor=" + (roomContext != null ? roomContext.getAnchorUid() : 0L)
                            + ", curRecvUin=" + currentRecvUin
                            + ", curPlayUin=" + currentPlayUin
                            + ", newRecvUin=" + newRecvUin
                            + ", newPlayUin=" + newPlayUin);
            if (currentRecvUin < 0) {
                currentRecvUin = 0;
            }
            if (newRecvUin < 0) {
                newRecvUin = 0;
            }
            if (currentPlayUin < 0) {
                currentPlayUin = 0;
            }
            if (newPlayUin < 0) {
                newPlayUin = 0;
            }
            // Recipient checks run only when the event flag is set; otherwise the new recipient
            // values are simply stored.
            if (isLeaveRoom) {
                // Closes the panel when the new beneficiary is 0, or when a beneficiary had been
                // set and it changed. For example, current 100 and new 200 dismisses, while a
                // config still at DEFAULT_ID accepts any non-zero id.
                if (0 == newRecvUin
                        || (GiftStateConfig.DEFAULT_ID != giftStateConfig.getTargetUin()
                        && newRecvUin != currentRecvUin)) {
                    LogUtil.i(TAG, "送礼受益人发生变化，关闭面板!");
                    if (!TextUtils.isEmpty(event.noHostTip)) {
                        UIUtil.showToast(
                                event.noHostTip,
                                false);
                    }
                    giftStateConfig.lockTarget = event.flag;
                    dismissAllowingStateLoss();
                    return;
                }
                // A new player with the same beneficiary keeps the panel open but cancels
                // selection animations in every page view and resets the custom gifts.
                if (newPlayUin != currentPlayUin) { // 送礼接收人发生变化，撤销选择态
                    LogUtil.i(TAG, "送礼接收人发生变化，撤销选择态!");
                    if (extraGiftView != null) {
                        extraGiftView.stopGiftAnimation();
                    }
                    if (combGiftView != null) {
                        combGiftView.stopGiftAnimation();
                    }
                    if (mRepositoryGiftsView != null) {
                        mRepositoryGiftsView.stopGiftAnimation();
                    }
                    if (customGiftView != null) {
                        customGiftView.resetGifts();
                    }
                    if (mNobilityGiftView != null) {
                        mNobilityGiftView.stopGiftAnimation();
                    }
                }
            }
            // Stored after the checks so the comparisons above see the previous recipient; the
            // dismiss path returns before reaching here.
            giftStateConfig.linkMicMode = event.special;
            giftStateConfig.setBenefitName(event.name);
            giftStateConfig.setTargetUin(event.id);
            giftStateConfig.setPlayUin(event.receiverUid);
            giftStateConfig.setPlayName(event.receiverName);
            giftStateConfig.setTransparentMsgs(event.transparentMsgs);
            giftStateConfig.lockTarget = event.flag;
        }
    };

    private void requestGiftList() {
        // Gift list and bag contents are fetched independently; each answer fills its own views
        // through its listener in whatever order the two arrive.
        if (dataProxy != null && roomContext != null) {
            dataProxy.queryGiftInfo(roomContext.getMainRoomId(), roomContext.roomType, roomContext.errorCode,
                    giftInfoListener);
            // 请求背包礼物信息
            if (roomContext != null) {
                dataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType, repositoryListener);
            }
        }
    }

    private CommonPageGiftView.OnClickCombGiftListener mCombGiftListener =
            new CommonPageGiftView.OnClickCombGiftListener() {
        @Override
        public void onSendGift(int sendCount, long sendTimeSeq, long giftCount, boolean isAllOver) {
            // Called by a page view when a combo send finishes; it reports, announces the show
            // event and schedules the finishing call.
            LogUtil.i(TAG, "onSendCombGiftOver: sendCound:" + sendCount + ", sendTimeSeq:" + sendTimeSeq + ", giftCount:" + giftCount + ", allover:" + isAllOver);
            // No selection only logs the pre-check; no show event or finishing call is made.
            if (selectedGift == null) {
                reportPreCheck(-1, "no_select_gift");
            } else {
                // The wording content is shown after the whole combo finishes, and only for
                // fromRepository 1 gifts.
                if (isAllOver) {
                    if (1 == selectedGift.fromRepository) {
                        wordingView.setContentVisible(true);
                    }
                }
                new ReportTask().setTid("personal_live_liveroom_quality")
                        .setModule("GiftQuality")
                        .setAction("GiftSendOver")
                        .put("anchor", roomContext != null ? String
                                .valueOf(roomContext.getAnchorUid()) : "0")
                        .put("roomid", roomContext != null ? String
                                .valueOf(roomContext.getMainRoomId()) : "0")
                        .put("obj1", String.valueOf(selectedGift.fromRepository))
                        .put("obj2", String.valueOf(selectedGift.giftType))
                        .put("obj3", String.valueOf(selectedGift.giftId))
                        .put("obj4", String.valueOf(getBenefitUin()))
                        .put("obj5", String.valueOf(getGiftPlayUin()))
                        .put("obj6", getFromWhere())
                        .put("res1", String.valueOf(selectedGift.price))
                        .put("res2", String.valueOf(giftCount))
                        .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                        .put("res4", giftStateConfig != null ? giftStateConfig.linkMicBizId : -1)
                        .put("res5", giftStateConfig != null ? giftStateConfig.linkMicState : 0)
                        .put("subroomid", String.valueOf(sendTimeSeq))
                        .send();

                // Posts the display event before the room check below, so the effect is shown even
                // if the finishing call is skipped.
                OnShowGiftEvent event2 = new OnShowGiftEvent();
                event2.giftId = selectedGift.giftId;
                event2.giftType = selectedGift.giftType;
                event2.sendCount = (int) giftCount;
                event2.sendNickName = UserManager.getInstance().getCurrentUser().getName();
                event2.uin = AppRuntime.getAccountInfo().getUin();
                event2.medalInfo = roomContext.getRoom() != null
                        ? roomContext.getRoom().roomUser.medalInfo : null;
                // In a link-mic target the player is preferred, falling back to the beneficiary
                // when the player uin is 0 or negative; otherwise the anchor is both name and uin.
                if (giftStateConfig != null && giftStateConfig.isLinkMicTarget()) {
                    event2.playUin = giftStateConfig.getPlayUin();
                    event2.playName = giftStateConfig.getPlayName();
                    event2.transparentMsgs = giftStateConfig.getTransparentMsgs();
                    if (event2.playUin <= 0) {
                        event2.playName = giftStateConfig.getBenefitName();
                        event2.playUin = giftStateConfig.getTargetUin();
                    }
                } else {
                    event2.playName = roomContext.getAnchorInfo().nickname;
                    event2.playUin = roomContext.getAnchorInfo().anchorUin;
                }
                NotificationCenter.getInstance().post(event2);

                // Without a room the finishing call to the server is skipped.
                Room room = roomContext.getRoom();
                if (room == null) {
                    reportPreCheck(-1, "no_room");
                    return;
                }
                // Every value is captured now because the delayed runnable runs 300 ms later,
                // after the selection or recipient may have changed.
                final long uid = room.roomInfo.roomId;
                final long cid = room.roomInfo.subRoomId;
                final long giftId = selectedGift.giftId;
                final MedalInfo medalInfo = room.roomUser.medalInfo;
                final int payType = selectedGift.fromRepository;
                final int roomType = roomContext != null ? roomContext.roomType : -1;
                final long uin = getBenefitUin();
                final long playUin = getGiftPlayUin();
                final List<pbpaygiftsvr.TransparentMsg> msgs = getTransparentMsgs();
                LogUtil.e(TAG, "pOver uin=" + uin);
                // Posted with this dialog as key, the same key onDismiss passes to
                // ThreadCenter.clear.
                ThreadCenter.postDelayedUITask(GiftDialog.this, new Runnable() {
                    @Override
                    public void run() {
                        if (dataProxy != null) {
                            LogUtil.i(TAG, "present over: seq:%d combcount:%d", sendTimeSeq, giftCount);
                            dataProxy.presentGiftOver(uin, uid, cid, giftId, (int) sendTimeSeq,
                                    giftCount, medalInfo, payType, roomType, playUin, msgs);
                        }
                    }
                }, 300);

            }
        }

        @Override
        public boolean onTouchAt(PointF point) {
            // A touch at a point sends the selected gift with a count chosen by getGiftCount.
            return sendGift(false, point, -1, false);
        }

        @Override
        public void onCountChanged(int count) {
            // Any count change shows the insufficient balance dialog when a gift is selected,
            // subject to the "need_pay" fragment check in showInsufficientBalanceDialog.
            if (selectedGift != null) {
                showInsufficientBalanceDialog();
            }
        }

        @Override
        public boolean onGiftSend(GiftInfo info, PointF point, int specialNum, long sendTimeSeq
                , boolean youhui) {
            LogUtil.e(TAG, " onSelectedItem gift" + info);
            // The view's gift replaces the selection before sending, so the send uses the view's
            // own timeSeq and count.
            selectedGift = info;
            return sendGiftInternal(false, point, specialNum, sendTimeSeq, youhui);
        }

        @Override
        public boolean handleSendingContinue(
                CommonPageGiftView.OnSendingContinueListener listener) {
            // Gifts with displayType 10000 are handled here instead of the normal send. Returning true
            // tells the view not to continue by itself.
            if (selectedGift != null && selectedGift.displayType == 10000) {
                // 判断用户权限
                long receiveUin = GiftStateConfig.DEFAULT_ID;
                // Defaults to DEFAULT_ID when the fragment has no arguments; with arguments, a
                // missing key reads as 0.
                long playGiftUin = GiftStateConfig.DEFAULT_ID;
                if (getArguments() != null) {
                    receiveUin = getArguments().getLong("give_gift_user_uin", 0);
                    playGiftUin = getArguments().getLong("give_gift_play_user_uin", 0);
                }
                // The send is allowed only when both the beneficiary and the player are unset,
                // invalid or the anchor. A specific audience member as either one gets a toast
                // instead.
                if ((GiftStateConfig.isInvalidUin(receiveUin)
                        || receiveUin == roomContext.getAnchorUid())
                        && (GiftStateConfig.isInvalidUin(playGiftUin) || playGiftUin == roomContext.getAnchorUid())) {
                    // display 1 confirms through the helper's dialog, then continues the view's
                    // send and closes the panel. Other values show a redirect dialog and close at
                    // once.
                    if (selectedGift.display == 1) {
                        companionGiftHelper
                                .showSendGiftDialog(roomContext, null, () -> {
                                    if (listener != null) {
                                        listener.onSendingContinue();
                                    }
                                    GiftDialog.this.dismiss();
                                });
                    } else {
                        companionGiftHelper.showGiftRedirectDialog();
                        GiftDialog.this.dismiss();
                    }
                } else {
                    UIUtil.showToast(GiftDialog.this
                            .getString(R.string.companion_cannot_send_to_audience), false);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onClose() {
            // Closing a popup while the bag tab is current brings the wording content back.
            int enterTabPos = getTabIndex(3);
            if (enterTabPos == viewPager.getCurrentItem()) {
                wordingView.setContentVisible(true);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3,
                GiftInfo info) {
            LogUtil.e(TAG, " onSelectedItem gift" + info);
            selectedGift = info;
            if (info != null) {
                // Announces the operator panel state for the chosen gift, open only when giftUsage
                // is 1; switching tabs posts the same event with false.
                boolean isPortraitOpen = info.giftUsage == 1;
                EventCenter.post(new OperatorEvent(20, isPortraitOpen));
            }
        }
    };
    GiftService.OnQueryRepositoryGiftsListener repositoryListener =
            new GiftService.OnQueryRepositoryGiftsListener() {
        @Override
        public void onRepositoryGifts(boolean b, List<GiftInfo> allRepositoryGifts
                , List<GiftInfo.WordingData> wordingDatas) {
            // The bag list is bound only when it is non-null and the bag view exists; the wording
            // step below runs either way.
            if (allRepositoryGifts != null && mRepositoryGiftsView != null) {
                mRepositoryGiftsView.setGiftInfoList(allRepositoryGifts);

                // The bag is searched for the preselected gift only when no other tab found it,
                // and it opens that page directly because this result can arrive after onGiftList.
                if (index == -1) {
                    index = mRepositoryGiftsView.findPosition(mGiftId);
                    if (index != -1) {
                        mSelectTabIndex = getTabIndex(3);
                        mRepositoryGiftsView.selectPage(index);
                    }
                }

                // The indicator is refreshed only when the bag tab is on screen, since all views
                // share one indicator group.
                if (viewPager.getCurrentItem() == getTabIndex(3)) {
                    mRepositoryGiftsView.refreshIndicator();
                }
            }

            wordingView.setWordingData(wordingDatas);
            // Wording content is visible only when there are wording entries, the bag is empty or
            // missing, and the bag tab is current; every other case hides it.
            if (wordingDatas != null && wordingDatas.size() > 0
                    && (allRepositoryGifts == null || allRepositoryGifts.isEmpty())) {
                wordingView.setContentVisible(
                        getTabIndex(3) == viewPager
                                .getCurrentItem());
            } else {
                wordingView.setContentVisible(false);
            }
        }

        @Override
        public void onRedIdReceived(long l) {
            if (roomContext == null) {
                return;
            }
            mRepositoryId = l; // 背包id
            int enterTabPos = -1;
            // Keeps the last position whose type is 3, or -1 when the tab is absent.
            for (int i = 0; tabInfos != null && i < tabInfos.size(); i++) {
                GiftService.OnQueryGiftInfoListener.TabInfo info = tabInfos.get(i);
                if (info != null && 3 == info.tabType) {
                    enterTabPos = i;
                }
            }
            // A red dot marks the bag tab when the received id is greater than the id last saved
            // for this room type; opening the bag tab saves it and clears the dot.
            if (mRepositoryId > (new SharePreferenceUtil(AppRuntime.getContext(), "saveUser")).getPacketRedId(
                    roomContext.roomType)) {
                if (tabStrip != null) {
                    tabStrip.setRedDot(true, enterTabPos, 42, 5);
                }
            } else if (tabStrip != null) {
                tabStrip.setRedDot(false, enterTabPos, 42, 5);
            }
        }
    };

    private Subscriber<AccountBalanceData> accountBalanceSubscriber =
            new Subscriber<AccountBalanceData>() {
        @Override
        public void onEvent(AccountBalanceData event) {
            if (event == null) {
                return;
            }

            // Only a successful balance update starts a new sufficiency check; a null event is
            // ignored.
            if (event.success && dataProxy != null) {
                dataProxy.hasEnoughBalance();
            }
        }
    };
    private Subscriber<PresentGiftEvent> mPresentGiftSubscriber =
            new Subscriber<PresentGiftEvent>() {
        @Override
        public void onEvent(PresentGiftEvent event) {
            // One-shot: it removes itself on the first result. sendGiftInternal subscribes again
            // before each request.
            NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, this);

            if (event.result == 0) {
                // 余额更新的情况
                if (event.giftType == 101 || event.giftType == 106) {
                } else {
                    // Types 101 and 106 are left out here; their balance text comes from the
                    // pre-calculated value in mSelfGiftSubscriber.
                    refreshBalance();
                }

                // A successful send closes the panel except for types 101, 106 and 104.
                if (event.giftType != 101 && event.giftType != 106 && event.giftType != 104) {
                    dismiss();
                }
            } else if (event.result == 1) {
                // 余额不足的情况
                showInsufficientBalanceDialog();
                // Result 1 is handled as an insufficient balance; any other non-zero result is a
                // failure.
                if (dataProxy != null) {
                    dataProxy.hasEnoughBalance();
                }
            } else {
                // 发送失败
                if (event.giftType == 102) {
                    // A failed type 102 send asks the user to draw again in a dialog; other types
                    // show the error text for the result code.
                    QQCustomDialog dialog = NowDialogUtil
                            .createDialog(getActivity(), null, "送礼物时出现异常，请重新画一个", "好的", true);
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    UIUtil.showToast(ErrorUtil.getErrorMsg(event.result), false, Toast.LENGTH_SHORT);
                }
            }
        }
    };

    private Subscriber<SelfGiftBroadcastEvent> mSelfGiftSubscriber =
            new Subscriber<SelfGiftBroadcastEvent>() {
        @Override
        public void onEvent(SelfGiftBroadcastEvent event) {
            // Only types 101 and 106 update the balance text here, using the pre-calculated
            // remaining balance carried by the event.
            if (event.mGiftBroadcastEvent.giftType == 101
                    || event.mGiftBroadcastEvent.giftType == 106) {
                showBalance(event.preCalcLeftBalance);
            }
        }
    };

    private void showInsufficientBalanceDialog() {
        if (getActivity() != null) {
            // The prompt is skipped while a fragment tagged "need_pay" exists and is either
            // resumed or visible.
            Fragment hisFragment = getFragmentManager().findFragmentByTag("need_pay");
            if (hisFragment == null || (!hisFragment.isResumed() && !hisFragment.isVisible())) {
                NowDialogUtil
                        .createDialog(getActivity(),
                                null,
                                "余额不足，快去充值",
                                "取消",
                                "充值",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ReportTask().setModule("gift_pop").setAction("click")
                                        .put("obj1", String.valueOf(1))
                                        .put("obj2", String.valueOf(1))
                                        .put("res3",
                                                roomContext.roomType == 0 ? 0 : 4)
                                        .send();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onRechargeClick();
                                new ReportTask().setModule("gift_pop").setAction("click").put("obj1", String
                                        .valueOf(1)).put("obj2", String.valueOf(2)).put("res3", roomContext.roomType == 0 ? 0 : 4).send();
                            }
                        }).show();
                // The view report is sent whenever the prompt is shown. Its res3 is 0 for room
                // type 0 and 4 for others.
                new ReportTask().setModule("gift_pop").setAction("view")
                        .put("obj1", String.valueOf(1))
                        .put("anchor", roomContext == null ? "0" :
                                String.valueOf(roomContext.getAnchorUid()))
                        .put("roomid", roomContext == null ?
                                "0" : String.valueOf(roomContext.getMainRoomId()))
                        .put("platform", "Android")
                        .put("res3", roomContext.roomType == 0 ? 0 : 4)
                        .send();
            }
        }
    }

    /**
     * Sends with no combo sequence (-1).
     */
    private boolean sendGift(boolean isAgain, PointF point, int specialNum, boolean isCustomNum) {
        return sendGiftInternal(isAgain, point, specialNum, -1, isCustomNum);
    }

    private boolean sendGiftInternal(boolean isAgain, PointF point, int specialNum
            , long sendTimeSeq, boolean isCustomNum) {
        LogUtil.i(TAG, "present: needConfirm:" + isAgain + ",pointF:" + point);
        new MonitorLog()
                .setModule("send_gift")
                .appendCaller()
                .appendPair("needConfirm", isAgain)
                .appendPair("pointF", point)
                .appendPair("specialNum", specialNum)
                .appendPair("timeSeq", sendTimeSeq)
                .appendPair("isCustomNum", isCustomNum)
                .appendPair("selectGift", selectedGift)
                .flush();

        // Every failed pre-check already showed its own toast and log, so this only stops.
        if (!checkSendPrecondition()) {
            return false;
        }

        //获取当前选择的礼物数量
        int giftnum = getGiftCount(specialNum);
        final int costTotle = selectedGift.price * giftnum;
        // fromRepository 1 gifts skip the balance check; the comment below marks them as bag gifts.
        // For example, price 20 with giftnum 5 costs 100, which is blocked when the balance is 99.
        if (costTotle > dataProxy.getBalance() && 1 != selectedGift.fromRepository) {
            // The bag-gift exemption on the line above lets a bag gift pass even when its total
            // exceeds the balance.
            reportPreCheck(-1, "need_recharge");
            showInsufficientBalanceDialog();
            return false;
        }

        new ReportTask()
                .setTid("personal_live_liveroom_quality")
                .setModule("GiftQuality").setAction("GiftSend")
                .put("anchor", this.roomContext != null ? String
                        .valueOf(this.roomContext.getAnchorUid()) : "0")

                .put("roomid", this.roomContext != null ? String
                        .valueOf(this.roomContext.getMainRoomId()) : "0")

                .put("obj1", String.valueOf(selectedGift.fromRepository))
                .put("obj2", String.valueOf(selectedGift.giftType))
                .put("obj3", String.valueOf(selectedGift.giftId))
                .put("obj4", String.valueOf(getBenefitUin()))
                .put("obj5", String.valueOf(getGiftPlayUin()))
                .put("obj6", getFromWhere())
                .put("res1", String.valueOf(selectedGift.price))
                .put("res2", String.valueOf(giftnum))
                .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
                .put("res4", giftStateConfig != null ? giftStateConfig.linkMicBizId : -1)
                .put("res5", giftStateConfig != null ? giftStateConfig.linkMicState : 0)
                .put("res6", String.valueOf(
                        AppRuntime.getComponent(RoomDataCenter.class)
                                .getChannelSign()
                ))
                .send();

        // The room is needed for the room and sub-room ids passed to the present calls.
        Room room = this.roomContext.getRoom();

        //获取房间信息
        if (room == null) {
            LogUtil.i(TAG, "room == null");
            reportPreCheck(-1, "room_null");
            return false;
        }
        // With confirmation requested and a cost of at least 1, this call only shows a dialog and
        // returns false. Its confirm button re-enters sendGift with isAgain false, so the second
        // pass sends.
        if (costTotle >= 1 && isAgain) {
            NowDialogUtil
                    .createDialog(
                            getActivity(),
                            "提示",
                            "您将送给艺人 " + giftnum + " 个"
                                    + selectedGift.giftName,
                            "取消",
                            "继续赠送",
                            null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GiftDialog.this.sendGift(false, point, specialNum, isCustomNum);
                        }
                    }).show();
            return false;
        }
        // 个性礼物统计
        reportDiySend(giftnum);

        // Room id and sub-room id are sent as the uid and cid arguments of every present call
        // below.
        long uid = room.roomInfo.roomId;
        long cid = room.roomInfo.subRoomId;

        boolean ret = false;

        // Subscribes to the send result before the request, so a quick answer is not missed; the
        // subscription is removed again below if the request itself fails.
        if (roomContext.getAnchorInfo() != null) {
            NotificationCenter.getInstance().subscribe(PresentGiftEvent.class, mPresentGiftSubscriber);
            LogUtil.i(TAG, " gift info type=" + selectedGift);
            // 普通礼物
            if (selectedGift.giftType == 101
                    || selectedGift.giftType == 106) {
                // payType starts at 1 and becomes 3 for bag gifts or 4 for nobility gifts; it is
                // reported but not passed to the present call.
                CommonPageGiftView curView;
                int payType = 1;
                // curView is used for reporting and as the source of timeSeq and counts. Bag
                // (fromRepository 1) takes priority over nobility, which needs accessLimit 0 and a
                // non-zero nobleType.
                if (selectedGift.tabType == 1) {
                    // Tab type 1 gifts belong to the combo view; any other tab type is treated as
                    // the extra view unless the checks below pick bag or nobility.
                    curView = combGiftView;
                } else {
                    curView = extraGiftView;
                }
                // 背包礼物，需要置为3
                if (1 == selectedGift.fromRepository) {
                    // Bag gifts report payType 3 and take their sequence and counts from the bag
                    // view.
                    payType = 3;
                    curView = mRepositoryGiftsView;
                } else if (selectedGift.accessLimit == 0 && selectedGift.nobleType != 0) {
                    payType = 4;
                    curView = mNobilityGiftView;
                }

                reportComboSend(specialNum, curView, payType, getRoomIdentifier());

                final long benefitUin = getBenefitUin();
                String benefitName = getBenefitName();
                final long playGiftUin = getGiftPlayUin();
                reportVideoGift(benefitUin);
                LogUtil.i(TAG, "present:1 get uin is " + benefitUin + ", name is " + benefitName);
                // A beneficiary of 0, such as a locked target outside link mic, stops the send
                // here.
                if (benefitUin == 0) {
                    LogUtil.i(TAG, "present:1 get uin is 0, just return");
                    reportPreCheck(-1, "uin_is_0");
                    return false;
                }
                int fromWhereInt = getFromWhere();
                LogUtil.i(TAG, "present:1 get fromWhere is " + fromWhereInt);
                int roomType = roomContext.roomType;
                // An explicit count goes through presentCustomGift; otherwise the chosen view's
                // own timeSeq, send count and gift count are used.
                if (specialNum != -1) {
                    ret = presentCustomGift(specialNum, sendTimeSeq, isCustomNum, uid, cid, benefitUin, benefitName,
                            playGiftUin, fromWhereInt, roomType);
                } else {
                    ret = dataProxy.presentGiftLong5(benefitUin, uid, cid,
                            selectedGift.giftId, curView.getTimeSeq(),
                            curView.getSendCount(), curView.getGiftCount(),
                            roomContext.getRoom().roomUser.medalInfo,
                            selectedGift.fromRepository, fromWhereInt, benefitName, selectedGift.price, roomType,
                            playGiftUin, getTransparentMsgs(), new GiftService.OnPresentGiftError() {
                                @Override
                                public void onError() {
                                    dismiss();
                                }
                            });
                }
                broadcastSelfGift(point, null, 0);
            } else if (selectedGift.giftType == 102) {
                // 个性礼物
                List<Point> points = sketchPadView.getPathPointsWithRelativeCoordinates();
                // For drawn gifts the sent count becomes the number of path points, replacing the
                // count from getGiftCount.
                giftnum = points.size();
                final long benefitUin = getBenefitUin();
                String benefitName = getBenefitName();
                reportVideoGift(benefitUin);
                LogUtil.i(TAG, "present:2 get uin is " + benefitUin + ", name is " + benefitName);
                if (benefitUin == 0) {
                    LogUtil.i(TAG, "present:2 get uin is 0, just return");
                    return false;
                }
                int fromWhereInt = getFromWhere();
                LogUtil.i(TAG, "present:2 get fromWhere is " + fromWhereInt);
                ret = dataProxy.presentGiftWithPoints(benefitUin, uid, cid,
                        selectedGift.giftId,
                        roomContext.getRoom().roomUser.medalInfo,
                        points,
                        selectedGift.fromRepository,
                        fromWhereInt,
                        benefitName,
                        selectedGift.price, roomContext.roomType, getGiftPlayUin(), getTransparentMsgs(),
                        new GiftService.OnPresentGiftError() {
                            @Override
                            public void onError() {
                                dismiss();
                            }
                        });
                broadcastSelfGift(point, points, giftnum);
            } else if (selectedGift.giftType == 104) {
                final long benefitUin = getBenefitUin();
                String benefitName = getBenefitName();
                reportVideoGift(benefitUin);
                LogUtil.i(TAG, "present:3 get uin is " + benefitUin + ", name is " + benefitName);
                if (benefitUin == 0) {
                    LogUtil.i(TAG, "present:3 get uin is 0, just return");
                    reportPreCheck(-1, "uin_is_0");
                    return false;
                }
                int fromWhereInt = getFromWhere();
                LogUtil.i(TAG, "present:3 get fromWhere is " + fromWhereInt);
                // The tab type for the report comes from the selection's nobility and bag fields.
                int tabType = getGiftTabType();

                // luxury report
                final String roomIdentifier = getRoomIdentifier();
                new ReportTask().setModule("gift_luxury").setAction("send")
                        .put("obj1", String.valueOf(tabType))
                        .put("obj3", String.valueOf(selectedGift.price))
                        .put("res1", selectedGift.giftName)
                        .put("res3",
                                roomContext.roomType == 0 ? 0 : 4)
                        .put("res6", roomIdentifier)
                        .put("anchor", roomContext == null ? "0" :
                                String.valueOf(roomContext.getAnchorUid()))
                        .put("roomid", roomContext
                                == null ? "0" : String.valueOf(roomContext.getMainRoomId()))
                        .put("platform", "Android")
                        .send();

                // The fourth present variant, used for type 104, takes no count or sequence.
                ret = dataProxy.presentGift(benefitUin, uid, cid, selectedGift.giftId,
                        roomContext.getRoom().roomUser.medalInfo,
                        selectedGift.fromRepository,fromWhereInt ,
                        benefitName,
                        selectedGift.price,
                        roomContext.roomType,
                        getGiftPlayUin(),
                        getTransparentMsgs(),
                        new GiftService.OnPresentGiftError() {
                            @Override
                            public void onError() {
                                dismiss();
                            }
                        });
                // Types 102 and 104 pass a gift count of 0 and 1 to broadcastSelfGift; only those
                // two types produce a local broadcast event.
                broadcastSelfGift(point, null, 1);
            }

            LogUtil.i(TAG, "ret=" + ret);
            // 如果发送请求未成功
            if (!ret) {
                // A request that did not start leaves no result to wait for, so the one-shot
                // subscriber is removed. The same happens for a gift type matching none of the
                // branches.
                NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, mPresentGiftSubscriber);

            }
        } else {
            // With no anchor info no request is made and nothing was subscribed.
            UIUtil.showToast(
                    "当前无主播，不能送礼物",
                    false, Toast.LENGTH_SHORT);
            LogUtil.i(TAG, "no anchor");
            ret = false;
        }
        return ret;
    }

    private void reportComboSend(int specialNum, CommonPageGiftView giftView, int payType
            , String roomIdentifier) {
        int sendCount;
        // -1 means the combo view's own send count; any other value is the explicit count.
        if (specialNum == -1) {
            sendCount = giftView.getSendCount();
        } else {
            sendCount = specialNum;
        }
        new ReportTask().setModule("gift_combo").setAction("send")
                .put("obj1", String.valueOf(payType))
                .put("obj2", String.valueOf(sendCount))
                .put("obj3", String.valueOf(selectedGift.price))
                .put("res1", selectedGift.giftName)
                .put("anchor", roomContext == null ? "0"
                        : String.valueOf(roomContext.getAnchorUid()))
                .put("roomid", roomContext == null ? "0"
                        : String.valueOf(roomContext.getMainRoomId()))
                .put("platform", "Android")
                .put("res3", roomContext == null ? 0
                        : roomContext.roomType == 0 ? 0 : 4)
                .put("res6", roomIdentifier)
                .send();
    }

    private void reportDiySend(int giftnum) {
        // Reports only drawn gifts (type 102), with giftnum as the icon count from getGiftCount.
        if (selectedGift.giftType == 102) {
            final String roomIdentifier = getRoomIdentifier();
            new ReportTask().setModule("gift_diy").setAction("send")
                    .put("obj1", String.valueOf(2))
                    .put("obj2", String.valueOf(giftnum))
                    .put("obj3", String.valueOf(selectedGift.price))
                    .put("res1", selectedGift.giftName)
                    .put("res3",
                            roomContext.roomType == 0 ? 0 : 4)
                    .put("res6", roomIdentifier)
                    .put("anchor", roomContext == null ? "0"
                            : String.valueOf(roomContext.getAnchorUid()))
                    .put("roomid", roomContext == null ? "0"
                            : String.valueOf(roomContext.getMainRoomId()))
                    .put("platform", "Android")
                    .send();
        }
    }

    @NotNull
    private String getRoomIdentifier() {
        String roomIdentifier;
        // Room type 9001 is identified by the link-mic user's uin; other rooms use the anchor uid,
        // and a missing context gives "0".
        if (roomContext == null) {
            roomIdentifier = "0";
        } else if (roomContext.roomType == 9001) {
            roomIdentifier = String.valueOf(roomContext.linkMicUser.uin);
        } else {
            roomIdentifier = String.valueOf(roomContext.getAnchorUid());
        }
        return roomIdentifier;
    }

    private void reportVideoGift(long uin) {
        // 连麦送礼，上报
        if (giftStateConfig != null && giftStateConfig.isInLinkMic()
                && giftStateConfig.linkMicBizId >= 0) {
            // Reported only while in link mic with a non-negative business id.
            new ReportTask().setModule("video").setAction("gift")
                    .put("obj1", AppRuntime.getAccountInfo().getUin())
                    .put("obj2", uin)
                    .put("obj3", String.valueOf(selectedGift.price))
                    .put("res1", selectedGift.giftName)
                    .put("res2", giftStateConfig.linkMicBizId)
                    .send();
        }
    }

    private void broadcastSelfGift(PointF point, List<Point> points, int giftnum) {
        // Only types 102 and 104 are announced locally. The sender's profile, the gift and its
        // medal are packed into a SelfGiftBroadcastEvent.
        if (selectedGift.giftType == 102 || selectedGift.giftType == 104) {
            SelfGiftBroadcastEvent event = new SelfGiftBroadcastEvent();
            event.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
            event.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
            event.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
            event.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
            event.mGiftBroadcastEvent.giftid = selectedGift.giftId;
            event.mGiftBroadcastEvent.giftName = selectedGift.giftName;
            event.mGiftBroadcastEvent.giftType = selectedGift.giftType;
            event.mGiftBroadcastEvent.giftnum = giftnum;
            event.mGiftBroadcastEvent.effectId = selectedGift.effectId;
            event.mGiftBroadcastEvent.customizedPoints = points;
            event.mGiftBroadcastEvent.comboPoint = point;
            event.mGiftBroadcastEvent.giftIcon = selectedGift.smallIcon;
            event.mGiftBroadcastEvent.medalInfo = roomContext.getRoom().roomUser.medalInfo;


            // 连麦模式下使用连麦配置中的受益人和接收人
            if (giftStateConfig != null && giftStateConfig.isLinkMicTarget()) {
                // In link-mic mode the configured beneficiary and player are used; otherwise the
                // anchor fills both roles.
                event.mGiftBroadcastEvent.benefitUin = giftStateConfig.getTargetUin();
                event.mGiftBroadcastEvent.benefitName = giftStateConfig.getBenefitName();
                event.mGiftBroadcastEvent.playUin = giftStateConfig.getPlayUin();
                event.mGiftBroadcastEvent.playName = giftStateConfig.getPlayName();
            } else {
                event.mGiftBroadcastEvent.benefitUin = roomContext.getAnchorUid();
                event.mGiftBroadcastEvent.benefitName = roomContext.getAnchorInfo().nickname;
                event.mGiftBroadcastEvent.playUin = event.mGiftBroadcastEvent.benefitUin;
                event.mGiftBroadcastEvent.playName = event.mGiftBroadcastEvent.benefitName;
            }

            NotificationCenter.getInstance().post(event);
        }
    }

    private boolean presentCustomGift(int specialNum, long sendTimeSeq, boolean isCustomNum,
            long uid, long cid, long benefitUin, String benefitName, long playGiftUin,
            int fromWhereInt, int roomType) {
        boolean ret;
        // The explicit count is passed as both the send count and the gift count.
        ret = dataProxy.presentGiftLong5(benefitUin, uid, cid,
                selectedGift.giftId, sendTimeSeq,
                specialNum, specialNum,
                roomContext.getRoom().roomUser.medalInfo,
                selectedGift.fromRepository, fromWhereInt, benefitName, selectedGift.price, roomType,
                playGiftUin, getTransparentMsgs(), new GiftService.OnPresentGiftError() {
                    @Override
                    public void onError() {
                        dismiss();
                    }
                });

        // The custom-count report is sent only when the request started and the count was chosen
        // by the user.
        if (ret && isCustomNum) {
            new ReportTask().setModule("gift").setAction("custom_send")
                    .put("anchor", benefitUin)
                    .put("obj1", selectedGift.giftId)
                    .put("obj2", specialNum)
                    .put("obj3", 0)
                    .put("res1", 1 == selectedGift.fromRepository ? 1 : 0)
                    .send();
        }

        return ret;
    }

    private int getGiftCount(int specialNum) {
        // Example: a type 102 gift with 15 drawn icons counts 15. An explicit specialNum of 66
        // overrides that to 66. Any other gift without a specialNum counts 1.
        int giftnum = 1;

        if (selectedGift.giftType == 102) {
            giftnum = sketchPadView.getIconPointCount();
        }
        if (specialNum != -1) {
            giftnum = specialNum;
        }
        return giftnum;
    }

    private int getFromWhere() {
        int fromwhere = 0;
        // 连麦中送出的礼物，上报为连麦房间送出礼物
        if (roomContext != null && roomContext.roomContext != null && roomContext.roomContext.loadingCount.get()) {
            // The later checks overwrite earlier ones. In a loading link-mic room of type 2001,
            // for example, the result is 2 rather than 1.
            fromwhere = 1;
        }
        if (roomContext != null && roomContext.roomType == 2001) {
            fromwhere = 2;
        }

        if (roomContext != null && roomContext.roomType == 3001) {
            fromwhere = 3;
        }

        if (roomContext != null && roomContext.roomType == 6001) {
            fromwhere = 5;
        }

        if (roomContext != null && roomContext.roomType == 5001) {
            fromwhere = 6;
        }

        if (roomContext != null && roomContext.roomType == 9001) {
            fromwhere = 9;
        }

        if (roomContext != null && roomContext.roomType == 10001) {
            fromwhere = 10;
        }

        // Link type 3 in the entered room's AV info forces 13 unless the room type is 10001. It
        // also requires a room context, so with no context the result stays 0.
        EnterRoomRspCenter enterRoomRspCenter = AppRuntime.getComponent(EnterRoomRspCenter.class);
        RoomContextNew roomInfo = enterRoomRspCenter.getRoomContextNew();
        if (roomInfo != null && roomInfo.avInfo != null) {
            // linkType 3 overrides every other source with 13, except in room type 10001, which
            // keeps 10.
            if (3 == roomInfo.avInfo.linkType) {
                if (roomContext != null &&
                        (roomContext.roomType != 10001)) {
                    fromwhere = 13;
                }
            }
        }
        return fromwhere;
    }

    private int getGiftTabType() {
        int tabType = 1;
        // This checks nobility before fromRepository 1, so a gift meeting both reports 4.
        // sendGiftInternal checks the bag first.
        if (selectedGift.accessLimit == 0 && selectedGift.nobleType != 0) {
            // The existing rule above makes a gift that is both nobility and bag report 4.
            tabType = 4;
        } else if (1 == selectedGift.fromRepository) {
            tabType = 3;
        }
        return tabType;
    }

    private long getGiftPlayUin() {
        // Without a recipient config the player uin is 0.
        if (giftStateConfig != null) {
            return giftStateConfig.getPlayUin();
        }
        return 0;
    }

    private List<pbpaygiftsvr.TransparentMsg> getTransparentMsgs() {
        if (giftStateConfig != null) {
            return giftStateConfig.getTransparentMsgs();
        }
        return null;
    }

    /**
     * @return 获得送礼的受益人的uin
     */
    private long getBenefitUin() {
        // Starts as the anchor unless the config locks the target. A link-mic target always
        // overrides. Locked without a link-mic target therefore gives 0, which sendGiftInternal
        // rejects.
        long benefitUin = 0;
        if (giftStateConfig == null || !giftStateConfig.lockTarget) {
            benefitUin = roomContext.getAnchorInfo().anchorUin;
        }
        if (giftStateConfig != null && giftStateConfig.isLinkMicTarget()) {
            benefitUin = giftStateConfig.getTargetUin();
        }
        return benefitUin;
    }

    /**
     * @return 得到Benefit的名字
     */
    private String getBenefitName() {
        // The anchor's nickname is used unless the config holds a link-mic target.
        String giftNickName = roomContext.getAnchorInfo().nickname;
        if (giftStateConfig != null && giftStateConfig.isLinkMicTarget()) {
            giftNickName = giftStateConfig.getBenefitName();
        }
        return giftNickName;
    }

    private void reportPreCheck(int r, String msg) {
        // Logs a failed pre-send check with the selection and the proxy's balance, or 0 when there
        // is no proxy.
        new MonitorLog().setModule("send_gift").appendKey("GiftDialog.preCheck")
                .appendPair("result", r)
                .appendPair("msg", msg)
                .appendPair("selectGift" , selectedGift)
                .appendPair("balance", dataProxy!=null?dataProxy.getBalance():0L)
                .flush();
    }

    /**
     * 送礼前检查
     *
     * @return 是否可以送礼
     */
    private boolean checkSendPrecondition() {

        // The do-while(false) lets each failing check break out with ret still false. The order is
        // activity, guest login, network, selection, then room and anchor.
        boolean ret = false;
        do {

            //检查activity
            if (getActivity() == null) {
                LogUtil.i(TAG, "getActivity= null");
                reportPreCheck(-1, "activity_null");
                break;
            }
            // A guest is prompted to log in through the plugin proxy in either mode.
            if (AppRuntime.getLoginManager().isGuest()) {
                UIUtil.showToast("请登录！", true,
                        Toast.LENGTH_LONG);
                NowPluginProxy.login();
                LogUtil.i(TAG, "Now Plugin send gift onNoLogin.");
                reportPreCheck(-1, "guest_status");
                break;
            }

            //检查网络
            if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
                UIUtil.showToast(getString(R.string.no_network), true
                        , Toast.LENGTH_SHORT);
                LogUtil.i(TAG, "no_network");
                reportPreCheck(-1, "no_network");
                break;
            }

            //是否选择了礼物
            if (selectedGift == null) {
                UIUtil.showToast("请选择礼物", true,
                        Toast.LENGTH_LONG);
                LogUtil.i(TAG, "mSelectGift == null");
                reportPreCheck(-1, "no_select_gift");
                break;
            }

            //检查RoomContext
            if (roomContext == null || null == roomContext.getAnchorInfo()) {
                UIUtil.showToast("当前没有主播", true,
                        Toast.LENGTH_LONG);
                LogUtil.i(TAG, "mRoomContext == null," + (roomContext == null));
                LogUtil.i(TAG, "null == mRoomContext.getAnchorInfo(),"
                        + (roomContext != null && null == roomContext.getAnchorInfo()));
                reportPreCheck(-1, "no_anchor");
                break;
            }
            ret = true;
        } while (false);
        return ret;
    }

    // 刷新余额显示
    private void refreshBalance() {

        // Reads the proxy's current balance; without a proxy the text is left as is.
        if (dataProxy != null) {
            String balance = "余额:" + dataProxy.getBalance();
            leftBalanceView.setText(balance);
        }
    }

    private void showBalance(long balance) {
        // Shows the given value directly, without consulting the proxy.
        String balanceTxt = "余额:" + balance;
        leftBalanceView.setText(balanceTxt);
    }

    public void setGiftId(long giftId) {
        // Must be set before the dialog is created to affect selected mode. The bind steps read it
        // whenever a gift list arrives.
        mGiftId = giftId;
    }

    private void reportTabClick(int tabType) {
        // Room types 2001, 3001 and 5001 map to styles 4, 5 and 7; all others report 0. Callers in
        // onPageSelected pass tabType - 1, while the initial call passes 1.
        int styleId = 0;
        if (roomContext != null) {
            if (roomContext.roomType == 2001) {
                styleId = 4;
            } else if (roomContext.roomType == 3001) {
                styleId = 5;
            } else if (roomContext.roomType == 5001) {
                styleId = 7;
            }
        }
        new ReportTask().setModule("gift_tab").setAction("click").put("obj1", String.valueOf(tabType))
                .put("anchor", roomContext == null ? "0" : String.valueOf(roomContext.getAnchorUid()))
                .put("roomid", roomContext == null ? "0" : String.valueOf(roomContext.getMainRoomId()))
                .put("platform", "Android").put("res3", styleId).send();
    }

    void initTabs() {
        // Four default tabs with types 1 to 4 in this order. The extra tab (type 5) appears only
        // if the gift-list result includes it.
        final int[] tabNameRes = { R.string.comb_gift_desc, R.string.customized_gift_desc,
                R.string.repository_gift_desc, R.string.nobility_gift_desc };
        tabInfos = new ArrayList<>();
        for (int i = 0; i < tabNameRes.length; i++) {
            GiftService.OnQueryGiftInfoListener.TabInfo info =
                    new GiftService.OnQueryGiftInfoListener.TabInfo();
            info.tabType = i + 1;
            info.tabName = getString(tabNameRes[i]);
            tabInfos.add(info);
        }
    }

    void initViewPager() {
        // Safe to run again after a tab change: the adapter, tab strip styling and listener are
        // simply set anew.
        viewPager.setAdapter(pagerAdapter);
        // 0x80ffffff is half-transparent white for unselected titles; 0xff00e0a0 is the opaque
        // indicator colour.
        tabStrip.setUnSelectedTextColor(0x80ffffff);
        tabStrip.setIndicatorHeight(DeviceManager.dip2px(AppRuntime.getContext(), 3));
        tabStrip.setIndictorTopMargin(DeviceManager.dip2px(AppRuntime.getContext(), 1));
        tabStrip.setIndicatorColor(0xff00e0a0);
        tabStrip.setTextSize(DeviceManager.dip2px(AppRuntime.getContext(), 14));
        tabStrip.setTextColor(0xffffffff);
        tabStrip.setTabBackground(0);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int newIdx) {
                LogUtil.i(TAG, "page selected is " + newIdx);
                // Positions past the current list are ignored; every handled tab first hides the
                // send button and closes the operator panel.
                if (tabInfos != null && tabInfos.size() - 1 >= newIdx) {
                    int tabType = tabInfos.get(newIdx).tabType;
                    hideSendButton();
                    EventCenter.post(new OperatorEvent(20
                            , false));

                    // Each branch shows one view, hides the others and stops their animations.
                    // Tabs other than 2 also reset the sketch pad, which drops the current
                    // selection.
                    if (tabType == 1) {
                        customGiftView.setVisibility(View.GONE);
                        mRepositoryGiftsView.stopGiftAnimation();
                        mRepositoryGiftsView.setVisibility(View.GONE);
                        combGiftView.setVisibility(View.VISIBLE);
                        combGiftView.refreshIndicator();
                        extraGiftView.stopGiftAnimation();
                        extraGiftView.setVisibility(View.GONE);
                        wordingView.setContentVisible(false);
                        mNobilityGiftView.setVisibility(View.GONE);
                        mNobilityGiftView.stopGiftAnimation();
                        wordingTextView.setVisibility(View.INVISIBLE);
                        resetSketchPad();
                        new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
                                .put("obj2", tabType - 1).send();
                        reportTabClick(tabType - 1);
                    } else if (tabType == 2) {
                        combGiftView.stopGiftAnimation();
                        combGiftView.setVisibility(View.GONE);
                        extraGiftView.stopGiftAnimation();
                        extraGiftView.setVisibility(View.GONE);
                        mRepositoryGiftsView.stopGiftAnimation();
                        mRepositoryGiftsView.setVisibility(View.GONE);
                        customGiftView.setVisibility(View.VISIBLE);
                        customGiftView.refreshIndicator();
                        wordingView.setContentVisible(false);
                        mNobilityGiftView.setVisibility(View.GONE);
                        mNobilityGiftView.stopGiftAnimation();
                        wordingTextView.setVisibility(View.INVISIBLE);
                        showSketchPad();
                        selectCustomGift(0);
                        customGiftView.enableScrollOver();
                        sketchPadView.clear();
                        new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
                                .put("obj2", tabType - 1).send();
                        reportTabClick(tabType - 1);
                    } else if (tabType == 3) {
                        // 记录ID
                        if (mRepositoryId > 0) {
                            (new SharePreferenceUtil(AppRuntime.getContext(), "saveUser")).savePacketRedId
                                    (roomContext.roomType, mRepositoryId);
                        }
                        // Keeps the last position whose type is 3; a missing bag tab leaves -1.
                        if (tabStrip != null) {
                            int enterTabPos = -1;
                            for (int i = 0;
                                 tabInfos != null && i < tabInfos.size(); i++) {
                                GiftService.OnQueryGiftInfoListener.TabInfo
                                        info = tabInfos.get(i);
                                if (info != null && 3 == info.tabType) {
                                    enterTabPos = i;
                                }
                            }
                            tabStrip.setRedDot(false, enterTabPos,
                                    42, 5);
                        }
                        combGiftView.stopGiftAnimation();
                        combGiftView.setVisibility(View.GONE);
                        extraGiftView.stopGiftAnimation();
                        extraGiftView.setVisibility(View.GONE);
                        customGiftView.setVisibility(View.GONE);
                        mRepositoryGiftsView.setVisibility(View.VISIBLE);
                        mRepositoryGiftsView.refreshIndicator();
                        mNobilityGiftView.setVisibility(View.GONE);
                        mNobilityGiftView.stopGiftAnimation();
                        wordingTextView.setVisibility(View.INVISIBLE);
                        wordingView.setContentVisible(false);
                        resetSketchPad();

                        // 更新数据
                        if (dataProxy != null && roomContext != null) {
                            // Requests the bag again on every visit, so its list and wording
                            // reflect gifts used elsewhere.
                            dataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType,
                                    repositoryListener);
                        }
                        new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
                                .put("obj2", tabType - 1).send();
                        reportTabClick(tabType - 1);
                    } else if (tabType == 4) {
                        customGiftView.setVisibility(View.GONE);
                        mRepositoryGiftsView.stopGiftAnimation();
                        mRepositoryGiftsView.setVisibility(View.GONE);
                        combGiftView.setVisibility(View.GONE);
                        combGiftView.stopGiftAnimation();
                        extraGiftView.stopGiftAnimation();
                        extraGiftView.setVisibility(View.GONE);
                        wordingView.setContentVisible(false);
                        mNobilityGiftView.setVisibility(View.VISIBLE);
                        mNobilityGiftView.refreshIndicator();
                        wordingTextView.setVisibility(View.VISIBLE);

                        resetSketchPad();

                        reportTabClick(tabType - 1);
                    } else if (tabType == 5) {
                        //额外礼物
                        extraGiftView.setVisibility(View.VISIBLE);
                        extraGiftView.refreshIndicator();
                        customGiftView.setVisibility(View.GONE);
                        mRepositoryGiftsView.stopGiftAnimation();
                        mRepositoryGiftsView.setVisibility(View.GONE);
                        combGiftView.stopGiftAnimation();
                        combGiftView.setVisibility(View.GONE);
                        wordingView.setContentVisible(false);
                        mNobilityGiftView.setVisibility(View.GONE);
                        mNobilityGiftView.stopGiftAnimation();
                        wordingTextView.setVisibility(View.INVISIBLE);
                        resetSketchPad();
                        new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
                                .put("obj2", tabType - 1).send();
                        reportTabClick(tabType - 1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Disabling clipping lets page content draw outside the pager's bounds.
        viewPager.setClipChildren(false);
    }
}
