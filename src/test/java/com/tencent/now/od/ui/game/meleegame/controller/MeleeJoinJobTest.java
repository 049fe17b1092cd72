package com.tencent.now.od.ui.game.meleegame.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.protobuf.nano.MessageNano;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeGameStageView;
import com.tencent.now.od.ui.game.meleegame.widget.MeleeStageJoinGameView;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import auction.nano.AuctionInfoPush;
import melee.nano.EditWaitingRsp;
import melee.nano.GetMeleeInfoRsp;
import melee.nano.MeleeBasicInfo;
import melee.nano.MeleeInfoPush;
import melee.nano.MeleeVipUser;
import melee.nano.MeleeWaitingUser;
import melee.nano.WaitingInfo;

/**
 * Melee game, in a room whose game (10134) is melee: on a 320x470 window the seats are whole, and a finger drags the
 * game's area (the blue and the red team a row each) up to the join row above the chat list and joins the red team's queue (13603, the reply's queue shows the
 * viewer waiting), is put on red seat 5 by the melee push (10941), then leaves the mic (13605).
 */
@RunWith(RobolectricTestRunner.class)
public class MeleeJoinJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  private static WaitingInfo redQueue(int seq, long... uids) {
    WaitingInfo info = new WaitingInfo();
    info.redWaitingSeq = seq;
    info.redWaitingUsers = new MeleeWaitingUser[uids.length];
    for (int i = 0; i < uids.length; i++) {
      info.redWaitingUsers[i] = new MeleeWaitingUser();
      info.redWaitingUsers[i].uid = uids[i];
    }
    return info;
  }

  @Test
  public void joinRedQueueThenSeatedThenLeaveMic() throws Exception {
    DatingRoomTestStart.start();
    GetMeleeInfoRsp detail = new GetMeleeInfoRsp();
    detail.meleeBasicInfo = new MeleeBasicInfo();
    detail.meleeBasicInfo.meleeBasicinfoSeq = 1;
    KSongRoomActivity activity = DatingRoomTestStart.enter(1, detail);
    MeleeStageJoinGameView view = (MeleeStageJoinGameView) activity.findViewById(R.id.joinGameView);
    assertEquals(MeleeStageJoinGameView.STATE_IDLE, view.getState());

    EditWaitingRsp queued = new EditWaitingRsp();
    queued.waitingInfo = redQueue(1, 555L);
    Backend.queueReply(21856, 3, MessageNano.toByteArray(queued));
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    AuctionInfoPush noAuction = new AuctionInfoPush(); // the room runs no auction (an earlier job's may linger)
    noAuction.roomId = DatingRoomTestStart.ROOM;
    DatingRoomTestStart.push(10944, noAuction);
    MeleeGameStageView stage = (MeleeGameStageView) activity.findViewById(R.id.gameStageView);
    for (int seat = 0; seat < MeleeGameStageView.SEAT_COUNT; seat++) {
      DatingRoomTestStart.assertSeatWhole(stage.getSeatView(seat));
    }
    DatingRoomTestStart.dragUp(activity); // on the 320x470 window the game's area scrolls to the join row, under the teams' two rows
    DatingRoomTestStart.dragUp(activity);
    DatingRoomTestStart.assertAboveChatList(activity, view.getRedButton());
    LiveRoomTestStart.tap(activity, view.getRedButton());
    assertNotNull(Backend.lastRequest(21856, 3));
    assertEquals(MeleeStageJoinGameView.STATE_WAITING, view.getState());
    assertEquals("取消排队", view.getExitButton().getText().toString());

    MeleeInfoPush push = new MeleeInfoPush();
    push.meleeBasicInfo = new MeleeBasicInfo();
    push.meleeBasicInfo.meleeBasicinfoSeq = 2;
    MeleeVipUser seated = new MeleeVipUser();
    seated.seatNo = 5;
    seated.seatType = 1;
    seated.uid = 555L;
    push.meleeBasicInfo.vipUsers = new MeleeVipUser[]{seated};
    push.waitingInfo = redQueue(2);
    DatingRoomTestStart.push(10941, push);
    assertEquals(MeleeStageJoinGameView.STATE_ON_SEAT, view.getState());

    view.getExitButton().performClick();
    DatingRoomTestStart.idle();
    assertNotNull(Backend.lastRequest(21856, 5));
  }
}
