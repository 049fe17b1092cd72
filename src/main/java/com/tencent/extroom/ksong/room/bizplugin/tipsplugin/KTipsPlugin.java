/*
 * Turns room UI commands into calls on KTipsLogic, which it loads as its logic. onInit fetches the
 * room status provider from KRoomService and registers three executors, for link-mic, mic-list and
 * AV commands, and onDestroy unregisters the same three. Link-mic and AV commands show or hide the
 * next-up tip. Mic-list commands combine the provider's admin count and locked state to show or
 * hide the empty-mic tip, and on unlock they also hide the next-up tip.
 */
package com.tencent.extroom.ksong.room.bizplugin.tipsplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MicListCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KTipsPlugin extends BaseBizPlugin<KTipsLogic> {

    /**
     * Assigned in onInit before any executor is registered, so micListCmdExecutor uses it without
     * a null check.
     */
    private IRoomStatusProvider roomStatusProvider;

    @Override
    public void onInit() {
        loadLogic(KTipsLogic.class);
        // Must come before the registerCmd calls, because the mic-list executor dereferences the
        // provider.
        roomStatusProvider = ((KRoomService)getService(KRoomService.class)).getRoomStatusProvider();
        // The executor fields are set by field initializers during construction, so they are
        // non-null here even though they are declared further down.
        registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
        registerCmd(MicListCmd.class, micListCmdExecutor);
        registerCmd(ExtRoomAVUICmd.class, avCmdExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onDestroy() {
        // Unregisters the same executor instances that onInit registered.
        unregisterCmd(LinkMicCmd.class, linkMicCmdExecutor);
        unregisterCmd(MicListCmd.class, micListCmdExecutor);
        unregisterCmd(ExtRoomAVUICmd.class, avCmdExecutor);
    }

    private UICmdExecutor<LinkMicCmd> linkMicCmdExecutor = new UICmdExecutor<LinkMicCmd>() {
        @Override
        public void execute(LinkMicCmd cmd) {
            // Each executor returns early with a log line when no logic is loaded.
            if (getRoomLogic() == null) {
                LogUtil.e("KTipsPlugin", "onExecute: KTipsPlugin logic null!");
                return;
            }
            // Ids other than these two are ignored.
            switch (cmd.cmdId) {
                case LinkMicCmd.NEXT_WILL_LINK_MIC:
                    getRoomLogic().showNextWillLinkMicView();
                    break;
                case LinkMicCmd.CANCEL_NEXT_WILL_LINK_MIC:
                    getRoomLogic().hideNextWillLinkMicView();
                    break;
            }
        }
    };


    private UICmdExecutor<ExtRoomAVUICmd> avCmdExecutor = new UICmdExecutor<ExtRoomAVUICmd>() {
        @Override
        public void execute(ExtRoomAVUICmd cmd) {
            if (getRoomLogic() == null) {
                LogUtil.e("KTipsPlugin", "onExecute: KTipsPlugin logic null!");
                return;
            }
            // Only these two AV command ids hide the next-up tip, and any other id does nothing.
            switch (cmd.cmdId) {
                case 65539:
                case 65541:
                    getRoomLogic().hideNextWillLinkMicView();
                    break;
            }
        }
    };

    private UICmdExecutor<MicListCmd> micListCmdExecutor = new UICmdExecutor<MicListCmd>() {
        @Override
        public void execute(MicListCmd cmd) {
            if (getRoomLogic() == null) {
                LogUtil.e("KTipsPlugin", "onExecute: KTipsPlugin logic null!");
                return;
            }
            switch (cmd.cmdId) {
                case MicListCmd.DATA_CHANGE:
                    // Outcomes: a count <= 0 while locked shows the empty-mic tip, a count <= 0
                    // while unlocked changes nothing, and a count > 0 hides it. Because the test
                    // is <= 0, a negative count acts like zero.
                    if (roomStatusProvider.getAdminCount() <= 0) {
                        LogUtil.i("KTipsPlugin", "onCountChanged: count == 0, Show No Song Tips");
                        if (roomStatusProvider.isLocked()) {
                            getRoomLogic().showNoUserOnMicView();
                        }
                    } else {
                        LogUtil.i("KTipsPlugin", "onCountChanged: count > 0, Hide No Song Tips");
                        getRoomLogic().hideNoUserOnMicView();
                    }
                    break;
                case MicListCmd.MIC_STATUS_CHANGE:
                    // The same inputs are tested in the other order. Locked with count 2 leaves
                    // the tips as they are, locked with count 0 shows the empty-mic tip, and
                    // unlocked hides both tips whatever the count.
                    if (roomStatusProvider.isLocked()) {
                        if (roomStatusProvider.getAdminCount() <= 0) {
                            getRoomLogic().showNoUserOnMicView();
                        }
                    } else {
                        getRoomLogic().hideNoUserOnMicView();
                        getRoomLogic().hideNextWillLinkMicView();
                    }
            }
        }
    };
}
