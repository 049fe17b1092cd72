/*
 * Drives the VIP stage layout of an online dating room: it shows the game layout, builds the stage
 * title, stage, join button and waiting count controllers from the room's ODGame, and changes the
 * layout's top padding while the soft keyboard is up. If the game is not ready at init, the eight
 * seats get their static ring colors and number badges, and a game observer builds the controllers
 * once the game finishes. Keyboard state is inferred from changes in the bottom edge of the
 * content view's visible area. unInit releases whichever controllers exist and removes both the
 * layout listener and the observer.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageTitleViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODGameStageViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODJoinGameViewController;
import com.tencent.now.od.ui.game.odgame.controller.ODWaitingUserCountViewController;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageTitleView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODVipStageLogic extends BaseRoomLogic {
    /**
     * Both paddings are pixel offsets read from dimension resources in init, and they only ever
     * replace the top padding of gameLayout.
     */
    private int normalPaddingTop;    // 正常情况下的padding
    private int keyboardPaddingTop;    //键盘弹出时的padding

    private View gameLayout;

    private ODGameStageTitleViewController stageTitleViewController;

    private ODGameStageViewController stageViewController;
    private ODJoinGameViewController joinGameViewController;
    private ODWaitingUserCountViewController waitingUserCountViewController;

    private View contentView;
    /**
     * Display height in pixels, read once in init; the keyboard detector compares the content
     * view's visible bottom against it.
     */
    private int screenHeight;

    private Logger logger = LoggerFactory.getLogger(ODVipStageLogic.class.getSimpleName());

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        //好友玩法，也应该关注键盘的弹起，进行相对应的padding处理
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        normalPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.biz_od_ui_game_layout_top_padding);
        keyboardPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen
                .biz_od_ui_game_layout_top_padding_when_keyboard_show);
        // The keyboard listener needs the activity's content view; with a non-activity context no
        // listener is attached and the padding never changes.
        if (context instanceof Activity) {
            contentView = ((Activity) context).findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.addOnLayoutChangeListener(layoutChangeListener);
            }
        }

        // The controllers and the seat setup both look up their views inside this layout, so it
        // must be found before either branch below runs.
        gameLayout = (ViewGroup) findViewById(R.id.odGameLayout);
        gameLayout.setVisibility(View.VISIBLE);


        //ODGame已经ready时直接初始化舞台控件，
        //否则等待下面的回调，先显示静态布局
        if (ODRoom.getDefaultRoom().isGameReady()) {
            if (logger.isInfoEnabled()) {
                logger.info("交友玩法插件初始化时，ODGame已经ready");
            }
            initStageViews();
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("交友玩法插件初始化时，ODGame还未ready，显示静态布局");
            }
            // The observer removes itself in onFinished, so initStageViews runs only once from
            // this path.
            GameManager.getInstance().getObManager().addObserver(gameObserver);
            initSeatAvatars();//ODGame未ready的情况下，还是需要绘制座位
        }
    }

    @Override
    public void unInit() {
        super.unInit();

        // A controller is still null here if the game never became ready before teardown.
        if (stageTitleViewController != null) {
            stageTitleViewController.release();
        }

        if (stageViewController != null) {
            stageViewController.release();
        }

        if (joinGameViewController != null) {
            joinGameViewController.release();
        }

        if (waitingUserCountViewController != null) {
            waitingUserCountViewController.release();
        }

        if (contentView != null) {
            contentView.removeOnLayoutChangeListener(layoutChangeListener);
        }

        // Called even when the game was ready at init and the observer was never added.
        GameManager.getInstance().getObManager().removeObserver(gameObserver);
    }


    /**
     * 初始化座位头像
     */
    private void initSeatAvatars() {
        // Seats are numbered 1 to 8 and getVipSeat takes that number, while drawables is
        // zero-based, so seat 1 uses drawables[0] and seat 8 uses drawables[7].
        ODGameStageView odGameStageView = (ODGameStageView) gameLayout.findViewById(R.id.gameStageView);

        //8个座位编号
        int[] drawables = {R.drawable.biz_od_ui_seat_no_1, R.drawable.biz_od_ui_seat_no_2, R.drawable.biz_od_ui_seat_no_3,
                R.drawable.biz_od_ui_seat_no_4, R.drawable.biz_od_ui_seat_no_5, R.drawable.biz_od_ui_seat_no_6,
                R.drawable.biz_od_ui_seat_no_7, R.drawable.biz_od_ui_seat_no_8};

        // Seats 1 to 4 get the female ring color and seats 5 to 8 get the male one.
        for (int i = 1; i <= 4; i++) {
            ODVipSeatView seatView = odGameStageView.getVipSeat(i);
            seatView.getThumbImage().setRoundColorByResId(R.color.biz_od_ui_vip_seat_avatar_round_color_female);//女生座位
            seatView.getNumText().setBackgroundResource(drawables[i-1]);
        }

        for (int i = 5; i <= 8; i++) {
            ODVipSeatView seatView = odGameStageView.getVipSeat(i);
            seatView.getThumbImage().setRoundColorByResId(R.color.biz_od_ui_vip_seat_avatar_round_color_male);//男生座位
            seatView.getNumText().setBackgroundResource(drawables[i-1]);
        }
    }

    /**
     * 初始化舞台控件
     */
    private void initStageViews() {
        // Casts the default room's game to ODGame; every controller built below reads its shared
        // stage info or user info.
        ODGame game = (ODGame) ODRoom.getDefaultRoom().getGame();

        // 设置舞台标题
        ODGameStageTitleView stageTitleView = (ODGameStageTitleView) gameLayout.findViewById(R.id.stageTitleView);
        // Each controller is started right after it is built, and unInit releases each one that
        // exists.
        stageTitleViewController = new ODGameStageTitleViewController(game.getStageInfo(), stageTitleView, roomContext);
        stageTitleViewController.start();

        ODGameStageView stageView = (ODGameStageView) gameLayout.findViewById(R.id.gameStageView);
        stageViewController = new ODGameStageViewController(game.getStageInfo(), stageView, roomContext);
        stageViewController.start();

        // 设置加入/离开 按钮
        JoinGameView joinGameView = (JoinGameView) gameLayout.findViewById(R.id.btnJoinGame);
        // The same user info object is passed for both user info parameters, and the context is
        // cast to Activity, so this path needs an activity context.
        joinGameViewController = new ODJoinGameViewController(game.getStageInfo(), game.getUserInfo(),
                game.getUserInfo(), joinGameView, (Activity) context);
        joinGameViewController.start();

        WaitingUserCountView waitingUserCountView = (WaitingUserCountView) gameLayout.findViewById(R.id.waitCountView);
        waitingUserCountViewController = new ODWaitingUserCountViewController(game.getUserInfo(), waitingUserCountView,
                roomContext);
        waitingUserCountViewController.start();
    }

    // 监听键盘弹出/隐藏引起的布局变化
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        // keyboardVisible makes each padding change happen once per transition, however many
        // layout passes follow.
        private boolean keyboardVisible;// 键盘是否弹出
        private Rect oldRect = new Rect();
        private Rect newRect = new Rect();

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                oldRight, int oldBottom) {
            // newRect still holds the previous pass's rectangle; on the first pass oldRect is
            // empty with bottom 0, so a full-height bottom passes the hide test but does nothing
            // because keyboardVisible starts false.
            oldRect.set(newRect);
            v.getGlobalVisibleRect(newRect);
            if (newRect.bottom != oldRect.bottom) {
                if (logger.isInfoEnabled()) {
                    logger.info("onLayoutChange, newBottom = {}, oldBottom = {}, screenHeight : {}", newRect.bottom,
                            oldRect.bottom, screenHeight);
                }
            }
            // Hidden means the bottom grew by more than 50 px and now lies past the screen height
            // or within 20 px of it; on a 1920 px screen, a move from 1100 to 1910 gains 810 and
            // sits 10 px short, so the padding is restored.
            if ((newRect.bottom - oldRect.bottom) > 50 && (newRect.bottom > screenHeight || Math.abs(screenHeight -
                    newRect.bottom) < 20)) {// 键盘隐藏
                if (keyboardVisible) {
                    keyboardVisible = false;
                    if (logger.isInfoEnabled()) {
                        logger.info("键盘隐藏");
                    }
                    restoreDefaultPadding();
                }
            } else if ((oldRect.bottom - newRect.bottom) > 50 && newRect.bottom >= screenHeight / 4 && !keyboardVisible) {
                // 键盘弹出
                keyboardVisible = true;
                if (logger.isInfoEnabled()) {
                    logger.info("键盘弹出");
                }
                applyKeyboardPadding();
            }
        }
    };

    //键盘弹出时应用这里的padding
    private void applyKeyboardPadding() {
        // Only the top padding changes; left, right and bottom are read back so they keep their
        // values.
        gameLayout.setPadding(gameLayout.getPaddingLeft(), keyboardPaddingTop, gameLayout.getPaddingRight(),
                gameLayout.getPaddingBottom());
    }

    /**
     * Puts back the top padding read from resources in init, undoing applyKeyboardPadding.
     */
    private void restoreDefaultPadding() {
        gameLayout.setPadding(gameLayout.getPaddingLeft(), normalPaddingTop, gameLayout.getPaddingRight(),
                gameLayout.getPaddingBottom());
    }

    // 兼容交友玩法还没有ready的情况

    IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {
        @Override
        public void onFinished() {
            super.onFinished();

            if (logger.isInfoEnabled()) {
                logger.info("收到ODRoom交友玩法ready回调");
            }

            // Removing the observer first keeps a later onFinished from building a second set of
            // controllers over the first.
            GameManager.getInstance().getObManager().removeObserver(gameObserver);
            initStageViews();
        }
    };

}
