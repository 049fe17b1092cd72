/*
 * One parsed config_room.json entry: a room type and its factory class name.
 */
package com.tencent.extroom.roomframework;

public class RoomConfigModel{
    public int roomType;
    public String factoryClass;
}
