/*
 * Routes room UI commands to a HeartAnimationLogic. onInit loads the logic, registers five
 * executors keyed by command class, and passes the gift data proxy and gift service to it;
 * onUnInit and onActivityStop unregister the same five executors and release the logic. Taps on
 * the player or chat view become gift attempts, record and link-mic commands toggle the heart view
 * between GONE and VISIBLE, and whole-UI commands move it above or below the gift panel. Each
 * executor looks up the logic per command and skips its work when none is loaded.
 */
package com.tencent.now.app.room.bizplugin.heartanimationplugin;

import android.view.MotionEvent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.helper.GiftDataHelper;
import com.tencent.now.app.room.serivce.GiftService;

@PushAllConfigAn(value = "HeartAnimationPlugin")
public class HeartAnimationPlugin extends BaseBizPlugin<HeartAnimationLogic> {
    /**
     * Command 2 acts only on ACTION_UP, so one tap yields one gift attempt rather than one per
     * down and up event. Command 4 refreshes the anchor uin on the heart adapter.
     */
    private UICmdExecutor<MediaPlayerCmd> mediaPlayerExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            if ((cmd != null) && (cmd.cmdId == 2)) {
                if ((cmd.touchEvent != null) && (cmd.touchEvent.getAction() == MotionEvent.ACTION_UP)) {
                    HeartAnimationLogic logic = getRoomLogic();
                    if (logic != null) {
                        logic.tryGiveHeart();
                    }
                }
            } else if ((cmd != null) && (cmd.cmdId == 4)) {
                HeartAnimationLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.updateGiveHeart(0L);
                }
            }
        }
    };

    /**
     * Command 2 from the chat view is also a gift attempt, but here no touch event is checked.
     */
    private UICmdExecutor<ChatViewCmd> chatViewExecutor = new UICmdExecutor<ChatViewCmd>() {
        @Override
        public void execute(ChatViewCmd cmd) {
            if ((cmd != null) && (cmd.cmdId == 2)) {
                HeartAnimationLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.tryGiveHeart();
                }
            }
        }
    };

    /**
     * The visibility values are View constants: 8 is GONE and 0 is VISIBLE. Commands 0 and 2 hide
     * the heart view, 3 shows it, and any other id is ignored. The logic may still override the
     * request.
     */
    private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            if (cmd.cmdId == 0) {
                HeartAnimationLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setHeartViewVisibility(8);
                }
            } else if (cmd.cmdId == 3) {
                HeartAnimationLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setHeartViewVisibility(0);
                }
            } else if (cmd.cmdId == 2) {
                HeartAnimationLogic logic = getRoomLogic();
                if (logic != null) {
                    logic.setHeartViewVisibility(8);
                }
            }
        }
    };

    /**
     * Command 8 hides the heart view and 7 shows it, matching the logged show and close messages;
     * both requests pass through the logic's override rules.
     */
    private UICmdExecutor<LinkMicViewVisibleCmd> linkMicViewVisibleExecutor = new UICmdExecutor<LinkMicViewVisibleCmd>() {
        @Override
        public void execute(LinkMicViewVisibleCmd cmd) {
            HeartAnimationLogic logic = getRoomLogic();
            if (cmd.cmdId == 8) {
                if (logic != null) {
                    LogUtil.e("LinkMic", "receive LINK_MIC_VIEW_SHOW msg, just set heart view invisible", new Object[0]);
                    logic.setHeartViewVisibility(8);
                }
            } else if ((cmd.cmdId == 7) && (logic != null)) {
                LogUtil.e("LinkMic", "receive LINK_MIC_VIEW_CLOSE msg, just set heart view vislble", new Object[0]);
                logic.setHeartViewVisibility(0);
            }
        }
    };

    /**
     * Command 13 places the heart view for an open gift panel and 14 for a closed one; showRank
     * picks 265 dp over 238 dp only in the open case.
     */
    private UICmdExecutor<WholeUiCmd> wholeUiExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            if (getRoomLogic() != null) {
                if (cmd.cmdId == 13) {
                    getRoomLogic().setHeartViewMargin(true, cmd.showRank);
                } else if (cmd.cmdId == 14) {
                    getRoomLogic().setHeartViewMargin(false, cmd.showRank);
                }
            }
        }
    };

    @Override
    public void onInit() {
        loadLogic(HeartAnimationLogic.class);
        registerCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        registerCmd(ChatViewCmd.class, chatViewExecutor);
        registerCmd(RecordCmd.class, recordExecutor);
        registerCmd(LinkMicViewVisibleCmd.class, linkMicViewVisibleExecutor);
        registerCmd(WholeUiCmd.class, wholeUiExecutor);
        // Relies on loadLogic above having produced the logic; both setters are no-ops if the
        // logic's init returned early for lack of a room context.
        getRoomLogic().setGiftDataProxy(new GiftDataHelper(getService(GiftService.class)).getProxy());
        getRoomLogic().setGiftService(getService(GiftService.class));
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onUnInit() {
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        unregisterCmd(ChatViewCmd.class, chatViewExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewVisibleExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiExecutor);
        releaseLogic();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    /**
     * Same teardown as onUnInit, so stopping the activity also unregisters every executor and
     * releases the logic.
     */
    @Override
    public void onActivityStop() {
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
        unregisterCmd(ChatViewCmd.class, chatViewExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewVisibleExecutor);
        unregisterCmd(WholeUiCmd.class, wholeUiExecutor);
        releaseLogic();
    }

    /**
     * Forwards the visibility to the logic, which may still override it.
     */
    @Override
    public void onSwitchRoom(int curVisibility) {
        if (getRoomLogic() != null) {
            getRoomLogic().setHeartViewVisibility(curVisibility);
        }
    }
}
