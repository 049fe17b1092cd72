/*
 * Push callback for a room status change, carrying an offline flag and an int source.
 */
package com.tencent.extroom.ksong.service.basicservice.interfaces;

import com.tencent.extroom.room.service.basicservice.IServices;

/**
 * Description:Push回调，房间状态<p>
 */
public interface OnRoomStatusPushListener extends IServices.OnPushListener {
    void onRoomStatusChanged(boolean bOffline, int from);
}
