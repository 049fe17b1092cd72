/*
 * Provides a do-nothing base for IRoomProvider, where most setters ignore their argument and most
 * getters return false or zero, so a subclass overrides only what its room type needs. The state
 * it does keep is the room signature info and an online flag.
 */
package com.tencent.extroom.room.service.logic.roomstatus;

import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.roomsig.RoomSigInfo;

public class BaseRoomProvider implements IRoomProvider {
    /**
     * Null until setSigInfo is called; protected so subclasses can read the signature and its
     * timeout directly.
     */
    protected RoomSigInfo sigInfo;
    /**
     * Backs setOnline and isOnline and starts as false.
     */
    private boolean callActive;

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void setRoomId(long roomId) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setBackground(boolean inBackground) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    private boolean inBackground;

    @Override
    public void setDuration(long duration) {
    }

    @Override
    public void setMuted(boolean muted) {
        inBackground = muted;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public int getRoomType() {
        return 0;
    }

    @Override
    public long getUptime() {
        return 0;
    }

    @Override
    public void setInCall(boolean inCallOrVideo) {
    }

    @Override
    public boolean isInCall() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean hasRole(long role) {
        return false;
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public void setSigInfo(RoomSigInfo sigInfo) {
        this.sigInfo = sigInfo;
    }

    @Override
    public byte[] getSignature() {
        // Without signature info this returns an empty array, so callers get a zero-length
        // signature.
        return sigInfo != null ? sigInfo.sig : new byte[0];
    }

    @Override
    public boolean isSigValid() {
        // Integer division turns server time into whole units before comparing, for example
        // 5,000,999 / 1000 = 5,000, so the sig is valid only while timeout is greater than 5,000;
        // a missing sigInfo always counts as invalid.
        return sigInfo != null && TimeUtil.getServerCurTime() / 1000L < sigInfo.timeout;
    }

    @Override
    public void setOnline(boolean callActive) {
        this.callActive = callActive;
    }

    @Override
    public boolean isOnline() {
        return callActive;
    }
}
