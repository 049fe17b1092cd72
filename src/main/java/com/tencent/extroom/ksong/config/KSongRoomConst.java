/*
 * Declares nested interfaces for K-song room constant groups, all of them empty.
 */
package com.tencent.extroom.ksong.config;

public interface KSongRoomConst {
    interface MicOnType {}

    interface RoomUserStatus {}

    interface RoomOnlineStatus {}

    interface UserIdentityType {}

    interface KRoomMode {}
}
