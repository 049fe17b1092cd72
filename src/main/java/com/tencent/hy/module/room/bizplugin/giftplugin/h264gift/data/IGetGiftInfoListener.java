package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

import java.util.List;

/**
 * Told the h264 gifts' info list; null when the query failed or timed out.
 */
public interface IGetGiftInfoListener {
    void onGetGiftInfo(List<GiftInfo> list);
}
