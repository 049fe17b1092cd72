/*
 * Callbacks that BaseRoomStatusMgr fires on foreground, background, network change and phone
 * calls.
 */
package com.tencent.extroom.room.service.logic.roomstatus;

public interface IRoomStatusEvent {
    void onForeground();

    void onNetworkChanged(boolean isOnline);

    void onBackground();

    void onCallIn();

    void onCallOff();
}
