/*
 * Callbacks through which RoomCenter passes a room exit, an enter-room error or a switch-room
 * request to the page that subscribed.
 */
package com.tencent.now.app.roommgr;

public abstract interface IRoomResultObserver {
    public abstract void onRoomExited();

    public abstract void onRoomResultError(int errCode, String subErr, String errMsg, String errInfo);

    public abstract void onSwitchRoomResult(String sourceTnow, int roomType, long roomId,
                                            String listName);
}
