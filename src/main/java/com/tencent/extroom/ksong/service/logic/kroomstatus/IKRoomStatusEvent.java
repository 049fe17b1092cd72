/*
 * Adds karaoke-room hooks to the room status callbacks; KRoomStatusMgr fires them when the
 * link-mic user, stream or lyric state changes, or when a status query fails.
 */
package com.tencent.extroom.ksong.service.logic.kroomstatus;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusEvent;

public interface IKRoomStatusEvent extends IRoomStatusEvent {
    void onStartDownloadAv();

    void onSelfLinkMic();

    void onStopAv();

    void onStatusRequestFailed();

    void onLinkMicUserChanged(KLinkMicUserInfo linkMicUser);

    void onSyncLyric();
}
