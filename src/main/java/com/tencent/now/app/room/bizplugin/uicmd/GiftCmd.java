/*
 * Room UI command carrying giftId, which starts at Integer.MIN_VALUE, that is -2147483648.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 礼物
 */

public class GiftCmd extends BaseRoomUICmd {
    public long giftId = Integer.MIN_VALUE;
}
