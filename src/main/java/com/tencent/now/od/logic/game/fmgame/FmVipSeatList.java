/*
 * Keeps the radio stage's seats in step with StageInfo messages for this room and game type. Those
 * messages arrive as batch pull responses or pushes, and each is handed to the base class's
 * updateBasicInfo. The overrides give the base class the info's seq and a seat update in
 * updateInfo. That update also tracks the link-mic switch and tells ICommonVipSeatListObserver
 * observers when it flips. The host seat, number 0 of type 3, is never filled from stage data;
 * setHostUid sets it. getLinkMicRole reads the synced seats to find the current user's role.
 */
package com.tencent.now.od.logic.game.fmgame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.VipSeatImpl;
import com.tencent.now.od.logic.game.abstractgame.VipSeatListImpl;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoReq;
import com.tencent.protobuf.commonStage.nano.BatchGetStageInfoRsp;
import com.tencent.protobuf.commonStage.nano.StageInfo;
import com.tencent.protobuf.commonStage.nano.StageSeat;

/**
 * 电台的座位：0号为主播（类型3，跟随舞台第一个座位），其余为连麦嘉宾，来自舞台信息。拉取 14001，推送 10945。
 */
public class FmVipSeatList extends VipSeatListImpl<IFmVipSeat, StageInfo> implements IFmVipSeatList {

  private final int gameType;
  /**
   * Starts at 0, so a first StageInfo whose linkMicState is 0 fires no state-change callback.
   */
  private int linkMicState;

  public FmVipSeatList(int roomId, int gameType) {
    super(10945, 14001, roomId);
    this.gameType = gameType;
    // Looks up the host seat, number 0 of type 3, with the same findSeat call that setHostUid
    // uses.
    findSeat(0, 3, true);
  }

  @Override
  protected long getSequence(StageInfo info) {
    return info.seq;
  }

  @Override
  protected boolean updateInfo(StageInfo info) {
    // The switch callback fires before the seats are synced, and it does not count toward the
    // returned change flag.
    if (linkMicState != info.linkMicState) {
      int oldState = linkMicState;
      linkMicState = info.linkMicState;
      for (ICommonVipSeatListObserver observer : observable.getObservers(ICommonVipSeatListObserver.class)) {
        observer.onSeatStateChanged(oldState, linkMicState);
      }
    }
    boolean change = false;
    for (IFmVipSeat seat : seats) {
      // Seat 0 is skipped because the stage data never sets the host. Any other occupied seat with
      // no exact match in the new info is cleared. For example, if seat 2 held uid 5 and the info
      // now puts uid 7 there, seat 2 is cleared here and then refilled with 7 by the next loop.
      if (seat.getSeatNo() != 0 && seat.getUserId() != 0 && !hasUser(info, seat)) {
        ((VipSeatImpl) seat).setUid(0);
        change = true;
      }
    }
    for (StageSeat stageSeat : info.seats) {
      // Stage seat 0 is ignored, so the host uid only ever comes from setHostUid.
      if (stageSeat.seatNo == 0) {
        continue;
      }
      VipSeatImpl seat = (VipSeatImpl) findSeat(stageSeat.seatNo, stageSeat.seatType, true);
      // The flag rises only when a uid actually differs, so an unchanged seat list returns false.
      change |= seat.getUserId() != stageSeat.uid;
      seat.setUid(stageSeat.uid);
    }
    return change;
  }

  /**
   * Matches only when the seat number, seat type and uid all agree; a user who moved to another
   * seat counts as absent from the old one.
   */
  private static boolean hasUser(StageInfo info, IVipSeat seat) {
    for (StageSeat stageSeat : info.seats) {
      if (stageSeat.seatNo == seat.getSeatNo() && stageSeat.seatType == seat.getSeatType()
          && stageSeat.uid == seat.getUserId()) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected IFmVipSeat createSeat(int seatNo, int seatType) {
    return new FmVipSeat(seatNo, seatType);
  }

  @Override
  public int getLinkMicState() {
    return linkMicState;
  }

  /** 当前用户的连麦角色：1 主播，2 连麦嘉宾，0 其他 */
  public int getLinkMicRole() {
    long self = ODCore.getCurrentUin();
    for (IFmVipSeat seat : seats) {
      // Checking self != 0 keeps a missing login from matching every empty seat, whose uid is 0;
      // in that case the result is 0.
      if (self != 0 && seat.getUserId() == self) {
        // The first seat in list order that holds the user decides the result: seat 0 gives 1, any
        // other seat gives 2.
        return seat.getSeatNo() == 0 ? 1 : 2;
      }
    }
    return 0;
  }

  /** 主播为舞台第一个座位上的用户 */
  public void setHostUid(long hostUid) {
    VipSeatImpl hostSeat = (VipSeatImpl) findSeat(0, 3, true);
    // Observers are told only when the host uid really changes.
    if (hostSeat.getUserId() != hostUid) {
      hostSeat.setUid(hostUid);
      notifySeatsChanged();
    }
  }

  @Override
  public void onPush(byte[] data) {
    try {
      StageInfo info = StageInfo.parseFrom(data);
      // Pushes for another room or another game type are dropped without any change; parse errors
      // are only printed.
      if (info.roomId == roomId && info.gameId == gameType) {
        updateBasicInfo(info);
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean parseRsp(byte[] bytes) {
    try {
      // Only the first StageInfo that matches both room and game is applied. The method then
      // returns true even if nothing changed, and false if no info matches or parsing fails.
      for (StageInfo info : BatchGetStageInfoRsp.parseFrom(bytes).stageInfos) {
        if (info.roomId == roomId && info.gameId == gameType) {
          updateBasicInfo(info);
          return true;
        }
      }
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public MessageNano buildRequest() {
    BatchGetStageInfoReq req = new BatchGetStageInfoReq();
    // Asks for the stage info of this room only.
    req.roomIds = new int[] {roomId};
    return req;
  }
}
