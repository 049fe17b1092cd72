/*
 * Routes music-play and mic-list UI commands to a KAccompanyLogic and passes its results back into
 * the room. onInit loads the logic, registers two executors and gives the logic a result callback,
 * the room status provider, the room service and the service that the room service returns for the
 * key "accompany". Commands reach the logic only while the executors are registered and the logic
 * exists. Results come back through accompanyListener, which either sends a MicListCmd or asks the
 * link-mic manager to show a dialog. The stop and resume hooks remove and restore both the
 * executors and that callback.
 */
package com.tencent.extroom.ksong.room.bizplugin.accompanyplugin;

import com.tencent.extroom.ksong.room.bizplugin.uicmd.MicListCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MusicPlayCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.logic.accompany.AccompanyService;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KAccompanyPlugin extends BaseBizPlugin<KAccompanyLogic> {


    /**
     * 设置给伴奏的listener
     */
    private KAccompanyLogic.ResultCallback accompanyListener = new KAccompanyLogic.ResultCallback() {
        @Override
        public void onResult(int code, String msg) {
            // Result code 0 sends a MicListCmd with cmdId 8 through the plugin. Any other code
            // passes msg to the LinkMicMgr reached through KRoomService, so that path needs the
            // room service and its link-mic manager to be present.
            if (code == 0) {
                MicListCmd micListCmd = new MicListCmd();
                micListCmd.cmdId = 8;
                sendCommand(micListCmd);
            } else {
                ((LinkMicMgr)((KRoomService) getService(KRoomService.class)).getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC)).showDialog(msg);
            }
        }
    };


    private UICmdExecutor<MusicPlayCmd> musicPlayExecutor = new UICmdExecutor<MusicPlayCmd>() {
        @Override
        public void execute(MusicPlayCmd musicPlayCmd) {
            // Commands that arrive after the logic is released are dropped. Ids 1, 3, 5 and 7 go
            // to start, finish, failure and countdown, and any other id is ignored.
            if (getRoomLogic() == null) return;
            if (musicPlayCmd.cmdId == 1) {
                getRoomLogic().onPlayStart(musicPlayCmd.musicItem);
            } else if (musicPlayCmd.cmdId == 3) {
                getRoomLogic().onPlayFinish();
            } else if (musicPlayCmd.cmdId == 5) {
                getRoomLogic().onPlayFailure();
            } else if (musicPlayCmd.cmdId == 7) {
                getRoomLogic().onCountDown(musicPlayCmd.index);
            }
        }
    };

    private UICmdExecutor<MicListCmd> micListExecutor = new UICmdExecutor<MicListCmd>() {
        @Override
        public void execute(MicListCmd micListCmd) {
            if (getRoomLogic()==null) return;
            // Only cmdId 2 is handled. Every other mic list command passes through this executor
            // untouched.
            if (micListCmd.cmdId==2) {
                getRoomLogic().showSelectSongDialog();
            }
        }
    };

    @Override
    public void onInit() {
        // The logic must be loaded first, because every getRoomLogic call below uses it without a
        // null check.
        loadLogic(KAccompanyLogic.class);
        registerCmd(MusicPlayCmd.class,musicPlayExecutor);
        registerCmd(MicListCmd.class, micListExecutor);
        getRoomLogic().setResultCallback(accompanyListener);
        KRoomService roomService = (KRoomService) getService(KRoomService.class);
        getRoomLogic().setRoomStatusProvider(roomService.getRoomStatusProvider());
        getRoomLogic().setRoomService(roomService);
        getRoomLogic().setAccompanyService((AccompanyService) roomService.getService("accompany"));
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
        // Clearing the callback keeps results that arrive while stopped from sending commands or
        // opening dialogs.
        unregisterCmd(MusicPlayCmd.class,musicPlayExecutor);
        unregisterCmd(MicListCmd.class,micListExecutor);
        if (getRoomLogic()!=null){
            getRoomLogic().setResultCallback(null);
        }
    }

    @Override
    public void onActivityResume() {
        // Unregistering before registering lets resume work in both cases: right after onInit,
        // when the executors are still registered, and after onActivityStop, when they were
        // removed.
        unregisterCmd(MusicPlayCmd.class,musicPlayExecutor);
        unregisterCmd(MicListCmd.class,micListExecutor);
        registerCmd(MusicPlayCmd.class,musicPlayExecutor);
        registerCmd(MicListCmd.class, micListExecutor);
        if (getRoomLogic()!=null){
            getRoomLogic().setResultCallback(accompanyListener);
        }
    }
}
