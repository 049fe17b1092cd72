package com.tencent.now.od.now_room.room.pluginconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.jungle.videohub.proto.nano.GameInfo;
import com.tencent.jungle.videohub.proto.nano.GetGameInfoRsp;
import com.tencent.jungle.videohub.proto.nano.GetSeqInfoRsp;
import com.tencent.jungle.videohub.proto.nano.ILiveCommonPush;
import com.tencent.jungle.videohub.proto.nano.RoomStageInfo;
import com.tencent.jungle.videohub.proto.nano.SeatInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.WaitingListInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.wns.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The way the dating-room jobs begin: the program starts, the user (uid 555) logs in with QQ (start()), and the
 * room's link opens a type-10001 room whose game (10134) the backend stand-in answers with the given game id and detail.
 */
public final class DatingRoomTestStart {

  public static final int ROOM = 88004;

  private static ActivityController<KSongRoomActivity> room;

  private DatingRoomTestStart() {
  }

  /** The program started and the user logged in (replies a job needs are queued after this). */
  public static void start() throws Exception {
    PagesTestApp.startLoggedIn();
  }

  public static KSongRoomActivity enter(int gameId, MessageNano gameDetail) throws Exception {
    pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
    rsp.roomid.set(ROOM);
    rsp.room_type.set(10001);
    rsp.anchor_info.uin.set(10086L);
    Backend.queueReply(0x4027, 1, rsp.toByteArray());
    // the room's seq lists: 10106 the waiting lists (type 2, none queued), 10107 the stage (type 1, the host on seat 0)
    RoomStageInfo stage = new RoomStageInfo();
    SeatInfo host = new SeatInfo();
    host.seatType = 101;
    host.uid = 10086L;
    stage.seatList = new SeatInfo[]{host};
    MessageNano[] lists = {new WaitingListInfo(), stage};
    // asked twice: by the room and, in a room playing the dating game, first by that game (ODGame)
    for (int sub = 6; sub <= 7; sub++) {
      GetSeqInfoRsp seq = new GetSeqInfoRsp();
      seq.seqInfo = new SeqInfo();
      seq.seqInfo.id = ROOM;
      seq.seqInfo.type = 8 - sub;
      seq.seqInfo.seq = 1;
      seq.seqInfo.data = MessageNano.toByteArray(lists[sub - 6]);
      Backend.queueReply(21845, sub, MessageNano.toByteArray(seq));
      Backend.queueReply(21845, sub, MessageNano.toByteArray(seq));
    }
    GetGameInfoRsp game = new GetGameInfoRsp();
    game.gameInfo = new GameInfo();
    game.gameInfo.gameId = gameId;
    game.gameDetail = gameDetail == null ? new byte[0] : MessageNano.toByteArray(gameDetail);
    Backend.queueReply(21845, 34, MessageNano.toByteArray(game));

    AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/enterroom?roomid=" + ROOM + "&roomtype=10001"),
        new Bundle());
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    room = Robolectric.buildActivity(KSongRoomActivity.class, intent).setup();
    KSongRoomActivity activity = room.get();
    for (int i = 0; i < 300 && ODRoom.getDefaultRoom().getState() != 2; i++) {
      idle();
    }
    assertEquals(2, ODRoom.getDefaultRoom().getState());
    idle();
    return activity;
  }

  /** The user leaves the room page (its activity ends), so the next job enters afresh. */
  public static void leave() throws Exception {
    if (room != null) {
      room.pause().stop().destroy();
      room = null;
      idle();
    }
  }

  /** The backend's room push (ILiveCommonPush, kind 100) to the dating room's viewers. */
  public static void push(int clientCmd, MessageNano data) throws Exception {
    ILiveCommonPush push = new ILiveCommonPush();
    push.roomid = ROOM;
    push.clientCmd = clientCmd;
    push.data = MessageNano.toByteArray(data);
    Backend.push(ROOM, 100, MessageNano.toByteArray(push));
    idle();
  }

  public static void idle() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(10);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
