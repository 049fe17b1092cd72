/*
 * Wires KSongUserFinishLogic into the room. onInit loads the logic, gives it the accompany service
 * and the room status provider from KRoomService, and registers three UI command executors. Each
 * executor only hides the finish view, for certain command IDs, and ignores all other IDs; none of
 * them ever shows it. onActivityStop removes all three registrations.
 */
package com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MusicPlayCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.logic.accompany.AccompanyService;
import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KSongUserFinishPlugin extends BaseBizPlugin<KSongUserFinishLogic> {


    private String tag = "KSongUserFinishPlugin";

    /**
     * MusicPlayCmd IDs 1 and 3 both hide the view, through two logic calls with the same effect.
     */
    private UICmdExecutor<MusicPlayCmd> musicPlayCmdExecutor = new UICmdExecutor<MusicPlayCmd>() {
        @Override
        public void execute(MusicPlayCmd uiCmd) {
            LogUtil.e(tag, " cmd=" + uiCmd.cmdId);
            if (uiCmd.cmdId == 1) {
                getRoomLogic().hideFinishView();
            }
            if (uiCmd.cmdId == 3) {
                getRoomLogic().setFinishViewVisible(false);
            }
        }
    };

    /**
     * LinkMicCmd IDs 1, 2, 3 and 5 hide the view; any other ID, including 4, leaves it unchanged.
     */
    private UICmdExecutor<LinkMicCmd> linkMicCmdExecutor = new UICmdExecutor<LinkMicCmd>() {
        @Override
        public void execute(LinkMicCmd uiCmd) {
            LogUtil.e(tag, "LinkMicCmd cmd=" + uiCmd.cmdId);
            if (uiCmd.cmdId == 3
                    || uiCmd.cmdId == 2
                    || uiCmd.cmdId == 1
                    || uiCmd.cmdId == 5) {
                getRoomLogic().setFinishViewVisible(false);
            }
        }
    };
    /**
     * Only IDs 65539 and 65540 hide the view.
     */
    private UICmdExecutor<ExtRoomAVUICmd> extRoomAVCmdExecutor = new UICmdExecutor<ExtRoomAVUICmd>() {
        @Override
        public void execute(ExtRoomAVUICmd uiCmd) {
            LogUtil.e(tag, "LinkMicCmd cmd=" + uiCmd.cmdId);
            if (uiCmd.cmdId == 65539
                    || uiCmd.cmdId == 65540) {
                getRoomLogic().setFinishViewVisible(false);
            }
        }
    };


    @Override
    public void onInit() {
        // Loaded first because every call below goes through getRoomLogic().
        loadLogic(KSongUserFinishLogic.class);
        KRoomService kRoomService = getService(KRoomService.class);
        // The order matters here: the end-page callback registered on this line reads the status
        // provider, which is only set on the next line.
        getRoomLogic().bindAccompanyService((AccompanyService) kRoomService.getService("accompany"));
        getRoomLogic().setRoomStatusProvider(kRoomService.getRoomStatusProvider());
        registerCmd(MusicPlayCmd.class, musicPlayCmdExecutor);
        registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
        registerCmd(ExtRoomAVUICmd.class, extRoomAVCmdExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        // Registration happens in onInit, and after a stop these executors are registered again
        // when onActivityStart runs onInit.
        unregisterCmd(MusicPlayCmd.class, musicPlayCmdExecutor);
        unregisterCmd(LinkMicCmd.class, linkMicCmdExecutor);
        unregisterCmd(ExtRoomAVUICmd.class, extRoomAVCmdExecutor);
    }
}
