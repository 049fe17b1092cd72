/*
 * Runs a live room's gift panel: two paged gift tabs, one for combo gifts and one for repository
 * gifts, over a balance bar with a recharge entry. The host must call setRoomContext, setDataProxy
 * and setRechargeInfo before the view is created, because onCreateView builds the pages,
 * subscribes to balance events and queries both gift lists from them. Taps in either page reach
 * the shared combGiftListener, which records selectedGift and calls sendGift. sendGift checks
 * login, network, selection, anchor and balance, then asks the data proxy to present the gift. The
 * result comes back to onPresentGiftResult, which updates the balance and hands the broadcast
 * event to the GiftSendClickListener. onDestroyView clears both pages and unsubscribes, and
 * onDestroy drops delayed tasks keyed to this fragment.
 */
package com.tencent.now.app.common_gift.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.torbenex.Outsource;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.liveroom.utils.ErrorUtil;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.room.SelfGiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.RechargeHelper;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.common_gift.gift.service.CommonGiftPbHelper;
import com.tencent.now.app.common_gift.gift.widget.GiftOuterPageGiftView;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.userinfomation.data.AccountBalanceData;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CommonGiftWordingView;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.outsourcedef.OutsourceHelper;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ThreadCenter.HandlerKeyable so the fragment can key delayed UI tasks, such as the
 * combo-end message, and ThreadCenter.clear(this) can cancel them all together.
 */
public class PmCommonGiftFragment extends Fragment implements ThreadCenter.HandlerKeyable {

  /**
   * Read while the views are built, so it must be set before onCreateView. If it is null, no gift
   * pages, recharge entry or queries are set up.
   */
  private RoomContext roomContext;
  /**
   * Supplies the balance and gift lists and performs every send. If it is null, the balance bar
   * keeps its layout state and the queries are skipped.
   */
  private CommonGiftDataProxy dataProxy;
  /**
   * Page for tab type 1 at pager position 0. It shares the container and the indicator RadioGroup
   * with repositoryGiftView.
   */
  private GiftOuterPageGiftView combGiftView;
  /**
   * Page for tab type 2 at pager position 1, filled by repositoryGiftListener.
   */
  private GiftOuterPageGiftView repositoryGiftView;
  // 底部立即充值
  private LinearLayout balanceBar;
  private TextView balanceView;
  private TextView chargeView;
  private APngImageView rechargeImage;
  private NewPagerSlidingTabStrip tabStrip;
  private FrameLayout container;
  private View rootView;
  /**
   * The last gift tapped or sent from either page. sendGift, onPresentGiftResult and the delayed
   * combo-end message all read it, so a send acts on whatever gift was chosen most recently.
   */
  private GiftInfo selectedGift;
  private CommonGiftWordingView wordingView;

  private ViewPager viewPager;
  /**
   * Built by initTabs in the same order as the adapter's pages, so a list index is a pager
   * position. Tab type 1 is combo and type 2 is repository.
   */
  private List<GiftService.OnQueryGiftInfoListener.TabInfo> tabInfos;
  private long defaultSeq = Integer.MIN_VALUE;
  /**
   * Newest repository sequence reported through onNeedRedId. It stays -1 until then, and it is
   * saved as seen only when it is above 0 and the repository tab is selected.
   */
  private long latestGiftSeq = -1;
  private final int noPageIndex = -1;
  /**
   * Time of the last accepted recharge click, used to ignore repeat clicks that come within 500
   * ms.
   */
  private long lastRechargeClickTime = 0;
  /**
   * Value reported as obj1 in the recharge click report. updateRechargeEntry sets 1 to 3 for the
   * animated icon types and 4 otherwise; it stays 4 when rechargeInfo is null.
   */
  private int rechargeType = 4;
  private RechargeHelper.RechargeInfo rechargeInfo;

  /**
   * One adapter instance for the fragment's lifetime. Its pages are the two gift views, not new
   * views.
   */
  private PagerAdapter pagerAdapter = new GiftPagerAdapter();

  /**
   * Call before the fragment's view is created; initViews decides on this value whether to build
   * anything.
   */
  public void setRoomContext(RoomContext roomContext) {
    this.roomContext = roomContext;
  }

  /**
   * Read both when the entry is built and on every recharge click, so a later call changes only
   * the jump target, not the icon already shown.
   */
  public void setRechargeInfo(RechargeHelper.RechargeInfo rechargeInfo) {
    this.rechargeInfo = rechargeInfo;
  }

  /**
   * Called from the error callbacks of each presentGift and presentGiftSimple request.
   */
  public void setOnPresentError(OnPresentError l) {
    presentErrorListener = l;
  }

  private OnPresentError presentErrorListener;

  public PmCommonGiftFragment() {

  }

  /**
   * Puts a fixed room_id of 0 into the arguments. The room, proxy and recharge data still have to
   * be supplied through the setters.
   */
  public static PmCommonGiftFragment newInstance() {
    PmCommonGiftFragment fragment = new PmCommonGiftFragment();
    Bundle args = new Bundle();
    args.putInt("room_id", 0);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.common_dialog_give_gift, container, false);

