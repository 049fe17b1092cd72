/*
 * A basic service that queries a room's status by id and answers through an untyped protocol
 * callback.
 */
package com.tencent.extroom.room.service.basicservice.interfaces;

import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;

public interface IRoomStatusService extends IServices {
    void queryRoomStatus(long roomId, IProtoRspCallback callback);
}
