/*
 * Tracks a karaoke room's state in two ways. A receiver registered with KPushMgr decodes pushes of
 * type 260 into an on/off flag plus a room mode for the listener set by setPushListener.
 * queryRoomStatus requests stage info once and turns the reply into a KRoomStatusInfo for its
 * callback. pause registers the receiver and destroy unregisters it; init clears the listener, so
 * setPushListener must follow it. Each query outcome reaches the callback once: 0 with data, -1 on
 * a parse failure, the channel's error code, or -100 on a timeout.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.kroomstatus;

import com.tencent.extroom.ksong.service.basicservice.interfaces.OnRoomStatusPushListener;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;
import com.tencent.extroom.ksong.service.basicservice.push.KPushMgr;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.basicservice.interfaces.IRoomStatusService;
import com.tencent.extroom.room.service.basicservice.pushmgr.push.IPushReceiver;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.livemultimic.LiveMultiMic;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;

public class KRoomStatusService implements IRoomStatusService {
    private OnRoomStatusPushListener statusListener;
    /**
     * Supplied by the constructor; pause and destroy add and remove the same pushReceiver instance
     * on it.
     */
    private KPushMgr pushMgr;
    private long roomId;

    @Override
    public String getServiceName() {
        return "roomstatus";

    }

    /**
     * Kept as a single field so destroy removes exactly the object pause added.
     */
    private IPushReceiver pushReceiver = new IPushReceiver() {
        @Override
        public int getPushType() {
            return 260;
        }

        @Override
        public void onPush(byte[] data) {
            // The state comes from room_msg, and the mode from a second message, RoomExtData,
            // parsed out of room_msg's data bytes.
            LiveMultiMic.RoomPushMsg roomPushMsg = new LiveMultiMic.RoomPushMsg();
            try {
                roomPushMsg.mergeFrom(data);
                LiveMultiMic.RoomStateMsg roomStateMsg = roomPushMsg.room_msg.get();
                int roomState = roomStateMsg.state.get();
                ilive_karaoke_room.RoomExtData roomExtData = new ilive_karaoke_room.RoomExtData();
                roomExtData.mergeFrom(roomStateMsg.data.get().toByteArray());
                int roomMode = roomExtData.room_mode.get();
                // Only state 1 counts as true; any other value, for example state 0 with mode 2,
                // gives onRoomStatusChanged(false, 2).
                if(roomState == 1 ) {
                    statusListener.onRoomStatusChanged(true,roomMode);
                } else {
                    statusListener.onRoomStatusChanged(false,roomMode);
                }
            } catch (InvalidProtocolBufferMicroException e) {
                // A payload that fails either parse is printed, and the listener is not told.
                e.printStackTrace();
            }
        }

    };

    public KRoomStatusService(KPushMgr pushMgr) {
        this.pushMgr = pushMgr;
    }

    @Override
    public void setPushListener(IServices.OnPushListener pushListener) {
        this.statusListener = (OnRoomStatusPushListener) pushListener;
    }

    @Override
    public void init() {
        // Clears any listener set earlier, so setPushListener must be called after init.
        statusListener = null;
    }

    @Override
    public void pause() {
        this.pushMgr.addReceiver(pushReceiver);
    }

    @Override
    public void destroy() {
        this.pushMgr.removeReceiver(pushReceiver);
    }

    @Override
    public void queryRoomStatus(long roomId, IProtoRspCallback callback) {
        this.roomId = roomId;

        ilive_karaoke_room.GetStageInfoReq stageReq = new ilive_karaoke_room.GetStageInfoReq();
        // The room id is cast to int for the request, which goes out as command 29970, subcommand
        // 9.
        stageReq.room_id.set((int)roomId);

        CsTask csTask = new CsTask().setCmd(29970).setSubCmd(9).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] proto) {
                ilive_karaoke_room.GetStageInfoRsp stageRsp = new ilive_karaoke_room.GetStageInfoRsp();
                try {
                    stageRsp.mergeFrom(proto);
                    KRoomStatusInfo roomStatusInfo = new KRoomStatusInfo();
                    // adminList is always a new list, and it stays empty when the reply has no
                    // online admins.
                    roomStatusInfo.adminList = new ArrayList<KRoomAdminInfo>();
                    if (stageRsp.on_stage_user_info != null && stageRsp.on_stage_user_info.size() > 0) {
                        // Only the first on-stage user is used. With none, the shared instance is used instead,
                        // so linkMicUser is never null.
                        roomStatusInfo.linkMicUser = KLinkMicUserInfo.fromKaraokeUserInfo(stageRsp.on_stage_user_info.get(0));
                    } else {
                        roomStatusInfo.linkMicUser = KLinkMicUserInfo.instance;
                    }
                    // Each online admin keeps its uid, online flag and logo URL, in reply order.
                    for (int i = 0, size = stageRsp.admin_online_list.size(); i < size; ++i) {
                        KRoomAdminInfo adminInfo = new KRoomAdminInfo();
                        adminInfo.uid = stageRsp.admin_online_list.get(i).uid.get();
                        adminInfo.isOnline = stageRsp.admin_online_list.get(i).is_online.get();
                        adminInfo.logoUrl = stageRsp.admin_online_list.get(i).logo_url.get();
                        roomStatusInfo.adminList.add(adminInfo);
                    }
                    // Field mapping: wait_user_num goes to roomSeq, order to micState, seq to
                    // micSeq and room_state to roomState.
                    roomStatusInfo.roomSeq = stageRsp.wait_user_num.get();
                    roomStatusInfo.micState = stageRsp.order.get();
                    roomStatusInfo.micSeq = stageRsp.seq.get();
                    roomStatusInfo.roomState = stageRsp.room_state.get();
                    callback.onEvent(0, "success", roomStatusInfo);
                } catch (InvalidProtocolBufferMicroException e) {
                    // A parse failure logs and reports code -1 with null data.
                    e.printStackTrace();
                    callback.onEvent(-1, "parse error", null);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String msg) {
                // Channel errors pass their code and message straight through with null data.
                callback.onEvent(errCode, msg, null);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                // Timeouts report code -100, which callers can tell apart from the -1 of a parse
                // failure.
                callback.onEvent(-100, "timeout" , null);
            }
        });
        csTask.send(stageReq.toByteArray());
    }
}
