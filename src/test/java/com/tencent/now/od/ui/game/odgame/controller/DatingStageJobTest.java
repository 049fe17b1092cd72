package com.tencent.now.od.ui.game.odgame.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.CommonListInfo;
import com.tencent.jungle.videohub.proto.nano.RoomStageInfo;
import com.tencent.jungle.videohub.proto.nano.SeatInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfoPushReq;
import com.tencent.jungle.videohub.proto.nano.WaitingListInfo;
import com.tencent.jungle.videohub.proto.nano.WaitingUser;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.RecordingCsChannel;
import com.tencent.now.od.logic.seqinfo.SeqDataSynchronizer;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;
import com.tencent.now.od.ui.common.widget.WaitingUserCountView;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Dating room stage: the room's stage (seq type 1) and waiting lists (type 2) pushed by the backend (10901) fill the
 * seats, the viewer's join button and the waiting count; "申请上麦" asks for a seat (10101).
 */
@RunWith(RobolectricTestRunner.class)
public class DatingStageJobTest {

  private static final long SELF = 555L;
  private static final int ROOM = 77;
  private RecordingCsChannel channel;

  @Before
  public void setUp() {
    channel = RecordingCsChannel.install();
    Bundle login = new Bundle();
    login.putInt("KEY_LOGIN_RESULT", 100);
    login.putLong("KEY_ACCOUNT_UID", SELF);
    login.putLong("KEY_ACCOUNT_ORIGINALQQ", SELF);
    login.putByteArray("KEY_ACCOUNT_A2", new byte[]{10, 11});
    login.putByteArray("KEY_ACCOUNT_ST", new byte[]{12, 13});
    AppRuntime.getLcsClient().accountProxy.parseLoginBundle(login);
  }

  @After
  public void tearDown() {
    ODCSChannel.reset();
  }

  private void pushSeq(int type, long seq, MessageNano data) throws Exception {
    SeqInfoPushReq push = new SeqInfoPushReq();
    push.seqInfo = new SeqInfo();
    push.seqInfo.type = type;
    push.seqInfo.id = ROOM;
    push.seqInfo.seq = seq;
    push.seqInfo.data = MessageNano.toByteArray(data);
    channel.push(10901, MessageNano.toByteArray(push));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static SeatInfo seat(long uid) {
    SeatInfo seat = new SeatInfo();
    seat.seatType = 101;
    seat.uid = uid;
    return seat;
  }

  @Test
  public void stageAndWaitingListFollowBackendPushes() throws Exception {
    SeqDataSynchronizer synchronizer = new SeqDataSynchronizer(ROOM, ROOM, 10105);
    com.tencent.now.od.logic.waiting.RoomStageInfo stageInfo =
        new com.tencent.now.od.logic.waiting.RoomStageInfo(ROOM, synchronizer);
    CommonSeqWaitingLists waitingLists = new CommonSeqWaitingLists(ROOM, synchronizer);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ODGameStageView stageView = new ODGameStageView(activity);
    JoinGameView joinView = new JoinGameView(activity);
    WaitingUserCountView countView = new WaitingUserCountView(activity);
    new ODGameStageViewController(stageInfo, stageView, null).start();
    new ODJoinGameViewController(stageInfo, waitingLists, waitingLists, joinView, activity).start();
    new ODWaitingUserCountViewController(waitingLists, countView, null).start();

    joinView.performClick();
    assertEquals(Integer.valueOf(10101), channel.sentCmds.get(channel.sentCmds.size() - 1));

    WaitingListInfo lists = new WaitingListInfo();
    CommonListInfo list = new CommonListInfo();
    list.listId = 1;
    WaitingUser waiting = new WaitingUser();
    waiting.uid = SELF;
    WaitingUser other = new WaitingUser();
    other.uid = 888;
    list.waitingUsers = new WaitingUser[]{waiting, other};
    lists.waitingLists = new CommonListInfo[]{list};
    pushSeq(2, 1, lists);
    assertEquals("排麦 2 人", countView.getText().toString());
    assertEquals(JoinGameView.STATE_WAITING, joinView.getState());

    RoomStageInfo stage = new RoomStageInfo();
    stage.seatList = new SeatInfo[]{seat(1001), seat(SELF)};
    pushSeq(1, 1, stage);
    assertEquals(1001L, stageView.getVipSeat(0).getBoundUid());
    assertEquals(SELF, stageView.getVipSeat(1).getBoundUid());
    assertEquals(0L, stageView.getVipSeat(2).getBoundUid());
    assertEquals(JoinGameView.STATE_ON_SEAT, joinView.getState());
  }
}
