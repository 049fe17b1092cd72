/*
 * Holds the karaoke room's client-side status in plain fields: ids, link-mic user, admin list, mic
 * sequence, room mode, user status, lock flag and signature. Several accessor names differ from
 * the field they touch: setOwnerId and getOwnerId hold the mic sequence, setMode feeds
 * getMicIndex, setMicIndex feeds getAdminCount, setCount feeds getMemberCount and setDuration
 * feeds getUserId. Pair them by field. KRoomStatusMgr writes it from replies and pushes; some
 * members return fixed values or ignore their input.
 */
package com.tencent.extroom.ksong.service.logic.kroomstatus;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.roomsig.RoomSigInfo;

import java.util.ArrayList;

public class KRoomStatusProvider implements IRoomStatusProvider {

    private int roomType;
    private long roomId;
    private boolean pushPaused;
    private int linkState;
    private int micState;
    private int userStatus;
    /**
     * Starts as KLinkMicUserInfo.instance instead of null, but hasLinkMic stays false until
     * setLinkMicUser runs.
     */
    private KLinkMicUserInfo linkMicUser = KLinkMicUserInfo.instance;
    private long anchorId;
    private long ownerId;
    /**
     * -1 means no sequence yet, and KRoomStatusMgr.checkPushValid accepts any push while it holds
     * -1.
     */
    private long micSeq = -1;
    private int roomMode;
    private boolean hasLinkMic = false;
    private ArrayList<KRoomAdminInfo> adminList = new ArrayList<KRoomAdminInfo>();
    private RoomSigInfo roomSigInfo;
    private boolean isReady = false;
    private boolean avEnabled;

    @Override
    public long getUserId() {
        return anchorId;
    }

    @Override
    public void setDuration(long anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public int getRole() {
        // Returns -1 when no link-mic user is set, otherwise that user's karaokeType.
        return this.linkMicUser != null ? linkMicUser.karaokeType : -1;
    }

    @Override
    public boolean isMuted() {
        // Room modes 1 and 2 count as muted, and setLocked forces the lock on in the same two
        // modes.
        return roomMode == 2 || roomMode == 1;
    }

    @Override
    public boolean hasRole(long uid) {
        // The role belongs to the link-mic user, the anchor or any admin uid, found by linear
        // scan; isBlocked is the same test without the link-mic user.
        boolean hasRole = false;
        if ((this.linkMicUser != null && uid == this.linkMicUser.uid) || uid == this.anchorId) {
            hasRole = true;
        } else if (this.adminList == null || this.adminList.size() == 0) {
            hasRole = false;
        } else {
            for (int i = 0; i < this.adminList.size(); i++) {
                if (this.adminList.get(i).uid == uid) {
                    hasRole = true;
                    break;
                }
            }
        }
        return hasRole;
    }

    @Override
    public void setSigInfo(RoomSigInfo sigInfo) {
        this.roomSigInfo = sigInfo;
    }

    @Override
    public byte[] getSignature() {
        return this.roomSigInfo != null ? roomSigInfo.sig : null;
    }

    @Override
    public boolean isSigValid() {
        // The signature is valid only while getServerCurTime()/1000 is strictly below its timeout;
        // with no signature it is invalid.
        return this.roomSigInfo != null && TimeUtil.getServerCurTime() / 1000 < this.roomSigInfo.timeout;
    }

    @Override
    public void setOnline(boolean on) {
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isReady() {
        return this.isReady;
    }

    @Override
    public void setBackground(boolean isBg) {
        // The background flag is stored in isReady, which is what isReady() returns.
        this.isReady = isBg;
    }

    @Override
    public boolean isInCall() {
        return pushPaused;
    }

    @Override
    public void setInCall(boolean inCall) {
        this.pushPaused = inCall;
    }

    @Override
    public boolean isBlocked(long uid) {
        boolean blocked = false;
        if (uid == anchorId) {
            blocked = true;
        } else if (adminList == null || adminList.size() == 0) {
            blocked = false;
        } else {
            for (int i = 0; i < adminList.size(); i++) {
                if (adminList.get(i).uid == uid) {
                    blocked = true;
                    break;
                }
            }
        }
        return blocked;
    }

    @Override
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public long getDuration() {
        return this.roomId;
    }

    @Override
    public void reset() {
    }

    @Override
    public int getState() {
        return 2;
    }

    @Override
    public void setMuted(boolean mute) {
    }

    @Override
    public long getUptime() {
        // Returns the link-mic user's uid, or 0 when none is set.
        return this.linkMicUser != null ? this.linkMicUser.uid : 0l;
    }

    @Override
    public void setStatus(int status) {
        roomType = status;
    }

    @Override
    public int getRoomType() {
        return 2001;
    }

    @Override
    public boolean isLive() {
        return this.hasLinkMic;
    }

    @Override
    public boolean isPaused() {
        // True only for user status 2 or 3 when the link-mic user is the current account.
        return (userStatus == 3 || userStatus == 2) && linkMicUser != null && linkMicUser.uid == AppRuntime.getAccountInfo().getUid();
    }

    @Override
    public void setAdmins(ArrayList<KRoomAdminInfo> admins) {
        // A null list is ignored and the old admins stay; otherwise the entries are copied into
        // this provider's own list, so later changes to the caller's list do not show here.
        if (admins != null) {
            adminList.clear();
            adminList.addAll(admins);
        }
    }

    @Override
    public void setLinkMicUser(KLinkMicUserInfo linkMicUser) {
        this.linkMicUser = linkMicUser;
        // A uid of 0 or below counts as nobody on the mic, so isLive turns false.
        if (this.linkMicUser != null && this.linkMicUser.uid > 0) {
            this.hasLinkMic = true;
        } else {
            this.hasLinkMic = false;
        }
    }

    @Override
    public KLinkMicUserInfo getLinkMicUser() {
        return this.linkMicUser;
    }

    @Override
    public void setMicIndex(int micIndex) {
        linkState = micIndex;
    }

    @Override
    public int getAdminCount() {
        return linkState;
    }

    @Override
    public void setCount(int count) {
        micState = count;
    }

    @Override
    public int getMemberCount() {
        return micState;
    }

    @Override
    public void setOwnerId(long ownerId) {
        micSeq = ownerId;
    }

    @Override
    public long getOwnerId() {
        return micSeq;
    }

    @Override
    public void setMode(int mode) {
        roomMode = mode;
    }

    @Override
    public int getMicIndex() {
        return roomMode;
    }

    @Override
    public boolean isLocked() {
        return avEnabled;
    }

    @Override
    public void setLocked(boolean locked) {
        // Room modes 1 and 2 force the lock on whatever is passed, so setLocked(false) in mode 2
        // still stores true.
        if (roomMode == 1 || roomMode == 2) {
            locked = true;
        }
        avEnabled = locked;
    }

    @Override
    public int getRank() {
        return userStatus;
    }

    @Override
    public void setRank(int rank) {
        // Logs whether rank 1 or rank 3 is being set, then stores it.
        LogUtil.i("KRoomStatusProvider", "setRoomUserStatus: isOrdering?" + (rank == 1));
        LogUtil.i("KRoomStatusProvider", "setRoomUserStatus: islinking?" + (rank == 3));
        userStatus = rank;
    }

}
