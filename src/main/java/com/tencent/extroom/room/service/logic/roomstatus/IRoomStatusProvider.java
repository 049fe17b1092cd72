/*
 * Extends IRoomProvider with state for rooms that have members and mic seats: lock, rank, audio
 * mode, member and admin counts, admin list, owner, mic index, the linked mic user, and mute and
 * block checks.
 */
package com.tencent.extroom.room.service.logic.roomstatus;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomAdminInfo;

import java.util.ArrayList;

public interface IRoomStatusProvider extends IRoomProvider {

    boolean isBlocked(long uid);

    void setLocked(boolean locked);

    boolean isLocked();

    void setRank(int rank);

    int getRank();

    void setMode(int audioMode);

    int getAdminCount();

    void setCount(int count);

    int getMemberCount();

    void setAdmins(ArrayList<KRoomAdminInfo> admins);

    void setOwnerId(long ownerId);

    long getOwnerId();

    void setMicIndex(int micIndex);

    int getMicIndex();

    /**
     * Redeclared with the same signature as in IRoomProvider, so implementers still supply a
     * single getRole.
     */
    @Override
    int getRole();

    void setLinkMicUser(KLinkMicUserInfo linkMicUserInfo);

    KLinkMicUserInfo getLinkMicUser();

    boolean isMuted();
}
