/*
 * Feeds supervision pushes into RoomSuperviseLogic and the room UI. A global listener on key 200
 * Base64-decodes a list of packets from the "desc" field, routing cmd 254 to handleKickOutPush and
 * cmd 253 to handleAdminChange. The room push receiver also routes 253 to handleAdminChange.
 * handleAdminChange drops repeats of the last admin state, sends a RoomAdminCmd and has the logic
 * show the result. Kick-outs from the logic's notifier and MediaPlayerCmd id 5 both become a
 * WholeUiCmd with id 1.
 */
package com.tencent.now.app.room.bizplugin.roomsuperviseplugin;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomAdminCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.mobileqq.utils.Base64Util;
import com.tencent.sdk.rpc.cs.protocol.shit.Oldpushhead;

import org.json.JSONObject;

/**
 * 接收房间被踢push，房间管理员状态逻辑处理
 */
@PushAllConfigAn(value = "RoomSupervisePlugin")
public class RoomSupervisePlugin extends BaseBizPlugin<RoomSuperviseLogic> {

    //管理员状态，默认未初始化
    private int adminState = -1;
    private GlobalPushReceiver globalPushReceiver = new GlobalPushReceiver().addListener(200, new GlobalPushReceiver.PushListener() {
        @Override
        public void onMessage(JSONObject ext) {
            // Nothing is processed when the listener gets no JSON or the plugin has no context.
            if (ext == null || getContext() == null) {
                return;
            }
            String data = ext.optString("desc");

            try {
                byte[] bData = Base64Util.decode(data.getBytes("UTF-8"), 0);
                Oldpushhead.PushPkgList pkgList = new Oldpushhead.PushPkgList();
                pkgList.mergeFrom(bData);
                // Packets are handled in list order, and any other cmd value is ignored.
                for (Oldpushhead.PushPkg p : pkgList.list.get()) {
                    int cmd = p.cmd.get();
                    byte[] payload = p.data.get().toByteArray();
                    //被踢出房间push
                    if (cmd == 254) {
                        LogUtil.i("RoomSupervisePlugin", "RoomSupervisePlugin: receive SC_BROADCAST_KICK_OUT_ROOM");
                        // The logic parses the payload and then calls logicNotifer, which closes
                        // the room.
                        getRoomLogic().handleKickOutPush(payload);
                    } else if (cmd == 253) {
                        //房间管理设置push
                        LogUtil.i("RoomSupervisePlugin", "RoomSupervisePlugin: receive SC_BROADCAST_SET_ROOM_ADMIN");
                        handleAdminChange(payload, null);
                    }
                }
            } catch (Exception e) {
                // Any exception while decoding, parsing or handling stops the rest of the list and
                // is only logged.
                LogUtil.e("RoomSupervisePlugin", "do recv string push error: " + e.getMessage());
            }

        }
    });
    private RoomSuperviseLogic.RoomSuperviseLogicNotifer logicNotifer = new RoomSuperviseLogic.RoomSuperviseLogicNotifer() {
        @Override
        public void onKickOut(String msg) {
            // Id 1 with the kick message as title reaches RoomOverPlugin, which calls
            // handleRoomOver with it.
            WholeUiCmd cmd = new WholeUiCmd();
            cmd.cmdId = 1;
            cmd.title = msg;
            sendCommand(cmd);
        }
    };

    @Override
    public void onInit() {
        loadLogic(RoomSuperviseLogic.class);
        if (getRoomLogic() != null)
            getRoomLogic().setNotifer(logicNotifer);
        // Only MediaPlayerCmd is registered here, and stop and resume remove it without adding it
        // back.
        registerCmd(MediaPlayerCmd.class, mediaCmdExecutor);

        //监听房间管理员设置push
        roomPushReceiver.addListener(253, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] data, Bundle extraData) {
                handleAdminChange(data, extraData);
            }
        });
    }

    protected void handleAdminChange(byte[] data, Bundle extraData) {
        LogUtil.i("RoomSupervisePlugin", "on receive admin change push");
        // Without a context the push is dropped before parsing, and adminState stays as it was.
        if (getContext() == null) {
            return;
        }

        final RoomAdminPush.PushMsg_SetAdmin pushMsg = new RoomAdminPush.PushMsg_SetAdmin();
        try {
            // A parse failure leaves adminState unchanged, so the same push is handled if it
            // arrives again.
            pushMsg.mergeFrom(data);
            boolean isSetAdmin = pushMsg.set_admin.get();
            int tempState = isSetAdmin ? 1 : 0;
            //重复的push 去掉
            if(adminState == tempState){
                LogUtil.i("RoomSupervisePlugin", "on receive admin change, but has process it");
                return;
            }
            adminState = tempState;

            String msg = pushMsg.msg.get().toStringUtf8();
            LogUtil.i("RoomSupervisePlugin", "on receive admin change push,msg=" + msg + ",isSetAdmin=" + isSetAdmin);

            //发送set/cancel admin事件
            RoomAdminCmd cmd = new RoomAdminCmd();
            cmd.adminFlag = isSetAdmin;
            // The sig bytes travel as the command payload alongside the flag.
            cmd.payload = pushMsg.sig.get().toByteArray();
            sendCommand(cmd);

            RoomSuperviseLogic logic = getRoomLogic();
            if (logic != null) {
                //展示设置管理员消息出框
                logic.showAdminResult(isSetAdmin, msg);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        // Push listeners live until onDestroy, longer than the logic, which is released on stop
        // or resume.
        globalPushReceiver.removeAllListeners();
        roomPushReceiver.removeAllListeners();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        unregisterCmd(MediaPlayerCmd.class, mediaCmdExecutor);
        releaseLogic();
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityResume() {
        unregisterCmd(MediaPlayerCmd.class, mediaCmdExecutor);
        releaseLogic();

    }

    /**
     * 房间同一个push的监听
     */
    protected RoomPushReceiver roomPushReceiver = new RoomPushReceiver();

    /**
     * 播放器命令为5时转为关闭房间命令
     */
    UICmdExecutor<MediaPlayerCmd> mediaCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            // Id 5 becomes a close-room command titled with the player command's tag; other ids do
            // nothing.
            if (5 == cmd.cmdId) {
                WholeUiCmd cmd2 = new WholeUiCmd();
                cmd2.cmdId = 1;
                cmd2.title = cmd.tag;
                sendCommand(cmd2);

            }

        }
    };
}
