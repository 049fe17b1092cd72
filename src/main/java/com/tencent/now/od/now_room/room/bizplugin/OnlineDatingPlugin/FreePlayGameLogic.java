/*
 * Builds the free-play game UI inside the room's game container and keeps it in step with the
 * room's game and the soft keyboard. init inflates the layout and sets the privilege block margin.
 * If the room's game is ready, init builds the data controllers at once through initData.
 * Otherwise it shows static seats and waits for readyObserver to call initData. initData wires the
 * title, stage, join and waiting-count controllers to the FreePlayGame and then creates the RTMP
 * player, which initRtmpPlayer can rebuild later. A layout listener on the activity content view
 * moves the layout's top padding as the keyboard shows and hides, and unInit tears all of this
 * down.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.freeplaygame.FreePlayGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.freeplaygame.controller.FreePlayGameTitleViewController;
import com.tencent.now.od.ui.game.freeplaygame.controller.FreePlayJoinGameViewController;
import com.tencent.now.od.ui.game.freeplaygame.controller.FreePlayStageViewController;
import com.tencent.now.od.ui.game.freeplaygame.controller.FreePlayWaitingUserCountViewController;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayGameStageView;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayJoinGameView;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayVipSeatView;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayWaitingUserCountView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自由玩法插件逻辑
 */

public class FreePlayGameLogic extends BaseRoomLogic {
  private Logger logger = LoggerFactory.getLogger(FreePlayGameLogic.class.getSimpleName());

  // 座位控制者
  private FreePlayStageViewController stageController;

  // 加入、下麦按钮控制者
  private FreePlayJoinGameViewController joinGameController;

  // 等待列表用户数控制者
  private FreePlayWaitingUserCountViewController waitingUserCountController;

  // 游戏标题控制者
  private FreePlayGameTitleViewController titleController;

  // Activity的内容根View，用于监听键盘弹出和隐藏
  private View contentView;

  // 屏幕高度
  private int screenHeight;

  // 自由玩法游戏布局
  private View gameLayout;

  // 正常状态的顶部paddding
  private int normalTopPadding;

  // 键盘弹出时的顶部padding
  private int keyboardTopPadding;

  // 播放器
  private ODRtmpPlayerLogic rtmpPlayerLogic;

  // 传给播放器逻辑的聊天列表和音乐控制View
  private View chatMessageView;
  private MusicControlView musicControlView;

  // 数据初始化是否已经执行
  private boolean dataInitialized;

  /**
   * Registered only when the game is not ready at init. On finish it removes itself before
   * building, so it fires once. initData's dataInitialized guard also stops a second build if init
   * already ran it.
   */
  IGameManager.GameObserver readyObserver = new IGameManager.GameObserver() {
    @Override
    public void onFinished() {
      super.onFinished();

      if (logger.isInfoEnabled()) {
        logger.info("收到ODRoom自由玩法ready回调");
      }
      // 自由玩法Ready之后，初始化数据
      GameManager.getInstance().getObManager().removeObserver(this);
      initData();
    }
  };

  /**
   * Both padding helpers change only the top padding and keep the current left, right and bottom
   * values, so repeated calls cannot drift.
   */
  private void applyKeyboardShownPadding() {
    gameLayout.setPadding(gameLayout.getPaddingLeft(), keyboardTopPadding,
            gameLayout.getPaddingRight(), gameLayout.getPaddingBottom());
  }

  private void applyKeyboardHiddenPadding() {
    gameLayout.setPadding(gameLayout.getPaddingLeft(), normalTopPadding,
            gameLayout.getPaddingRight(), gameLayout.getPaddingBottom());
  }

