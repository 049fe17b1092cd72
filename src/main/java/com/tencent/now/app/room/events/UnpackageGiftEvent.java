/*
 * Immutable event wrapping the lottery gift info returned for one blind box opening.
 */
package com.tencent.now.app.room.events;

import com.tencent.protobuf.iliveExpressTreasureLotterySvr.OpenExpressProtocol;

/**
 * 开盲盒
 */

public class UnpackageGiftEvent {

  public final OpenExpressProtocol.ExpressLotteryGiftInfo giftInfo;

  public UnpackageGiftEvent(final OpenExpressProtocol.ExpressLotteryGiftInfo giftInfo) {
    this.giftInfo = giftInfo;
  }
}
