/*
 * Builds the room's bottom operation bar and swaps it between visitor, VIP and host layouts as the
 * current user's seat type changes. init finds the bar container, calls bindGame to follow
 * seat-type changes in the current game's VIP seat list and to rebuild the auction strip, then
 * registers for game switches and auction updates. Each seat-type change empties the bar, inflates
 * the matching layout and rebinds the button controllers into it; a game switch releases those
 * controllers and runs bindGame again for the new game. isHost, giftButton and luckyDrawIcon are
 * shared between the bar builders and the auction callbacks, which hide or show the gift and
 * lucky-draw views. unInit releases the controllers and removes the observers added in init.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import auction.nano.AuctionBasicInfo;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.GiftDialogEvent;
import com.tencent.now.od.logic.auction.AuctionManager;
import com.tencent.now.od.logic.auction.AuctionObserver;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.core.report.reporterItems.OperatorLogicItem;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameMenuController;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.odgame.SeatTypeChangeEvent;
import com.tencent.now.od.logic.game.odgame.SeatTypeChangeListener;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.auction.AuctionController;
import com.tencent.now.od.ui.common.av.MicBtnController;
import com.tencent.now.od.ui.common.controller.InputBarLuckyDrawIconController;
import com.tencent.now.od.ui.common.controller.LinkMicBtnController;
import com.tencent.now.od.ui.common.controller.gift.GiftController;
import com.tencent.now.od.ui.common.controller.gift.ODBottombarActivityIconController;
import com.tencent.now.od.ui.common.more.BottomBarMoreDialog;
import com.tencent.now.od.ui.common.privatemsg.ODPrivateMsgBtnController;
import com.tencent.now.od.ui.common.share.ODShareConfig;
import com.tencent.now.od.ui.game.GameCtrlFactory;
import com.tencent.now.od.ui.game.drawgame.controller.DrawGameSwitchBtnController;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ODRoom 底部按钮逻辑
 */
public class ODOperatorLogic extends BaseRoomLogic implements View.OnClickListener, AuctionObserver {


  private Logger logger = LoggerFactory.getLogger(ODOperatorLogic.class);

  /**
   * The bottom_operate_bar container; every seat-type change empties it and inflates one bar
   * layout into it, so lookups on it see only the current layout.
   */
  private ViewGroup operateBar;
  /**
   * Context kept from init and used to inflate the bar layouts.
   */
  private Context context3;

  /**
   * Bound to the current game's VIP seat list in bindGame, released on game switch and in unInit;
   * its callback drives onSeatTypeChange.
   */
  private SeatTypeChangeEvent seatTypeChangeEvent = new SeatTypeChangeEvent();
  private GiftController giftController = new GiftController();
  private MicBtnController micBtnController = new MicBtnController();
  private ODPrivateMsgBtnController privateMsgBtnController = new ODPrivateMsgBtnController();
  /**
   * Set by the bar builders, true only in showHostBar, and read later for mic enabling,
   * private-message binding and click reports; it is false before the first bar is built.
   */
  private boolean isHost = false;
  private InputBarLuckyDrawIconController luckyDrawIconController = new InputBarLuckyDrawIconController();
  private AuctionController auctionController = new AuctionController();
  /**
   * Views from the latest bar, kept so the auction callbacks can toggle them; showHostBar does not
   * reassign giftButton, so after a host bar it still refers to the view from an earlier bar, or
   * is null.
   */
  private View luckyDrawIcon;
  private View giftButton;
  private LinkMicBtnController linkMicBtnController = new LinkMicBtnController();

  private DrawGameSwitchBtnController drawGameSwitchBtnController = new DrawGameSwitchBtnController();

  // music control view
  private MusicControlView musicControlView;
  /**
   * Created only for VIP bars by initGameMenu; released and cleared before each bar rebuild and in
   * unInit.
   */
  private IGameMenuController gameMenuController;

  /**
   * Recreated on each visitor or VIP bar that contains the activity icon, with the previous one
   * released first.
   */
  private ODBottombarActivityIconController activityIconController;

