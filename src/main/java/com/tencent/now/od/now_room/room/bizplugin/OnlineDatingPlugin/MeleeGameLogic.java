/*
 * Builds the melee game UI inside the room's game container and reshapes the room's chat list,
 * music control and privilege block around it. It also shifts the layout's top padding when the
 * soft keyboard shows or hides. init reads sizes, attaches a keyboard layout listener and inflates
 * the layout. It then calls initGameViews, which casts the room's current game to MeleeGame and
 * creates a controller for each game widget plus one for stage-change dialogs. unInit destroys
 * whichever controllers exist and removes the listener.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.meleegame.billboard.MeleeBillboardFragment;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeGameStageViewController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeHostCountDownController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleePunishStageTipsController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeScoreInfoViewController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeStageChangeController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeStageJoinGameViewController;
import com.tencent.now.od.ui.game.meleegame.controller.MeleeWaitingUserCountViewWrapperController;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeCountDownView;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeGameStageView;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeScoreInfoView;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeStageJoinGameView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 团战玩法逻辑类
 */

public class MeleeGameLogic extends BaseRoomLogic {
  private Logger logger = LoggerFactory.getLogger(MeleeGameLogic.class.getSimpleName());

  // 团战玩法布局
  private View meleeGameLayout;
  /**
   * Set only when init receives an Activity. unInit uses it to remove the layout listener.
   */
  private View contentView;

  // 游戏布局的padding
  private int normalTopPadding;
  private int keyboardTopPadding;

  // 团战玩法
  // 团战比分
  private MeleeScoreInfoViewController scoreInfoController;

  // 团战UI
  private MeleeGameStageViewController stageController;

  // 等待列表用户数
  private MeleeWaitingUserCountViewWrapperController waitingUserCountController;

  // 加入下麦
  private MeleeStageJoinGameViewController joinGameController;

  // 主持倒计时
  private MeleeHostCountDownController hostCountDownController;

  // 惩罚座位提示悬浮窗
  private MeleePunishStageTipsController punishStageTipsController;

  // 阶段变换窗口
  private MeleeStageChangeController stageChangeController;

  // 屏幕高度
  private int screenHeight;

