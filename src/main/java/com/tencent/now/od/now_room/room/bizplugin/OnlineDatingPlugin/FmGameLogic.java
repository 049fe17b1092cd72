/*
 * Builds the FM game screen inside the room's game container and moves the shared chat list, music
 * control and privilege block to fit around it. Unlike the dating screen, init calls initData
 * right away, so the room's game must already be an FmGame. initData looks up the host seat in the
 * FM VIP seat list. It then builds controllers for the host seat, link-mic entry, link-mic seats,
 * toast and background, none of which are started here. A layout listener on the activity content
 * view swaps the top padding when the keyboard shows or hides, and unInit releases the controllers
 * and detaches that listener.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.fmgame.FmGame;
import com.tencent.now.od.logic.game.fmgame.FmVipSeatList;
import com.tencent.now.od.logic.game.fmgame.IFmVipSeat;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.fmgame.controller.FmGameBackgroundController;
import com.tencent.now.od.ui.game.fmgame.controller.FmStageHostSeatController;
import com.tencent.now.od.ui.game.fmgame.controller.LinkMicListEntryController;
import com.tencent.now.od.ui.game.fmgame.controller.LinkMicSeatsController;
import com.tencent.now.od.ui.game.fmgame.controller.LinkMicToastController;
import com.tencent.now.od.ui.game.fmgame.widget.FmStageHostSeatView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FM玩法主界面
 * 
 */
public class FmGameLogic extends BaseRoomLogic {

    private View gameLayout;
    private View backgroundView;
    private FmStageHostSeatController hostSeatController;
    private FmGameBackgroundController backgroundController;
    private LinkMicListEntryController linkMicListEntryController;
    private LinkMicSeatsController linkMicSeatsController;
    private LinkMicToastController linkMicToastController;

    /**
     * Guard that makes repeated initData calls log and return without rebuilding controllers.
     */
    private boolean dataInitialized;

    private int screenHeight;

    private Logger logger = LoggerFactory.getLogger(FmGameLogic.class.getSimpleName());

    private int normalTopPadding;
    private int keyboardTopPadding;

    /**
     * Only the top padding changes. It relies on gameLayout, which init assigns after inflating
     * the FM layout.
     */
    private void setKeyboardPadding() {
        gameLayout.setPadding(gameLayout.getPaddingLeft(), keyboardTopPadding, gameLayout.getPaddingRight(),
                gameLayout.getPaddingBottom());
    }

    private void restoreDefaultPadding() {
        gameLayout.setPadding(gameLayout.getPaddingLeft(), normalTopPadding, gameLayout.getPaddingRight(),
                gameLayout.getPaddingBottom());
    }

    private View contentView;

