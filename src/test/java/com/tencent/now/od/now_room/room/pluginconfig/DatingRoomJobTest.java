package com.tencent.now.od.now_room.room.pluginconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.ilive_room_collect_svr.iliveRoomCollectSvr;
import com.tencent.ilive_word.PublishChat;
import com.tencent.jungle.videohub.proto.nano.ElText;
import com.tencent.jungle.videohub.proto.nano.Element;
import com.tencent.jungle.videohub.proto.nano.GameInfo;
import com.tencent.jungle.videohub.proto.nano.SystemNotification;
import com.tencent.jungle.videohub.proto.nano.SwitchGamePush;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.Finger;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.room.bizplugin.nobleinfoplugin.widget.NobleInfoDialog;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.game.odgame.widget.ODGameStageView;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import auction.nano.AuctionBasicInfo;
import auction.nano.AuctionInfoPush;

/**
 * Entering a dating room from the program's start: the enter-room link of a type-10001 room opens the room
 * page, the room is entered through the backend stand-in and the dating bootstrap (config_room.json ->
 * ODRoomFactoryImpl) starts the dating room's own entry (ODRoom.enterRoom) for that room. The room plays the dating
 * game (0), shows no music panel while no song plays and words its collect marquee, and a finger on its bottom bar's
 * chat button opens the chat input with the chat list, the noble danmaku picker (right above the list), the input and
 * 发送 whole inside the window; a finger on 发送 sends the typed line (0x7501/2), which shows, and a finger on the
 * chat list closes the input and gives the bottom block its height back. A push that switches the game (10980,
 * to game 2) leaves one bottom bar, whose chat button opens the input. On a 320x470 window the seats are whole and a
 * finger drags the game's area up to 申请上麦, above the chat list (also while an auction's strip moves the list up),
 * and applies for a seat (21845/1). In the entered room a finger on 收藏 collects it (0x689/1): 收藏 goes and the
 * collect marquee shows the room's name. A pushed operating-activity notification made only of text slides in.
 */
@RunWith(RobolectricTestRunner.class)
public class DatingRoomJobTest {

  @After
  public void tearDown() throws Exception {
    DatingRoomTestStart.leave();
  }

  @Test
  public void theDatingRoomOpensFromItsLink() throws Exception {
    DatingRoomTestStart.start();
    // on Wi-Fi (a chat line is sent only while the network is reachable)
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(wifi);
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);

    pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
    sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
    assertEquals(88004, sent.roomId.get());
    assertEquals(10001, activity.getRoomType());
    assertEquals(88004, ODRoom.getDefaultRoom().getRoomId());
    // the entered dating room syncs its stage and waiting lists
    assertTrue(Backend.lastRequest(21845, 7) != null);
    assertTrue(Backend.lastRequest(21845, 6) != null);
    // no song plays, so no music panel; the collect marquee beside 收藏 says what collecting does
    assertEquals(View.GONE, activity.findViewById(R.id.music_control_view).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.od_room_collect_container).getVisibility());
    assertEquals(activity.getString(R.string.biz_od_ui_room_collect_wording),
        ((TextView) activity.findViewById(R.id.msgTv)).getText().toString());
    tap(activity, activity.findViewById(R.id.btnCollect)); // collects the room (0x689/1): 收藏 goes, the room's name shows
    iliveRoomCollectSvr.CollectActionReq collect = new iliveRoomCollectSvr.CollectActionReq();
    collect.mergeFrom(Backend.lastRequest(0x689, 1).body);
    assertEquals(1, collect.action.get());
    assertEquals(View.GONE, activity.findViewById(R.id.btnCollect).getVisibility());
    assertEquals("未命名", ((TextView) activity.findViewById(R.id.msgTv)).getText().toString()); // a nameless room
    Finger.assertWhole(activity.findViewById(R.id.msgTv));

    View bar = activity.findViewById(R.id.bottom_operate_bar);
    View block = activity.findViewById(R.id.bottom_block);
    int closedHeight = block.getHeight();
    tap(activity, activity.findViewById(R.id.btn_chat));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_input_block).getVisibility());
    assertEquals(View.GONE, bar.getVisibility());
    // the chat list, the noble danmaku picker, the input and 发送 lie whole inside the window
    for (int id : new int[]{R.id.lv_chat_msg, R.id.nobility_danmaku_root, R.id.et_chat_input, R.id.btn_send_chat_msg}) {
      View v = activity.findViewById(id);
      Rect seen = new Rect();
      assertTrue(v.getResources().getResourceEntryName(id),
          v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
    }
    int[] picker = new int[2];
    int[] chat = new int[2];
    activity.findViewById(R.id.nobility_danmaku_root).getLocationInWindow(picker);
    activity.findViewById(R.id.lv_chat_msg).getLocationInWindow(chat);
    assertEquals(chat[1], picker[1] + activity.findViewById(R.id.nobility_danmaku_root).getHeight()); // right above the list

    ((EditText) activity.findViewById(R.id.et_chat_input)).setText("hello");
    tap(activity, activity.findViewById(R.id.btn_send_chat_msg));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the input sends half a second later
    DatingRoomTestStart.idle();
    PublishChat.NewPublicChatReq out = new PublishChat.NewPublicChatReq();
    out.mergeFrom(Backend.lastRequest(0x7501, 2).body);
    assertEquals("hello", new String(out.msg_content.msg_elements.get(0).text_elem.text.get().toByteArray(), "utf-16LE"));
    ListView list = (ListView) activity.findViewById(R.id.lv_chat_msg);
    String shown = "";
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.msg_content_tw);
      shown += text == null ? "" : text.getText() + "\n";
    }
    assertTrue(shown, shown.endsWith(": hello\n"));

    tap(activity, list); // closes the input: the bar and the block's height come back
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertEquals(closedHeight, block.getHeight());
    SwitchGamePush toGame2 = new SwitchGamePush();
    toGame2.roomId = DatingRoomTestStart.ROOM;
    toGame2.dstGame = new GameInfo();
    toGame2.dstGame.gameId = 2;
    DatingRoomTestStart.push(10980, toGame2);
    assertEquals(2, ODRoom.getDefaultRoom().getGame().getGameType());
    assertEquals(View.GONE, activity.findViewById(R.id.rl_bottom_input_block).getVisibility());
    assertEquals(1, ((ViewGroup) bar).getChildCount());
    bar.findViewById(R.id.btn_chat).performClick();
    DatingRoomTestStart.idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_input_block).getVisibility());
  }

  /**
   * On a 320x470 window the stage keeps the host's and seats 1-8 whole, and the game's area ends above the chat list,
   * also when the auction's strip moves the list up: a finger drags the area up to 申请上麦 and applies (21845/1).
   */
  @Test
  @Config(qualifiers = "w320dp-h470dp")
  public void applyByFingerOnASmallWindow() throws Exception {
    DatingRoomTestStart.start();
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);
    AuctionInfoPush noAuction = new AuctionInfoPush(); // the room runs no auction (an earlier job's may linger)
    noAuction.roomId = DatingRoomTestStart.ROOM;
    DatingRoomTestStart.push(10944, noAuction);
    ODGameStageView stage = (ODGameStageView) activity.findViewById(R.id.gameStageView);
    for (int seat = 0; seat <= 8; seat++) {
      DatingRoomTestStart.assertSeatWhole(stage.getVipSeat(seat));
    }
    View join = activity.findViewById(R.id.btnJoinGame);
    DatingRoomTestStart.dragUp(activity);
    DatingRoomTestStart.assertAboveChatList(activity, join);
    AuctionInfoPush auction = new AuctionInfoPush(); // an auction starts: its strip moves the chat list up
    auction.roomId = DatingRoomTestStart.ROOM;
    auction.auctionInfo = new AuctionBasicInfo();
    auction.auctionInfo.roomId = DatingRoomTestStart.ROOM;
    auction.auctionInfo.status = 1;
    auction.auctionInfo.auctionTheme = "唱一首歌";
    DatingRoomTestStart.push(10944, auction);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.od_auction_ll).getVisibility());
    DatingRoomTestStart.dragUp(activity);
    DatingRoomTestStart.assertAboveChatList(activity, join);
    tap(activity, join);
    assertNotNull(Backend.lastRequest(21845, 1));
    DatingRoomTestStart.push(10944, noAuction); // the auction ends
  }

  /**
   * The room's noble count (0x6700/5) shows beside the chat; a finger on it opens the noble list, whose title counts the
   * room's nobles and whose grid shows each one's avatar and name whole in the window; a finger on an avatar opens that
   * user's card, and a finger on the close button closes the list.
   */
  @Test
  public void theNobleListOpensFromTheRoomsNobleCount() throws Exception {
    DatingRoomTestStart.start();
    NobleSeat.FetchNobleUsersRsp nobles = new NobleSeat.FetchNobleUsersRsp();
    nobles.quantity.set(2);
    long[][] levels = {{60, 4001}, {10, 4002}};
    for (long[] level : levels) {
      NobleSeat.NobleUsers group = new NobleSeat.NobleUsers();
      group.noble_level.set((int) level[0]);
      group.noble_uids.add(level[1]);
      nobles.noble_users.add(group);
      NobleSeat.NobleUserInfo user = new NobleSeat.NobleUserInfo();
      user.uid.set(level[1]);
      user.nickname.set("noble" + level[1]);
      nobles.noble_users_info.add(user);
    }
    Backend.queueReply(0x6700, 5, nobles.toByteArray()); // the room's count
    Backend.queueReply(0x6700, 5, nobles.toByteArray()); // the list
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);
    View count = activity.findViewById(R.id.noble_info_layout);
    Finger.assertWhole(count);
    assertEquals("2", ((TextView) count.findViewById(R.id.num_tv)).getText().toString());
    Finger.assertWhole(count.findViewById(R.id.num_tv));
    Finger.tap(count);
    NobleInfoDialog list = (NobleInfoDialog) activity.getFragmentManager().findFragmentByTag("NobleInfoDialog");
    View page = list.getDialog().getWindow().getDecorView();
    assertEquals("贵族(2)", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    RecyclerView grid = (RecyclerView) page.findViewById(R.id.noble_rv);
    assertEquals(2, grid.getChildCount());
    for (int i = 0; i < 2; i++) {
      Finger.assertWhole(grid.getChildAt(i).findViewById(R.id.noble_iv));
      TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.noble_name);
      Finger.assertWhole(name);
      assertEquals("noble" + levels[i][1], name.getText().toString());
    }
    Finger.tap(grid.getChildAt(1).findViewById(R.id.noble_iv));
    IliveBlock.CheckBlockUserReq card = new IliveBlock.CheckBlockUserReq(); // the card asks whether the user is blocked
    card.mergeFrom(Backend.lastRequest(25600, 2).body);
    assertEquals(4002, card.uid.get());
    View close = page.findViewById(R.id.noble_dialog_close);
    Finger.assertWhole(close);
    Finger.tap(close);
    assertNull(activity.getFragmentManager().findFragmentByTag("NobleInfoDialog"));
  }

  /**
   * The backend's operating-activity notification (push 102) made only of text slides in over the room with its
   * words.
   */
  @Test
  public void aPushedTextNotificationShows() throws Exception {
    DatingRoomTestStart.start();
    KSongRoomActivity activity = DatingRoomTestStart.enter(0, null);
    SystemNotification notice = new SystemNotification();
    notice.id = 7;
    notice.showSec = 5;
    notice.jumpurl = "";
    Element text = new Element();
    text.type = 0;
    text.elText = new ElText();
    text.elText.text = "今晚八点抽奖";
    notice.elments = new Element[]{text};
    Backend.push(DatingRoomTestStart.ROOM, 102, MessageNano.toByteArray(notice));
    DatingRoomTestStart.idle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_container).getVisibility());
    assertEquals("今晚八点抽奖", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
  }

  /** A finger's tap on the middle of the view, sent through the window. */
  private static void tap(KSongRoomActivity activity, View view) throws Exception {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    long t = SystemClock.uptimeMillis();
    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
          at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }
    DatingRoomTestStart.idle();
  }
}
