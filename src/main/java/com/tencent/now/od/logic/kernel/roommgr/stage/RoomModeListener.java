/*
 * Callback contract for pushing a room's availability, extra type, live mode and mode changes,
 * including unknown modes, to listeners.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 房间模式变更， 状态同步
 */
public interface RoomModeListener
{
    void onAvailableChanged(boolean available);
    void onExtraTypeChanged(int extraType);
    void onExtraLiveModeChanged(int extraLiveMode);
    void onUnknownMode(int mode, int extraType);
    void onModeChanged(int mode, int extraType, int subMode);
}
