/*
 * Declares asynchronous room operations layered on RoomInterface. Each method takes an
 * IRoomCallback listener that receives the result later, and ExtRoomImpl implements them by
 * sending protobuf requests over the channel.
 */
package com.tencent.extroom.roomframework.protocol.pbprotoimpl.interfaces;

import android.os.Bundle;

import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;

import java.util.List;

public interface IRoom extends RoomInterface {
    void createRoom(Bundle param, IRoomCallback.OnCreateRoom callBack);
    void setRoomInfo(Bundle param,IRoomCallback.OnSetRoomInfo callBack);
    void destroyRoom(long roomId,IRoomCallback.OnDestroyRoom callBack);
    void getRoomInfo(long roomId,List<String> attrs,IRoomCallback.OnGetRoomInfo callBack);
    /**
     * roomId is narrowed to int when the request is built.
     */
    void getDestroyRoomInfo(long roomId,float longitude,float latitude,IRoomCallback.OnGetDestroyRoomInfo callBack);

}
