package com.tencent.now.od.ui.game.freeplaygame.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.protobuf.nano.MessageNano;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.od.now_room.room.pluginconfig.DatingRoomTestStart;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayGameStageView;
import com.tencent.now.od.ui.game.freeplaygame.widget.FreePlayJoinGameView;
import com.tencent.now.od.ui.game.odgame.widget.JoinGameView;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import auction.nano.AuctionInfoPush;
import free_play.nano.EditWaitingRsp;
import free_play.nano.FreePlayBasicInfo;
import free_play.nano.FreePlayInfoPush;
import free_play.nano.FreePlayVipUser;
import free_play.nano.FreePlayWaitingUser;
import free_play.nano.GetFreePlayInfoRsp;
import free_play.nano.WaitingInfo;

/**
 * Free play: a dating room whose game (10134) is free play shows the seats of the game's detail; on a 320x470 window
 * the seats are whole, a finger drags the game's area up to 申请上麦 above the chat list and applies for the mic
 * (13703), the viewer is queued by the reply, and the free-play push (10943) seats the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FreePlayJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  private static FreePlayBasicInfo seats(long seq, long... uids) {
    FreePlayBasicInfo info = new FreePlayBasicInfo();
    info.basicInfoSeq = seq;
    info.vipUsers = new FreePlayVipUser[uids.length];
    for (int i = 0; i < uids.length; i++) {
      info.vipUsers[i] = new FreePlayVipUser();
      info.vipUsers[i].seatNo = i;
      info.vipUsers[i].seatType = i == 0 ? 3 : 1;
      info.vipUsers[i].uid = uids[i];
    }
    return info;
  }

  @Test
  @Config(qualifiers = "w320dp-h470dp")
  public void viewerQueuesThenIsSeatedByPush() throws Exception {
    DatingRoomTestStart.start();
    GetFreePlayInfoRsp detail = new GetFreePlayInfoRsp();
    detail.basicInfo = seats(1, 10086L, 888L);
    KSongRoomActivity activity = DatingRoomTestStart.enter(2, detail);

    FreePlayGameStageView stage = (FreePlayGameStageView) activity.findViewById(R.id.gameStageView);
    assertNotNull(stage);
    assertEquals(888L, stage.getSeatView(1).getBoundUid());
    FreePlayJoinGameView join = (FreePlayJoinGameView) activity.findViewById(R.id.btnJoinGame);
    assertEquals(JoinGameView.STATE_IDLE, join.getState());

    EditWaitingRsp queued = new EditWaitingRsp();
    queued.waitingInfo = new WaitingInfo();
    queued.waitingInfo.waitingSeq = 1;
    FreePlayWaitingUser self = new FreePlayWaitingUser();
    self.uid = 555L;
    queued.waitingInfo.waitingUsers = new FreePlayWaitingUser[]{self};
    Backend.queueReply(21861, 3, MessageNano.toByteArray(queued));
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    AuctionInfoPush noAuction = new AuctionInfoPush(); // the room runs no auction (an earlier job's may linger)
    noAuction.roomId = DatingRoomTestStart.ROOM;
    DatingRoomTestStart.push(10944, noAuction);
    for (int seat = 0; seat <= 8; seat++) {
      DatingRoomTestStart.assertSeatWhole(stage.getSeatView(seat));
    }
    DatingRoomTestStart.dragUp(activity); // on a 320x470 window the game's area scrolls to 申请上麦
    DatingRoomTestStart.dragUp(activity);
    DatingRoomTestStart.assertAboveChatList(activity, join);
    LiveRoomTestStart.tap(activity, join); // a finger on 申请上麦
    assertNotNull(Backend.lastRequest(21861, 3));
    assertEquals(JoinGameView.STATE_WAITING, join.getState());

    FreePlayInfoPush push = new FreePlayInfoPush();
    push.basicInfo = seats(2, 10086L, 888L, 555L);
    push.waitingInfo = new WaitingInfo();
    push.waitingInfo.waitingSeq = 2;
    DatingRoomTestStart.push(10943, push);
    assertEquals(555L, stage.getSeatView(2).getBoundUid());
    assertEquals(JoinGameView.STATE_ON_SEAT, join.getState());
  }
}
