/*
 * Declares the per-room state that room status managers read and write: room id and status,
 * duration and uptime, user id and role, background and call flags, an online flag, and the room
 * signature with its validity check. RoomProviderType is deprecated and no method here uses it.
 */
package com.tencent.extroom.room.service.logic.roomstatus;

import com.tencent.now.app.roomsig.RoomSigInfo;

public interface IRoomProvider {
    @Deprecated
    enum RoomProviderType{
        PROVIDER_TYPE_KSONG,
        PROVIDER_TYPE_GAME,
        PROVIDER_TYPE_ONETOONE,
        PROVIDER_TYPE_CLAW,
        PROVIDER_TYPE_ANSWER,
        PROVIDER_TYPE_OFFICIAL
    }

    void setStatus(int status);

    void setRoomId(long roomId);

    void reset();

    int getState();

    long getDuration();

    void setDuration(long duration);

    long getUserId();

    int getRoomType();

    void setBackground(boolean inBackground);

    boolean isReady();

    boolean isLive();

    boolean isPaused();

    /**
     * BaseRoomStatusMgr sets this to true on a call-in broadcast and to false on call-off.
     */
    void setInCall(boolean inCallOrVideo);

    boolean isInCall();

    boolean hasRole(long role);

    int getRole();

    void setSigInfo(RoomSigInfo sigInfo);

    boolean isSigValid();

    byte[] getSignature();

    void setOnline(boolean online);

    boolean isOnline();

    long getUptime();

    void setMuted(boolean muted);
}
