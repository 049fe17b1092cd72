package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 房间模式变更， 状态同步
 */
public interface RoomModeListener
{
    /**
     * Callbacks for room mode, status and seat changes, used for state sync.
     */
    void onAvailableChanged(boolean available);
    void onRoomModeChanged(int roomMode);
    void onRoomStatusChanged(int type);
    void onSeatModeChanged(int usrRole, int roomMode);
    void onSeatUpdated(int update, int uid, int seatType);
}
