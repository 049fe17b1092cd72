/*
 * Connects KLinkMicLogic to the room plugin framework. onInit loads the logic and registers
 * executors for LinkMicCmd and ExtRoomAVUICmd, then hands the logic the room service and its
 * status provider. AV commands 65540 and 65541 show the audio background for the current link-mic
 * user, read from the status provider. AV command 65539 and LinkMicCmd ids 2, 3 and 17 hide it.
 * Commands are unregistered on activity stop, and the logic is released on destroy.
 */
package com.tencent.extroom.ksong.room.bizplugin.klinkmicplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KLinkMicPlugin extends BaseBizPlugin<KLinkMicLogic> {

    KRoomService roomService;
    @Override public void onInit() {
        loadLogic(KLinkMicLogic.class);
        registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
        registerCmd(ExtRoomAVUICmd.class, avCmdExecutor);

        // initAvSdk needs the service, and setRoomStatusProvider must follow before any show
        // command reaches the logic.
        roomService = getService(KRoomService.class);
        getRoomLogic().initAvSdk(roomService);
        getRoomLogic().setRoomStatusProvider(roomService.getRoomStatusProvider());

    }

    /**
     * Empty, so commands unregistered in onActivityStop are not registered again on resume.
     */
    @Override public void onActivityResume() {
    }

    @Override public void onActivityStop() {
        unregisterCmd(LinkMicCmd.class, linkMicCmdExecutor);
        unregisterCmd(ExtRoomAVUICmd.class, avCmdExecutor);

    }

    @Override public void onDestroy() {
        releaseLogic();
    }

    /**
     * Field initializers run when the plugin is constructed, so both executors exist before onInit
     * registers them.
     */
    private UICmdExecutor<ExtRoomAVUICmd> avCmdExecutor = new UICmdExecutor<ExtRoomAVUICmd>() {
        @Override
        public void execute(ExtRoomAVUICmd cmd) {
            switch (cmd.cmdId) {

                case 65539:
                    getRoomLogic().hideAudioBg();
                    break;
                // Commands 65540 and 65541 behave the same way: they fetch the current link-mic
                // user and let showAudioBg filter out null or non-audio users.
                case 65540:
                    KLinkMicUserInfo userLinkMicInfo =
                            roomService.getRoomStatusProvider().getLinkMicUser();
                    getRoomLogic().showAudioBg(userLinkMicInfo);
                    break;
                case 65541:
                    KLinkMicUserInfo userInfo = roomService.getRoomStatusProvider().getLinkMicUser();
                    getRoomLogic().showAudioBg(userInfo);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Unlisted ids are logged and ignored.
     */
    private UICmdExecutor<LinkMicCmd> linkMicCmdExecutor = new UICmdExecutor<LinkMicCmd>() {
        @Override public void execute(LinkMicCmd cmd) {
            LogUtil.e("KLinkMicPlugin", "cmd:" + cmd.cmdId);
            switch (cmd.cmdId) {
                case 2:
                case 3:
                case 17:
                    getRoomLogic().hideAudioBg();
                    break;
            }
        }
    };

}