  /**
   * Registered with GameManager in init and removed in unInit.
   */
  private IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {
    @Override
    public void onGameSwitched(int fromGameId, int toGameId) {
      if (seatTypeChangeEvent != null) {
        seatTypeChangeEvent.release();
      }
      // Controllers bound to the previous game's bar are released before the new game is bound;
      // the bar's views stay until the next seat-type change clears them.
      giftController.release();
      micBtnController.release();
      privateMsgBtnController.release();
      linkMicBtnController.release();
      // switch game type
      drawGameSwitchBtnController.onGameSwitch(fromGameId, toGameId);
      // Only has an effect once a host bar has looked up musicControlView.
      refreshMusicControl();


      // bindGame reads the game from the default room again, so it attaches to the game that is
      // now active.
      bindGame();
      // After switching from a switch-source game to a switch-target game, a user already in the
      // dating list is rebuilt as VIP; onSeatTypeChange clears the old bar first.
      if (GameLogicUtil.canSwitchGame(fromGameId, toGameId) && DatingListUtils
          .isInDatingList(ODRoom.getDefaultRoom().getGame().getVipSeatList(),
              ODCore.getCurrentUin())) {
        // Passing 1 as the target selects the VIP layout in onSeatTypeChange's switch.
        onSeatTypeChange(1, 1, ODRoom.getDefaultRoom().getGame().getVipSeatList());
      }
    }
  };


  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    // The container must exist in the room layout, because operateBar is used without null checks
    // later on.
    ViewGroup viewGroup = (ViewGroup) findViewById(R.id.bottom_operate_bar);
    context3 = context;
    operateBar = viewGroup;
    bindGame();
    // The game's area ends above the chat list, wherever the game and the auction's strip put the list.
    final View gameArea = findViewById(R.id.gameUIScroll);
    final View chatList = findViewById(R.id.lv_chat_msg);
    ((View) gameArea.getParent()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        int[] list = new int[2];
        int[] room = new int[2];
        chatList.getLocationInWindow(list);
        v.getLocationInWindow(room);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gameArea.getLayoutParams();
        // Distance from the chat list's top to the parent's bottom, in window coordinates; for
        // example, with the parent's top at 200, its height 1600 and the list's top at 1300, the
        // margin is 200 + 1600 - 1300 = 500, so the game area ends at y 1300.
        int margin = room[1] + v.getHeight() - list[1];
        // The layout params are set only when the margin changes, because setLayoutParams requests
        // another layout pass, which would call this listener again.
        if (params.bottomMargin != margin) {
          params.bottomMargin = margin;
          gameArea.setLayoutParams(params);
        }
      }
    });


    // Every received event is cast to GiftDialogEvent, so only that event type may reach this
    // handler.
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object event) {
        handleGiftDialog((GiftDialogEvent) event);
      }

      public void handleGiftDialog(GiftDialogEvent event) {
        // An open gift dialog removes the whole bar from layout (GONE), and closing the dialog
        // shows it again.
        if (event.visible) {
          hideOperateBar();
        } else {
          showOperateBar();
        }
      }


    });

    luckyDrawIconController.init();
    // Game switches reach gameObserver, and auction updates reach onAuctionInfoChanged and
    // onCountdown, through these registrations.
    GameManager.getInstance().getObManager().addObserver(gameObserver);
    AuctionManager.getInstance().startListening();
    AuctionManager.getInstance().getObManager().addObserver(this);

  }

  /**
   * Attaches to the game currently in the default room: it sets the link-mic state from the game
   * type, subscribes to seat-type changes of the current account, then rebuilds the auction strip.
   * It is called from init and after each game switch.
   */
  private void bindGame() {
    final IGame game = ODRoom.getDefaultRoom().getGame();
    final IVipSeatList vipSeatList = game.getVipSeatList();

    linkMicBtnController.setRoomState(game.getGameType());
    // Uses isHost as the last bar left it; onSeatTypeChange sets the mic state again after it
    // builds a new bar.
    linkMicBtnController.setMicEnabled(isHost);
    // listener seat change

    seatTypeChangeEvent.bind(
        vipSeatList,
        AppRuntime.getAccountInfo().getUin(), new SeatTypeChangeListener() {
          @Override
          public void onChange(int from, int to) {
            onSeatTypeChange(from, to, vipSeatList);
          }
        });

    initAuction();

  }

  /**
   * Acts only when the current bar contains the activity icon; otherwise any existing controller
   * is left as it is.
   */
  private void initActivityIcon() {
    // 初始化底部活动按钮
    ImageView activityIcon = (ImageView) operateBar.findViewById(com.tencent.now.od.now_room.R.id.od_bottom_activity_icon);
    if (activityIcon != null) {
      // Releases the controller bound to the previous bar so that only one stays bound.
      if (activityIconController != null) {
        activityIconController.release();
        activityIconController = null;
      }
      activityIconController = new ODBottombarActivityIconController();
      activityIconController.bind(getSupportFragmentManager2(), getFragmentManager2(), activityIcon,
          getActivity());

      // The fresh-icon view is optional in the layouts.
      ImageView atvFreshIcon = (ImageView) operateBar.findViewById(com.tencent.now.od.now_room.R.id.od_bottom_activity_fresh_icon);
      if(atvFreshIcon != null){
        activityIconController.setFreshIcon(atvFreshIcon);
      }
    }
  }

  /**
   * Rebuilds the auction strip: it clears the container, inflates the decor view into it when the
   * container's context is an Activity, then passes the container and the bar's auction button to
   * the controller.
   */
  private void initAuction() {
    FrameLayout flAuction = (FrameLayout) findViewById(com.tencent.now.od.now_room.R.id.od_auction_ll);
    // This lookup may find nothing before a bar has been inflated; onSeatTypeChange binds the real
    // button later through bindButton.
    View ivAuction = operateBar.findViewById(com.tencent.now.od.now_room.R.id.btn_auction);

    if (flAuction != null) {
      // Clearing first keeps repeated calls, one per game switch, from stacking decor views.
      flAuction.removeAllViews();

      if (flAuction.getContext() instanceof android.app.Activity) {
        ((Activity)flAuction.getContext()).getLayoutInflater().inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_auction_decor_view, flAuction, true);
      }
    }

    auctionController.init(getSupportFragmentManager2(), flAuction, ivAuction);
  }

  /**
   * Releases the controllers and removes the game and auction observers added in init.
   */
  @Override
  public void unInit() {
    super.unInit();
    releaseGameMenu();
    giftController.release();
    seatTypeChangeEvent.release();
    privateMsgBtnController.release();
    micBtnController.release();
    linkMicBtnController.release();
    GameManager.getInstance().getObManager().removeObserver(gameObserver);
    AuctionManager.getInstance().getObManager().removeObserver(this);
    auctionController.release();

    // Null-checked because this controller exists only after a visitor or VIP bar has found the
    // activity icon.
    if(activityIconController != null) {
      activityIconController.release();
    }

  }

  @Override
  public void onClick(View view) {
    // Chat and share clicks are reported with action codes 0 and 4 together with the current
    // isHost; the more button is bound only on the host bar.
    if (view.getId() == R.id.btn_chat) {
      Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
      // Chat is refused with a phone-certification warning when the manager reports the user as
      // forbidden and a live top activity exists to show it; otherwise OperatorEvent(0) is posted.
      if (topActivity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
        RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(topActivity,
            PhoneCertificationText.chatAlertWarning,
            1);
      } else {
        EventCenter.post(new OperatorEvent(0));

        NowODDataReporter.reportOperatorClick(new OperatorLogicItem(0, isHost));
      }

    } else if (view.getId() == R.id.btn_share) {
      share(getActivity());

      NowODDataReporter.reportOperatorClick(new OperatorLogicItem(4, isHost));
    } else if (view.getId() == R.id.btn_more) {
      FragmentManager fragmentManager2 = getFragmentManager2();
      if (fragmentManager2 != null) {
        // A dialog left under the same tag is removed first, so two more-dialogs never stack;
        // commitAllowingStateLoss lets the removal go through even after state has been saved.
        Fragment fragment = fragmentManager2.findFragmentByTag("BottomBarMoreDialog");
        if (fragment != null) {
          fragmentManager2.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        BottomBarMoreDialog bottomBarMoreDialog = new BottomBarMoreDialog();
        bottomBarMoreDialog.show(fragmentManager2, "BottomBarMoreDialog");
      }
    }
  }


  /**
   * Only the first bind finds no earlier bar to remove (from is -1 on every bind, and while off
   * seat). to is 1 or 2 for the VIP bar, 3 for the host bar, and anything else for the visitor bar.
   */
  private void onSeatTypeChange(int from, int to, IVipSeatList vipSeatList) {
    logger.info("onSeatTypeChange, from {}, to {}", from, to);

    // The mic and private-message controllers point at views inside the old bar, so they are
    // released together with it.
    if (operateBar.getChildCount() > 0) {
      operateBar.removeAllViews();
      micBtnController.release();
      privateMsgBtnController.release();
    }

    // The draw-game switch and the game menu belong to particular bars and are reset on every
    // rebuild, including the first.
    drawGameSwitchBtnController.reset();
    releaseGameMenu();

    switch (to) {
      case 1:
      case 2:
        showVipBar();
        break;
      case 3:
        showHostBar();
        break;
      default:
        showVisitorBar();
        break;
    }

    // Runs after the switch so that it sees the isHost value the chosen bar has just set.
    linkMicBtnController.setMicEnabled(isHost);
    // Every bar layout must contain btn_chat and btn_private_chat, since both are used without
    // null checks.
    operateBar.findViewById(R.id.btn_chat).setOnClickListener(this);
    privateMsgBtnController
        .bind((ViewGroup) operateBar.findViewById(R.id.btn_private_chat),
            vipSeatList,
            (FragmentActivity) getActivity(),
            roomContext.getMainRoomId(),
            true,
            isHost
        );

    // The auction button is rebound on every rebuild, because the button found by initAuction
    // belonged to whatever the bar held at that time.
    auctionController.bindButton(operateBar.findViewById(com.tencent.now.od.now_room.R.id.btn_auction));
  }

  /**
   * Visitor layout: gift, share, lucky draw and activity icon, with no mic.
   */
  private void showVisitorBar() {
    LayoutInflater.from(context3).inflate(R.layout.biz_od_ui_bottom_operate_bar_visitor, operateBar, true);
    giftButton = operateBar.findViewById(R.id.btn_gift);
    giftController.bind(getContext2(), giftButton, 0L);
    isHost = false;
    refreshMusicControl();
    operateBar.findViewById(R.id.btn_share).setOnClickListener(this);

    luckyDrawIcon = operateBar.findViewById(R.id.luckyDrawIconLayout);
    luckyDrawIconController.bindIcon(luckyDrawIcon);

    initActivityIcon();
  }

  /**
   * VIP layout: a mic button with its own open, closed and disabled images, plus gift, game menu,
   * share, lucky draw and activity icon.
   */
  private void showVipBar() {
    LayoutInflater.from(context3).inflate(R.layout.biz_od_ui_bottom_operate_bar_vip, operateBar, true);

    MicBtnController.MicBtnConfig micBtnConfig = new MicBtnController.MicBtnConfig();
    micBtnConfig.openRes = R.drawable.biz_od_ui_vip_mic_open;
    micBtnConfig.closeRes = R.drawable.biz_od_ui_vip_mic_close;
    micBtnConfig.disableRes = R.drawable.biz_od_ui_vip_mic_disable;
    micBtnController.bind((ImageView) operateBar.findViewById(R.id.btn_mic), micBtnConfig, false);


    // Only the VIP bar refreshes the mic button right after binding it; the host bar binds without
    // a refresh.
    micBtnController.refresh();


    giftButton = operateBar.findViewById(R.id.btn_gift);
    giftController.bind(getContext2(), giftButton, 0L);
    initGameMenu();
    isHost = false;
    refreshMusicControl();
    operateBar.findViewById(R.id.btn_share).setOnClickListener(this);
    luckyDrawIcon = operateBar.findViewById(R.id.luckyDrawIconLayout);
    luckyDrawIconController.bindIcon(luckyDrawIcon);

    initActivityIcon();
  }

  /**
   * Host layout: mic without a disabled image, plus more, link-mic, draw-game switch and lucky
   * draw; no gift, share or activity icon is bound here, and musicControlView is looked up in the
   * whole room, not in the bar.
   */
  private void showHostBar() {
    LayoutInflater.from(context3).inflate(R.layout.biz_od_ui_bottom_operate_bar_host, operateBar, true);

    final MicBtnController.MicBtnConfig micBtnConfig = new MicBtnController.MicBtnConfig();
    micBtnConfig.openRes = R.drawable.biz_od_ui_host_mic_open;
    micBtnConfig.closeRes = R.drawable.biz_od_ui_host_mic_close;
    micBtnController.bind((ImageView) operateBar.findViewById(R.id.btn_mic), micBtnConfig, true);
    operateBar.findViewById(R.id.btn_more).setOnClickListener(this);
    linkMicBtnController.bindButton((ImageView) operateBar.findViewById(R.id.btn_link_mic));
    musicControlView = (MusicControlView) findViewById(R.id.music_control_view);
    isHost = true;
    drawGameSwitchBtnController
        .bind(getFragmentManager2(),
            (ImageView) operateBar.findViewById(R.id.switch_draw_game_img));
    luckyDrawIcon = operateBar.findViewById(R.id.luckyDrawIconLayout);
    luckyDrawIconController.bindIcon(luckyDrawIcon);

  }

  /**
   * Fills the VIP bar's pick-lover slot with a menu for the current game type; when the factory
   * returns no controller, the slot stays as it was inflated.
   */
  private void initGameMenu() {
    ViewGroup pickLoverLayout = (ViewGroup) operateBar.findViewById(R.id.biz_od_ui_choose_lover);
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      IGameMenuController controller =
          GameCtrlFactory.createMenuController(game.getGameType(), pickLoverLayout);
      if (controller != null) {
        gameMenuController = controller;
        pickLoverLayout.addView(gameMenuController.createView(pickLoverLayout.getContext()));
        pickLoverLayout.setVisibility(View.VISIBLE); // the slot shows only when filled
      }
    }
  }

  /**
   * Does nothing without an activity; the dialog is shown under the fixed tag od_share_fragment.
   */
  private void share(Activity activity) {
    if (activity != null) {
      ODShareConfig shareConfig = new ODShareConfig();
      new ShareBuilder(shareConfig).setCanShare(true)
          .setShowTitle(true)
          .setTransparent(true)
          .setAnim(true)
          .setContent(new DefaultShareContent())
          .setActivityName(activity.getClass().getName())
          .build()
          .showShareDialog(activity, "od_share_fragment");
    }
  }

  private void releaseGameMenu() {
    if (gameMenuController != null) {
      gameMenuController.release();
      gameMenuController = null;
    }
  }


  private void refreshMusicControl() {
    if (musicControlView != null) {
      musicControlView.refresh();
    }
  }



  /**
   * Looks the container up again by id instead of using the field; both refer to
   * bottom_operate_bar.
   */
  private void showOperateBar() {
    ViewGroup operateBar = (ViewGroup) findViewById(R.id.bottom_operate_bar);
    if (operateBar != null) {
      operateBar.setVisibility(View.VISIBLE);
    }
  }

  private void hideOperateBar() {
    ViewGroup operateBar = (ViewGroup) findViewById(R.id.bottom_operate_bar);
    if (operateBar != null) {
      operateBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAuctionInfoChanged(AuctionBasicInfo info) {
    // While shouldShowAuctionEntry is false, the gift button and lucky-draw icon are hidden, and
    // while it is true they are shown; this affects only the views held from the latest bar.
    if(!AuctionManager.getInstance().shouldShowAuctionEntry()) {
      // 根据拍卖入口状态切换礼物按钮和抽奖图标的显示
      if(giftButton != null) giftButton.setVisibility(View.GONE);
      if(luckyDrawIcon != null) luckyDrawIcon.setVisibility(View.GONE);

    } else {
      if(giftButton != null) giftButton.setVisibility(View.VISIBLE);
      if(luckyDrawIcon != null) luckyDrawIcon.setVisibility(View.VISIBLE);

    }
  }

  @Override
  public void onCountdown(long startTime, long endTime) {
    // A non-positive end time shows both views again; a positive end time leaves them unchanged.
    if(endTime <= 0){
      if(giftButton != null) giftButton.setVisibility(View.VISIBLE);
      if(luckyDrawIcon != null) luckyDrawIcon.setVisibility(View.VISIBLE);
    }
  }
}
