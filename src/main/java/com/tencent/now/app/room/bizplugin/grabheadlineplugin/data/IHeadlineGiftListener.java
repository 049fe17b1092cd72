/*
 * Receives one gift page; on error or timeout the result is -1, the list is null and the balance
 * is 0.
 */
package com.tencent.now.app.room.bizplugin.grabheadlineplugin.data;

import java.util.List;

public interface IHeadlineGiftListener
{
    void onGiftListResult(int result, List<HeadlineGiftInfo> giftList, long balance);
}
