/*
 * Plays the stage's RTMP stream in a 16:9 container and arranges the info, preview, player frame
 * and music views around it. bind stores the views, sizes the container, watches stage info,
 * creates the player manager and runs a first refreshPlayer; release undoes these steps. Each
 * stage-info change calls refreshPlayer, which either stops playback and uses the small layout
 * when there is no URL, or starts the new URL and uses the large one. The player-frame part of a
 * layout waits for setContainerWidth while the width is still 0.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.extroom.room.service.basicservice.micmediaplayer.controller.RtmpAVBasicMgr;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.roommgr.stage.IdentityHelper;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.now_room.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 显示当前麦位的rtmp信息，同时做播放器窗口的控制。
 */
public class ODRtmpPlayerLogic {

    private Logger logger = LoggerFactory.getLogger(ODRtmpPlayerLogic.class);

    private ViewGroup controlPanel = null;
    private ViewGroup playerContainer = null;
    private View infoView = null;
    private View previewView = null;

    private View playerFrame;

    private RtmpAVBasicMgr rtmpMgr = null;

    private String currentRtmpUrl = null;

    private TextView pauseButton;

    private MusicControlView musicControlView;

    /**
     * Pending player-frame layout, run and then cleared by the next setContainerWidth. A newer
     * applyLayout made before that replaces it, so only the latest layout is applied.
     */
    private Callback callback;

    /**
     * Stays 0 until setContainerWidth is called; while it is 0, the player-frame layout is
     * deferred.
     */
    private int containerWidth;

    interface Callback {
        void onDone();
    }


    /**
     * Stage-info changes are the only trigger, besides bind, for switching the stream.
     */
    private CommonSeqData.DataObserver dataObserver = new CommonSeqData.DataObserver() {
        @Override
        public void onDataChanged() {
            refreshPlayer();
        }
    };


    /**
     * Only whole-list changes matter here; single-seat changes are ignored.
     */
    private IVipSeatList.IVipListObserver vipListObserver = new IVipSeatList.IVipListObserver() {
        @Override
        public void onSeatChanged(int position, int player) { }

        @Override
        public void onSeatListChanged() {
            refreshPauseButtonVisibility();
        }
    };

    private RoomContext roomContext;

