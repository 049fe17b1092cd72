/*
 * Binds a KMicListLogic to the room plugin framework. Three executors turn incoming AdminCmd,
 * MicListCmd and LinkMicCmd ids into calls on the logic, and operListener turns operations
 * reported by the logic back into outgoing MicListCmd commands. The logic is loaded and the
 * executors registered in onCreateInit, or in onActivityStart when no logic is present. Start also
 * hands the logic the KRoomService. onActivityStop detaches the listener before releasing the
 * logic and unregistering the executors, and onActivityResume re-attaches the listener.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin;

import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.data.MicListNumInfo;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MicListCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KMicListPlugin extends BaseBizPlugin<KMicListLogic> {
    private final String logTag = "KMicListPlugin";
    private UICmdExecutor<AdminCmd> adminCmdExecutor;
    private UICmdExecutor<MicListCmd> micListCmdExecutor;
    private UICmdExecutor<LinkMicCmd> linkMicCmdExecutor;
    public KMicListPlugin() {
        // Only operation type 2 is forwarded, sent out as a MicListCmd whose cmdId is also 2; any
        // other type is dropped.
        operListener = new KMicListLogic.KMicListOperListener() {
            @Override
            public void onOperation(int type) {
                switch (type) {
                    case 2:
                        MicListCmd cmd = new MicListCmd();
                        cmd.cmdId = 2;
                        sendCommand(cmd);
                        break;
                    default:
                        break;
                }
            }
        };
        // AdminCmd ids 4 and 5 both call onIdentityChanged on the logic; every other id is
        // ignored.
        adminCmdExecutor = new UICmdExecutor<AdminCmd>() {
            @Override
            public void execute(AdminCmd cmd) {
                switch (cmd.cmdId) {
                    case 4:
                    case 5:
                        getRoomLogic().onIdentityChanged();
                        break;
                    default:
                        break;
                }
            }
        };
        // Ids 6, 7, 8 and 16 reload the whole list, 9 only redraws it, and 3 passes the counts in
        // cmd.numInfo to updateSongsNum. getRoomLogic() is dereferenced without a check, so the
        // logic must be loaded before these executors receive commands; the registration calls
        // always follow loadLogic for that reason.
        micListCmdExecutor = new UICmdExecutor<MicListCmd>() {
            @Override
            public void execute(MicListCmd cmd) {
                switch (cmd.cmdId) {
                    case 6:
                    case 7:
                    case 8:
                    case 16:
                        getRoomLogic().reloadMicList();
                        break;
                    case 9:
                        getRoomLogic().refreshListView();
                        break;
                    case 3:
                        MicListNumInfo numInfo = cmd.numInfo;
                        getRoomLogic().updateSongsNum(numInfo);
                        break;
                    default:
                        break;
                }
            }
        };
        // Each of LinkMicCmd ids 1 through 5 triggers a full list reload; other ids do nothing.
        linkMicCmdExecutor = new UICmdExecutor<LinkMicCmd>() {
            @Override
            public void execute(LinkMicCmd cmd) {
                switch (cmd.cmdId) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        getRoomLogic().reloadMicList();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Has no initializer; the constructor assigns it, start and resume hand it to the logic, and
     * stop replaces it with null.
     */
    KMicListLogic.KMicListOperListener operListener;

    @Override
    public void onInit() {

    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        loadLogic(KMicListLogic.class);
        registerCmd(AdminCmd.class, adminCmdExecutor);
        registerCmd(MicListCmd.class, micListCmdExecutor);
        registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // Load and register only when no logic exists, so a start that follows onCreateInit does
        // not repeat that setup.
        if (getRoomLogic() == null) {
            loadLogic(KMicListLogic.class);
            registerCmd(AdminCmd.class, adminCmdExecutor);
            registerCmd(MicListCmd.class, micListCmdExecutor);
            registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
        }
        KRoomService kRoomService = getService(KRoomService.class);
        // The service and listener are set on start, once the logic is loaded.
        getRoomLogic().setRoomService(kRoomService);
        getRoomLogic().setOperListener(operListener);
    }

    @Override
    public void onActivityStop() {
        // The listener is detached first, while getRoomLogic() still returns the logic it was set
        // on.
        getRoomLogic().setOperListener(null);
        releaseLogic();
        unregisterCmd(AdminCmd.class, adminCmdExecutor);
        unregisterCmd(MicListCmd.class, micListCmdExecutor);
        unregisterCmd(LinkMicCmd.class, linkMicCmdExecutor);
    }

    @Override
    public void onActivityResume() {
        // Resume only re-attaches the listener and relies on a logic already loaded by
        // onCreateInit or onActivityStart.
        getRoomLogic().setOperListener(operListener);
    }
}
