/*
 * Builds the transparent message attached to a gift in this mode, packing the receiving seat's
 * type and the seat list's start sequence into a serialized ODGameGiftTransParam.
 */
package com.tencent.now.od.ui.game.fmgame.controller;

import com.tencent.jungle.videohub.proto.nano.ODGameGiftTransParam;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.ui.common.controller.gift.ODChooseGiftReceiverCtrlBase;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

/**
 * 电台玩法送礼：透传消息类型 4（玩法id + 1，与你画我猜的 5 同一规则），带收礼座位类型和本局开始序号。
 */
public class FmGameChooseGiftReceiverCtrl extends ODChooseGiftReceiverCtrlBase {

  @Override
  public pbpaygiftsvr.TransparentMsg buildTransparentMsg(IVipSeat seat) {
    pbpaygiftsvr.TransparentMsg transparentMsg = new pbpaygiftsvr.TransparentMsg();
    transparentMsg.msg_type.set(4);
    ODGameGiftTransParam transParam = new ODGameGiftTransParam();
    // A null seat is sent with seat type -1.
    transParam.seatType = seat == null ? -1 : seat.getSeatType();
    // seatList is inherited from the base class.
    transParam.startSeq = seatList.getStartSeq();
    transparentMsg.msg_data.set(ByteStringMicro.copyFrom(ODGameGiftTransParam.toByteArray(transParam)));
    return transparentMsg;
  }
}
