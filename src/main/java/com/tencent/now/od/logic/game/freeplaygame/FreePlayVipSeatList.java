/*
 * Keeps the party's guest seats in step with FreePlayBasicInfo. That info comes from the
 * constructor, from a 13701 response, or from the basicInfo of a 10943 push, and each reaches the
 * base class's updateBasicInfo. The overrides give the base class basicInfoSeq as the sequence and
 * a seat update in updateInfo. The host seat, number 0 of type 3, is filled only through
 * setHostUid.
 */
package com.tencent.now.od.logic.game.freeplaygame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.VipSeatImpl;
import com.tencent.now.od.logic.game.abstractgame.VipSeatListImpl;

import free_play.nano.BatchGetFreePlayInfoReq;
import free_play.nano.FreePlayBasicInfo;
import free_play.nano.FreePlayInfoPush;
import free_play.nano.FreePlayVipUser;
import free_play.nano.GetFreePlayInfoRsp;

/**
 * 甜蜜派对的嘉宾座位：0号为主持人（类型3），其余座位来自基本信息。拉取 13701，推送 10943。
 */
public class FreePlayVipSeatList extends VipSeatListImpl<IVipSeat, FreePlayBasicInfo> {

  public FreePlayVipSeatList(int roomId, FreePlayBasicInfo basicInfo) {
    super(10943, 13701, roomId);
    // The host seat is looked up before the initial info is applied.
    findSeat(0, 3, true);
    updateBasicInfo(basicInfo);
  }

  @Override
  protected long getSequence(FreePlayBasicInfo info) {
    return info.basicInfoSeq;
  }

  @Override
  protected boolean updateInfo(FreePlayBasicInfo info) {
    // startSeq is recorded before the seats are touched, on every accepted update.
    startSeq = info.startSeq;
    // A stage change alone makes the result true, even when no seat uid changes.
    boolean change = updateStage(info.stage);
    for (FreePlayVipUser user : info.vipUsers) {
      VipSeatImpl seat = (VipSeatImpl) findSeat(user.seatNo, user.seatType, true);
      // The flag rises only when a seat's uid differs from the incoming one.
      change |= seat.getUserId() != user.uid;
      seat.setUid(user.uid);
    }
    return change;
  }

  @Override
  protected IVipSeat createSeat(int seatNo, int seatType) {
    return new VipSeatImpl(seatNo, seatType);
  }

  /** 主持人为舞台第一个座位上的用户 */
  public void setHostUid(long hostUid) {
    VipSeatImpl hostSeat = (VipSeatImpl) findSeat(0, 3, true);
    // Observers are told only when the host uid actually changes.
    if (hostSeat.getUserId() != hostUid) {
      hostSeat.setUid(hostUid);
      notifySeatsChanged();
    }
  }

  @Override
  public void onPush(byte[] data) {
    try {
      updateBasicInfo(FreePlayInfoPush.parseFrom(data).basicInfo);
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean parseRsp(byte[] bytes) {
    try {
      GetFreePlayInfoRsp rsp = GetFreePlayInfoRsp.parseFrom(bytes);
      // Returns true whenever the response carries basicInfo, whether or not anything changed; a
      // missing basicInfo or a parse failure gives false.
      if (rsp.basicInfo != null) {
        updateBasicInfo(rsp.basicInfo);
        return true;
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public MessageNano buildRequest() {
    BatchGetFreePlayInfoReq req = new BatchGetFreePlayInfoReq();
    // The request asks for this room alone, in a one-element array.
    req.roomId = new int[] {roomId};
    return req;
  }
}
