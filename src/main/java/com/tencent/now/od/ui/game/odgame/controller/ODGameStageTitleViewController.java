/*
 * Keeps the stage title in step with the room's stage data. start registers an observer and draws
 * once, each data change recomputes the title, and release unregisters. The game name is read from
 * the default room at each update, not from the stage data.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;
import com.tencent.now.od.logic.waiting.RoomStageInfo;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageTitleView;

import java.util.List;

/**
 * 舞台标题：当前玩法名和 1-8 号嘉宾座位上的人数，随舞台数据刷新。
 */
public class ODGameStageTitleViewController {

  /**
   * Guest seats are numbers 1-8; seat 0 is not counted.
   */
  private static final int GUEST_SEAT_COUNT = 8;

  private final RoomStageInfo stageInfo;
  private final ODGameStageTitleView titleView;
  private final RoomContext roomContext;

  private final CommonSeqData.DataObserver stageObserver = new CommonSeqData.DataObserver() {
    @Override
    public void onDataChanged() {
      updateTitle();
    }
  };

  public ODGameStageTitleViewController(RoomStageInfo stageInfo, ODGameStageTitleView titleView,
      RoomContext roomContext) {
    this.stageInfo = stageInfo;
    this.titleView = titleView;
    this.roomContext = roomContext;
  }

  public void start() {
    stageInfo.addObserver(stageObserver);
    updateTitle();
  }

  public void release() {
    stageInfo.removeObserver(stageObserver);
  }

  private void updateTitle() {
    int guests = 0;
    List<SeatInfo> seats = stageInfo.getData();
    if (seats != null) {
      for (SeatInfo seat : seats) {
        // Counts occupied type-101 seats numbered 1-8; for example, uids on seats 0, 2 and 7 give
        // 2 guests, shown as 2/8.
        if (seat.seatType == 101 && seat.seatNo > 0 && seat.seatNo <= GUEST_SEAT_COUNT && seat.uid != 0) {
          guests++;
        }
      }
    }
    IGame game = ODRoom.getDefaultRoom().getGame();
    // With no current game, the name part is empty.
    titleView.setTitle(game != null ? game.getGameName() : "", guests, GUEST_SEAT_COUNT);
  }
}
