package com.tencent.now.od.now_room.room.pluginconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
import com.tencent.now.od.ui.R;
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

  /** A finger's slow drag from right above the chat list up to the window's top, sent through the window. */
  public static void dragUp(Activity activity) throws InterruptedException {
    int[] list = new int[2];
    activity.findViewById(R.id.lv_chat_msg).getLocationInWindow(list);
    View window = activity.getWindow().getDecorView();
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i <= 50; i++) {
      window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
          window.getWidth() / 2f, (list[1] - 1) * (50 - i) / 50f, 0));
    }
    // held still before it lifts, so the drag flings nothing
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, window.getWidth() / 2f, 0, 0));
    idle();
  }

  /** The view lies whole in the window above the chat list, where a finger reaches it. */
  public static void assertAboveChatList(Activity activity, View view) {
    Rect seen = new Rect();
    Rect list = new Rect();
    activity.findViewById(R.id.lv_chat_msg).getGlobalVisibleRect(list);
    assertTrue(seen + " over " + list, view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
        && seen.height() == view.getHeight() && seen.bottom <= list.top);
  }

  /** A seat is whole: it has a height and holds its avatar and words (a squeezed stage cuts them off). */
  public static void assertSeatWhole(ViewGroup seat) {
    assertTrue(seat.getHeight() > 0);
    for (int i = 0; i < seat.getChildCount(); i++) {
      assertTrue(seat.getChildAt(i).getBottom() <= seat.getHeight());
    }
  }

  public static void idle() throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(10);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