  /**
   * Detects the keyboard from changes in the content view's visible bottom edge. The two rects
   * persist between calls, so each call compares against the previous layout. Both start empty, so
   * the first call reads as a rise from 0. That rise can only clear a keyboardVisible flag that is
   * already false, so it changes nothing.
   */
  private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    private Rect visibleRect = new Rect();
    private Rect previousRect = new Rect();
    private boolean keyboardVisible;

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int previousLeft, int previousTop, int previousRight, int previousBottom) {
      // The last bottom is saved before visibleRect is overwritten with the current visible area.
      previousRect.set(visibleRect);

      // 得到当前的可见区域
      view.getGlobalVisibleRect(visibleRect);

      if (rtmpPlayerLogic != null) {
        int visibleBottom = visibleRect.bottom;
        // Only when the visible bottom reaches or passes the screen height (for example 1920 or
        // more on a 1920-pixel screen) is that value passed to the player through
        // setContainerWidth. The log below runs whenever a player exists.
        if (visibleBottom > screenHeight || visibleBottom == screenHeight) {
          rtmpPlayerLogic.setContainerWidth(visibleRect.bottom);
        }

        if (logger.isInfoEnabled()) {
          logger.info("setScreenHeight bottom = {}", Integer.valueOf(visibleRect.bottom));
        }
      }

      if (visibleRect.bottom != previousRect.bottom) {
        if (logger.isInfoEnabled()) {
          logger.info("onLayoutChange, newBottom = {}, oldBottom = {}, screenHeight : {}",
                  visibleRect.bottom, previousRect.bottom, screenHeight);
        }
      }

      // 可见区域底部相比历史值变大超过50
      if (visibleRect.bottom - previousRect.bottom > 50) {
      /*
        * 可见区域底部的值变大了，可能有两种情况：
        *     1. 键盘回去了
        *     2. 隐藏虚拟按键Bar
        *   可见区域底部大于屏幕高度或者与屏幕高度的差在阈值范围内，就认为是键盘隐藏
        */
        boolean conditionOne = visibleRect.bottom > screenHeight
                || Math.abs(screenHeight - visibleRect.bottom) < 20;

        // With screenHeight 1920, a rise of more than 50 counts as the keyboard hiding only if the
        // new bottom is 1901 or more. A rise that stops lower, such as one to 1800, leaves the
        // padding alone.
        if (conditionOne) {
          // The flag limits padding changes to real transitions, so repeated layouts while the
          // keyboard stays up or down do nothing.
          if (keyboardVisible) {
            keyboardVisible = false;
            if (logger.isInfoEnabled()) {
              logger.info("键盘隐藏");
            }

            // 恢复默认padding
            applyKeyboardHiddenPadding();
          }
        }
      } else if (previousRect.bottom - visibleRect.bottom > 50) {
        // 可见区域底部变小且不超过屏幕高度的4/5，认为键盘弹出
        boolean condition = visibleRect.bottom <= (screenHeight * 4 / 5);
        // The multiply runs before the integer divide, so on a 1920-pixel screen the limit is
        // 1536. A drop of more than 50 to 1536 or lower means the keyboard opened. A drop that
        // ends at 1600 does not count.
        if (condition) {
          // 键盘当前是隐藏的
          if (!keyboardVisible) {
            keyboardVisible = true;
            if (logger.isInfoEnabled()) {
              logger.info("键盘弹出");
            }

            // 把键盘弹出时的padding应用到布局上
            applyKeyboardShownPadding();
          }
        }
      }
    }
  };

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    // Set only here. It is the baseline the layout listener compares the visible bottom against.
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    normalTopPadding = context.getResources().getDimensionPixelOffset(R.dimen
            .biz_od_ui_freeplay_game_layout_top_padding);

    keyboardTopPadding = context.getResources().getDimensionPixelOffset(R.dimen
            .biz_od_ui_freeplay_game_layout_top_padding_when_keyboard_show);

    // 绑定键盘换起监听事件
    if (context instanceof Activity) {
      // Keyboard tracking exists only for an Activity context. Otherwise contentView stays null
      // and unInit skips removing the listener.
      contentView = ((Activity) context).findViewById(android.R.id.content);
      if (contentView != null) {
        contentView.addOnLayoutChangeListener(layoutChangeListener);
      }
    }

    // 把自由玩法UI插入到房间的GameUI容器View里面
    ViewGroup gameUIContainer = (ViewGroup) findViewById2(com.tencent.now.od.now_room.R.id.gameUIContainer);
    // Kept in fields because initRtmpPlayer hands them to the player each time it rebuilds it.
    chatMessageView = findViewById2(com.tencent.now.od.now_room.R.id.lv_chat_msg);
    musicControlView = (MusicControlView) findViewById2(com.tencent.now.od.now_room.R.id.music_control_view);

    // 先清空容器里的View
    gameUIContainer.removeAllViews();

    // 将自由玩法布局渲染到容器View中去
    LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_freeplay_game_plugin,
            gameUIContainer);

    // 游戏主布局
    gameLayout = gameUIContainer.findViewById(com.tencent.now.od.now_room.R.id.freePlayGameLayout);
    // 显示
    gameLayout.setVisibility(View.VISIBLE);

    // 调整特权区块的底部间距
    applyPrivilegeBlockMargin(findViewById2(com.tencent.now.od.now_room.R.id.privilege_block));

    // If the game is already ready, the data views are built now. Otherwise static seats are shown
    // and readyObserver builds the data views later.
    if (ODRoom.getDefaultRoom().isGameReady()) {
      if (logger.isInfoEnabled()) {
        logger.info("自由玩法插件初始化时，ODGame已经ready");
      }
      // 初始化数据
      initData();
    } else {
      if (logger.isInfoEnabled()) {
        logger.info("自由玩法插件初始化时，ODGame还未ready，显示静态布局");
      }
      // The observer is added before the static seats are drawn. unInit removes it again in case
      // the game never becomes ready.
      GameManager.getInstance().getObManager().addObserver(readyObserver);
      // 1. ODGame还没ready，显示静态的布局
      // 2. 等待ODGame ready之后显示数据布局
      initSeatViews();
    }
  }

  /**
   * Styles the stage for the not-ready state. Seats 1 to 4 get the female avatar ring colour and
   * seats 5 to 8 the male one. Seat i takes background seatNumBgIds[i - 1], so seat 1 uses index 0
   * and seat 8 uses index 7. getSeatView is called with 1-based numbers, so the stage view must
   * supply seats 1 through 8.
   */
  private void initSeatViews() {
    FreePlayGameStageView stageView = (FreePlayGameStageView)
            gameLayout.findViewById(R.id.gameStageView);

    // 静态布局需要设置正确的头像边框颜色和座位号背景
    int[] seatNumBgIds = {
      R.drawable.biz_od_ui_seat_no_1,
      R.drawable.biz_od_ui_seat_no_2,
      R.drawable.biz_od_ui_seat_no_3,
      R.drawable.biz_od_ui_seat_no_4,
      R.drawable.biz_od_ui_seat_no_5,
      R.drawable.biz_od_ui_seat_no_6,
      R.drawable.biz_od_ui_seat_no_7,
      R.drawable.biz_od_ui_seat_no_8
    };

    // 座位UI
    for (int i = 1; i <= 4; i++) {
      FreePlayVipSeatView vipSeatView = stageView.getSeatView(i);
      vipSeatView.getThumbImage().setRoundColorByResId(R.color
              .biz_od_ui_vip_seat_avatar_round_color_female);
      vipSeatView.getNumText().setBackgroundResource(seatNumBgIds[i - 1]);
    }

    for (int i = 5; i <= 8; i++) {
      FreePlayVipSeatView vipSeatView = stageView.getSeatView(i);
      vipSeatView.getThumbImage().setRoundColorByResId(R.color
              .biz_od_ui_vip_seat_avatar_round_color_male);
      vipSeatView.getNumText().setBackgroundResource(seatNumBgIds[i - 1]);
    }
  }

  /**
   * Sets the bottom margin from a dimension resource. The cast requires the view's layout
   * parameters to be MarginLayoutParams.
   */
  private void applyPrivilegeBlockMargin(View privilegeBlockView) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
            privilegeBlockView.getLayoutParams();
    layoutParams.bottomMargin = privilegeBlockView.getResources().getDimensionPixelSize(
            com.tencent.now.od.now_room.R.dimen.biz_od_ui_privilege_block_margin_bottom);

    privilegeBlockView.setLayoutParams(layoutParams);
  }


  /**
   * Runs at most once per instance thanks to dataInitialized, whether it is reached from init or
   * from readyObserver.
   */
  private void initData() {
    if (dataInitialized) {
      if (logger.isInfoEnabled()) {
        logger.info("调用了initData(), 但是已经执行过了");
      }
      return;
    }

    dataInitialized = true;

    if (logger.isInfoEnabled()) {
      logger.info("执行initData()");
    }

    // The cast requires the default room's game to be a FreePlayGame. Its vip seat list feeds both
    // the title and stage controllers, and its waiting list feeds the count controller.
    FreePlayGame game = (FreePlayGame) ODRoom.getDefaultRoom().getGame();

    // 游戏标题
    ImageView titleView = (ImageView) gameLayout.findViewById(com.tencent.now.od.now_room.R.id.gameTitleView);
    titleController = new FreePlayGameTitleViewController(game.getVipSeatList(),
            titleView, getActivity(), roomContext);

    // 游戏座位
    FreePlayGameStageView stageView = (FreePlayGameStageView)
            gameLayout.findViewById(R.id.gameStageView);
    stageController = new FreePlayStageViewController(game.getVipSeatList(), stageView, roomContext);

    // 加入游戏，下麦
    FreePlayJoinGameView joinGameView = (FreePlayJoinGameView)
            gameLayout.findViewById(R.id.btnJoinGame);
    // This cast requires the logic to have been initialised with an Activity context.
    joinGameController = new FreePlayJoinGameViewController(game, joinGameView, (Activity) context);

    // 等待观众
    FreePlayWaitingUserCountView waitCountView = (FreePlayWaitingUserCountView)
            gameLayout.findViewById(R.id.waitCountView);

    waitingUserCountController = new FreePlayWaitingUserCountViewController(game
            .getWaitingList(), waitCountView, roomContext);


    // The player is built last, from views inside gameLayout that the controllers above also use.
    initRtmpPlayer();
  }

  /**
   * Public so the plugin can rebuild the player on activity start. Any previous player is released
   * first, so only one stays bound. It reads gameLayout, chatMessageView and musicControlView,
   * which are all set in init, so it must run after init.
   */
  public void initRtmpPlayer() {
    // 播放器
    if (rtmpPlayerLogic != null) {
      rtmpPlayerLogic.release();
    }

    rtmpPlayerLogic = new ODRtmpPlayerLogic();
    ViewGroup videoRoot = (ViewGroup) gameLayout.findViewById(com.tencent.now.od.now_room.R.id.videoContainer);
    ViewGroup rtmpContainer = (ViewGroup) gameLayout.findViewById(com.tencent.now.od.now_room.R.id.fl_rtmp_player);

    View stageView = gameLayout.findViewById(com.tencent.now.od.now_room.R.id.gameStageView);
    // 游戏标题
    View gameTitleView = gameLayout.findViewById(com.tencent.now.od.now_room.R.id.gameTitleView);

    rtmpPlayerLogic.bind(videoRoot, rtmpContainer, stageView, gameTitleView,
            chatMessageView, musicControlView, roomContext);
  }

  /**
   * Controllers are null-checked because initData never runs if the game did not become ready.
   * Removing readyObserver at the end covers that same case.
   */
  @Override
  public void unInit() {
    super.unInit();
    // 座位view
    if (stageController != null) {
      stageController.destroy();
    }

    // 加入游戏，下麦
    if (joinGameController != null) {
      joinGameController.destroy();
    }

    // 等待观众
    if (waitingUserCountController != null) {
      waitingUserCountController.destroy();
    }

    // 移除layout监听
    if (contentView != null) {
      contentView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    if (rtmpPlayerLogic != null) {
      rtmpPlayerLogic.release();
    }

    // 游戏标题
    if (titleController != null) {
      titleController.destroy();
    }

    GameManager.getInstance().getObManager().removeObserver(readyObserver);
  }
}
