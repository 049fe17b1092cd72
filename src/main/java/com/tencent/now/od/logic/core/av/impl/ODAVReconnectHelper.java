/*
 * Answers the live SDK's reconnect hooks from the default OD room. registerGotAuthBuffer reports
 * at once whether that room is in state 2. registerResetAuthComplete sends an EditSendPrivReq for
 * the current room and user over ODCSChannel, then passes the server's outcome to the callback.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.google.protobuf.nano.MessageNano;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.jungle.videohub.proto.nano.EditSendPrivReq;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

public final class ODAVReconnectHelper implements ILiveRoomManager.ReconnectHelper {
    @Override
    public void registerGotAuthBuffer(final ILiveRoomManager.ReconnectHelper.OnGotAuthBuffer onGotAuthBuffer) {
        IODRoom room = ODRoom.getDefaultRoom();
        // Success needs both a room and state 2. Either way, the buffer passed back is null.
        if (room == null || room.getState() != 2) {
            onGotAuthBuffer.onAuthBuffer(false, null);
        } else {
            onGotAuthBuffer.onAuthBuffer(true, null);
        }
    }

    @Override
    public void registerResetAuthComplete(final ILiveRoomManager.ReconnectHelper.OnResetAuthComplete onResetAuthComplete) {
        IODRoom room = ODRoom.getDefaultRoom();
        // With no default room, nothing is sent and the reset fails at once.
        if (room == null) {
            onResetAuthComplete.onComplete(false);
            return;
        }
        // 房间号
        int roomId = room.getRoomId();
        // 用户uid
        long currentUin = ODCore.getCurrentUin();
        // ods接口要求传的数据
        EditSendPrivReq data = new EditSendPrivReq();
        data.roomId = roomId;
        data.uid = currentUin;

        // The request is sent with command 10115. An onError with errcode 0 still counts as
        // success. Any other errcode, or an onFailure, reports false, and both handlers return
        // false.
        ODCSChannel.sendMessage(MessageNano.toByteArray(data),
            10115, new ODCSChannel.Sink() {
                @Override
                public boolean onError(byte[] reqData, byte[] rspData, int from, int errcode, String errmsg) {
                    if (errcode == 0) {
                        onResetAuthComplete.onComplete(true);
                    } else {
                        onResetAuthComplete.onComplete(false);
                    }
                    return false;
                }

                @Override
                public boolean onFailure(byte[] reqData, int errcode) {
                    onResetAuthComplete.onComplete(false);
                    return false;
                }
            }
        );
    }
}
