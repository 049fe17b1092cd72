package com.tencent.now.app.room.framework;

/**
 * Function: This class is used as a container and holder of room service.
 */
public class RoomServiceHolder extends RoomObjectHolder<IRoomService>
{
}
