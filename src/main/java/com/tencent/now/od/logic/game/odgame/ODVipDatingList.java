/*
 * Mirrors the type-101 seats of a bound RoomStageInfo into ODVipSeat objects. The sync runs at
 * bind time, on every stage data change, and on refresh. A sync writes each stage seat's uid,
 * clears seats the stage no longer lists, and notifies list observers once if any uid changed.
 * Mic-active events from a registered MicActiveStateListenerRegister set the mic flag on seats
 * held by that uid.
 */
package com.tencent.now.od.logic.game.odgame;

import com.tencent.now.od.logic.game.abstractgame.MicActiveStateListenerRegister;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友玩法的嘉宾席，跟随房间舞台（RoomStageInfo）上类型101的座位：0号座位为主持人，1-4号为女嘉宾，5-8号为男嘉宾。
 */
public class ODVipDatingList implements IODVipDatingList {

  /**
   * Seats are only ever added, never removed; a seat the stage drops is kept with uid 0.
   */
  private final List<IODVipSeat> seats = new ArrayList<>();
  private final ObManager<IVipListObserver> observable = new ObManager<>();
  private RoomStageInfo stageInfo;
  private MicActiveStateListenerRegister micActiveStateListenerRegister;

  private final CommonSeqData.DataObserver stageObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      syncSeats();
    }
  };

  /**
   * Kept as one field so that removal in unbind passes the same instance that was added.
   */
  private final MicActiveStateListenerRegister.MicActiveStateListener micActiveStateListener =
      (uid, active) -> setMicState(uid, active);

  /** 开始跟随房间舞台 */
  public void bind(RoomStageInfo stageInfo) {
    // Detaches from the previous stage first, so a rebind never leaves two stages feeding the
    // seats.
    if (this.stageInfo != null) {
      this.stageInfo.removeObserver(stageObserver);
    }
    this.stageInfo = stageInfo;
    // Passing null only detaches; no sync runs and the seats keep their last uids.
    if (stageInfo != null) {
      stageInfo.addObserver(stageObserver);
      syncSeats();
    }
  }

  public void unbind() {
    if (stageInfo != null) {
      stageInfo.removeObserver(stageObserver);
      stageInfo = null;
    }
    if (micActiveStateListenerRegister != null) {
      micActiveStateListenerRegister.removeMicActiveStateListener(micActiveStateListener);
      micActiveStateListenerRegister = null;
    }
  }

  public void setMicActiveStateListener(MicActiveStateListenerRegister register) {
    micActiveStateListenerRegister = register;
    if (register != null) {
      register.addMicActiveStateListener(micActiveStateListener);
    }
  }

  /** 座位号对应的角色 */
  static int roleOf(int seatNo) {
    if (seatNo == 0) {
      return 3;
    }
    // For example, seat 0 gives 3, seat 3 gives 2, and seat 6 gives 1; any seat above 8 also gives
    // 1.
    return seatNo <= 4 ? 2 : 1;
  }

  private void syncSeats() {
    // Needs stageInfo to be non-null. A stage with no type-101 seats yields an empty list, and
    // then every occupied seat gets cleared below.
    List<SeatInfo> stageSeats = stageInfo.getSeatsByType().get(101, new ArrayList<SeatInfo>());
    boolean change = false;
    List<ODVipSeat> seen = new ArrayList<>();
    for (SeatInfo info : stageSeats) {
      ODVipSeat seat = findOrCreate(info.seatNo);
      change |= seat.getUserId() != info.uid;
      seat.setUid(info.uid);
      seen.add(seat);
    }
    // Seats the stage did not list in this pass are set back to uid 0, and that counts as a
    // change.
    for (IODVipSeat seat : seats) {
      if (!seen.contains(seat) && seat.getUserId() != 0) {
        ((ODVipSeat) seat).setUid(0);
        change = true;
      }
    }
    // Observers get one callback per sync, after every seat has been updated.
    if (change) {
      for (IVipListObserver observer : observable.getObservers()) {
        observer.onSeatListChanged();
      }
    }
  }

  private ODVipSeat findOrCreate(int seatNo) {
    for (IODVipSeat seat : seats) {
      if (seat.getSeatNo() == seatNo) {
        return (ODVipSeat) seat;
      }
    }
    // A new seat's type comes from roleOf and it is appended, so the list order is the order in
    // which seats were first seen.
    ODVipSeat seat = new ODVipSeat(seatNo, roleOf(seatNo));
    seats.add(seat);
    return seat;
  }

  @Override
  public List<IODVipSeat> getSeats() {
    // Returns the live list itself, not a copy.
    return seats;
  }

  /** 交友玩法没有环节 */
  @Override
  public int getStage() {
    return 0;
  }

  @Override
  public long getStartSeq() {
    return 0;
  }

  /** 座位随舞台同步，刷新即按当前舞台重新同步 */
  @Override
  public void refresh(RefreshCallback callback) {
    if (stageInfo != null) {
      syncSeats();
    }
    if (callback != null) {
      // Success is reported even when no stage is bound and nothing was synced.
      callback.onRefreshSuccess();
    }
  }

  @Override
  public void setMicState(long uid, boolean on) {
    // Uid 0 would match every empty seat, so it is ignored.
    if (uid == 0) {
      return;
    }
    // Every seat holding the uid gets the flag, and no list observer is told.
    for (IODVipSeat seat : seats) {
      if (seat.getUserId() == uid) {
        ((ODVipSeat) seat).setMicOn(on);
      }
    }
  }

  @Override
  public ObManager<IVipListObserver> getObManager() {
    return observable;
  }
}
