/*
 * Drives a dating-game room through one viewer taking a seat and giving it up, by sending pushes
 * and queueing replies. The room is entered with game 0 and no game detail, and the stage it loads
 * already has 10086 on seat 0. Seat lists travel as bytes inside a SeqInfo of type 1 for the test
 * room, and seq rises from 2 to 3 so that each list is newer than the one before. The same join
 * button handles both steps: clicked when idle it asks on 21845/1, and clicked when seated it asks
 * on 21845/2.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.RoomStageInfo;
import com.tencent.jungle.videohub.proto.nano.SeatEditReq;
import com.tencent.jungle.videohub.proto.nano.SeatEditRsp;
import com.tencent.jungle.videohub.proto.nano.SeatInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfoPushReq;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Going on and off stage in a room playing the dating game: the stage from the backend shows the host; the viewer's
 * "申请上麦" asks for a seat (10101), the stage push (10901) seats the viewer, and "下麦" asks to leave it (10102): its
 * reply empties the seat and the button offers "申请上麦" again.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingOnOffStageJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  /**
   * A seat with uid 0 stands for an empty seat. After the host-only reply, seat 1's bound uid
   * reads 0.
   */
  private static SeatInfo seat(int no, long uid) {
    SeatInfo seat = new SeatInfo();
    seat.seatNo = no;
    seat.seatType = 101;
    seat.uid = uid;
    return seat;
  }

  @Test
  public void viewerGoesOnStageThenLeaves() throws Exception {
    DatingRoomTestStart.start();
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);

    ODGameStageView stage = (ODGameStageView) activity.findViewById(R.id.gameStageView);
    assertEquals(10086L, stage.getVipSeat(0).getBoundUid());
    JoinGameView join = (JoinGameView) activity.findViewById(R.id.btnJoinGame);
    assertEquals(JoinGameView.STATE_IDLE, join.getState());
    // Clicked in the idle state, the button asks for a seat. Nothing is seated until the push that
    // follows.
    join.performClick();
    DatingRoomTestStart.idle();
    assertNotNull(Backend.lastRequest(21845, 1));

    SeqInfoPushReq push = new SeqInfoPushReq();
    push.seqInfo = new SeqInfo();
    push.seqInfo.type = 1;
    push.seqInfo.id = DatingRoomTestStart.ROOM;
    push.seqInfo.seq = 2;
    RoomStageInfo seated = new RoomStageInfo();
    seated.seatList = new SeatInfo[]{seat(0, 10086L), seat(1, 555L)};
    push.seqInfo.data = MessageNano.toByteArray(seated);
    // The seq 2 list puts 555, the viewer, on seat 1, which moves the button to the on-seat state.
    DatingRoomTestStart.push(10901, push);
    assertEquals(555L, stage.getVipSeat(1).getBoundUid());
    assertEquals(JoinGameView.STATE_ON_SEAT, join.getState());

    // the off-stage reply carries the stage without the viewer
    SeatEditRsp left = new SeatEditRsp();
    left.roomStageSeqInfo = new SeqInfo();
    left.roomStageSeqInfo.type = 1;
    left.roomStageSeqInfo.id = DatingRoomTestStart.ROOM;
    left.roomStageSeqInfo.seq = 3;
    RoomStageInfo hostOnly = new RoomStageInfo();
    hostOnly.seatList = new SeatInfo[]{seat(0, 10086L), seat(1, 0L)};
    left.roomStageSeqInfo.data = MessageNano.toByteArray(hostOnly);
    // The reply is queued before the click, so the leave request gets back the host-only stage
    // with seq 3.
    Backend.queueReply(21845, 2, MessageNano.toByteArray(left));
    join.performClick();
    DatingRoomTestStart.idle();
    // The leave request names the viewer (555) and seat 1, the seat the push put the viewer on.
    SeatEditReq leave = SeatEditReq.parseFrom(Backend.lastRequest(21845, 2).body);
    assertEquals(555L, leave.uid);
    assertEquals(1, leave.seatNo);
    // Seat 1 is emptied by the reply alone, with no stage push.
    assertEquals(0L, stage.getVipSeat(1).getBoundUid());
    assertEquals(JoinGameView.STATE_IDLE, join.getState());
  }
}
