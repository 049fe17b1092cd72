/*
 * Wraps one OfflineSongUserInfo passed in at construction; the public field can be reassigned
 * later.
 */
package com.tencent.now.app.videoroom.Event;

import com.tencent.now.app.videoroom.entity.OfflineSongUserInfo;

/**
 * 选择送礼的用户事件
 *
 */
public class SelectedSendGiftSongUserEvent {
    public OfflineSongUserInfo userInfo;

    public SelectedSendGiftSongUserEvent(OfflineSongUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
