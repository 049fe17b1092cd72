/*
 * Builds the dating-game screen inside the room's game container and moves the shared chat list,
 * music control and privilege block to fit around it. Binding the stage, join and waiting-count
 * controllers to ODGame data needs the game to be ready. If it is ready at init they are bound at
 * once. Otherwise a static seat layout is shown and gameObserver binds them later, with
 * dataInitialized ensuring this happens only once. A layout listener on the activity content view
 * swaps the game layout's top padding as the soft keyboard shows or hides, and unInit releases
 * everything init or initData set up.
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
import com.tencent.now.od.logic.game.GameManager;
import com.tencent.now.od.logic.game.IGameManager;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.odgame.controller.CapAnimController;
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

/**
 * 交友玩法主界面
 * 
 */
public class DatingGameLogic extends BaseRoomLogic {

	private View gameLayout;

	private ODGameStageTitleViewController stageTitleController;
	private ODGameStageViewController stageController;
	private ODJoinGameViewController joinGameController;
	private ODWaitingUserCountViewController waitingUserCountController;

	/**
	 * Guard that keeps initData from running twice when both the ready-at-init path and the
	 * observer callback reach it.
	 */
	private boolean dataInitialized;

	/**
	 * Screen height in pixels. The keyboard detector measures the visible area's bottom edge
	 * against it.
	 */
	private int screenHeight;

	private Logger logger = LoggerFactory.getLogger(DatingGameLogic.class.getSimpleName());

	/**
	 * Top padding used while the keyboard is hidden. The field below holds the padding used while
	 * it is shown. Both are read from dimension resources in init.
	 */
	private int normalTopPadding;
	private int keyboardTopPadding;

	/**
	 * Only the top padding changes, and the other three sides are preserved. This needs
	 * gameLayout, which exists only after init has inflated the layout.
	 */
	private void setKeyboardPadding() {
		gameLayout.setPadding(gameLayout.getPaddingLeft(), keyboardTopPadding, gameLayout.getPaddingRight(),
				gameLayout.getPaddingBottom());
	}

	private void restoreDefaultPadding() {
		gameLayout.setPadding(gameLayout.getPaddingLeft(), normalTopPadding, gameLayout.getPaddingRight(),
				gameLayout.getPaddingBottom());
	}

	/**
	 * Game初始化完成时收到回调
	 */
	IGameManager.GameObserver gameObserver = new IGameManager.GameObserver() {
		// The observer removes itself before calling initData, so later finish notifications do
		// nothing here.
		@Override
		public void onFinished() {
			super.onFinished();
			if (logger.isInfoEnabled()) {
				logger.info("\u6536\u5230ODRoom\u4ea4\u53cb\u73a9\u6cd5ready\u56de\u8c03");
			}
			GameManager.getInstance().getObManager().removeObserver(gameObserver);
			initData();
		}
	};
	/**
	 * Kept so unInit can detach the same layout listener from it. It stays null when the context
	 * is not an Activity.
	 */
	private View contentView;

	/**
	 * Built in initData on the stage info but never started there, and released in unInit.
	 */
	private CapAnimController capAnimController;

	@Override
	public void init(Context context, RoomContext mContext) {
		super.init(context, mContext);

		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		normalTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.biz_od_ui_game_layout_top_padding);
		keyboardTopPadding = context.getResources().getDimensionPixelOffset(
				R.dimen.biz_od_ui_game_layout_top_padding_when_keyboard_show);
		// Keyboard tracking needs an Activity context, since it listens on android.R.id.content.
		// With any other context no padding switching happens.
		if (context instanceof Activity) {
			contentView = ((Activity) context).findViewById(android.R.id.content);
			if (contentView != null) {
				contentView.addOnLayoutChangeListener(layoutChangeListener);
			}
		}
		ViewGroup gameUIContainer = (ViewGroup) findViewById(com.tencent.now.od.now_room.R.id.gameUIContainer);
		// Any previously shown game UI is cleared before the dating layout is inflated and
		// attached to the container.
		gameUIContainer.removeAllViews();

