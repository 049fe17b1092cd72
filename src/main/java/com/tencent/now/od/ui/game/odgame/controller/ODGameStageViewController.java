/*
 * Mirrors type-101 seat data onto the ODGameStageView seats. start registers the observer and
 * applies the current data. On each change the controller builds one uid per seat and rebinds only
 * the seats whose uid differs from the last one applied. release unregisters.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;

import java.util.List;

/**
 * 让交友舞台的座位跟着房间舞台数据（类型 101 的座位）走：有人的座位显示其头像昵称，其余为空座位。
 */
public class ODGameStageViewController {

  private final RoomStageInfo stageInfo;
  private final ODGameStageView stageView;
  private final RoomContext roomContext;
  /**
   * The last uid pushed to each seat view, 0 for empty; all entries start at zero, matching the
   * views' initial empty look.
   */
  private final long[] seatUids = new long[ODGameStageView.SEAT_COUNT];

  private final CommonSeqData.DataObserver stageObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      updateSeats();
    }
  };

  public ODGameStageViewController(RoomStageInfo stageInfo, ODGameStageView stageView, RoomContext roomContext) {
    this.stageInfo = stageInfo;
    this.stageView = stageView;
    this.roomContext = roomContext;
  }

  public void start() {
    stageInfo.addObserver(stageObserver);
    updateSeats();
  }

  public void release() {
    stageInfo.removeObserver(stageObserver);
  }

  private void updateSeats() {
    long[] uids = new long[ODGameStageView.SEAT_COUNT];
    List<SeatInfo> seats = stageInfo.getData();
    if (seats != null) {
      for (SeatInfo seat : seats) {
        // Entries of other seat types, or with numbers outside 0-8, are ignored; if two entries
        // share a number, the later one wins.
        if (seat.seatType == 101 && seat.seatNo >= 0 && seat.seatNo < uids.length) {
          uids[seat.seatNo] = seat.uid;
        }
      }
    }
    // Seats missing from the new data stay 0, so an occupant who left is rebound as empty; for
    // example, seat 3 going from uid 42 to no entry calls bindSeat(3, 0). An unchanged seat is not
    // rebound, so its user is not requested again.
    for (int seatNo = 0; seatNo < uids.length; seatNo++) {
      if (uids[seatNo] != seatUids[seatNo]) {
        seatUids[seatNo] = uids[seatNo];
        bindSeat(seatNo, uids[seatNo]);
      }
    }
  }

  private void bindSeat(int seatNo, long uid) {
    stageView.getVipSeat(seatNo).bindUid(uid);
  }
}
