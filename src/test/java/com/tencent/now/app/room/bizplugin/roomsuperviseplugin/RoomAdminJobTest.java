package com.tencent.now.app.room.bizplugin.roomsuperviseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hy.kernel.account.User;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.management.MangementHistoryFragment;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;
import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Room management as a viewer of a room entered from its link: the server making the viewer an admin (push 253)
 * is told in a dialog once; the admin then taps a viewer in the anchor card's viewer list, and the viewer's card's
 * admin button offers moving them out of the room with the server's reasons (0x4020/8), which after confirming is
 * asked of the server (0x4020/7) and told; being kicked out (push 254) closes the room page. The room's management
 * history, from its link, lists the banned (0x4020/0x11) and the removed users (0x4020/0x12) the server names, a page
 * at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LiveRoomTestStart.idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the row of this text in the menu sliding up from the bottom. */
    private static void pick(RoomActivity room, String text) throws Exception {
        SlidingDialog menu = null;
        for (Fragment f : room.getFragmentManager().getFragments()) {
            if (f instanceof SlidingDialog && f.isAdded()) {
                menu = (SlidingDialog) f;
            }
        }
        ListView rows = find(menu.getDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (text.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered: " + rows.getAdapter().getCount() + " rows");
    }

    @Test
    public void beingMadeAdminMovingAViewerOutAndBeingKickedOut() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        Dialog before = ShadowDialog.getLatestDialog();
        RoomAdminPush.PushMsg_SetAdmin admin = new RoomAdminPush.PushMsg_SetAdmin();
        admin.set_admin.set(true);
        admin.msg.set(ByteStringMicro.copyFromUtf8("you manage this room now"));
        Backend.push(LiveRoomTestStart.SUB_ROOM, 253, admin.toByteArray());
        idle();
        Backend.push(LiveRoomTestStart.SUB_ROOM, 253, admin.toByteArray());
        idle();
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told != before && told.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        told.dismiss();

        Roompushmsg.PushUserEnterRoom join = new Roompushmsg.PushUserEnterRoom();
        join.roomid.set(LiveRoomTestStart.SUB_ROOM);
        join.op.set(1);
        join.user_info.get().uin.set(556L);
        join.user_info.get().nick_name.set("alice");
        // the bar lists a viewer once their face is loaded
        join.user_info.get().logo_full_url.set(
                ByteStringMicro.copyFromUtf8("drawable://" + com.tencent.nowod.R.drawable.account_qq));
        join.user_list.get().user_num.set(3);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 200, join.toByteArray());
        // the bar's refresh (each 3 s of the looper's clock) starts the face's load, which takes wall time; a later
        // refresh lists her
        RoomUsersBar viewers = find(room.getWindow().getDecorView(), RoomUsersBar.class);
        int alice = -1;
        for (int round = 0; round < 3 || alice < 0 && round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(200);
            idle();
            alice = -1;
            for (int i = 0; i < viewers.getAdapter().getCount(); i++) {
                if (((User) viewers.getAdapter().getItem(i)).getUin() == 556L) {
                    alice = i;
                }
            }
        }
        LiveChatCheck.GetAdminMenuRsp menus = new LiveChatCheck.GetAdminMenuRsp();
        LiveChatCheck.AdminMenuItem spam = new LiveChatCheck.AdminMenuItem();
        spam.menu_id.set(4);
        spam.menu_name.set(ByteStringMicro.copyFromUtf8("spamming"));
        menus.kickout_menu.add(spam);
        LiveChatCheck.ChatCheckRspBody menuReply = new LiveChatCheck.ChatCheckRspBody();
        menuReply.submcd.set(8);
        menuReply.adminmenu_rsp.set(menus);
        // the card asks for them each time it fills in the viewer's data (a known viewer's cached data first, then
        // the fetched data), so each of its asks gets them
        for (int i = 0; i < 6; i++) {
            Backend.queueReply(0x4020, 8, menuReply.toByteArray());
        }
        viewers.performItemClick(viewers.getChildAt(alice - viewers.getFirstVisiblePosition()), alice, alice);
        idle();
        DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog");
        TextView manage = (TextView) card.getView().findViewById(R.id.new_mini_user_operate);
        assertEquals(room.getString(R.string.room_admin), manage.getText().toString());
        // the card asks for the admin's reasons as it shows the admin button
        for (int i = 0; i < 100 && Backend.lastRequest(0x4020, 8) == null; i++) {
            idle();
        }
        for (int i = 0; i < 10; i++) { // its later asks and their answers
            Thread.sleep(50);
            idle();
        }
        manage.performClick();
        idle();
        pick(room, room.getString(R.string.move_live_room));
        pick(room, "spamming");
        LiveChatCheck.KickOutSomebodyRsp moved = new LiveChatCheck.KickOutSomebodyRsp();
        moved.msg.set(ByteStringMicro.copyFromUtf8("alice was moved out"));
        LiveChatCheck.ChatCheckRspBody moveReply = new LiveChatCheck.ChatCheckRspBody();
        moveReply.submcd.set(7);
        moveReply.kickout_rsp.set(moved);
        Backend.queueReply(0x4020, 7, moveReply.toByteArray());
        ShadowDialog.getLatestDialog().findViewById(com.tencent.qui.R.id.dialogRightBtn).performClick();
        idle();
        LiveChatCheck.ChatCheckReqBody asked = new LiveChatCheck.ChatCheckReqBody();
        asked.mergeFrom(Backend.lastRequest(0x4020, 7).body);
        assertEquals(556L, asked.kickout_req.target_uin.get());
        assertEquals(555L, asked.kickout_req.admin_uin.get());
        assertEquals(LiveRoomTestStart.ANCHOR, asked.kickout_req.master_uin.get());
        assertEquals(LiveRoomTestStart.ROOM, asked.kickout_req.room_id.get());
        assertEquals(4, asked.kickout_req.menu_id.get());
        assertEquals("alice was moved out", ShadowToast.getTextOfLatestToast());

        RoomAdminPush.PushMsg_KickOutSomebody kick = new RoomAdminPush.PushMsg_KickOutSomebody();
        kick.msg.set(ByteStringMicro.copyFromUtf8("kicked by the anchor"));
        Backend.push(LiveRoomTestStart.SUB_ROOM, 254, kick.toByteArray());
        idle();
        assertTrue(room.isFinishing());
    }

    /** The users first..last of a page of the server's answer, by name "<kind> N". */
    private static List<LiveChatCheck.RoomUserInfo> userInfos(String kind, int first, int last) {
        List<LiveChatCheck.RoomUserInfo> users = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            LiveChatCheck.RoomUserInfo user = new LiveChatCheck.RoomUserInfo();
            user.uid.set(7000L + i);
            user.nick_name.set(ByteStringMicro.copyFromUtf8(kind + " " + i));
            user.op_time.set(1700000000);
            users.add(user);
        }
        return users;
    }

    /** The banned users' page of the server's answer (0x4020/0x11). */
    private static byte[] bannedPage(int first, int last, boolean end) {
        LiveChatCheck.BatchGetBannedChatUserRsp page = new LiveChatCheck.BatchGetBannedChatUserRsp();
        page.is_end.set(end ? 1 : 0);
        page.userlist.set(userInfos("banned", first, last));
        return page.toByteArray();
    }

    /** The removed users' page of the server's answer (0x4020/0x12). */
    private static byte[] removedPage(int first, int last, boolean end) {
        LiveChatCheck.BatchGetKickOutUserRsp page = new LiveChatCheck.BatchGetKickOutUserRsp();
        page.is_end.set(end ? 1 : 0);
        page.userlist.set(userInfos("removed", first, last));
        return page.toByteArray();
    }

    /** The management history dialog opened from its link in the room. */
    private static View openHistory(RoomActivity room) throws Exception {
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/mangementhistory?anchorID=" + LiveRoomTestStart.ANCHOR
                + "&roomID=" + LiveRoomTestStart.ROOM + "&subRoomID=" + LiveRoomTestStart.SUB_ROOM), new Bundle());
        idle();
        MangementHistoryFragment history = null;
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof MangementHistoryFragment) {
                history = (MangementHistoryFragment) f;
            }
        }
        return history.getDialog().getWindow().getDecorView();
    }

    /** The words of the list's rows (its pull header and load-more footer left out), row by row. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView nick = (TextView) row.findViewById(com.tencent.nowod.R.id.management_history_nick);
            if (nick != null) {
                rows.add(nick.getText().toString());
            } else {
                TextView words = find(row, TextView.class);
                rows.add(words == null ? "" : words.getText().toString());
            }
        }
        return rows;
    }

    /** Slow drags up the list, each held still before it lifts, until the list asks the server (0x4020/subCmd) twice. */
    private static void dragToItsEnd(View window, ListView list, int subCmd) throws Exception {
        for (int drag = 0; drag < 10 && Backend.requests().stream().filter(r -> r.cmd == 0x4020 && r.subCmd == subCmd).count() < 2; drag++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        x, at[1] + list.getHeight() * (0.9f - 0.8f * i / 20), 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, at[1] + list.getHeight() * 0.1f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            idle();
        }
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    private static List<String> users(String kind, int first, int last) {
        List<String> users = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            users.add(kind + " " + i);
        }
        return users;
    }

    /**
     * The room's management history, opened from its link in the room: its banned tab lists the server's first 20
     * banned users; a finger dragging the list up to its end loads the next page (one more user), and every banned
     * user is then listed once.
     */
    @Test
    public void theBannedHistoryListsEachUserOnceAfterLoadingMore() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        Backend.queueReply(0x4020, 0x11, bannedPage(1, 20, false));
        Backend.queueReply(0x4020, 0x11, bannedPage(21, 21, true));
        View window = openHistory(room);
        ListView list = find(window, ListView.class);
        for (int i = 0; i < 20 && rows(list).size() < 20; i++) {
            idle();
        }
        assertEquals(users("banned", 1, 20), rows(list));

        dragToItsEnd(window, list, 0x11);
        assertEquals(users("banned", 1, 21), rows(list));
    }

    /**
     * The management history's removed tab, tapped: the server's first 20 removed users (0x4020/0x12); a finger
     * dragging the list up to its end asks for the next page, which comes empty and ends the list: the list still
     * shows just the 20 users, with no row saying nobody was punished.
     */
    @Test
    public void theRemovedHistoryKeepsItsUsersWhenTheNextPageIsEmpty() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        Backend.queueReply(0x4020, 0x11, bannedPage(1, 0, true));
        Backend.queueReply(0x4020, 0x12, removedPage(1, 20, false));
        Backend.queueReply(0x4020, 0x12, removedPage(1, 0, true));
        View window = openHistory(room);
        Finger.tap(window.findViewById(R.id.history_tab_removed));
        for (int i = 0; i < 20 && Backend.lastRequest(0x4020, 0x12) == null; i++) {
            idle();
        }
        ListView list = find(window, ListView.class);
        for (int i = 0; i < 20 && rows(list).size() < 20; i++) {
            idle();
        }
        assertEquals(users("removed", 1, 20), rows(list));

        dragToItsEnd(window, list, 0x12);
        assertEquals(2, Backend.requests().stream().filter(r -> r.cmd == 0x4020 && r.subCmd == 0x12).count());
        assertEquals(users("removed", 1, 20), rows(list));
    }
}