		LayoutInflater.from(context).inflate(com.tencent.now.od.now_room.R.layout.biz_od_ui_od_game_plugin, gameUIContainer);
		gameLayout = gameUIContainer.findViewById(com.tencent.now.od.now_room.R.id.odGameLayout);
		gameLayout.setVisibility(View.VISIBLE);

		// 调整Room页面聊天列表的位置
		adjustChatMsgLayout(findViewById(com.tencent.now.od.now_room.R.id.lv_chat_msg));

		// 将音乐控制区域往上移动
		View musicControl = findViewById(com.tencent.now.od.now_room.R.id.music_control_view);
		ViewGroup.MarginLayoutParams musicControlLayoutParams = (ViewGroup.MarginLayoutParams) musicControl.getLayoutParams();
		// The bottom margin is 200dp converted by screen density and truncated to int. At density
		// 3.0 this is 600px.
		musicControlLayoutParams.setMargins(musicControlLayoutParams.leftMargin, musicControlLayoutParams.topMargin,
				musicControlLayoutParams.rightMargin, (int) (200 * musicControl.getResources().getDisplayMetrics().density));
		musicControl.setLayoutParams(musicControlLayoutParams);

		// 调整特权区域的底部边距
		adjustPrivilegeBlockMargin(findViewById(com.tencent.now.od.now_room.R.id.privilege_block));