    @Override
    public void init(Context context, RoomContext mContext) {
        super.init(context, mContext);

        // Screen height in pixels, the reference used by the keyboard detector.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        normalTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.biz_od_ui_fm_game_layout_top_padding);
        keyboardTopPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.biz_od_ui_fm_game_layout_top_padding_when_keyboard_show);
        // Keyboard tracking is installed only for an Activity context. Otherwise contentView stays
        // null and unInit skips the removal.
        if (context instanceof Activity) {
            contentView = ((Activity) context).findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.addOnLayoutChangeListener(layoutChangeListener);
            }
        }
        ViewGroup gameUIContainer = (ViewGroup) findViewById(com.tencent.now.od.now_room.R.id.gameUIContainer);
        // Clearing the container first leaves only the FM layout inside it after inflation.
        gameUIContainer.removeAllViews();
        LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_fm_game_plugin, gameUIContainer);
        gameLayout = gameUIContainer.findViewById(com.tencent.now.od.now_room.R.id.fmGameLayout);
        backgroundView = gameUIContainer.findViewById(com.tencent.now.od.now_room.R.id.fmGameBackgroundView);

        // 调整Room页面聊天列表的位置
        adjustChatMsgLayout(findViewById(com.tencent.now.od.now_room.R.id.lv_chat_msg));

        // 将音乐控制区域往上移动
        View musicControl = findViewById(com.tencent.now.od.now_room.R.id.music_control_view);
        ViewGroup.MarginLayoutParams musicControlLayoutParams = (ViewGroup.MarginLayoutParams) musicControl.getLayoutParams();
        // The bottom margin is 280dp converted by screen density and truncated to int. At density
        // 2.0 this is 560px.
        musicControlLayoutParams.setMargins(musicControlLayoutParams.leftMargin, musicControlLayoutParams.topMargin,
                musicControlLayoutParams.rightMargin, (int) (280 * musicControl.getResources().getDisplayMetrics().density));
        musicControl.setLayoutParams(musicControlLayoutParams);

        // Uses the FM-specific bottom-margin dimension instead of the dating game's.
        adjustPrivilegeBlockMargin(findViewById(com.tencent.now.od.now_room.R.id.privilege_block));

        gameLayout.setVisibility(View.VISIBLE);
        // Called synchronously with no readiness check, so initData's cast depends on the game
        // already being an FmGame.
        initData();
    }

    /**
     * 调整聊天区域位置和高度，往上移
     */
    private void adjustChatMsgLayout(View chatLayoutView) {
        // The layout params must be MarginLayoutParams. The chat list becomes 220dp tall with a
        // 164dp top margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatLayoutView.getLayoutParams();
        layoutParams.height = AppUtils.ui.dp2px(220);
        layoutParams.topMargin = AppUtils.ui.dp2px(164);
        chatLayoutView.setLayoutParams(layoutParams);
    }

    private void adjustPrivilegeBlockMargin(View privilegeBlock) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) privilegeBlock.getLayoutParams();
        layoutParams.bottomMargin = privilegeBlock.getResources().getDimensionPixelSize(
                com.tencent.now.od.now_room.R.dimen.biz_od_ui_privilege_block_margin_bottom_for_fm_game);
        privilegeBlock.setLayoutParams(layoutParams);
    }

    private void initData() {
        if (dataInitialized) {
            if (logger.isInfoEnabled()) {
                logger.info("\u8c03\u7528\u4e86initData(), \u4f46\u662f\u5df2\u7ecf\u6267\u884c\u8fc7\u4e86");
            }
            return;
        } else {
            dataInitialized = true;
            if (logger.isInfoEnabled()) {
                logger.info("\u6267\u884cinitData()");
            }
        }

        // The cast throws if the default room currently holds a game of another type.
        FmGame fmGame = (FmGame) ODRoom.getDefaultRoom().getGame();
        FmVipSeatList vipSeatList = fmGame.getFmVipSeatList();
        // DatingListUtils picks the host seat out of the VIP seat list. The result is cast to
        // IFmVipSeat so the host seat controller can take it.
        IFmVipSeat hostSeat = (IFmVipSeat) DatingListUtils.getHostSeat(vipSeatList);
        {
            FmStageHostSeatView hostSeatView = (FmStageHostSeatView) gameLayout.findViewById(com.tencent.now.od.now_room.R.id.hostSeat);
            // Each controller gets its views or data through its constructor and none has start()
            // called here. unInit releases every one of them.
            linkMicListEntryController = new LinkMicListEntryController((ViewGroup) gameLayout.findViewById(com.tencent.now.od.now_room.R.id.link_mic_entry));
            hostSeatController = new FmStageHostSeatController(hostSeatView, vipSeatList, hostSeat);
            linkMicSeatsController = new LinkMicSeatsController(gameLayout.findViewById(com.tencent.now.od.now_room.R.id.link_mic_seats), roomContext);
            linkMicToastController = new LinkMicToastController();
            backgroundController = new FmGameBackgroundController(backgroundView);
        }
    }

    /**
     * The null checks cover an init that failed before initData built the controllers. No game
     * observer is registered by this class, so none is removed.
     */
    @Override
    public void unInit() {
        super.unInit();
        if (linkMicToastController != null) {
            linkMicToastController.release();
        }
        if (hostSeatController != null) {
            hostSeatController.release();
        }
        if (linkMicListEntryController != null) {
            linkMicListEntryController.release();
        }
        if (linkMicSeatsController != null) {
            linkMicSeatsController.release();
        }
        if (backgroundController != null) {
            backgroundController.release();
        }
        if (contentView != null) {
            contentView.removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * Uses the same keyboard rule as the dating screen. With screenHeight 2340 the show threshold
     * is 1872. A drop of more than 50 ending at or below 1872 counts as shown. A rise of more than
     * 50 ending past 2340, or within 20 of it, counts as hidden.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        private Rect visibleRect = new Rect();
        private Rect lastVisibleRect = new Rect();
        private boolean keyboardShown;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            // The old bottom must be copied before it is refreshed. The first pass starts from an
            // empty rectangle and cannot change the padding while keyboardShown is false.
            lastVisibleRect.set(visibleRect);
            v.getGlobalVisibleRect(visibleRect);
            if (visibleRect.bottom != lastVisibleRect.bottom) {
                if (logger.isInfoEnabled()) {
                    logger.info("onLayoutChange, newBottom = {}, oldBottom = {}, screenHeight : {}", visibleRect.bottom,
                            lastVisibleRect.bottom, screenHeight);
                }
            }
            if (visibleRect.bottom - lastVisibleRect.bottom > 50
                    && (visibleRect.bottom > screenHeight || Math.abs(screenHeight - visibleRect.bottom) < 20)) { // 键盘隐藏了
                if (keyboardShown) {
                    keyboardShown = false;
                    if (logger.isInfoEnabled()) {
                        logger.info("\u952e\u76d8\u9690\u85cf");
                    }
                    restoreDefaultPadding();
                }
            } else if (lastVisibleRect.bottom - visibleRect.bottom > 50 && visibleRect.bottom <= screenHeight * 4 / 5) { // 键盘弹出了
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (logger.isInfoEnabled()) {
                        logger.info("\u952e\u76d8\u5f39\u51fa");
                    }
                    setKeyboardPadding();
                }
            }
        }
    };
}
