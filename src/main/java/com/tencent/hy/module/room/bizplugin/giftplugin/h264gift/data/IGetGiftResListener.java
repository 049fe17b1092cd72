package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

/**
 * Told when a gift's resources were looked up: its paths are set when they are ready, left empty on failure.
 */
public interface IGetGiftResListener {
    void onGetGiftRes(GiftInfo giftInfo);
}
