/*
 * An event with no payload of its own; only the inherited type field carries information.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

/**
 * 创建房间plugin
 */
public class CreateRoomPluginEvent extends BaseRoomEvent {
    public CreateRoomPluginEvent() {

    }
}
