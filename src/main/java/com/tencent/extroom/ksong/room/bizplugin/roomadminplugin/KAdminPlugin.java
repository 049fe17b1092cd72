/*
 * Connects the admin UI logic to the K-song room services. onCreateInit must run first: it fetches
 * KRoomService, loads KAdminLogic and gives it the room status provider. onInit then sets the
 * click callback, builds the views, registers three command executors, requests admin data, and
 * shows the call button or marks it idle depending on the lock state. The executors keep
 * adminList, with the anchor removed, and flip its speaking flags on speak and stop commands,
 * pushing each change to the avatar strip. Switching the viewer between admin and general mode
 * updates the status provider, sends mix commands, and starts or stops AV work.
 */
package com.tencent.extroom.ksong.room.bizplugin.roomadminplugin;

import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.KOperateCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.ksong.service.logic.adminmgr.AdminMgr;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.uicmd.KOperateCmdAnchor;
import com.tencent.now.app.room.bizplugin.uicmd.RoomAdminCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.roomsig.RoomSigInfo;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.Iterator;

public class KAdminPlugin extends BaseBizPlugin<KAdminLogic> {

    private KRoomService roomService;
    /**
     * Replaced as a whole by AdminCmd 1; the speak and mute paths change its entries in place and
     * then re-render them.
     */
    private ArrayList<KRoomAdminInfo> adminList = new ArrayList<>();
    private KAdminLogic adminLogic;

    /**
     * On a tap, calls AdminMgr.revokeAdmin with the main room id, then sends a click_call report
     * carrying the anchor uid and room id.
     */
    private KAdminLogic.ViewCallBack callBackListener = new KAdminLogic.ViewCallBack() {

        @Override
        public void onCallClick(int viewId) {
            ((AdminMgr) roomService.getRoomMgr()
                .getManager(IManager.KSong_ManagerType.MANAGER_TYPE_ADMIN))
                .revokeAdmin(getRoomContext().getMainRoomId());

            new ReportTask()
                .setModule("room_out")
                .setAction("click_call")
                .put("anchor", getRoomContext().getAnchorUid())
                .put("roomid", getRoomContext().getMainRoomId()).send();
        }
    };

    @Override
    public void onInit() {
        adminLogic = getRoomLogic();
        adminLogic.setViewCallBack(callBackListener);
        adminLogic.initViews();
        // These registrations pair with the unregisterCmd calls in onActivityStop.
        registerCmd(AdminCmd.class, adminCmdExecutor);
        registerCmd(KOperateCmd.class, operateCmdExecutor);
        registerCmd(RoomAdminCmd.class, roomAdminCmdExecutor);

        //刚进来就主动拉一次管理员列表
        AdminMgr adminMgr = (AdminMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_ADMIN);
        // The manager lookup may return null; in that case no initial admin request is made.
        if(adminMgr != null){
            adminMgr.updateAdminPermission(getRoomContext().anchorInfo.anchorUin, getRoomContext().getMainRoomId(), 1);
        }

        //未开播则显示您去呼叫房主
        if(!roomService.getRoomStatusProvider().isLocked()){
            LogUtil.i("KAdminPlugin", "onEnterRoom,!mKRoomService.getRoomStatusProvider().isLocked()");
            adminLogic.showCallAdm();
            adminLogic.setCallAdmIdle(false);
        }else{
            LogUtil.i("KAdminPlugin", "onEnterRoom,!mKRoomService.getRoomStatusProvider().isLocked() else");
            adminLogic.setCallAdmIdle(true);
        }
    }

    @Override
    public void onCreateInit() {
        LogUtil.i("KAdminPlugin", "onCreate");
        roomService = (KRoomService)getService(KRoomService.class);
        loadLogic(KAdminLogic.class);
        // Set right after loadLogic, so the logic has a provider before hideCallAdm can first run.
        getRoomLogic().setRoomStatusProvider(roomService.getRoomStatusProvider());
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        LogUtil.i("KAdminPlugin", "onEnterRoom");
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        LogUtil.i("KAdminPlugin", "onExitRoom");
        unregisterCmd(AdminCmd.class, adminCmdExecutor);
        unregisterCmd(KOperateCmd.class, operateCmdExecutor);
        unregisterCmd(RoomAdminCmd.class, roomAdminCmdExecutor);
    }

