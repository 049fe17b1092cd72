/*
 * Room UI command carrying one GiftPackageData reference, giftPackage, which is null unless the
 * sender assigns it.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;
import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 首冲礼包ui指令
 */

public class FirstRechargeCmd extends BaseRoomUICmd {
    public GiftPackageData giftPackage;
}
