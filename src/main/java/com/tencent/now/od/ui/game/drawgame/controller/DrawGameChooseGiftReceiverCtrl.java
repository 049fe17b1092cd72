/*
 * Builds the transparent payload attached to a gift sent during the draw game. It is message type
 * 5, carrying a serialized GuessGiftTransParam with the receiver's seat type, the seat list's
 * start sequence and the current round.
 */
package com.tencent.now.od.ui.game.drawgame.controller;

import com.tencent.jungle.videohub.proto.nano.GuessGiftTransParam;
import com.tencent.jungle.videohub.proto.nano.ODGameGiftTransParam;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.drawgame.DrawGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.common.controller.gift.ODChooseGiftReceiverCtrlBase;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;

public class DrawGameChooseGiftReceiverCtrl extends ODChooseGiftReceiverCtrlBase {

  @Override
  public pbpaygiftsvr.TransparentMsg buildTransparentMsg(IVipSeat seat) {
    logger.info("draw game generate msg_type");
    pbpaygiftsvr.TransparentMsg transparentMsg = new pbpaygiftsvr.TransparentMsg();
    IGame game = ODRoom.getDefaultRoom().getGame();
    transparentMsg.msg_type.set(5);
    GuessGiftTransParam transParam = new GuessGiftTransParam();
    // A null seat is encoded as seat type -1 instead of failing.
    transParam.seatType = seat == null ? -1 : seat.getSeatType();
    transParam.startSeq = seatList.getStartSeq();
    // Assumes the default room's game is a DrawGame; the cast throws otherwise.
    transParam.guessSeq = ((DrawGame)game).getBasicInfo().getRound();

    // The proto bytes are copied into a ByteStringMicro because msg_data takes that type.
    ByteStringMicro byteStringMicro = ByteStringMicro.copyFrom(ODGameGiftTransParam.toByteArray(transParam));
    transparentMsg.msg_data.set(byteStringMicro);

    return transparentMsg;
  }
}
