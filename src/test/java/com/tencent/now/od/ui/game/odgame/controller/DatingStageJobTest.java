/*
 * Runs one dating-game room through DatingRoomTestStart, which starts the room, enters it and
 * returns the KSongRoomActivity whose views the test reads. After entering, the stage view's first
 * VIP seat must hold uid 10086 and the second none. The test then builds a waiting-list message,
 * wraps it in a sequence push and delivers it on 10901. It checks that the count view and the join
 * button follow that push. tearDown leaves the room after each test.
 */
package com.tencent.now.od.ui.game.odgame.controller;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.CommonListInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfoPushReq;
import com.tencent.jungle.videohub.proto.nano.WaitingListInfo;
import com.tencent.jungle.videohub.proto.nano.WaitingUser;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering a room playing the dating game: the stage the backend answers fills the host's seat, and the waiting
 * lists it pushes (10901, seq type 2) show the number queued and put the viewer's join button in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingStageJobTest {

  /**
   * JUnit runs this after every test, failing ones too, so the next test does not begin inside a
   * room left entered.
   */
  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void stageAndWaitingListFollowTheBackend() throws Exception {
    DatingRoomTestStart.start();
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);
    ODGameStageView stage = (ODGameStageView) activity.findViewById(R.id.gameStageView);
    // Seat 1 reads 0, the value an unbound seat reports here, so only seat 0 took the uid from the
    // stage answer.
    assertEquals(10086L, stage.getVipSeat(0).getBoundUid());
    assertEquals(0L, stage.getVipSeat(1).getBoundUid());

    // One list (id 1) holding two users in order, 555 then 888; the count view below must read the
    // list's length, 2.
    WaitingListInfo lists = new WaitingListInfo();
    CommonListInfo list = new CommonListInfo();
    list.listId = 1;
    WaitingUser self = new WaitingUser();
    self.uid = 555L;
    WaitingUser other = new WaitingUser();
    other.uid = 888L;
    list.waitingUsers = new WaitingUser[]{self, other};
    lists.waitingLists = new CommonListInfo[]{list};
    SeqInfoPushReq push = new SeqInfoPushReq();
    push.seqInfo = new SeqInfo();
    // The receiver reads data as a serialized WaitingListInfo for this type and room id, so id
    // must equal the room that was entered.
    push.seqInfo.type = 2;
    push.seqInfo.id = DatingRoomTestStart.ROOM;
    push.seqInfo.seq = 2;
    push.seqInfo.data = MessageNano.toByteArray(lists);
    DatingRoomTestStart.push(10901, push);

    // The text is built from the two users queued in list 1.
    assertEquals("排麦 2 人", ((WaitingUserCountView) activity.findViewById(R.id.waitCountView)).getText().toString());
    assertEquals(JoinGameView.STATE_WAITING, ((JoinGameView) activity.findViewById(R.id.btnJoinGame)).getState());
  }
}