    // 相关控件初始化
    public void bind(ViewGroup controlPanel, ViewGroup playContainer, View infoContainer, View previewContainer,
                     View playerFrame, MusicControlView musicControlView, RoomContext roomContext) {
        // Later code casts the params of previewView and infoView to RelativeLayout, those of
        // playerFrame and musicControlView to margin params, and the container's to FrameLayout.
        // The views passed in must sit in matching layouts, and controlPanel must contain
        // videoPauseBtn.
        this.controlPanel = controlPanel;
        this.playerContainer = playContainer;
        this.previewView = previewContainer;
        this.infoView = infoContainer;
        this.playerFrame = playerFrame;
        this.musicControlView = musicControlView;
        this.roomContext = roomContext;

        pauseButton = (TextView) controlPanel.findViewById(R.id.videoPauseBtn);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shouldPause = false;
                // A null tag means playing, so a click pauses. The "pause" tag set by
                // setPauseState means paused, so a click resumes. The label and tag change before
                // the player is called.
                if (pauseButton.getTag() == null) {
                    shouldPause = true;
                } else {
                    shouldPause = false;
                }

                setPauseState(shouldPause);

                if (shouldPause) {
                    rtmpMgr.pause();
                } else {
                    rtmpMgr.resume();
                }
            }
        });

        if (playerContainer != null && playerContainer.getContext() != null) {
            Context context = playerContainer.getContext();
            // The container fills the screen width minus 34 dp, at a 16:9 ratio. Example: a 1080
            // px screen at density 3 gives 1080 - 102 = 978 wide and 9 * 978 / 16 = 550 high.
            int screenWidth = DeviceManager.getScreenWidth(context) - DeviceManager.dip2px(context, 34.0f);
            int height = 9 * screenWidth / 16;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playContainer.getLayoutParams();
            params.width = screenWidth;
            params.height = height;
            playContainer.setLayoutParams(params);
        }

        if (ODRoom.getDefaultRoom() != null &&
                ODRoom.getDefaultRoom().getDatingList() != null &&
                ODRoom.getDefaultRoom().getDatingList().getStageInfo() != null) {
            ODRoom.getDefaultRoom().getDatingList().getStageInfo().addObserver(dataObserver);
        }

        // Without a container or room context no manager is created, and refreshPlayer then
        // returns at once every time.
        if (playerContainer != null && roomContext != null) {
            rtmpMgr = new RtmpAVBasicMgr(6);
            rtmpMgr.init(playerContainer.getContext(), playerContainer, roomContext.roomContext);
        }

        // First sync with the current stage state; later syncs come from dataObserver.
        this.refreshPlayer();
    }


    public void release() {
        if (ODRoom.getDefaultRoom() != null &&
                ODRoom.getDefaultRoom().getDatingList() != null &&
                ODRoom.getDefaultRoom().getDatingList().getStageInfo() != null) {
            ODRoom.getDefaultRoom().getDatingList().getStageInfo().removeObserver(dataObserver);
        }

        if (ODRoom.getDefaultRoom().getGame() != null) {
            ODRoom.getDefaultRoom().getGame().getVipSeatList().getObManager().removeObserver(vipListObserver);
        }

        // Clearing the URL makes a later refreshPlayer treat the same URL as new.
        currentRtmpUrl = null;

        if (rtmpMgr != null) {
            rtmpMgr.stop();
            rtmpMgr.close();
        }
    }

    private void refreshPlayer() {
        // Does nothing until bind has created the manager and stored its views.
        if (rtmpMgr == null || controlPanel == null || playerContainer == null || roomContext == null) {
            return;
        }

        if (ODRoom.getDefaultRoom() == null ||
                ODRoom.getDefaultRoom().getDatingList() == null ||
                ODRoom.getDefaultRoom().getDatingList().getStageInfo() == null ||
                TextUtils.isEmpty(ODRoom.getDefaultRoom().getDatingList().getStageInfo().getRtmpUrl())) {
            // No URL: stop watching seats, forget the URL so that its return restarts playback,
            // stop the player, hide the controls and switch to the small layout.
            if (ODRoom.getDefaultRoom().getGame() != null) {
                ODRoom.getDefaultRoom().getGame().getVipSeatList().getObManager().removeObserver(vipListObserver);
            }
            currentRtmpUrl = null;
            rtmpMgr.stop();

            controlPanel.setVisibility(View.GONE);
            // 调整info面板和预览窗口的位置和大小
            applyLayout(true);

            return;
        }

        RoomStageInfo vipSeatList = ODRoom.getDefaultRoom().getDatingList().getStageInfo();
        // 防止seqdata.onChange重复触发，避免重复执行后面的逻辑
        if (vipSeatList.getRtmpUrl().equals(currentRtmpUrl)) {
            return;
        } else {
            currentRtmpUrl = vipSeatList.getRtmpUrl();
        }

        List<String> urls = new ArrayList<>();
        urls.add(currentRtmpUrl);
        // The single URL is keyed to the first-seat uid.
        rtmpMgr.setPlayUrls(StageHelper.getFirstSeatUid(), urls);

        controlPanel.setVisibility(View.VISIBLE);
        // 调整info面板和预览窗口的位置和大小
        applyLayout(false);
        // 先隐藏暂停按钮，稍后分几次刷新其状态
        setPauseState(false);
        pauseButton.setVisibility(View.GONE);
        // Refreshes the button at about 800, 1600 and 2400 ms after the stream starts. runIndex
        // lives in this one Runnable, which reposts itself until it has run three times.
        pauseButton.postDelayed(new Runnable() {
            int runIndex = 0;

            @Override
            public void run() {
                if (logger.isInfoEnabled()) {
                    logger.info("延迟一段时间后，开始更新暂停/播放按钮状态. runIndex = {}", runIndex);
                }
                refreshPauseButtonVisibility();
                runIndex++;
                if (runIndex < 3) {
                    pauseButton.postDelayed(this, 800);
                }
            }
        }, 800);

        // 在有播放画面的情况下，再去监听主播位的数据改变
        if (ODRoom.getDefaultRoom().getGame() != null) {
            ODRoom.getDefaultRoom().getGame().getVipSeatList().getObManager().addObserver(vipListObserver);
        }
    }

    /**
     * 更新播放/暂停按钮的显示状态
     */
    private void refreshPauseButtonVisibility() {
        boolean canPausePlay = false;

        // A null game leaves the button as it is, and a game that is not free-play always hides
        // it. In a free-play game the button shows for anyone whose identity is not unidentified.
        // Otherwise it shows only when the user's seat number is 4 or less, and a user without a
        // seat gets it hidden.
        IGame game = ODRoom.getDefaultRoom().getGame();
        if (game != null) {
            if (!GameLogicUtil.isFreePlayGame(game.getGameType())) {
                pauseButton.setVisibility(View.GONE);
            } else {
                boolean isAdmin = false;
                // 管理员有权限暂停/播放视频
                if (!IdentityHelper.isUnidentified()) {
                    isAdmin = true;
                }
                if (logger.isInfoEnabled()) {
                    logger.info("updateVideoPauseBtnVisibility: isAdmin ? {}", isAdmin);
                }

                boolean isFemaleVip = false;
                if (!isAdmin) {
                    // 自己在前4个席位上，有权限暂停/播放视频
                    IVipSeat vipSeat = DatingListUtils.findSeatByUserId(
                            ODRoom.getDefaultRoom().getGame().getVipSeatList(), ODCore.getCurrentUin(), false);
                    if (vipSeat != null) {
                        if (vipSeat.getSeatNo() <= 4) {
                            isFemaleVip = true;
                        } else {
                            isFemaleVip = false;
                        }
                    } else {
                        isFemaleVip = false;
                    }
                    if (logger.isInfoEnabled()) {
                        logger.info("updateVideoPauseBtnVisibility: isFemaleVip ? {}", isFemaleVip);
                    }
                }

                if (isAdmin || isFemaleVip) {
                    canPausePlay = true;
                }

                if (canPausePlay) {
                    pauseButton.setVisibility(View.VISIBLE);
                } else {
                    pauseButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The "pause" tag marks the paused state that the click handler reads, and null marks playing.
     */
    private void setPauseState(boolean isPause) {
        pauseButton.setText(isPause ? "播放" : "暂停");
        pauseButton.setTag(isPause ? "pause" : null);
    }

    /**
     * small is used when there is no stream: the preview is 165 x 93 dp and the info panel sits at
     * top margin 0. With a stream the preview shrinks to 135 x 76 dp and the info panel moves up
     * by 50 dp.
     */
    private void applyLayout(final boolean small) {
        RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams)previewView.getLayoutParams();
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams)infoView.getLayoutParams();

        if (small) {
            previewLayoutParams.width = AppUtils.ui.dp2px(165f);
            previewLayoutParams.height = AppUtils.ui.dp2px(93f);
            infoLayoutParams.topMargin = 0;
        } else {
            previewLayoutParams.width = AppUtils.ui.dp2px(135f);
            previewLayoutParams.height = AppUtils.ui.dp2px(76f);
            infoLayoutParams.topMargin = AppUtils.ui.dp2px(-50f);
        }

        previewView.setLayoutParams(previewLayoutParams);
        infoView.setLayoutParams(infoLayoutParams);

        // containerWidth未赋值，等待setContainerWidth事件触发后再处理framelayout
        if (containerWidth != 0) {
            updateFrameLayout(small);
        } else {
            setCallback(new Callback() {
                @Override
                public void onDone() {
                    setCallback(null);
                    updateFrameLayout(small);
                }
            });
        }
    }

    // 按容器宽度与屏幕宽度的比例调整播放窗口和音乐控件的位置
    private void updateFrameLayout(final boolean small) {
        int screenWidth = DeviceManager.getScreenWidth(playerFrame.getContext());
        int bottomMargin, newPlayerHeight;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)playerFrame.getLayoutParams();

        // Integer division, so this is true only when the container is at least twice and under
        // three times the screen width. Example: with a 1080 px screen, a container of 2160 to
        // 3239 px gives 2. Any other width, including 1080, takes the fixed 150 dp layout whatever
        // small is.
        if (containerWidth / screenWidth == 2) {
            if (small) {
                newPlayerHeight = AppUtils.ui.dp2px(246f);
                params.topMargin = AppUtils.ui.dp2px(138);
                bottomMargin = AppUtils.ui.dp2px(296);
            } else {
                newPlayerHeight = AppUtils.ui.dp2px(210f);
                params.topMargin = AppUtils.ui.dp2px(174);
                bottomMargin = AppUtils.ui.dp2px(260);
            }
        } else {
            newPlayerHeight = AppUtils.ui.dp2px(150);
            params.topMargin = AppUtils.ui.dp2px(234);
            bottomMargin = AppUtils.ui.dp2px(200f);
        }
        // Each player height has its own bottom margin for the music control, for example a 246 dp
        // height with a 296 dp margin.
        params.height = newPlayerHeight;

        playerFrame.setLayoutParams(params);

        ViewGroup.MarginLayoutParams musicControlViewLayoutParams = (ViewGroup.MarginLayoutParams) musicControlView.getLayoutParams();
        musicControlViewLayoutParams.bottomMargin = bottomMargin;
        musicControlView.setLayoutParams(musicControlViewLayoutParams);
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Stores the width and runs any pending layout. The callback clears itself before laying out,
     * so it runs only once.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
        if (callback != null) {
            callback.onDone();
        }
    }

}