    initViews((ViewGroup) rootView);
    return rootView;
  }

  /**
   * Looks up the shared views first, so the balance bar and tab strip exist before the gift setup
   * that depends on them.
   */
  private void initViews(final ViewGroup rootView) {
    container = (FrameLayout) rootView.findViewById(R.id.container);

    balanceView = (TextView) rootView.findViewById(R.id.left_balance);
    // 余额
    DINTypefaceHelper.setTypeFace(balanceView);
    chargeView = (TextView) rootView.findViewById(R.id.charge);
    rechargeImage = (APngImageView) rootView.findViewById(R.id.recharge);
    tabStrip = (NewPagerSlidingTabStrip) rootView.findViewById(R.id.gift_classify);
    wordingView = (CommonGiftWordingView) rootView.findViewById(R.id.gift_wording_view);
    balanceBar = (LinearLayout) rootView.findViewById(R.id.balance_bar);

    // Without a room context, none of the gift pages, the recharge entry or the queries are
    // created. onDestroy is called directly, which clears any ThreadCenter tasks keyed to this
    // fragment.
    if (roomContext == null) {
      this.onDestroy();
    } else {
      // The order matters: the gift views and pager must exist before queryGifts, because its
      // callbacks write into combGiftView and read viewPager.
      initGiftViews(rootView);

      updateRechargeEntry();

      queryGifts();
    }
  }

  /**
   * Both gift views are created in one shared container with one indicator group. Each page's
   * visibility is then switched in onPageSelected.
   */
  private void initGiftViews(View root) {

    RadioGroup indicator = (RadioGroup) root.findViewById(R.id.dgg_indicator_container);
    combGiftView = new GiftOuterPageGiftView(getActivity(), container, roomContext, indicator);
    repositoryGiftView = new GiftOuterPageGiftView(getActivity(), container, roomContext, indicator);

    // initTabs must run before setupViewPager, because the page-change listener and
    // getAdjacentTabPosition index tabInfos.
    initTabs();
    viewPager = (ViewPager) root.findViewById(R.id.gift_view_pager);
    setupViewPager();
    //连送礼物 初始化回调
    combGiftView.setOnClickCombGiftListener(combGiftListener);
    combGiftView.setOnScrollOverListener(new GiftOuterPageGiftView.OnScrollOverListener() {
      @Override
      public void onScrollOver(boolean direction) {
        // Swiping past the last inner page of the combo tab moves to the adjacent tab. With tabs
        // [1, 2], combo is at index 0, so direction true gives -1 and nothing happens, while false
        // gives position 1.
        int pos = getAdjacentTabPosition(direction, 1);
        if (pos >= 0) {
          viewPager.setCurrentItem(pos, true);
        }
      }
    });

    //礼物包裹 初始化回调
    repositoryGiftView.setOnClickCombGiftListener(combGiftListener);
    repositoryGiftView.setOnScrollOverListener(new GiftOuterPageGiftView.OnScrollOverListener() {
      @Override
      public void onScrollOver(boolean direction) {
        // Repository is at index 1. Direction true gives position 0, the combo tab, and false
        // gives -1 because it is the last tab.
        int pos = getAdjacentTabPosition(direction, 2);
        if (pos >= 0) {
          viewPager.setCurrentItem(pos, true);
        }
      }
    });
  }

  //显示余额和充值入口
  private void updateRechargeEntry() {
    if (dataProxy != null) {
      // Called only for its side effect; the returned value is not used.
      dataProxy.isAvailable();
      String balanceText = "余额：" + dataProxy.getBalance();
      balanceView.setText(balanceText);

      // Balance updates arrive as events. These two subscriptions are paired with the unsubscribe
      // calls in onDestroyView.
      NotificationCenter.getInstance().subscribe(TBalanceEvent.class, balanceEventSubscriber);
      NotificationCenter.getInstance().subscribe(AccountBalanceData.class, balanceSubscriber);

      balanceView.setOnClickListener(new View.OnClickListener() {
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

      //0表示普通充值，1表示超值首充，2表示限时折扣，如果为其他值，就显示正常的充值入口
      if (rechargeInfo != null) {
        int iconResId = R.drawable.recharge;
        String iconUrl = "";
        switch (rechargeInfo.iconType) {
          case 0:
            rechargeType = 1;
            iconUrl = "assets://apng/recharge.png";
            chargeView.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          case 1:
            rechargeType = 2;
            iconUrl = "assets://apng/recharge_first.png";
            chargeView.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          case 2:
            rechargeType = 3;
            iconUrl = "assets://apng/recharge_limit.png";
            chargeView.setVisibility(View.GONE);
            rechargeImage.setVisibility(View.VISIBLE);
            break;
          default:
            chargeView.setVisibility(View.VISIBLE);
            rechargeImage.setVisibility(View.GONE);
            rechargeImage.setImageResource(iconResId);
            rechargeType = 4;
            break;
        }
        // Only the three animated cases set iconUrl, so the default case never starts the APNG
        // loader.
        if (!TextUtils.isEmpty(iconUrl)) {
          ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
          ApngImageLoader.getInstance().displayApng(iconUrl, rechargeImage, config);
        }
      }

      // The image listener is attached even when rechargeInfo is null, so the layout's recharge
      // image is clickable whenever the proxy exists.
      rechargeImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onRechargeClick();
        }
      });
    }
  }

  /**
   * Debounce: the timestamp updates only on an accepted click. Clicks at 1000 ms and 1300 ms leave
   * the second one ignored (300 < 500); a click at 1600 ms is accepted (600 ms after the last
   * accepted one).
   */
  private void onRechargeClick() {
      if (System.currentTimeMillis() - lastRechargeClickTime < 500) {
        return;
      }
      lastRechargeClickTime = System.currentTimeMillis();
      // In minor mode, only the parent-mode dialog is shown. The recharge flow and the click
      // report both sit in the else branch, so neither runs.
      boolean isMinor = OutsourceHelper.call(Outsource.IParentDef::isMinorMode);
      if (isMinor) {
        NowDialogUtil.showParentModeDialog(AppRuntime.getActivityMgr().getTopAliveActivity());
      }

      else if (getActivity() != null) {
        // Outside the test environment, a non-empty jumpUrl from rechargeInfo opens in
        // WebActivity. Otherwise the code builds a recharge page address and shows it in
        // RechargeWebDialog.
        if (!BasicUtils.isTestEnvironment()) {
          if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.jumpUrl)) {
            String url = rechargeInfo.jumpUrl;
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", url);
            StartWebViewHelper.startWebView(getActivity(), intent);
          } else {
            // The extension is dispatched synchronously with the room type, and the handler writes
            // back into the same ExtensionData. That is why the platform value is read right after
            // dispatch.
            ExtensionData data = new ExtensionData();
            data.putInt("roomType", roomContext.roomType);
            ExtensionCenter.dispatch(getActivity().getString(R.string.gift_dialog_extension), data);
            String platform = data.getString("platfrom", "");

            // The page address carries the current user's uin, and the platform parameter is added
            // only when the extension supplied a non-empty value.
            String mUrl = "https://now.qq.com/mobile/app/coins.html?_bid=2626&uin=" + UserManager.getInstance().getCurrentUser().getUin();
            if (!TextUtils.isEmpty(platform)) {
              mUrl = mUrl + "&platfrom=" + platform;
            }


            String url = mUrl;
            RechargeWebDialog rechargeDialog = new RechargeWebDialog();
            Bundle data1 = new Bundle();
            data1.putString("url", url);
            rechargeDialog.setArguments(data1);
            // RechargeWebDialog is shown on the activity's framework fragment manager, not this
            // fragment's support manager.
            rechargeDialog
              .show(getActivity().getFragmentManager(), "recharge_dialog");
          }
        } else {
          // In the test environment, recharge goes through the plugin proxy, and guests are sent
          // to login instead.
          if (AppRuntime.getLoginManager().isGuest()) {
            UIUtil.showToast("请登录！", true, 1);
            NowPluginProxy.login();
            LogUtil.i("PmCommonGiftFragment", "Now Plugin Recharge onNoLogin.");
          } else {
            NowPluginProxy.startRecharge(getActivity());
          }
        }
        // The report fields differ by environment. The non-test report includes rechargeType and
        // the room type.
        if (roomContext != null) {
          if (BasicUtils.isTestEnvironment()) {
            new ReportTask().setModule(AppConfig.getReportModule()).setAction("recharge_click")
              .put("anchor", roomContext.getAnchorUid())
              .put("roomid", roomContext.getMainRoomId())
              .put("source", LauncherUtil.startSource)
              .send();
          } else {
            //充值按钮点击
            new ReportTask().setModule("recharge").setAction("click")
              .put("anchor", String.valueOf(roomContext.getAnchorUid()))
              .put("roomid", String.valueOf(roomContext.getMainRoomId()))
              .put("obj1", String.valueOf(rechargeType))
              .put("res3", roomContext.roomType)
              .put("platform", "Android")
              .send();
          }
        }
        }
  }

  /**
   * ThreadCenter.clear(this) removes delayed tasks posted with this fragment as key, so a pending
   * combo-end message will not run after destruction.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // 注销本页面在ThreadCenter中的延时任务
    ThreadCenter.clear(this);
  }


  /**
   * One listener serves both gift pages, so selectedGift is shared between tabs.
   */
  private GiftOuterPageGiftView.OnClickCombGiftListener combGiftListener = new GiftOuterPageGiftView.OnClickCombGiftListener() {

    @Override
    public void onGiftItemClick(AdapterView<?> parent, View view, int position, long id, GiftInfo giftInfo) {
      LogUtil.e("PmCommonGiftFragment", " onSelectedItem gift" + giftInfo);
      selectedGift = giftInfo;
    }

    @Override
    public boolean onTouch(PointF touchPoint) {
      // A plain tap sends one gift (-1 becomes giftNum 1) with a fresh timestamp sequence and no
      // confirmation dialog.
      return presentGift(false, touchPoint, -1, false);
    }

    @Override
    public void onCombGiftSend(final int sendCount, final long sendTimeSeq, final long giftCount, boolean isPageOver) {
      LogUtil.i("PmCommonGiftFragment", "onSendCombGiftOver: sendCound:" + sendCount +
        ", sendTimeSeq:" + sendTimeSeq + ", giftCount:" + giftCount + ", allover:" + isPageOver);
      if (selectedGift != null) {
        // A repository gift whose pages ran out brings back the wording panel.
        if (isPageOver && 1 == selectedGift.fromRepository) {
          wordingView.setContentVisible(true);
        }
        final Room room = roomContext.getRoom();
        if (null == room) {
          return;
        }
        final long benefitUin = room.roomInfo.roomId;
        final long roomId = room.currentRoomInfo.roomId;//roomId

        // The gift and room values are copied into finals now, so a later change of selectedGift
        // does not alter the message sent 300 ms later.
        final long giftId = selectedGift.giftId;
        final int giftCmbType = selectedGift.fromRepository;

        final int compType = roomContext != null ? roomContext.roomType : -1;
        final long anchor = getAnchorUin();
        final long anchorId = getAnchorId();
        final List<pbpaygiftsvr.TransparentMsg> transMsgs = getTransparentMsgs();
        LogUtil.e("PmCommonGiftFragment", "pOver uin=" + anchor);
        // 延迟300ms发送连送结束消息
        ThreadCenter.postDelayedUITask(PmCommonGiftFragment.this, new Runnable() {
          @Override
          public void run() {
            if (dataProxy != null) {
              LogUtil.i("PmCommonGiftFragment", "present over: seq:%d combcount:%d", sendTimeSeq, giftCount);
              dataProxy.sendGiftMsg(anchor, benefitUin, roomId, giftId, (int) sendTimeSeq, giftCount, null,
                giftCmbType, compType, anchorId, transMsgs);
            }
          }
        }, 300);

      }
    }

    @Override
    public void onPageClick(int count) {
      if (selectedGift != null) {
        showInsufficientBalanceDialog();
      }
    }

    @Override
    public boolean onGiftSendAt(final GiftInfo giftInfo, final PointF touchPoint, final int specificNum,
                                final long specificTimeSeq, final long leftBalCount, final boolean isCustomNum) {
      LogUtil.e("PmCommonGiftFragment", " onSelectedItem gift" + giftInfo);
      selectedGift = giftInfo;
      if (giftInfo.giftType == 101) {
        updateBalance(leftBalCount);
      }

      // Passes the view's sequence unchanged, so every send in one combo shares a sequence, unlike
      // presentGift, which stamps a new time.
      return sendGift(false, touchPoint, specificNum, specificTimeSeq, isCustomNum);
    }

    @Override
    public void onClick() {
      if (getTabPosition(2) == viewPager.getCurrentItem()) {
        wordingView.setContentVisible(true);
      }
    }

  };

  /**
   * Loads combo gifts for the main room and room type, then asks separately for the repository
   * list. Both calls are skipped without both proxy and room context.
   */
  private void queryGifts() {
    if (dataProxy != null && roomContext != null) {
      dataProxy.queryGiftInfoList(roomContext.getMainRoomId(), roomContext.roomType, 2, new CommonGiftDataProxy.OnQueryGiftInfoListener() {
        @Override
        public void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> gifts) {
          if (success) {
            List<GiftInfo> comboGifts = new ArrayList<>();

            // Only the map entry under key 1 feeds the combo tab. A missing entry leaves the page
            // with an empty list.
            if (gifts.get(1) != null) {
              comboGifts.addAll(gifts.get(1));
            }
            combGiftView.setGiftList(comboGifts);
            LogUtil.e("PmCommonGiftFragment", " curItem=" + viewPager.getCurrentItem());
            // Indicators are refreshed only when there is at least one gift, so an empty result
            // keeps the old indicators.
            if (combGiftView.getDataSize() > 0) {
              combGiftView.updateIndicators();
            }
          }
        }

        @Override
        public void onGiftInfo(boolean success, GiftInfo giftInfo) {

        }
      });
      if (roomContext != null) {
        dataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType, repositoryGiftListener);
      }
    }
  }

  /**
   * Receives the repository list and its wording. The success flag is not checked: a null list
   * leaves the page unchanged, and the wording is replaced in any case.
   */
  private CommonGiftPbHelper.OnQueryRepositoryGiftsListener repositoryGiftListener =
    new CommonGiftPbHelper.OnQueryRepositoryGiftsListener() {
      @Override
      public void onResult(boolean success, List<GiftInfo> gifts, List<GiftInfo.WordingData> wording) {
        if (gifts != null && repositoryGiftView != null) {
          repositoryGiftView.setGiftList(gifts);
          // Indicators change only when the repository page is on screen; onPageSelected refreshes
          // them when the user switches to it.
          if (viewPager.getCurrentItem() == getTabPosition(2)) {
            repositoryGiftView.updateIndicators();
          }
        }
        wordingView.setWordingData(wording);
        // 只有在无礼物时再显示文案
        if (wording != null && wording.size() > 0 && (gifts == null || gifts.isEmpty())) {
          // 如果在当前也显示
          wordingView.setContentVisible(getTabPosition(2) == viewPager.getCurrentItem());
        } else {
          wordingView.setContentVisible(false);
        }
      }

      @Override
      public void onNeedRedId(long seq) {
        if (null == roomContext) {
          return;
        }

        latestGiftSeq = seq;
        int exclusivePos = -1;

        // Finds the repository tab's index. If no type-2 tab exists, -1 is passed to the tab
        // strip.
        for (int i = 0; tabInfos != null && i < tabInfos.size(); i++) {
          GiftService.OnQueryGiftInfoListener.TabInfo info = tabInfos.get(i);

          if (info != null && 2 == info.tabType) {
            exclusivePos = i;
          }

        }

        if (seq > new SharePreferenceUtil(AppRuntime.getContext(), "saveUser").getPacketRedId(roomContext.roomType)) {
          if (tabStrip != null) {
            tabStrip.setRedDot(true, exclusivePos, 42, 5);
          }

        } else {
          if (tabStrip != null) {
            tabStrip.setRedDot(false, exclusivePos, 42, 5);
          }
        }
      }
    };
  /**
   * Only events with result 0 update the text, so failed balance queries keep the old value.
   */
  private Subscriber<TBalanceEvent> balanceEventSubscriber = new Subscriber<TBalanceEvent>() {
    @Override
    public void onEvent(final TBalanceEvent event) {
      if (event.result == 0) {
        String balanceText = "余额:" + event.balance;
        balanceView.setText(balanceText);

      }
    }
  };

  /**
   * Must be set before the view is created, because updateRechargeEntry and queryGifts run only
   * when it is present.
   */
  public void setDataProxy(CommonGiftDataProxy dataProxy) {
    this.dataProxy = dataProxy;
  }


  /**
   * Clears both pages, notifies the host, and unsubscribes, all before calling super, so no
   * balance event reaches the views after they go.
   */
  @Override
  public void onDestroyView() {

    if (combGiftView != null) {
      combGiftView.clearGifts();
    }

    if (repositoryGiftView != null) {
      repositoryGiftView.clearGifts();
    }

    if (destroyViewListener != null) {
      destroyViewListener.onFragmentDestroyView();
    }
    NotificationCenter.getInstance().unsubscribe(TBalanceEvent.class, balanceEventSubscriber);
    NotificationCenter.getInstance().unsubscribe(AccountBalanceData.class, balanceSubscriber);
    super.onDestroyView();
  }


  /**
   * Prompts for a recharge unless a fragment tagged need_pay is already resumed or visible. The
   * dialog is shown only while attached to an activity.
   */
  private void showInsufficientBalanceDialog() {
    if (getActivity() != null) {
      Fragment f = getFragmentManager().findFragmentByTag("need_pay");
      if (f != null && (f.isResumed() || f.isVisible())) {
        return;
      }

      // The cancel button reports obj2 1 and the recharge button opens recharge and reports obj2
      // 2. In both, res3 is 0 for room type 0 and 4 for any other type.
      NowDialogUtil.createDialog(getActivity(), null, "余额不足，快去充值", "取消", "充值", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // 取消按钮点击
          new ReportTask()
            .setModule("gift_pop")
            .setAction("click")
            .put("obj1", String.valueOf(1))
            .put("obj2", String.valueOf(1)) // 点击行为(1:取消 2:充值)
            .put("res3", roomContext.roomType == 0 ? 0 : 4) // 房间类型
            .send();
        }
      }, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          onRechargeClick();
          // 充值按钮点击
          new ReportTask()
            .setModule("gift_pop")
            .setAction("click")
            .put("obj1", String.valueOf(1))
            .put("obj2", String.valueOf(2)) // 点击行为(1:取消 2:充值)
            .put("res3", roomContext.roomType == 0 ? 0 : 4) // 房间类型
            .send();
        }
      }).show();

      // 余额不足弹窗上报
      new ReportTask()
        .setModule("gift_pop")
        .setAction("view")
        .put("obj1", String.valueOf(1))
        .put("anchor", roomContext == null ? "0" : String.valueOf(roomContext.getAnchorUid()))
        .put("roomid", roomContext == null ? "0" : String.valueOf(roomContext.getMainRoomId()))
        .put("platform", "Android")
        .put("res3", roomContext.roomType == 0 ? 0 : 4) // 房间类型
        .send();
    }
  }

  /**
   * After a successful account balance change, asks the proxy to refresh instead of reading the
   * event's values.
   */
  private Subscriber<AccountBalanceData> balanceSubscriber = new Subscriber<AccountBalanceData>() {
    @Override
    public void onEvent(final AccountBalanceData event) {
      if (event != null && event.success) {
        if (dataProxy != null) {
          dataProxy.isAvailable();
        }
      }
    }
  };

  /**
   * Refreshes the proxy each time the fragment resumes, so balance changes made elsewhere are
   * picked up.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (dataProxy != null) {
      dataProxy.isAvailable();
    }
  }

  /**
   * Logs a failed send check with the selected gift and balance, and reports 0 as the balance when
   * there is no proxy.
   */
  private void reportPreCheckFailure(int result, String message) {
    new
      MonitorLog()
      .setModule("send_gift")
      .appendKey("preCheck")
      .appendPair("result", result)
      .appendPair("msg", message)
      .appendPair("selectGift", selectedGift)
      .appendPair("balance", dataProxy != null ? dataProxy.getBalance() : 0)
      .flush();
  }

  /**
   * Uses the current time in milliseconds as a new send sequence for this send.
   */
  private boolean presentGift(final boolean isGoOn, final PointF pointF, int specificNum, final boolean isCustomNum) {
    long timeSeq = System.currentTimeMillis();
    return sendGift(isGoOn, pointF, specificNum, timeSeq, isCustomNum);
  }

  /**
   * Checks, confirms if needed, and sends. It returns true only when a request was accepted by the
   * proxy, except for the final branch below.
   */
  private boolean sendGift(final boolean isGoOn, final PointF pointF, final int specificNum,
                           final long giftSeq, final boolean isCustomNum) {
    LogUtil.i("PmCommonGiftFragment", "present: needConfirm:" + isGoOn + ",pointF:" + pointF);

    new
      MonitorLog()
      .setModule("send_gift")
      .appendCaller()
      .appendPair("needConfirm", isGoOn)
      .appendPair("pointF", pointF)
      .appendPair("specialNum", specificNum)
      .appendPair("timeSeq", giftSeq)
      .appendPair("isCustomNum", isCustomNum)
      .appendPair("selectGift", selectedGift)
      .flush();

    if (!checkPresentPrecondition()) {
      return false;
    }
    // -1 means no explicit count, so one gift. For example, price 10 and specificNum 66 give
    // totalPrice 660; with a balance of 500, a non-repository gift opens the low-balance prompt.
    final int giftNum = specificNum != -1 ? specificNum : 1;
    final int totalPrice = selectedGift.price * giftNum;
    // Repository gifts (fromRepository 1) skip the balance check.
    if (totalPrice > dataProxy.getBalance() && 1 != selectedGift.fromRepository) {              //若钱不够，提示重新充值
      showInsufficientBalanceDialog();
      return false;
    }

    final Room room = roomContext.getRoom();
    if (room == null) {
      LogUtil.i("PmCommonGiftFragment", "room == null");
      reportPreCheckFailure(-1, "room_null");
      return false;
    }
    // With confirmation requested and a price of at least 1, this call sends nothing and returns
    // false. Either dialog button calls presentGift again without confirmation and with a new
    // timestamp.
    if (totalPrice >= 1 && isGoOn) {
      final DialogInterface.OnClickListener donotRemider = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          presentGift(false, pointF, specificNum, isCustomNum);
        }
      };
      final DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          presentGift(false, pointF, specificNum, isCustomNum);
        }
      };

      NowDialogUtil.createDialog(getActivity(), null, "确认要送出 " + giftNum + " 个"
          + selectedGift.giftName + "(消费" + totalPrice + ""
          + "NOW金币)?", "确定，以后不再提醒", "确定,每次消费提醒",
        donotRemider, sureListener).show();

      return false;
    }
    // Same room fields as in onCombGiftSend; benefitUin comes from roomInfo and roomId from
    // currentRoomInfo.
    final long benefitUin = room.roomInfo.roomId;
    final long roomId = room.currentRoomInfo.roomId;//roomId
    if (roomContext.getAnchorInfo() != null) {
      LogUtil.i("PmCommonGiftFragment", " gift info type=" + selectedGift);
      // The event is both sent with the request and handed back in the result callback, where
      // handleGiftSent forwards it.
      SelfGiftBroadcastEvent event = buildBroadcastEvent(giftNum, pointF, totalPrice, giftSeq);

      boolean ret = false;
      // Type 101 sends through the page that owns the gift: repositoryGiftView for repository
      // gifts, combGiftView otherwise.
      if (selectedGift.giftType == 101) {
        GiftOuterPageGiftView giftView = combGiftView;
        if (1 == selectedGift.fromRepository) {
          giftView = repositoryGiftView;
        }
        final long receiveUin = getAnchorUin();
        String playName = getAnchorName();
        long playUin = getAnchorId();
        LogUtil.i("PmCommonGiftFragment", "present:1 get uin is " + receiveUin + ", name is " + playName);
        if (receiveUin == 0) {
          LogUtil.i("PmCommonGiftFragment", "present:1 get uin is 0, just return");
          reportPreCheckFailure(-1, "receive_uin_is_0");
          return false;
        }
        final int fromWhere = getFromWhere();
        LogUtil.i("PmCommonGiftFragment", "present:1 get fromWhere is " + fromWhere);
        // With an explicit count, the count and sequence come from the caller. Without one, the
        // page's own sequence, send count and gift count describe the current combo run.
        if (specificNum != -1) {
          ret = dataProxy.presentGift(receiveUin, benefitUin,
            roomId, selectedGift.giftId, giftSeq, specificNum,
            specificNum, null, selectedGift.fromRepository, fromWhere,
            playName, selectedGift.price, roomContext.roomType, playUin, getTransparentMsgs(),
            event.mGiftBroadcastEvent,
            (i, event1) -> onPresentGiftResult(i, event1),
            new CommonGiftPbHelper.OnPresentGiftError() {
              @Override
              public void onError() {
                if (presentErrorListener != null) presentErrorListener.onPresentError();
              }
            });
          // A custom-count report is sent only when the proxy accepted the request.
          if (ret && isCustomNum) {
            new ReportTask().setModule("gift").setAction("custom_send")
              .put("anchor", receiveUin)
              .put("obj1", selectedGift.giftId)
              .put("obj2", specificNum)
              .put("obj3", 1)
              .put("res1", 1 == selectedGift.fromRepository ? 1 : 0).send();
          }
        } else {
          ret = dataProxy.presentGift(receiveUin, benefitUin, roomId, selectedGift.giftId, giftView.getTimeSeq(),
            giftView.getSendCount(), giftView.getGiftCount(), null, selectedGift.fromRepository, fromWhere, playName,
            selectedGift.price, roomContext.roomType, playUin, getTransparentMsgs(),
            event.mGiftBroadcastEvent,
            (i, event1) -> onPresentGiftResult(i, event1),
            new CommonGiftPbHelper.OnPresentGiftError() {
              @Override
              public void onError() {
                if (presentErrorListener != null) presentErrorListener.onPresentError();
              }
            });
        }
      } else if (selectedGift.giftType == 104) {

        final long receiveUin = getAnchorUin();
        String playName = getAnchorName();
        LogUtil.i("PmCommonGiftFragment", "present:3 get uin is " + receiveUin + ", name is " + playName);
        if (receiveUin == 0) {
          LogUtil.i("PmCommonGiftFragment", "present:3 get uin is 0, just return");
          reportPreCheckFailure(-1, "receive_uin_is_0");
          return false;
        }
        final int fromWhere = getFromWhere();
        LogUtil.i("PmCommonGiftFragment", "present:3 get fromWhere is " + fromWhere);
        ret = dataProxy.presentGiftSimple(receiveUin, benefitUin, roomId,
          selectedGift.giftId, null, selectedGift.fromRepository, fromWhere,
          playName, selectedGift.price,
          roomContext.roomType, getAnchorId(), getTransparentMsgs(), event.mGiftBroadcastEvent,
          (i, event1) -> onPresentGiftResult(i, event1),
          new CommonGiftPbHelper.OnPresentGiftError() {
            @Override
            public void onError() {
              if (presentErrorListener != null) presentErrorListener.onPresentError();
            }
          });

      }
      LogUtil.i("PmCommonGiftFragment", "ret=" + ret);
      return ret;
    }
    // Reached only when the anchor info is gone after the checks. It returns true without any
    // request.
    return true;
  }

  /**
   * Result codes: 0 is success, 1 opens the low-balance prompt and refreshes the proxy, 18 and 19
   * show blocked and reported toasts, and any other code shows ErrorUtil's message.
   */
  private void onPresentGiftResult(int i, GiftBroadcastEvent event) {
    LogUtil.d("PmCommonGiftFragment", "[gift][send] onPresentGiftResult: " + i);
    if (i == 0) {
      // Types 101 and 106 skip the refresh; for type 101, onGiftSendAt has already shown the
      // balance the page supplied.
      if (!(selectedGift.giftType == 101
        || selectedGift.giftType == 106)) {
        refreshBalance();
      }
      handleGiftSent(event);
    } else if (i == 1) {
      showInsufficientBalanceDialog();
      if (dataProxy != null) {
        dataProxy.isAvailable();
      }
    } else if (i == 18) {
      UIUtil.showToast("你已被该用户拉黑，无法赠送礼物", false, 0);
    } else if (i == 19) {
      UIUtil.showToast("你已被该用户举报，无法赠送礼物", false, 0);
    } else {
      UIUtil.showToast(ErrorUtil.getErrorMsg(i), false, 0);
    }
  }

  /**
   * The sender fields come from the current user. The benefit and play fields are both the room's
   * anchor, and comboSeq is the send sequence.
   */
  private SelfGiftBroadcastEvent buildBroadcastEvent(int giftNum, PointF pointF, int totalPrice, long comboSeq) {
    SelfGiftBroadcastEvent event = new SelfGiftBroadcastEvent();
    event.mGiftBroadcastEvent.uin = UserManager.getInstance().getCurrentUser().getUin();
    event.mGiftBroadcastEvent.uName = UserManager.getInstance().getCurrentUser().getName();
    event.mGiftBroadcastEvent.headKey = UserManager.getInstance().getCurrentUser().getHeadKey();
    event.mGiftBroadcastEvent.headUrl = UserManager.getInstance().getCurrentUser().getHeadUrl();
    event.mGiftBroadcastEvent.giftid = selectedGift.giftId;
    event.mGiftBroadcastEvent.giftName = selectedGift.giftName;
    event.mGiftBroadcastEvent.giftType = selectedGift.giftType;
    event.mGiftBroadcastEvent.giftnum = giftNum;
    event.mGiftBroadcastEvent.effectId = selectedGift.effectId;
    event.mGiftBroadcastEvent.comboPoint = pointF;
    event.mGiftBroadcastEvent.giftIcon = selectedGift.smallIcon;
    event.mGiftBroadcastEvent.totalPrice = totalPrice;
    event.mGiftBroadcastEvent.benefitUin = roomContext.getAnchorUid();
    event.mGiftBroadcastEvent.benefitName = roomContext.getAnchorInfo().nickname;
    event.mGiftBroadcastEvent.playUin = event.mGiftBroadcastEvent.benefitUin;
    event.mGiftBroadcastEvent.playName = event.mGiftBroadcastEvent.benefitName;
    event.mGiftBroadcastEvent.comboSeq = comboSeq;
    return event;
  }

  /**
   * Returns the same anchorUin field as getAnchorUin. Both read getAnchorInfo() without a null
   * check, so callers rely on checkPresentPrecondition.
   */
  private long getAnchorId() {
    return roomContext.getAnchorInfo().anchorUin;
  }

  private String getAnchorName() {
    return roomContext.getAnchorInfo().nickname;
  }

  private long getAnchorUin() {
    return roomContext.getAnchorInfo().anchorUin;
  }

  /**
   * Every send passes this null list as its transparent messages.
   */
  private List<pbpaygiftsvr.TransparentMsg> getTransparentMsgs() {
    return null;
  }

  /**
   * A fixed source value passed as fromWhere to every present call.
   */
  private int getFromWhere() {
    return 11;
  }

  /**
   * The checks run in order and the first failure wins, with a toast or a log. Only the no-network
   * case skips reportPreCheckFailure.
   */
  private boolean checkPresentPrecondition() {

    Activity activity = getActivity();
    if (activity == null) {
      LogUtil.i("PmCommonGiftFragment", "getActivity= null");
      reportPreCheckFailure(-1, "activity_null");
    } else if (AppRuntime.getLoginManager().isGuest()) {
      UIUtil.showToast("请登录！", true, 1);
      NowPluginProxy.login();
      LogUtil.i("PmCommonGiftFragment", "Now Plugin send gift onNoLogin.");
      reportPreCheckFailure(-1, "guest_status");
    } else if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
      UIUtil.showToast(getString(R.string.no_network), true, 0);
      LogUtil.i("PmCommonGiftFragment", "no_network");
    } else if (null == selectedGift) {
      UIUtil.showToast("请选择礼物", true, 1);
      LogUtil.i("PmCommonGiftFragment", "mSelectGift == null");
      reportPreCheckFailure(-1, "no_select_gift");
    } else if (null == roomContext || roomContext.getAnchorInfo() == null) {
      UIUtil.showToast("当前没有主播", true, 1);
      LogUtil.i("PmCommonGiftFragment", "mRoomContext == null," + (roomContext == null));
      LogUtil.i("PmCommonGiftFragment", "null == mRoomContext.getAnchorInfo()," + (roomContext != null && roomContext.getAnchorInfo() == null));
      reportPreCheckFailure(-1, "no_anchor");
    } else {
      return true;
    }
    return false;
  }

  /**
   * 更新余额显示
   */
  private void refreshBalance() {
    if (dataProxy != null) {
      String balanceText = "余额:" + dataProxy.getBalance();
      balanceView.setText(balanceText);
    }
  }

  /**
   * 直接使用传入的余额更新显示
   */
  private void updateBalance(long balance) {
    String balanceText = "余额:" + balance;
    balanceView.setText(balanceText);
  }

  /**
   * Serves exactly two fixed pages and reuses the same two view instances: position 0 is the combo
   * page and 1 is the repository page, matching tabInfos.
   */
  class GiftPagerAdapter extends PagerAdapter {
    private final int[] tabTitles = new int[]{
      R.string.comb_gift_desc,
      R.string.repository_gift_desc
    };

    @Override
    public int getCount() {
      return tabTitles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

      // instantiateItem returns the view itself, so identity comparison is enough.
      return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      View holder = null;
      if (position == 0) {
        holder = combGiftView;
      } else if (position == 1) {
        holder = repositoryGiftView;
      }
      // The page is only detached; the view object is kept and added again when the page returns.
      container.removeView(holder);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View holder = null;
      if (position == 0) {
        holder = combGiftView;
      } else if (position == 1) {
        holder = repositoryGiftView;
      }
      container.addView(holder);
      return holder;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getString(tabTitles[position]);
    }
  }

  /**
   * The tab order here must match GiftPagerAdapter, because pager positions index this list.
   * Reordering one without the other would send tab-type logic to the wrong page.
   */
  void initTabs() {
    int[] titleRes = new int[]{R.string.comb_gift_desc, R.string.repository_gift_desc};
    tabInfos = new ArrayList<>();
    GiftService.OnQueryGiftInfoListener.TabInfo info1 = new GiftService.OnQueryGiftInfoListener.TabInfo();
    info1.tabType = 1;
    info1.tabName = getString(titleRes[0]);
    tabInfos.add(info1);

    GiftService.OnQueryGiftInfoListener.TabInfo info2 = new GiftService.OnQueryGiftInfoListener.TabInfo();
    info2.tabType = 2;
    info2.tabName = getString(titleRes[1]);

    tabInfos.add(info2);

  }


  /**
   * The adapter must be set before setViewPager, because the strip builds its tabs from the
   * pager's titles. The page listener is registered on the strip.
   */
  void setupViewPager() {
    viewPager.setAdapter(pagerAdapter);
    tabStrip.setUnSelectedTextColor(0xff777777);
    tabStrip.setIndicatorHeight(DeviceManager.dip2px(AppRuntime.getContext(), 3));
    tabStrip.setIndictorTopMargin(DeviceManager.dip2px(AppRuntime.getContext(), 1));
    tabStrip.setIndicatorColor(0xff00E0A0);
    tabStrip.setTextSize(DeviceManager.dip2px(AppRuntime.getContext(), 14));
    tabStrip.setTextColor(0xff000000);
    tabStrip.setTypeface(null, Typeface.NORMAL);

    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(final int position) {
        LogUtil.i("PmCommonGiftFragment", "page selected is " + position);
        // Ignores positions beyond tabInfos, so a page without tab data changes nothing.
        if (tabInfos != null && tabInfos.size() - 1 >= position) {
          GiftService.OnQueryGiftInfoListener.TabInfo tab = tabInfos.get(position);
          final int tabType = tab.tabType;
          // Switching to combo hides the repository page and shows the combo page with fresh
          // indicators.
          if (tabType == 1) {
            repositoryGiftView.refreshPages();

            repositoryGiftView.setVisibility(View.GONE);
            combGiftView.setVisibility(View.VISIBLE);
            combGiftView.updateIndicators();
            wordingView.setContentVisible(false);
          } else if (tabType == 2) {

            // 切到礼物包裹tab时保存已看到的红点序号
            if (latestGiftSeq > 0) {
              new SharePreferenceUtil(AppRuntime.getContext(), "saveUser").savePacketRedId(roomContext.roomType, latestGiftSeq);
            }

            if (tabStrip != null) {
              int exclusivePos = -1;

              for (int i = 0; tabInfos != null && i < tabInfos.size(); i++) {
                GiftService.OnQueryGiftInfoListener.TabInfo info = tabInfos.get(i);

                if (info != null && 2 == info.tabType) {
                  exclusivePos = i;
                }

              }
              //已经选中,不显示红点
              tabStrip.setRedDot(false, exclusivePos, 42, 5);
            }

            combGiftView.refreshPages();
            combGiftView.setVisibility(View.GONE);
            repositoryGiftView.setVisibility(View.VISIBLE);
            repositoryGiftView.updateIndicators();
            wordingView.setContentVisible(false);
            //切到礼物包裹时重新查询包裹礼物
            if (dataProxy != null && roomContext != null) {
              dataProxy.queryRepositoryGifts(roomContext.getMainRoomId(), roomContext.roomType, repositoryGiftListener);
            }
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    viewPager.setClipChildren(false);
  }

  /**
   * direction true means the previous tab and false the next. The result is -1 at either end, or
   * when the tab type is absent.
   */
  private int getAdjacentTabPosition(boolean direction, int tabType) {
    if (tabInfos != null) {
      int i = 0;
      for (GiftService.OnQueryGiftInfoListener.TabInfo info : tabInfos) {
        if (info.tabType == tabType) {
          return direction ? (i == 0 ? -1 : (i - 1)) : (i == tabInfos.size() - 1 ? -1 : i + 1);

        }
        i++;
      }
    }
    return -1;
  }

  /**
   * Returns 0, the combo position, when the type is absent, so callers comparing with the current
   * item treat a missing tab as combo.
   */
  private int getTabPosition(int tabType) {
    if (tabInfos != null) {
      int i = 0;
      for (GiftService.OnQueryGiftInfoListener.TabInfo info : tabInfos) {
        if (info.tabType == tabType) {
          return i;
        }
        i++;
      }
    }

    return 0;
  }

  /**
   * handleGiftSent calls this without a null check, so it must be set before any gift can be sent
   * successfully.
   */
  GiftSendClickListener giftSendClickListener;

  public void setGiftSendClickListener(GiftSendClickListener giftSendClickListener) {
    this.giftSendClickListener = giftSendClickListener;
  }

  /**
   * A zero total price is filled in from the gift's info before the event is forwarded. For
   * example, a price of 20 and giftnum 3 give 60; if no info comes back, the event is not
   * forwarded.
   */
  private void handleGiftSent(final GiftBroadcastEvent event) {

    if (event.totalPrice == 0) {
      dataProxy.queryGiftInfo(event.giftid, new CommonGiftDataProxy.OnQueryGiftInfoListener() {
        @Override
        public void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> gifts) {

        }

        @Override
        public void onGiftInfo(boolean success, GiftInfo giftInfo) {
          if (giftInfo != null) {
            event.totalPrice = giftInfo.price * event.giftnum;
            giftSendClickListener.onGiftSend(event);
          }
        }
      });
    } else {
      giftSendClickListener.onGiftSend(event);
    }

  }

  private OnFragmentDestroyViewListener destroyViewListener;

  public void setDestroyViewListener(OnFragmentDestroyViewListener destroyViewListener) {
    this.destroyViewListener = destroyViewListener;
  }

  public interface OnFragmentDestroyViewListener {
    public void onFragmentDestroyView();
  }

  public interface GiftSendClickListener {
    void onGiftSend(GiftBroadcastEvent event);
  }

  public interface OnPresentError {
    void onPresentError();
  }
}