    @Override
    public void onActivityResume() {

    }

    /**
     * 主播说话
     * @param uin
     */
    private void unmuteAdmin(long uin){
        LogUtil.i("KAdminPlugin", "adminStartSpeak,obj="+uin );
        for (KRoomAdminInfo info : adminList) {
            if (info.uid==uin)
                info.isSpeaking =true;
        }
    }

    /**
     * 主播闭麦
     * @param uin
     */
    private void muteAdmin(long uin){
        LogUtil.i("KAdminPlugin", "adminStopSpeak,obj="+uin );
        for (KRoomAdminInfo info : adminList) {
            if (info.uid==uin)
                info.isSpeaking =false;
        }
    }

    /**
     * 移除主播
     * @param uid
     */
    private void removeAnchor(long uid){
        LogUtil.i("KAdminPlugin", "removeAnchor,uin="+uid );
        // Uses the iterator's remove so entries can be dropped during the walk without a
        // ConcurrentModificationException; every entry with the uid is removed.
        Iterator<KRoomAdminInfo> iterator = adminList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().uid==uid)
                iterator.remove();
        }
    }

    private UICmdExecutor<AdminCmd> adminCmdExecutor = new UICmdExecutor<AdminCmd>() {
        @Override
        public void execute(AdminCmd command) {
            LogUtil.i("KAdminPlugin", "AdmListChangeCmdExecutor,onExecute,command.cmd="+command.cmdId);
            switch (command.cmdId) {
                //刷新主播列表
                case 1:
                    // adminList becomes the payload list itself, so removing the anchor on the
                    // next line also removes it from that payload object.
                    adminList = (ArrayList<KRoomAdminInfo>) command.payload;
                    removeAnchor(getRoomContext().anchorInfo.anchorUin);
                    adminLogic.refreshAdminList(adminList);
                    break;
                // The payload is the uin that started speaking; if it is the anchor,
                // KOperateCmdAnchor 1 is forwarded. The flag is then set and the strip is
                // refreshed either way.
                case 2:
                    if(((Long) command.payload) == getRoomContext().anchorInfo.anchorUin){
                        KOperateCmdAnchor start_speak = new KOperateCmdAnchor();
                        start_speak.cmdId = 1;
                        sendCommand(start_speak);
                    }
                    unmuteAdmin((Long) command.payload);
                    adminLogic.refreshAdminList(adminList);
                    break;
                // The mirror of case 2 for a uin that stopped: the anchor's change is forwarded as
                // KOperateCmdAnchor 2.
                case 3:
                    if(((Long) command.payload) == getRoomContext().anchorInfo.anchorUin){
                        KOperateCmdAnchor s_speak = new KOperateCmdAnchor();
                        s_speak.cmdId = 2;
                        sendCommand(s_speak);
                    }
                    muteAdmin((Long) command.payload);
                    adminLogic.refreshAdminList(adminList);
                    break;
                // The log names this ADMIN_CALL. A locked room hides the call button, and an
                // unlocked room shows it again.
                case 6:
                    if(roomService.getRoomStatusProvider().isLocked()){
                        LogUtil.i("KAdminPlugin", "AdmListChangeCmdExecutor,onExecute,AdminCmd.ADMIN_CALL if");
                        adminLogic.hideCallAdm();
                    }else{
                        LogUtil.i("KAdminPlugin", "AdmListChangeCmdExecutor,onExecute,AdminCmd.ADMIN_CALL else");
                        adminLogic.showCallAdm();
                    }
                    break;
            }
        }
    };

    private UICmdExecutor<KOperateCmd> operateCmdExecutor = new UICmdExecutor<KOperateCmd>() {
        @Override
        public void execute(KOperateCmd command) {
            LogUtil.i("KAdminPlugin", "SelfSpeakerUiCmdExecutor,onExecute,command.cmd="+command.cmdId);
            // The same flow as AdminCmd 2 and 3, but for the logged-in account's own uin. It also
            // starts or stops the voice animation, which the AdminCmd paths do not touch.
            switch (command.cmdId) {
                case 1:
                    if(AppRuntime.getAccountInfo().getUin() == getRoomContext().anchorInfo.anchorUin){
                        KOperateCmdAnchor start_speak = new KOperateCmdAnchor();
                        start_speak.cmdId = 1;
                        sendCommand(start_speak);
                    }
                    unmuteAdmin(AppRuntime.getAccountInfo().getUin());
                    adminLogic.refreshAdminList(adminList);
                    adminLogic.showAdmVoice();
                    break;
                case 2:
                    if(AppRuntime.getAccountInfo().getUin() == getRoomContext().anchorInfo.anchorUin){
                        KOperateCmdAnchor s_speak = new KOperateCmdAnchor();
                        s_speak.cmdId = 2;
                        sendCommand(s_speak);
                    }
                    muteAdmin(AppRuntime.getAccountInfo().getUin());
                    adminLogic.refreshAdminList(adminList);
                    adminLogic.hideAdmVoice();

                    break;
            }
        }
    };

    private UICmdExecutor<RoomAdminCmd> roomAdminCmdExecutor = new UICmdExecutor<RoomAdminCmd>() {
        @Override
        public void execute(RoomAdminCmd roomAdminCmd) {
            LogUtil.e("KAdminPlugin", "KAdminPlugin: on receive admin change event");
            final IRoomStatusProvider roomStatusProvider = roomService.getRoomStatusProvider();
            // The viewer became admin. The mode is set to 2, AdminCmd 4 (startMix) is sent, and a
            // speaker signature is requested. Only a result code of 0 stores the signature and
            // lets the AV manager check speaking. Any other code is ignored.
            if (roomAdminCmd.adminFlag) {
                LogUtil.e("KAdminPlugin", "KAdminPlugin: YOU BE ADMIN");
                // 2: admin
                roomStatusProvider.setMode(2);

                AdminCmd startMix = new AdminCmd();
                startMix.cmdId = 4;
                sendCommand(startMix);

                final LinkMicMgr linkMicMgr = (LinkMicMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
                linkMicMgr.getSpeakerSig(1, new IUIRspCallback<RoomSigInfo>() {
                    @Override
                    public void onEvent(int i, @Nullable String s, @Nullable RoomSigInfo roomSigInfo) {
                        if (0 == i) {
                            roomStatusProvider.setSigInfo(roomSigInfo);
                            KRoomAVManager kRoomAVManager = (KRoomAVManager) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
                            if (null != kRoomAVManager) {
                                kRoomAVManager.checkSpeak();
                            }
                        }
                    }
                });
            } else {
                // The viewer became a general user. The mode is set to 0, AdminCmd 5 (stopMix) is
                // sent, and the viewer's own entry is muted and re-rendered. Their video is then
                // stopped and AV upload is prepared again, if the AV manager exists.
                LogUtil.e("KAdminPlugin", "KAdminPlugin: YOU BE GENERAL");
                // 0: general user
                roomStatusProvider.setMode(0);

                AdminCmd stopMix = new AdminCmd();
                stopMix.cmdId = 5;
                sendCommand(stopMix);
                muteAdmin(AppRuntime.getAccountInfo().getUin());
                adminLogic.refreshAdminList(adminList);
                adminLogic.hideAdmVoice();

                KRoomAVManager kRoomAVManager = (KRoomAVManager) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
                if (null != kRoomAVManager) {
                    kRoomAVManager.stopUserVideo(AppRuntime.getAccountInfo().getUin());
                    kRoomAVManager.prepareUpload();
                }
            }
        }
    };
}
