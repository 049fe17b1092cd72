/*
 * Shows a landscape bottom-sheet gift picker, sends the chosen gift through the injected
 * GiftDataProxy, and keeps the balance label up to date. Callers must inject the room context,
 * data proxy and recharge info with the setters before the dialog is created, because
 * onCreateDialog reads them while building views. Gift lists come back through giftInfoListener
 * and repositoryGiftsListener and fill three CommonPageGiftView pages, keyed by tab type in
 * tabViews and paged by TabPagerAdapter. A tap or touch sets selectedGift and leads to sendGift,
 * which subscribes presentGiftSubscriber for the server's answer. Notification subscriptions made
 * during view setup are removed in onDestroyView, and delayed tasks are cleared in onDismiss.
 */
package com.tencent.now.app.videoroom;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngImageLoader;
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
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.liveroom.utils.ErrorUtil;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.PresentGiftEvent;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.events.OfficialTurnToPortraitEvent;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.GiftService.OnQueryGiftInfoListener.TabInfo;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.userinfomation.data.AccountBalanceData;
import com.tencent.now.app.videoroom.Event.ReceiveGiftUserInfoChangeEvent;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.guide.follow.DismissEvent;
import com.tencent.now.app.videoroom.logic.AnchorCompanionGiftHelper;
import com.tencent.now.app.videoroom.logic.OnSelectRichGiftPager;
import com.tencent.now.app.videoroom.logic.OnShowGiftEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CommonGiftWordingView;
import com.tencent.now.app.videoroom.widget.CommonPageGiftView;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LandSingleLineGiftDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable {

  private TextView balanceText;
  private TextView chargeText;
  private APngImageView rechargeImage;
  private FrameLayout giftContainer;
  private NewPagerSlidingTabStrip giftTabStrip;
  private View sendButton;
  private LinearLayout balanceBar;
  private CommonGiftWordingView wordingView;
  /**
   * Set only by combGiftListener.onItemClick and null until the user picks a gift; sendGift and
   * the send button refuse to act while it is null.
   */
  private GiftInfo selectedGift;
  /**
   * List order defines pager positions, so position i shows the view mapped to
   * tabInfos.get(i).tabType; initTabs seeds it and updateTabs replaces it.
   */
  private List<TabInfo> tabInfos;
  private ViewPager giftViewPager;
  RoomContext roomContext;
  private AnchorCompanionGiftHelper companionGiftHelper;
  private final int initialTab = 1;
  /**
   * Result of combGiftView.findPosition(giftId); -1 means the gift was not found, and any other
   * value is the page passed to selectPage.
   */
  private int tabIndex = -1;
  /**
   * Integer.MIN_VALUE works as a marker for "no page requested"; giftInfoListener sets it to 0
   * once the looked-up gift is found.
   */
  private int pendingPosition = Integer.MIN_VALUE;
  private CommonPageGiftView combGiftView;
  private CommonPageGiftView infoGiftView;
  private CommonPageGiftView repositoryGiftView;
  /**
   * Looked up in the loaded gift lists by giftInfoListener; it is not assigned anywhere else in
   * this class, so it keeps its initial value.
   */
  private long giftId = Integer.MIN_VALUE;
  /**
   * Stays -1 until onRedIdReceived stores a value; onPageSelected persists it only when it is
   * above 0.
   */
  private long latestMarker = -1; //最新包裹礼物通道里面的 红点id
  /**
   * When true, onDismiss posts one DismissEvent with dismissed false and then clears the flag, so
   * the event goes out at most once per set.
   */
  private boolean dismissEventPending = false;

  private GiftDataProxy giftDataProxy;

  /**
   * Keys are tab types 1, 3 and 5; TabPagerAdapter uses them to find the shared page view for each
   * pager position.
   */
  private Map<Integer, View> tabViews = new HashMap<>();

  /**
   * Holds the OfficialTurnToPortraitEvent listener added in onCreate; onDestroy removes it.
   */
  private Eventor eventor = new Eventor();

  private GiftStateConfig giftStateConfig;

  /**
   * Time of the last recharge click that was accepted, used by onRechargeClick to drop repeats
   * within 500 ms.
   */
  private long lastClickTime = 0;

  /**
   * Set in initBalance from rechargeInfo.iconType (0, 1 and 2 give 1, 2 and 3, anything else gives
   * 4) and reported as obj1 on recharge clicks.
   */
  private int rechargeType = 4;

  private RechargeHelper.RechargeInfo rechargeInfo;

  /**
   * Must be called before the dialog is created, since initConfig and initGiftViews read
   * roomContext without a null check.
   */
  public void setRoomContext(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  public void setRechargeInfo(RechargeHelper.RechargeInfo rechargeInfo) {
    this.rechargeInfo = rechargeInfo;
  }

  /**
   * The Bundle set here is later passed to GiftStateConfig and to the extension dispatch in
   * initConfig.
   */
  public static LandSingleLineGiftDialog newInstance() {
    LandSingleLineGiftDialog ret = new LandSingleLineGiftDialog();
    Bundle args = new Bundle();
    args.putInt("room_id", 0);
    ret.setArguments(args);
    return ret;
  }

  /**
   * Only a result of 0 updates the label; any other result leaves the previous balance text in
   * place.
   */
  private Subscriber<TBalanceEvent> balanceSubscriber = new Subscriber<TBalanceEvent>() {
    @Override
    public void onEvent(TBalanceEvent tBalanceEvent) {
      if (tBalanceEvent.result == 0) {
        String balanceStr = "余额:" + tBalanceEvent.balance;
        balanceText.setText(balanceStr);
      }
    }
  };

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The window below is given full width and height with a transparent background, so
    // giftContainer spans the screen and its click listener in initGiftViews acts as
    // tap-outside-to-dismiss.
    Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.land_dialog_give_gift, null,
        false);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    // Views are built before the window is configured; initViews needs giftDataProxy and
    // roomContext to already be injected.
    initViews(view);
    Window window = dialog.getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    window.setWindowAnimations(R.style.DialogAnimationStyle);
    // A helper injected with setCompanionGiftHelper is kept; otherwise the shared instance for
    // this giftDataProxy is used by handleSendingContinue.
    if (companionGiftHelper == null) {
      companionGiftHelper = AnchorCompanionGiftHelper.getInstance(giftDataProxy);
    }
    return dialog;
  }

  private void initViews(View view) {
    giftContainer = (FrameLayout) view.findViewById(R.id.container);
    balanceText = (TextView) view.findViewById(R.id.left_balance);
    chargeText = (TextView) view.findViewById(R.id.charge);
    rechargeImage = (APngImageView) view.findViewById(R.id.recharge);
    giftTabStrip = (NewPagerSlidingTabStrip) view.findViewById(R.id.gift_classify);
    wordingView = (CommonGiftWordingView) view.findViewById(R.id.gift_wording_view);
    sendButton = view.findViewById(R.id.send_btn);
    balanceBar = (LinearLayout) view.findViewById(R.id.balance_bar);
    // initConfig must run first because it creates giftStateConfig, which initGiftViews hands to
    // every page view and which the sending helpers read.
    initConfig(view);
    initGiftViews(view);
    initBalance();
    // Data is requested only after the page views and pager exist, since the listeners write into
    // them.
    loadGiftData();
    bindSendButton();
  }

  private void initConfig(View view) {
    // Subscribed here and removed in onDestroyView; incoming events rewrite giftStateConfig, which
    // sets the receiver of later sends.
    NotificationCenter.getInstance().subscribe(ReceiveGiftUserInfoChangeEvent.class, userInfoSubscriber);
    giftStateConfig = new GiftStateConfig(getArguments());
    giftStateConfig.setGiftType(roomContext.roomType);
    ExtensionData extensionData = new ExtensionData();
    extensionData.putValue("bundle", getArguments());
    extensionData.putValue("container", view);
    extensionData.putValue("roomId", roomContext.getMainRoomId());
    extensionData.putValue("roomType", roomContext.roomType);

    // Hands the arguments, root view and room identity to whatever extension is registered under
    // this string resource key.
    ExtensionCenter.dispatch(getString(R.string.offline_song_open_gift), extensionData);
  }

  /**
   * Seeds the two default tabs in order: type 1 at position 0 and type 3 at position 1; a type 5
   * tab appears only when giftInfoListener reports one.
   */
  void initTabs() {
    int[] tabTextIds = new int[]{R.string.comb_gift_desc, R.string.repository_gift_desc};
    tabInfos = new ArrayList<TabInfo>();
    for (int i = 0; i < tabTextIds.length; i++) {
      TabInfo tabInfo = new TabInfo();
      tabInfo.tabType = (i == 0) ? 1 : 3;
      tabInfo.tabName = getString(tabTextIds[i]);
      tabInfos.add(tabInfo);
    }
  }

  private void bindSendButton() {
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Gift types 101 and 106 are excluded here; those are sent through the page views' touch
        // callback, onTouchAt, instead of this button.
        if (selectedGift != null
            &&
            checkNetwork()
            && 101 != selectedGift.giftType && 106 != selectedGift.giftType) {
          sendGift(false, null);
        }
      }
    });
  }

  /**
   * Blocks only in the test environment when the channel has no network; in all other cases it
   * returns true, and sendGift makes its own reachability check.
   */
  private boolean checkNetwork() {
    if (BasicUtils.isTestEnvironment() && !ChannelManager.getInstance().isNetworkAvailable()) {
      UIUtil.showToast("当前没有网络连接", true);
      return false;
    }
    return true;
  }

  private void initGiftViews(View view) {
    OnSelectRichGiftPager selectRichGiftPager = new OnSelectRichGiftPager();
    selectRichGiftPager.selected = true;
    // Paired with the post of selected false in onDestroyView, so listeners see the rich gift
    // pager as open for the life of this view.
    NotificationCenter.getInstance().post(selectRichGiftPager);
    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dgg_indicator_container);
    // All three page views share giftContainer and the same RadioGroup page indicator, so only the
    // visible one should refresh the indicator.
    combGiftView = new CommonPageGiftView(getActivity(), giftContainer, roomContext,
        radioGroup, true);
    combGiftView.setGiftStateConfig(giftStateConfig);
    infoGiftView = new CommonPageGiftView(getActivity(), giftContainer, roomContext, radioGroup,
        true);
    infoGiftView.setGiftStateConfig(giftStateConfig);
    repositoryGiftView = new CommonPageGiftView(getActivity(), giftContainer, roomContext,
        radioGroup, true);
    repositoryGiftView.setGiftStateConfig(giftStateConfig);

    tabViews.put(1, combGiftView);
    tabViews.put(3, repositoryGiftView);
    tabViews.put(5, infoGiftView);
    initTabs();

    giftViewPager = (ViewPager) view.findViewById(R.id.gift_view_pager);
    setupViewPager();
    new ReportTask().setModule("combo").setAction("click").put("obj1", 1)
        .put("obj2", initialTab).send();

    combGiftView.setOnClickCombGiftListener(combGiftListener);
    // Scrolling past the edge of the combo page with finish false moves the pager to position 1,
    // which is the repository tab under the default tab order.
    combGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
      @Override
      public void onScrollOver(boolean finish) {
        if (!finish) {
          giftViewPager.setCurrentItem(1, true);
        }
      }
    });

    infoGiftView.setOnClickCombGiftListener(combGiftListener);
    infoGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
      @Override
      public void onScrollOver(boolean finish) {
        if(!finish) {
          giftViewPager.setCurrentItem(1, true);
        }
      }
    });

    repositoryGiftView.setOnClickCombGiftListener(combGiftListener);
    // The repository page works the other way round: finish true moves back to position 0.
    repositoryGiftView.setOnScrollOverListener(new CommonPageGiftView.OnScrollOverListener() {
      @Override
      public void onScrollOver(boolean finish) {
        if(finish) {
          giftViewPager.setCurrentItem(0, true);
        }
      }
    });

    // The container fills the window, so a tap on empty space closes the dialog without a state
    // check.
    giftContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });
  }

  /**
   * Returns the index of the first tab with the given type, and 0 both for a match at the first
   * position and when nothing matches or tabInfos is null.
   */
  private int findTabPosition(int tabtype) {
    int idx = 0;
    if (tabInfos != null) {
      for (TabInfo tabInfo : tabInfos) {
        if (tabInfo.tabType == tabtype) {
          return idx;
        }
        ++idx;
      }
    }
    return 0;
  }

  private CommonPageGiftView.OnClickCombGiftListener combGiftListener
      = new CommonPageGiftView.OnClickCombGiftListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                            GiftInfo selectGift) {
      LogUtil.e("LandSingleLineGiftDialog", " onSelectedItem gift" + selectGift);
      // Only records the selection; sending happens through onTouchAt, the send button or the page
      // view's own send callbacks.
      selectedGift = selectGift;
    }

    @Override
    public boolean onTouchAt(PointF touchPoint) {
      // The boolean from sendGift tells the page view whether the send request was accepted.
      return sendGift(false, touchPoint);
    }

    @Override
    public void onSendGift(final int i, final long seq, final long combo, boolean sendOver) {
      if (selectedGift != null) {
        // A finished send from the repository shows the wording panel again.
        if (sendOver && 1 == selectedGift.fromRepository /* 包裹礼物 */) {
          wordingView.setContentVisible(true);
        }

        new ReportTask()
            .setTid("personal_live_liveroom_quality")
            .setModule("GiftQuality")
            .setAction("GiftSendOver")
            .put("anchor", roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
            .put("roomid",
                roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
            .put("obj1", String.valueOf(selectedGift.fromRepository))
            .put("obj2", String.valueOf(selectedGift.giftType))
            .put("obj3", String.valueOf(selectedGift.giftId))
            .put("obj4", String.valueOf(getReceiverUin()))
            .put("obj5", String.valueOf(getCompanionUin()))
            .put("obj6", getGiftSourceFlag())
            .put("res1", String.valueOf(selectedGift.price))
            .put("res2", String.valueOf(combo))
            .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
            .put("res4", giftStateConfig != null ? giftStateConfig.linkMicBizId : 0)
            .put("res5", giftStateConfig != null ? giftStateConfig.launchFrom : 0)
            .put("subroomid", String.valueOf(seq))
            .send();

        OnShowGiftEvent event = new OnShowGiftEvent();
        event.giftId = selectedGift.giftId;
        event.giftType = selectedGift.giftType;
        // The combo count is a long narrowed to int for the event.
        event.sendCount = (int) combo;
        event.sendNickName = UserManager.getInstance().getCurrentUser().getName();
        event.uin = AppRuntime.getAccountInfo().getUin();
        event.medalInfo = roomContext.getRoom() != null
            ? roomContext.getRoom().roomUser.medalInfo : null;
        NotificationCenter.getInstance().post(event);

        // The values below are captured as finals now, so a different gift selected during the 300
        // ms delay does not change the batch that is sent.
        Room mRoom = roomContext.getRoom();
        if (mRoom != null && roomContext.getAnchorInfo() != null) {
          final long roomID = mRoom.roomInfo.roomId;
          final long subRoomID = mRoom.roomInfo.subRoomId;
          final long anchorUin = roomContext.getAnchorInfo().anchorUin;
          final long giftId = selectedGift.giftId;
          final MedalInfo medalInfo = mRoom.roomUser.medalInfo;
          final int mGiftType = selectedGift.fromRepository;
          // Posted under this fragment's key; onDismiss passes the same key to ThreadCenter.clear,
          // so dismissing within 300 ms stops the batch call from running.
          ThreadCenter.postDelayedUITask(LandSingleLineGiftDialog.this, new Runnable() {
            @Override
            public void run() {
              if (null != giftDataProxy) {
                LogUtil.i("GiftDialog", "present over: seq:%d combcount:%d", seq, combo);
                giftDataProxy.sendBatchGift(anchorUin, roomID, subRoomID, giftId, (int) seq, combo,
                    medalInfo, mGiftType, roomContext.roomType,
                    getCompanionUin(), getTransparentMsgs());
              }
            }
          }, 300);
        }
      }
    }

    @Override
    public void onCountChanged(int count) {
      if (selectedGift != null) {
        showInsufficientBalanceDialog();
      }
    }

    @Override
    public boolean onGiftSend(final GiftInfo giftInfo, PointF point, int sendCount,
                              long totalCount, boolean isInit) {
      // Always returns false.
      return false;
    }

    // Returns true only for gifts with displayType 10000, which go through companionGiftHelper;
    // for every other gift it returns false and leaves sending to the caller.
    @Override
    public boolean handleSendingContinue(final CommonPageGiftView.OnSendingContinueListener listener) {
      boolean handled = true;
      if (selectedGift != null && selectedGift.displayType == 10000) {
        // With display 1 the send dialog is shown, and its callback resumes sending through the
        // listener and then closes this dialog; any other display value shows the redirect dialog
        // and closes at once.
        if (selectedGift.display == 1) {
            companionGiftHelper.showSendGiftDialog(
                roomContext, null, () -> {
                  if (listener != null) {
                    listener.onSendingContinue();
                  }
                  dismiss();
                }
            );
        } else {
          companionGiftHelper.showGiftRedirectDialog();
          dismiss();
        }
      } else {
        handled = false;
      }
      return handled;
    }

    @Override
    public void onClose() {

      // findTabPosition(3) gives the repository tab's position, so the wording panel only comes
      // back when that tab is on screen.
      if (findTabPosition(3) == giftViewPager
          .getCurrentItem() /*当前包裹礼物的tab处于选中的状态*/) {
        wordingView.setContentVisible(true);
      }

    }
  };

  private void hideSendButton() {
    sendButton.setVisibility(View.GONE);
  }

  /**
   * Fed by queryRepositoryGifts, called from loadGiftData and again each time the repository tab
   * is selected.
   */
  GiftService.OnQueryRepositoryGiftsListener repositoryGiftsListener =
      new GiftService.OnQueryRepositoryGiftsListener() {
        @Override
        public void onRepositoryGifts(boolean success, List<GiftInfo> giftInfos,
                                      List<GiftInfo.WordingData> wordings) {
          List<GiftInfo> realGiftInfos = new ArrayList<>();

          if(null != giftInfos && null != repositoryGiftView) {
            // Keeps only gift types 101 and 106 for the repository page, in server order.
            for(int i = 0; i < giftInfos.size(); ++i) {
              GiftInfo giftInfo = giftInfos.get(i);
              if (giftInfo.giftType == 101
                  || giftInfo.giftType == 106) {
                realGiftInfos.add(giftInfo);
              }
            }
            // With no usable gifts and no server wording, a placeholder wording is added; for
            // example three gifts of types 102, 104 and 104 with null wordings give an empty list
            // and one placeholder entry.
            if(realGiftInfos.isEmpty() && (wordings == null || wordings.isEmpty())) {
              GiftInfo.WordingData data = new GiftInfo.WordingData();
              data.wording = "你的包裹没有连击礼物";
              if (wordings == null) {
                wordings = new ArrayList<>();
              }
              wordings.add(data);
            }

            repositoryGiftView.setGiftInfoList(realGiftInfos);
            // Position 1 is checked directly, which matches the repository tab only while tabs
            // keep the default order.
            if(giftViewPager.getCurrentItem() == 1) {
              repositoryGiftView.refreshIndicator();
            }
          }

          wordingView.setWordingData(wordings);

          // The wording panel is shown only when there are wordings, no gifts, and the pager is on
          // position 1; in every other case it is hidden.
          if(wordings != null && wordings.size() > 0 && realGiftInfos.isEmpty()) {
            wordingView.setContentVisible(1 == giftViewPager.getCurrentItem());
          } else {
            wordingView.setContentVisible(false);
          }
        }

        @Override
        public void onRedIdReceived(long redId) {
          if (roomContext != null) {
            latestMarker = redId;

            int repositoryTabIndex = -1;
            if (tabInfos != null) {
              // The loop keeps the last index with tab type 3, and -1 when there is none, which is
              // then passed on to setRedDot as is.
              for (int idx = 0; idx < tabInfos.size(); ++idx) {
                TabInfo tabInfo = tabInfos.get(idx);
                if (tabInfo != null && 3 == tabInfo.tabType) {
                  repositoryTabIndex = idx;
                }
              }
            }

            final SharePreferenceUtil saveUserPerf = new SharePreferenceUtil(AppRuntime.getContext(),
                "saveUser");
            // The highest red id already seen is stored per room type in the "saveUser"
            // preferences; for example a stored 7 and an incoming 9 turn the dot on, and an
            // incoming 7 turns it off.
            long maxRedId = saveUserPerf.getPacketRedId(roomContext.roomType);
            if (redId > maxRedId) {   //有红点
              if (null != giftTabStrip) {
                giftTabStrip.setRedDot(true, repositoryTabIndex, 42, 5);
              }
            } else {
              if (null != giftTabStrip) {
                giftTabStrip.setRedDot(false, repositoryTabIndex, 42, 5);
              }
            }
          }
        }
      };

  /**
   * Registered in initBalance and unregistered in onDestroyView; only the resume callback acts.
   */
  Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
      // Whenever an activity that AppRuntime.getMisc() can handle resumes, the balance check runs
      // again.
      if (AppRuntime.getMisc().canHandle(activity)) {
        giftDataProxy.hasEnoughBalance();
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
  };

  /**
   * Everything here depends on giftDataProxy; without it, no balance is shown, no subscriptions or
   * recharge clicks are set up, and no lifecycle callbacks are registered.
   */
  private void initBalance() {
    if (giftDataProxy != null) {
      // The check is started first; the label then shows the proxy's current value, and later
      // results arrive through the subscribers registered next.
      giftDataProxy.hasEnoughBalance();
      String balanceStr = "余额:" + giftDataProxy.getBalance();
      balanceText.setText(balanceStr);
      NotificationCenter.getInstance().subscribe(SelfGiftBroadcastEvent.class, selfGiftSubscriber);
      NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceSubscriber);
      NotificationCenter.getInstance().subscribe(AccountBalanceData.class, accountBalanceSubscriber);
      balanceText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onRechargeClick();
        }
      });
      chargeText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onRechargeClick();
        }
      });
      // When rechargeInfo is null, neither view's visibility is changed here and rechargeType
      // stays 4.
      if (rechargeInfo != null) {
        int defaultRechargeDrawable = R.drawable.recharge;
        String rechargeUrl = "";
        switch (rechargeInfo.iconType) {
          case 0: // 正常充值
            rechargeType = 1;
            rechargeUrl = "assets://apng/recharge.png";
            chargeText.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          case 1: // 首次充值
            rechargeType = 2;
            rechargeUrl = "assets://apng/recharge_first.png";
            chargeText.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          case 2: // 限时充值
            rechargeType = 3;
            rechargeUrl = "assets://apng/recharge_limit.png";
            chargeText.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          default: // 采用默认的图片
            chargeText.setVisibility(View.VISIBLE);
            rechargeImage.setVisibility(View.GONE);
            rechargeImage.setImageResource(defaultRechargeDrawable);
            rechargeType = 4;
            break;
        }
        // Only the three APNG cases set a URL; the default case keeps the static drawable and
        // loads nothing.
        if (!TextUtils.isEmpty(rechargeUrl)) {
          ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
          ApngImageLoader.getInstance().displayApng(rechargeUrl, rechargeImage, config);
        }
      }
      rechargeImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onRechargeClick();
        }
      });
      AppRuntime.getActivityMgr().registerLifecycleCallbacks(lifecycleCallbacks);
    }
  }

  /**
   * Shared by the balance label, the charge text, the recharge image and the confirm button of the
   * insufficient-balance prompt.
   */
  private void onRechargeClick() {
    // Debounce: with an accepted click at 1000 ms, a click at 1300 ms is dropped (300 ms gap), and
    // one at 1600 ms passes (600 ms gap), since only accepted clicks update lastClickTime.
    if (System.currentTimeMillis() - lastClickTime < 500) {
      return;
    }

    lastClickTime = System.currentTimeMillis();

    // Parent mode takes priority: the parent-mode dialog replaces the whole recharge flow,
    // including the report below.
    Boolean hasParentMode = (Boolean) OutsourceHelper.call(Outsource.IParentDef::isParentModeOn);
    if (hasParentMode) {
      NowDialogUtil.showParentModeDialog(getActivity());
    } else if(getActivity() != null){
      if (!BasicUtils.isTestEnvironment()) {
        // A jump URL from rechargeInfo opens in WebActivity; without one, a RechargeWebDialog is
        // shown with a fixed page that carries the current user's uin.
        if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.jumpUrl)) {
          String url = rechargeInfo.jumpUrl;
          Intent intent = new Intent(getActivity(), WebActivity.class);
          intent.putExtra("url", url);
          StartWebViewHelper.startWebView(getActivity(), intent);
        } else {
          String url = "https://app.example/mobile/app/coins.html?_bid=2626&uin="
              + UserManager.getInstance().getCurrentUser().getUin();
          RechargeWebDialog new_Dialog = new RechargeWebDialog();
          Bundle arg = new Bundle();
          arg.putString("url", url);
          new_Dialog.setArguments(arg);
          new_Dialog.show(getActivity().getFragmentManager(), "recharge_dialog");
        }
      } else {
        // In the test environment recharge goes through the plugin proxy, and guests only get a
        // login prompt.
        if(AppRuntime.getLoginManager().isGuest()) {
          UIUtil.showToast("请登录！", true, 1);
          NowPluginProxy.resetNotifyHost();
          LogUtil.i("LandSingleLineGiftDialog", "Now Plugin Recharge onNoLogin.");
        } else {
          NowPluginProxy.init(getActivity());
        }
      }

      if (roomContext != null) {
        if (BasicUtils.isTestEnvironment()) {
          // Reports differ by environment: the test environment uses the room channel name and
          // launch source, and the other uses rechargeType and live type.
          new ReportTask().setModule(BasicUtils.getRoomChannelName())
              .setAction("recharge_click")
              .put("anchor", roomContext.getAnchorUid())
              .put("roomid", roomContext.getMainRoomId())
              .put("source", LauncherUtil.startSource).send();
        } else {
          new ReportTask().setModule("recharge")
              .setAction("click")
              .put("anchor", roomContext.getAnchorUid())
              .put("roomid", roomContext.getMainRoomId())
              .put("obj1", rechargeType)
              .put("res3", roomContext.getLiveType())
              .send();
        }
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Reports a bottom height of 0 so other room views can drop the space this sheet took up.
    EventCenter.post(new BottomHeightEvent(0, false));
    if (dismissEventPending) {
      DismissEvent event = new DismissEvent();
      event.dismissed = false;
      EventCenter.post(event);
      dismissEventPending = false;
    }
    // Removes tasks posted with this fragment as key, such as the delayed batch send from
    // onSendGift.
    ThreadCenter.clear(this);
  }

  /**
   * Requires both the proxy and the room context; otherwise it only logs and the pages stay empty.
   * Results come back through giftInfoListener and repositoryGiftsListener.
   */
  private void loadGiftData() {
    if (giftDataProxy == null || roomContext == null) {
      LogUtil.e("LandSingleLineGiftDialog", " null");
    } else {
      giftDataProxy.queryGiftInfo(roomContext.getMainRoomId(), roomContext.roomType,
          roomContext.errorCode, giftInfoListener);
      if(null != roomContext) {
        giftDataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType,
            repositoryGiftsListener);
      }
    }
  }

  public void setGiftDataProxy(GiftDataProxy giftDataProxy) {
    this.giftDataProxy = giftDataProxy;
  }

  /**
   * Undoes the view-time setup: releases the page views, removes every notification subscription,
   * including the present one even when no send is pending, and unregisters the lifecycle
   * callbacks.
   */
  @Override
  public void onDestroyView() {
    if (combGiftView != null) {
      combGiftView.releaseResources();
    }
    if (repositoryGiftView != null) {
      repositoryGiftView.releaseResources();
    }
    infoGiftView.releaseResources();

    NotificationCenter.getInstance().unsubscribe(ReceiveGiftUserInfoChangeEvent.class, userInfoSubscriber);
    NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceSubscriber);
    NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, presentGiftSubscriber);
    NotificationCenter.getInstance().unsubscribe(SelfGiftBroadcastEvent.class, selfGiftSubscriber);
    NotificationCenter.getInstance().unsubscribe(AccountBalanceData.class, accountBalanceSubscriber);

    OnSelectRichGiftPager selectRichGiftPager = new OnSelectRichGiftPager();
    selectRichGiftPager.selected = false;
    NotificationCenter.getInstance().post(selectRichGiftPager);

    AppRuntime.getActivityMgr().unregisterLifecycleCallbacks(lifecycleCallbacks);
    super.onDestroyView();
  }

  /**
   * Re-runs the balance check after a successful account balance update; failed or null updates
   * are ignored.
   */
  private Subscriber<AccountBalanceData> accountBalanceSubscriber = new Subscriber<AccountBalanceData>() {
    @Override
    public void onEvent(AccountBalanceData data) {
      if(null != data && data.success) {
        if (giftDataProxy != null) {
          giftDataProxy.hasEnoughBalance();
        }
      }
    }
  };

  private void showInsufficientBalanceDialog() {
    if (getActivity() != null) {
      // Skips the prompt when a fragment tagged "need_pay" is resumed or visible.
      Fragment fragment = getFragmentManager().findFragmentByTag("need_pay");
      if (fragment == null || !(fragment.isResumed() || fragment.isVisible())) {
        Dialog mLackBalanceDialog = NowDialogUtil
            .createDialog(getActivity(), null, "余额不足，快去充值", "取消", "充值",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
                },
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    onRechargeClick();
                  }
                });
        mLackBalanceDialog.show();
      }
    }
  }

  /**
   * Subscribed by sendGift just before each request and handles a single response, because the
   * first thing it does is unsubscribe itself.
   */
  private Subscriber<PresentGiftEvent> presentGiftSubscriber = new Subscriber<PresentGiftEvent>() {
    @Override
    public void onEvent(PresentGiftEvent presentGiftEvent) {
      NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, presentGiftSubscriber);
      // Result 0 is success: types 101 and 106 skip the refresh here because selfGiftSubscriber
      // shows their precalculated balance, and types 101, 104 and 106 keep the dialog open while
      // all others close it.
      if (presentGiftEvent.result == 0) {
        if (presentGiftEvent.giftType != 101 && presentGiftEvent.giftType != 106) {
          refreshBalance();
        }
        if ((presentGiftEvent.giftType != 101)
            && (presentGiftEvent.giftType != 104)
            && (presentGiftEvent.giftType != 106)) {
          dismiss();
        }
      } else if (presentGiftEvent.result == 1) {
        showInsufficientBalanceDialog();
        if (giftDataProxy != null) {
          giftDataProxy.hasEnoughBalance();
        }
      } else {
        // For gift type 102 the error is shown in a dialog; all other failures become a toast from
        // ErrorUtil.
        if (presentGiftEvent.giftType == 102) {
          QQCustomDialog dialog = NowDialogUtil
              .createDialog(getActivity(), null, "送礼物时出现异常，请重新画一个", "好的", true);
          dialog.setCancelable(true);
          dialog.show();
        } else {
          UIUtil.showToast(ErrorUtil.getErrorMsg(presentGiftEvent.result), false, 0);
        }
      }
    }
  };

  private Subscriber<ReceiveGiftUserInfoChangeEvent> userInfoSubscriber = new Subscriber<ReceiveGiftUserInfoChangeEvent>() {
    @Override
    public void onEvent(ReceiveGiftUserInfoChangeEvent evt) {
      // A special event with an invalid id closes the dialog, after showing the tip if there is
      // one; otherwise the event's target, title, gift id, type and messages are copied into
      // giftStateConfig for the next send.
      if(evt.special && GiftStateConfig.isInvalidUin(evt.id)) {
        if(!TextUtils.isEmpty(evt.noHostTip)) {
          UIUtil.showToast(evt.noHostTip, false);
        }
        giftStateConfig.hasSpecialFlag = evt.special;
        dismissAllowingStateLoss();
      } else {
        giftStateConfig.hasExtraFlag = evt.flag;
        giftStateConfig.setTransparentMsgs(evt.transparentMsgs);
        giftStateConfig.setTargetUin(evt.id);
        giftStateConfig.setGiftTitle(evt.title);
        giftStateConfig.setGiftId(evt.giftId);
        giftStateConfig.setGiftType(evt.giftType);
        giftStateConfig.hasSpecialFlag = evt.special;
      }
    }
  };

  GiftService.OnQueryGiftInfoListener giftInfoListener = new GiftService.OnQueryGiftInfoListener() {
    @Override
    public void onGiftList(boolean fromLocal, Map<Integer, List<GiftInfo>> giftInfos,
                           List<TabInfo> tabInfoList) {
      // Only local results are used; calls with fromLocal false change nothing.
      if (fromLocal) {
        List<TabInfo> realTabInfos = new ArrayList<>();
        // Keeps tab types 5, 1 and 3 in the order the server sent them, so the pager order follows
        // the server's list.
        for (TabInfo info : tabInfoList) {
          if (info.tabType == 5
              || info.tabType == 1
              || info.tabType == 3) {
            realTabInfos.add(info);
          }
        }
        updateTabs(realTabInfos);
        List<GiftInfo> combGiftInfoList = giftInfos.get(1);
        if (combGiftInfoList != null) {
          List<GiftInfo> realGiftInfoList = new ArrayList<>();
          for (GiftInfo info : combGiftInfoList) {
            // The combo page shows only type 101 gifts from map key 1.
            if (info.giftType == 101) {
              realGiftInfoList.add(info);
            }
          }

          LogUtil.i("LandSingleLineGiftDialog", " data size=" + realGiftInfoList.size());
          combGiftView.setGiftInfoList(realGiftInfoList);

          tabIndex = combGiftView.findPosition(giftId);
          if (tabIndex != -1) {
            pendingPosition = 0;
          }
        }
        List<GiftInfo> infoGiftInfoList = giftInfos.get(5);
        if(infoGiftInfoList != null) {
          List<GiftInfo> realGiftInfoList = new ArrayList<>();
          // The info page takes the whole list from map key 5 without filtering.
          if(null != infoGiftInfoList && infoGiftInfoList.size() > 0) {
            realGiftInfoList.addAll(infoGiftInfoList);
          }
          LogUtil.e("LandSingleLineGiftDialog", " info size=" + realGiftInfoList.size());
          infoGiftView.setGiftInfoList(realGiftInfoList);
          tabIndex = combGiftView.findPosition(giftId);
          if (tabIndex != -1) {
            pendingPosition = 0;
          }
        }

        LogUtil.e("LandSingleLineGiftDialog", " curItem=" + giftViewPager.getCurrentItem());
        // With the pager on position 0 and no gift found, pendingPosition stays Integer.MIN_VALUE
        // and the pager goes to 0; once a gift is found, pendingPosition is 0, the pager goes to
        // 0, and the combo view jumps to page tabIndex.
        if (giftViewPager.getCurrentItem() == 0 || pendingPosition != 0) {
          giftViewPager.setCurrentItem(pendingPosition
              != Integer.MIN_VALUE ? pendingPosition : 0);
        }
        if (pendingPosition == 0) {
          combGiftView.selectPage(tabIndex);
          combGiftView.refreshIndicator();
        }
        // Refreshes the shared indicator for the combo page when it has data, and otherwise for
        // the info page.
        if (combGiftView.getDataSize() > 0) {
          combGiftView.refreshIndicator();
        } else if (infoGiftView.getDataSize() > 0) {
          infoGiftView.refreshIndicator();
        }

        LogUtil.i("commonGif", "onGetAllGiftsInfo: " + pendingPosition
            + " index=" + tabIndex + " mGiftId=" + giftId);
      }
    }

    @Override
    public void onGiftInfo(boolean fromLocal, GiftInfo giftInfo) {
    }
  };

  /**
   * Gift types 101 and 106 show the balance precalculated in the broadcast instead of asking the
   * proxy.
   */
  private Subscriber<SelfGiftBroadcastEvent> selfGiftSubscriber = new Subscriber<SelfGiftBroadcastEvent>() {
    @Override
    public void onEvent(SelfGiftBroadcastEvent selfGiftEvent) {
      if (selfGiftEvent.mGiftBroadcastEvent.giftType == 101
          || selfGiftEvent.mGiftBroadcastEvent.giftType == 106) {
        showBalance(selfGiftEvent.preCalcLeftBalance);
      }
    }
  };

  /**
   * Checks run in a fixed order: activity, login, reachability, selection, anchor, then balance;
   * each failure shows feedback and returns false without sending. Every call in this class passes
   * forceSend as false.
   */
  private boolean sendGift(boolean forceSend, PointF point) {
    if (this.getActivity() == null) {
      LogUtil.i("LandSingleLineGiftDialog", "getActivity= null");
      return false;
    }
    if (AppRuntime.getLoginManager().isGuest()) {
      UIUtil.showToast("请登录！", true, 1);
      NowPluginProxy.resetNotifyHost();
      LogUtil.i("LandSingleLineGiftDialog", "Now Plugin send gift onNoLogin.");
      return false;
    }

    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
      UIUtil.showToast(getString(R.string.no_network), true, 0);
      LogUtil.i("LandSingleLineGiftDialog", "no_network");
      return false;
    }
    if (selectedGift == null) {
      UIUtil.showToast("请选择礼物", true, 1);
      LogUtil.i("LandSingleLineGiftDialog", "mSelectGift == null");
      return false;
    }
    if (roomContext == null || roomContext.getAnchorInfo() == null) {
      UIUtil.showToast("当前没有主播", true, 1);
      LogUtil.i("LandSingleLineGiftDialog",
          "mRoomContext == null," + (roomContext == null));
      LogUtil.i("LandSingleLineGiftDialog",
          "null == mRoomContext.getAnchorInfo()," + (roomContext.getAnchorInfo() == null));
      return false;
    }

    // The cost is price times one; for example price 10 with balance 5 stops a normal gift with
    // the prompt, while a repository gift (fromRepository 1) goes on.
    final int count = selectedGift.price * 1;
    if (count > giftDataProxy.getBalance()) {
      if (1 != selectedGift.fromRepository) {
        showInsufficientBalanceDialog();
        return false;
      }
    }

    new ReportTask()
        .setTid("personal_live_liveroom_quality")
        .setModule("GiftQuality")
        .setAction("GiftSend")
        .put("anchor",
            roomContext != null ? String.valueOf(roomContext.getAnchorUid()) : "0")
        .put("roomid",
            roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0")
        .put("obj1", String.valueOf(selectedGift.fromRepository))
        .put("obj2", String.valueOf(selectedGift.giftType))
        .put("obj3", String.valueOf(selectedGift.giftId))
        .put("obj4", String.valueOf(getReceiverUin()))
        .put("obj5", String.valueOf(getCompanionUin()))
        .put("obj6", getGiftSourceFlag())
        .put("res1", String.valueOf(selectedGift.price))
        .put("res2", String.valueOf(1))
        .put("res3", String.valueOf(BalanceHelper.getLeftBalance()))
        .put("res4", giftStateConfig != null ? giftStateConfig.linkMicBizId : 0)
        .put("res5", giftStateConfig != null ? giftStateConfig.launchFrom : 0)
        .send();

    final Room mRoom = roomContext.getRoom();

    if (mRoom == null) {
      LogUtil.i("LandSingleLineGiftDialog", "room == null");
      return false;
    }
    // With forceSend, a confirmation dialog is shown instead, and its confirm button calls back
    // into this method with forceSend false.
    if (count >= 1 && forceSend) {
      QQCustomDialog giveGiftDialog = NowDialogUtil.createDialog(getActivity(), "提示", "您将送给艺人 1 个" + selectedGift.giftName, "取消", "继续赠送", null,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              sendGift(false, null);
            }
          });
      giveGiftDialog.show();
      return false;
    }
    final long roomID = mRoom.roomInfo.roomId;
    final long subRoomID = mRoom.roomInfo.subRoomId;
    if (roomContext.getAnchorInfo() != null) {
      boolean ret = false;
      // Subscribed before the request so a quick response is not missed; it is removed again below
      // if the request is not accepted.
      NotificationCenter.getInstance().subscribe(PresentGiftEvent.class, presentGiftSubscriber);
      int sourceFlag = getGiftSourceFlag();
      long uin = getReceiverUin();
      // This local gets the value from getCompanionUin and is passed to the proxy in the companion
      // position; it hides the giftId field.
      long giftId = getCompanionUin();
      String playName = getPlayName();

      LogUtil.i("LandSingleLineGiftDialog", " gift info type=" + selectedGift);
      int singleCount = 0;
      // Gift types 101 and 106 send through presentGiftLong5 using the sequence and counts of the
      // page view they came from: tab type 1 uses the combo view, other tabs the info view, and
      // repository gifts the repository view.
      if (101 == selectedGift.giftType
          || 106 == selectedGift.giftType)
      {
        CommonPageGiftView pageGiftView;
        if (selectedGift.tabType == 1) {
          pageGiftView = combGiftView;
        } else {
          pageGiftView = infoGiftView;
        }
        if (1 == selectedGift.fromRepository /*包裹礼物*/) {
          pageGiftView = repositoryGiftView;
        }

        ret = giftDataProxy.presentGiftLong5(uin, roomID, subRoomID, selectedGift.giftId,
            pageGiftView.getTimeSeq(),
            pageGiftView.getSendCount(),
            pageGiftView.getGiftCount(),
            roomContext.getRoom().roomUser.medalInfo,
            selectedGift.fromRepository, sourceFlag, playName, selectedGift.price, roomContext.roomType, giftId,
            getTransparentMsgs(),
            new GiftService.OnPresentGiftError() {
              @Override
              public void onError() {
                dismiss();
              }
            });
      } else if (selectedGift.giftType == 104) {
        singleCount = 1;
        ret = giftDataProxy.presentGift(uin, roomID, subRoomID, selectedGift.giftId,
            roomContext.getRoom().roomUser.medalInfo, selectedGift.fromRepository, sourceFlag, playName, selectedGift.price,
            roomContext.roomType,
            giftId, getTransparentMsgs(),
            new GiftService.OnPresentGiftError() {
              @Override
              public void onError() {
                dismiss();
              }
            });
      }

      // For types 102 and 104 a local broadcast is posted at once, with giftnum taken from
      // singleCount, which is 1 for 104 and 0 for 102.
      if (selectedGift.giftType == 102
          || selectedGift.giftType == 104) {
        SelfGiftBroadcastEvent selfEvent = new SelfGiftBroadcastEvent();
        selfEvent.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
        selfEvent.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
        selfEvent.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
        selfEvent.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
        selfEvent.mGiftBroadcastEvent.giftid = selectedGift.giftId;
        selfEvent.mGiftBroadcastEvent.giftName = selectedGift.giftName;
        selfEvent.mGiftBroadcastEvent.giftType = selectedGift.giftType;
        selfEvent.mGiftBroadcastEvent.giftnum = singleCount;
        selfEvent.mGiftBroadcastEvent.effectId = selectedGift.effectId;
        selfEvent.mGiftBroadcastEvent.customizedPoints = null;
        selfEvent.mGiftBroadcastEvent.comboPoint = point;
        selfEvent.mGiftBroadcastEvent.giftIcon = selectedGift.smallIcon;
        // A target set through giftStateConfig becomes the beneficiary; otherwise the anchor is
        // both the beneficiary and the play target.
        if (giftStateConfig != null && giftStateConfig.hasTargetUin()){
          selfEvent.mGiftBroadcastEvent.benefitUin = giftStateConfig.getTargetUin();
          selfEvent.mGiftBroadcastEvent.benefitName = giftStateConfig.getGiftDesc();
          selfEvent.mGiftBroadcastEvent.playUin = giftStateConfig.getGiftId();
          selfEvent.mGiftBroadcastEvent.playName = giftStateConfig.getGiftTitle();
        } else {
          selfEvent.mGiftBroadcastEvent.benefitUin = roomContext.getAnchorUid();
          selfEvent.mGiftBroadcastEvent.benefitName = roomContext.getAnchorInfo().nickname;
          selfEvent.mGiftBroadcastEvent.playUin = selfEvent.mGiftBroadcastEvent.benefitUin;
          selfEvent.mGiftBroadcastEvent.playName = selfEvent.mGiftBroadcastEvent.benefitName;
        }
        selfEvent.mGiftBroadcastEvent.medalInfo = roomContext.getRoom().roomUser.medalInfo;
        NotificationCenter.getInstance().post(selfEvent);
      }

      LogUtil.i("LandSingleLineGiftDialog", "ret=" + ret);
      if (!ret) {
        NotificationCenter.getInstance().unsubscribe(PresentGiftEvent.class, presentGiftSubscriber);
      }
      return ret;
    } else {
      UIUtil.showToast("当前无主播，不能送礼物", false, 0);
      LogUtil.i("LandSingleLineGiftDialog", "no anchor");
      return false;
    }
  }

  /**
   * Later checks override earlier ones: reconnecting gives 1, room types 2001, 3001 and 6001 give
   * 2, 3 and 5, and link type 3 outside room type 10001 gives 13. For example, reconnecting in
   * room type 3001 yields 3.
   */
  private int getGiftSourceFlag() {
    int sourceFlag = 0;
    if (roomContext != null && roomContext.roomContext != null && roomContext.roomContext.isReconnecting) {
      sourceFlag = 1;
    }
    if (roomContext != null && roomContext.roomType == 2001) {
      sourceFlag = 2;
    }
    if (roomContext != null && roomContext.roomType == 3001) {
      sourceFlag = 3;
    }
    if (roomContext != null && roomContext.roomType == 6001) {
      sourceFlag = 5;
    }
    // Reads the shared enter-room response context, which exists apart from roomContext.
    RoomContextNew roomContextNew = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();
    if (roomContextNew != null && roomContextNew.avInfo != null && roomContextNew.avInfo.linkType == 3
        && (roomContext != null && roomContext.roomType != 10001)) {
      sourceFlag = 13;
    }

    return sourceFlag;
  }

  /**
   * The anchor is the default receiver unless the special flag is set, and a target uin from
   * giftStateConfig takes priority; with the special flag set and no target the result is 0.
   */
  private long getReceiverUin() {
    long uin = 0;
    if (giftStateConfig == null || !giftStateConfig.hasSpecialFlag) {
      uin = roomContext.getAnchorInfo().anchorUin;
    }
    if (giftStateConfig != null && giftStateConfig.hasTargetUin()){
      uin = giftStateConfig.getTargetUin();
    }
    return uin;
  }

  /**
   * Returns the gift id stored in giftStateConfig, or 0 when there is no config.
   */
  private long getCompanionUin() {
    if (giftStateConfig != null){
      return giftStateConfig.getGiftId();
    } else {
      return 0;
    }
  }

  private List<pbpaygiftsvr.TransparentMsg> getTransparentMsgs() {
    if (giftStateConfig != null) {
      return giftStateConfig.getTransparentMsgs();
    }
    return null;
  }

  /**
   * Needs giftStateConfig and the anchor info to be present; sendGift calls it only after the
   * anchor check.
   */
  private String getPlayName() {
    String playName = roomContext.getAnchorInfo().nickname;
    if (giftStateConfig.hasTargetUin()){
      playName = giftStateConfig.getGiftDesc();
    }
    return playName;
  }

  /**
   * Used after a successful send of gift types other than 101 and 106; does nothing without a
   * proxy.
   */
  private void refreshBalance() {
    if (giftDataProxy != null) {
      String balanceStr = "余额:" + giftDataProxy.getBalance();
      balanceText.setText(balanceStr);
    }
  }

  private void showBalance(long balance) {
    String balanceStr = "余额:" + balance;
    balanceText.setText(balanceStr);
  }

  /**
   * Counts as changed when either list is null, the sizes differ, or any position has a different
   * tab type; for example [1, 3] against [1, 3, 5] is a change, while the same types with new
   * names are not.
   */
  private void updateTabs(List<TabInfo> tabInfoList) {
    boolean changed = false;
    if (tabInfoList == null || tabInfos == null || tabInfoList.size() != tabInfos.size()) {
      changed = true;
    } else {
      for (int i = 0; i < tabInfoList.size(); ++i) {
        if (tabInfoList.get(i).tabType != tabInfos.get(i).tabType) {
          changed = true;
          break;
        }
      }
    }
    // The list is replaced in every case, so new tab names show up on the next title read even
    // when the adapter is not reset.
    this.tabInfos = tabInfoList;
    if (changed) {
      // Setting the adapter again rebuilds the tab strip and pages when the tab set changes.
      setupViewPager();
      pagerAdapter.notifyDataSetChanged();
      LogUtil.i("LandSingleLineGiftDialog", "tabinfo changed, adapter chaned");
    }
  }

  /**
   * Must run after initTabs, since setting the adapter calls getCount, which reads
   * tabInfos.size().
   */
  void setupViewPager() {
    giftViewPager.setAdapter(pagerAdapter);
    giftTabStrip.setUnSelectedTextColor(0x80FFFFFF);
    giftTabStrip.setIndicatorHeight(DeviceManager.dip2px(AppRuntime.getContext(), 3));
    giftTabStrip.setIndictorTopMargin(DeviceManager.dip2px(AppRuntime.getContext(), 1));
    giftTabStrip.setIndicatorColor(0xFF00E0A0);
    giftTabStrip.setTextSize(DeviceManager.dip2px(AppRuntime.getContext(), 14));

    giftTabStrip.setTextColor(0xFFFFFFFF);  //选中颜色
    giftTabStrip.setTabBackground(0);
    giftTabStrip.setTypeface(null, 0);
    giftTabStrip.setViewPager(giftViewPager);
    giftTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Positions outside tabInfos are ignored.
        if (tabInfos != null && position <= tabInfos.size() - 1) {
          TabInfo tabInfo = tabInfos.get(position);
          int tabType = tabInfo.tabType;

          // The send button is hidden whenever any page is selected.
          hideSendButton();

          // Each tab type shows its own page view and hides and stops the other two, so only one
          // shared view uses the indicator at a time.
          if (tabType == 1) {
            repositoryGiftView.stopGiftAnimation();
            repositoryGiftView.setVisibility(View.GONE);
            combGiftView.setVisibility(View.VISIBLE);
            combGiftView.refreshIndicator();

            wordingView.setContentVisible(false);

            infoGiftView.stopGiftAnimation();
            infoGiftView.setVisibility(View.GONE);

            new ReportTask().setModule("combo").setAction("click")
                .put("obj1", 1)
                .put("obj2", 0)
                .send();
          } else if (tabType == 3) {
            // 选中包裹页时记下已看到的红点
            if (latestMarker > 0) {
              // Opening the repository tab marks the latest red id as seen for this room type, so
              // onRedIdReceived will not show the dot again for that id.
              SharePreferenceUtil saveUserPerf = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");
              saveUserPerf.savePacketRedId(roomContext.roomType, latestMarker);
            }

            int repositoryTabIndex = -1;
            if (tabInfos != null) {
              for (int idx = 0; idx < tabInfos.size(); ++idx) {
                TabInfo tabInfo1 = tabInfos.get(idx);
                if (tabInfo1 != null && 3 == tabInfo1.tabType) {
                  repositoryTabIndex = idx;
                }
              }
            }

            if (null != giftTabStrip) {
              giftTabStrip.setRedDot(false, repositoryTabIndex, 42, 5);
            }

            combGiftView.stopGiftAnimation();
            combGiftView.setVisibility(View.GONE);
            repositoryGiftView.setVisibility(View.VISIBLE);
            repositoryGiftView.refreshIndicator();

            infoGiftView.stopGiftAnimation();
            infoGiftView.setVisibility(View.GONE);

            wordingView.setContentVisible(false);

            // Each visit to the repository tab reloads its gifts.
            if (null != giftDataProxy && roomContext != null) {
              giftDataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType,
                  repositoryGiftsListener);
            }

            new ReportTask().setModule("combo").setAction("click")
                .put("obj1", 1)
                .put("obj2", 2)
                .send();
          } else if (tabType == 5) {
            repositoryGiftView.stopGiftAnimation();
            repositoryGiftView.setVisibility(View.GONE);
            infoGiftView.setVisibility(View.VISIBLE);
            infoGiftView.refreshIndicator();

            wordingView.setContentVisible(false);

            combGiftView.stopGiftAnimation();
            combGiftView.setVisibility(View.GONE);

            new ReportTask().setModule("combo").setAction("click")
                .put("obj1", 1)
                .put("obj2", tabType)
                .send();
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    giftViewPager.setClipChildren(false);
  }

  PagerAdapter pagerAdapter = new TabPagerAdapter();

  class TabPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      // Relies on tabInfos being non-null, which holds once initTabs has run.
      return tabInfos.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // Pages are the shared page views themselves, so identity comparison is enough.
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      if (tabInfos != null && position <= tabInfos.size() - 1) {
        TabInfo tabInfo = tabInfos.get(position);
        int tabType = tabInfo.tabType;
        View tabView = tabViews.get(tabType);
        container.removeView(tabView);
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      if (tabInfos != null && position <= tabInfos.size() - 1) {
        TabInfo tabInfo = tabInfos.get(position);
        int tabType = tabInfo.tabType;
        View tabView = tabViews.get(tabType);
        if (tabView != null) {
          container.addView(tabView);
          return tabView;
        }
      }
      return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Reads tabInfos directly, so a title for a position past the list's end would throw.
      return tabInfos == null ? "" : tabInfos.get(position).tabName;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Switching the official room to portrait closes this landscape dialog.
    eventor.addOnEvent(new OnEvent<OfficialTurnToPortraitEvent>() {
      @Override
      public void onRecv(OfficialTurnToPortraitEvent event) {
        dismiss();
      }
    });
  }

  @Override
  public void onDestroy() {
    eventor.removeAll();
    super.onDestroy();
  }

  /**
   * Must be called before onCreateDialog to replace the shared helper that would otherwise be
   * picked there.
   */
  public void setCompanionGiftHelper(AnchorCompanionGiftHelper companionGiftHelper) {
    this.companionGiftHelper = companionGiftHelper;
  }
}