  /**
   * Compares the content view's visible bottom between layouts. A drop of more than 50 pixels to
   * at most 4/5 of the screen height marks the keyboard as shown. A rise of more than 50 pixels to
   * past the screen height, or to within 20 pixels of it, marks the keyboard as hidden.
   */
  private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    private Rect visibleRect = new Rect();
    private Rect previousRect = new Rect();
    private boolean keyboardVisible;

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int previousLeft, int previousTop, int previousRight, int previousBottom) {
      // Both rects start empty, so the first layout reads as a rise from 0 and does nothing while
      // keyboardVisible is still false.
      previousRect.set(visibleRect);

      // 得到当前的可见区域
      view.getGlobalVisibleRect(visibleRect);

      if (visibleRect.bottom != previousRect.bottom) {
        if (logger.isInfoEnabled()) {
          logger.info("onLayoutChange, newBottom = {}, oldBottom = {}, " +
                          "screenHeight : {}", visibleRect.bottom, previousRect.bottom, screenHeight);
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

        // On a 2340-pixel screen this holds for any new bottom of 2321 or more.
        if (conditionOne) {
          // The flag limits padding changes to real transitions, so repeated layouts in the same
          // keyboard state are ignored.
          if (keyboardVisible) {
            keyboardVisible = false;
            if (logger.isInfoEnabled()) {
              logger.info("键盘隐藏");
            }

            // 恢复默认padding
            restoreDefaultPadding();
          }
        }
      } else if (previousRect.bottom - visibleRect.bottom > 50) {
        // 可见区域底部变小且不超过屏幕高度的4/5，认为键盘弹出
        boolean condition = visibleRect.bottom <= (screenHeight * 4 / 5);
        // Integer maths gives 2340 * 4 / 5 = 1872 on a 2340-pixel screen. A drop from 2340 to 1300
        // counts as the keyboard opening, while a drop to 1900 does not.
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

  /**
   * Both padding helpers replace only the top padding and keep the current left, right and bottom
   * values.
   */
  private void applyKeyboardShownPadding() {
    meleeGameLayout.setPadding(meleeGameLayout.getPaddingLeft(), keyboardTopPadding,
            meleeGameLayout.getPaddingRight(), meleeGameLayout.getPaddingBottom());
  }

  private void restoreDefaultPadding() {
    meleeGameLayout.setPadding(meleeGameLayout.getPaddingLeft(), normalTopPadding,
            meleeGameLayout.getPaddingRight(), meleeGameLayout.getPaddingBottom());
  }

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    if (logger.isInfoEnabled()) {
      logger.info("初始化团战玩法插件：MeleeGameLogic#init()");
    }

    // Set only here. It is the baseline the layout listener uses for both keyboard thresholds.
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;

    normalTopPadding = context.getResources().getDimensionPixelOffset(R.dimen
            .biz_od_ui_game_layout_top_padding);

    keyboardTopPadding = context.getResources().getDimensionPixelOffset(R.dimen
            .biz_od_ui_game_layout_top_padding_when_keyboard_show);

    // 绑定键盘弹出和缩回的监听
    if (context instanceof Activity) {
      contentView = ((Activity) context).findViewById(android.R.id.content);
      if (contentView != null) {
        contentView.addOnLayoutChangeListener(layoutChangeListener);
      }
    }

    // 把GameUI加入到房间UI
    ViewGroup gameUIContainer = (ViewGroup) findViewById2(com.tencent.now.od.now_room.R.id.gameUIContainer);

    // 先清空容器里的View
    gameUIContainer.removeAllViews();

    // 将团战玩法布局渲染到容器View中去
    LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_melee_game_plugin,
            gameUIContainer);

    // 游戏主布局
    meleeGameLayout = gameUIContainer.findViewById(com.tencent.now.od.now_room.R.id.meleeGameLayout);

    // 显示
    meleeGameLayout.setVisibility(View.VISIBLE);

    // 调整聊天消息列表的大小位置
    applyChatListLayout(findViewById2(com.tencent.now.od.now_room.R.id.lv_chat_msg));

    // 调整音乐播放View的位置
    MusicControlView musicControlView =
            (MusicControlView) findViewById2(com.tencent.now.od.now_room.R.id.music_control_view);
    // The bottom margin becomes 200 dp times the display density, truncated to int, for example
    // 600 pixels at density 3.0. The other three margins are kept.
    ViewGroup.MarginLayoutParams musicControlMarginLayoutParams =
            (ViewGroup.MarginLayoutParams) musicControlView.getLayoutParams();
    musicControlMarginLayoutParams.setMargins(musicControlMarginLayoutParams.leftMargin,
            musicControlMarginLayoutParams.topMargin,
            musicControlMarginLayoutParams.rightMargin,
            (int) (200 * musicControlView.getResources().getDisplayMetrics().density));
    musicControlView.setLayoutParams(musicControlMarginLayoutParams);

    // 调整特权区块的底部间距
    applyPrivilegeBlockMargin(findViewById2(com.tencent.now.od.now_room.R.id.privilege_block));

    // Game views are built right here in init, after the surrounding room views have been resized.
    initGameViews();
  }

  /**
   * Fixes the chat list at 150 dp high with a 234 dp top margin, both converted to pixels by
   * dp2px. The cast requires margin layout parameters.
   */
  private void applyChatListLayout(View chatListView) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
            chatListView.getLayoutParams();

    layoutParams.height = AppUtils.ui.dp2px(150.0F);
    layoutParams.topMargin = AppUtils.ui.dp2px(234.0F);

    chatListView.setLayoutParams(layoutParams);
  }

  /**
   * Sets the bottom margin from a dimension resource. The view's layout parameters must be
   * MarginLayoutParams for the cast.
   */
  private void applyPrivilegeBlockMargin(View privilegeBlockView) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
            privilegeBlockView.getLayoutParams();
    layoutParams.bottomMargin = privilegeBlockView.getResources().getDimensionPixelSize(
            com.tencent.now.od.now_room.R.dimen.biz_od_ui_privilege_block_margin_bottom);

    privilegeBlockView.setLayoutParams(layoutParams);
  }

  /**
   * 初始化游戏UI Views
   */
  private void initGameViews() {
    // The cast requires the room's current game to be a MeleeGame. Its vip seat list is shared by
    // the score, stage and waiting-count controllers.
    MeleeGame game = (MeleeGame) ODRoom.getDefaultRoom().getGame();

    meleeGameLayout.findViewById(R.id.meleeTitleView).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The billboard opens only while the logic still has an activity.
        if (getActivity() != null) {
          MeleeBillboardFragment.show(getActivity(), roomContext);
        }
      }
    });

    // 比分info
    MeleeScoreInfoView scoreInfoView =
            (MeleeScoreInfoView) meleeGameLayout.findViewById(com.tencent.now.od.now_room.R.id.meleeScoreView);
    scoreInfoController = new MeleeScoreInfoViewController(scoreInfoView, game
            .getMeleeTeamScoreList(),
            game.getMeleeVipSeatList(), roomContext);

    // 座位view
    MeleeGameStageView meleeGameStageView = (MeleeGameStageView) meleeGameLayout.findViewById(R.id.gameStageView);
    stageController = new MeleeGameStageViewController(game.getMeleeVipSeatList(),
            meleeGameStageView, roomContext);

    // Only the stage controller gets an explicit start call after construction.
    stageController.start();

    // 等待列表
    ViewGroup waitingUserCountContainer = (ViewGroup) meleeGameLayout.findViewById(R.id.waitCountContainer);

    waitingUserCountController = new MeleeWaitingUserCountViewWrapperController(game
            .getMeleeVipSeatList(), game.getMeleeWaitingList(), waitingUserCountContainer,
            roomContext);

    // 加入下麦
    MeleeStageJoinGameView joinGameView = (MeleeStageJoinGameView) meleeGameLayout.findViewById(R.id.joinGameView);
    // The join controller and the stage-change controller both take their fragment manager from
    // getSupportFragmentManager2.
    joinGameController = new MeleeStageJoinGameViewController(game, joinGameView,
            getSupportFragmentManager2());

    // 主持倒计时
    MeleeCountDownView countDownView =
            (MeleeCountDownView) meleeGameLayout.findViewById(com.tencent.now.od.now_room.R.id.countdownView);
    hostCountDownController = new MeleeHostCountDownController(countDownView);

    // 惩罚座位窗口
    View punishStageTipsView = meleeGameLayout.findViewById(com.tencent.now.od.now_room.R.id.punish_stage_tips);
    punishStageTipsController = new MeleePunishStageTipsController(game, punishStageTipsView);

    // 阶段展示dialog
    stageChangeController = new MeleeStageChangeController(game, getSupportFragmentManager2(),
            getActivity());
  }

  /**
   * Each controller is destroyed only if it was created. The content listener is removed here too,
   * so it stops changing meleeGameLayout's padding after teardown.
   */
  @Override
  public void unInit() {
    super.unInit();
    // 团战玩法
    // 比分info
    if (scoreInfoController != null) {
      scoreInfoController.destroy();
    }

    // 座位view
    if (stageController != null) {
      stageController.destroy();
    }

    // 等待列表
    if (waitingUserCountController != null) {
      waitingUserCountController.destroy();
    }

    // 移除layout监听
    if (contentView != null) {
      contentView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    // 加入下麦
    if (joinGameController != null) {
      joinGameController.destroy();
    }

    // 主持倒计时
    if (hostCountDownController != null) {
      hostCountDownController.destroy();
    }

    // 惩罚座位窗口
    if (punishStageTipsController != null) {
      punishStageTipsController.destroy();
    }

    // 团战玩法阶段变换dialog
    if (stageChangeController != null) {
      stageChangeController.destroy();
    }
  }
}