		// 如果ODGame已经ready，直接调用initData()，否则等ODGame ready回调时再调用initData().
		if (ODRoom.getDefaultRoom().isGameReady()) {
			if (logger.isInfoEnabled()) {
				logger.info("\u4ea4\u53cb\u73a9\u6cd5\u63d2\u4ef6\u521d\u59cb\u5316\u65f6\uff0cODGame\u5df2\u7ecfready");
			}
			initData();
		} else {
			if (logger.isInfoEnabled()) {
				logger.info("\u4ea4\u53cb\u73a9\u6cd5\u63d2\u4ef6\u521d\u59cb\u5316\u65f6\uff0cODGame\u8fd8\u672aready\uff0c\u663e\u793a\u9759\u6001\u5e03\u5c40");
			}
			// The observer is registered before the placeholder seats are drawn. initData runs
			// when the game reports it has finished.
			GameManager.getInstance().getObManager().addObserver(gameObserver);
			setupSeatColors(); // 静态布局初始化
		}
	}

	/**
	 * 调整聊天区域位置和高度，往上移
	 */
	private void adjustChatMsgLayout(View chatLayoutView) {
		// The view's layout params must be MarginLayoutParams or the cast throws. The chat list
		// gets a height of 150dp and a top margin of 234dp.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatLayoutView.getLayoutParams();
		layoutParams.height = AppUtils.ui.dp2px(150);
		layoutParams.topMargin = AppUtils.ui.dp2px(234);
		chatLayoutView.setLayoutParams(layoutParams);
	}

	private void adjustPrivilegeBlockMargin(View privilegeBlock) {
		// The bottom margin comes from a dimension resource, and getDimensionPixelSize rounds it
		// to whole pixels.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) privilegeBlock.getLayoutParams();
		marginLayoutParams.bottomMargin = privilegeBlock.getResources().getDimensionPixelSize(com.tencent.now.od.now_room.R.dimen.biz_od_ui_privilege_block_margin_bottom);
		privilegeBlock.setLayoutParams(marginLayoutParams);
	}

	/**
	 * Placeholder styling used before game data arrives. Seats 1 to 4 get the female ring colour
	 * and seats 5 to 8 the male one. Each number badge uses the drawable at seat number minus one,
	 * so seat 5 reads seatNumBgResIds[4].
	 */
	private void setupSeatColors() {
		ODGameStageView view = (ODGameStageView) gameLayout.findViewById(R.id.gameStageView);

		int seatNumBgResIds[] = {R.drawable.biz_od_ui_seat_no_1, R.drawable.biz_od_ui_seat_no_2,
				R.drawable.biz_od_ui_seat_no_3, R.drawable.biz_od_ui_seat_no_4, R.drawable.biz_od_ui_seat_no_5,
				R.drawable.biz_od_ui_seat_no_6, R.drawable.biz_od_ui_seat_no_7, R.drawable.biz_od_ui_seat_no_8};

		for (int index = 1; index <= 4; index++) {
			ODVipSeatView avatarView = view.getVipSeat(index);
			avatarView.getThumbImage().setRoundColorByResId(R.color.biz_od_ui_vip_seat_avatar_round_color_female);
			avatarView.getNumText().setBackgroundResource(seatNumBgResIds[index - 1]);
		}

		for (int index = 5; index <= 8; index++) {
			ODVipSeatView avatarView = view.getVipSeat(index);
			avatarView.getThumbImage().setRoundColorByResId(R.color.biz_od_ui_vip_seat_avatar_round_color_male);
			avatarView.getNumText().setBackgroundResource(seatNumBgResIds[index - 1]);
		}
	}

	/**
	 * Binds each view controller to the game's data. Stage title, stage and waiting count share
	 * the room context, and stage, join and cap animation share the same stage info.
	 */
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

		// The default room's game must be an ODGame here or the cast throws.
		ODGame odGame = (ODGame) ODRoom.getDefaultRoom().getGame();

		{
			ODGameStageTitleView stageView = (ODGameStageTitleView) gameLayout.findViewById(R.id.stageTitleView);
			stageTitleController = new ODGameStageTitleViewController(odGame.getStageInfo(), stageView, super.roomContext);
			stageTitleController.start();
		}
		{
			ODGameStageView view = (ODGameStageView) gameLayout.findViewById(R.id.gameStageView);
			stageController = new ODGameStageViewController(odGame.getStageInfo(), view, super.roomContext);
			stageController.start();
			// cap anim
			capAnimController = new CapAnimController(odGame.getStageInfo());
		}
		{
			JoinGameView joinGameView = (JoinGameView) gameLayout.findViewById(R.id.btnJoinGame);
			// The user info object is passed for both user-info parameters. The cast requires the
			// context passed to init to be an Activity.
			joinGameController = new ODJoinGameViewController(odGame.getStageInfo(), odGame.getUserInfo(),
					odGame.getUserInfo(), joinGameView, (Activity) super.context);
			joinGameController.start();
		}
		{
			WaitingUserCountView waitCountView = (WaitingUserCountView) gameLayout.findViewById(R.id.waitCountView);
			waitingUserCountController = new ODWaitingUserCountViewController(odGame.getUserInfo(), waitCountView,
					super.roomContext);
			waitingUserCountController.start();
		}
	}

	/**
	 * The null checks cover the case where the game never became ready and initData never ran.
	 * Removing gameObserver also drops a registration that is still waiting.
	 */
	@Override
	public void unInit() {
		super.unInit();
		if (stageTitleController != null) {
			stageTitleController.release();
		}
		if (stageController != null) {
			stageController.release();
		}
		if (joinGameController != null) {
			joinGameController.release();
		}
		if (waitingUserCountController != null) {
			waitingUserCountController.release();
		}
		if (contentView != null) {
			contentView.removeOnLayoutChangeListener(layoutChangeListener);
		}
		GameManager.getInstance().getObManager().removeObserver(gameObserver);
		if (capAnimController != null) {
			capAnimController.release();
		}
	}

	/**
	 * Detects the keyboard from changes in the content view's visible bottom between layout
	 * passes. Take screenHeight 1920, which gives a threshold of 1536. If the bottom drops from
	 * 1920 to 1100, it shrank by more than 50 and is at most 1536, so the keyboard counts as
	 * shown. If it rises from 1100 to 1910, it grew by more than 50 and is within 20 of the screen
	 * height, so it counts as hidden. keyboardShown keeps the padding from being reapplied for the
	 * same state.
	 */
	private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		private Rect visibleRect = new Rect();
		private Rect lastVisibleRect = new Rect();
		private boolean keyboardShown;

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
				int oldRight, int oldBottom) {
			// The previous rectangle must be saved before getGlobalVisibleRect overwrites
			// visibleRect. On the first pass it is all zeros, which can only match the hide
			// branch, and that does nothing while keyboardShown is false.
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
