package com.tencent.now.multiplelinkmic.bizpresenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.ilive_word.PublishChat;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.pb.linkmic.ext.nano.AnchorInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicEvent;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteEvent;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteItem;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyReq;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicList;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicUser;
import com.tencent.nowod.R;
import com.tencent.qt.base.protocol.VideoStateProtos;
import com.tencent.user.profile.UserProfileProtocol;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Multi-link-mic invites in the anchor's own room (user 555, room 9100, as the start-live page opens it): an
 * invite push (0xde) makes the room fetch the invites received, the invited view shows the inviter with accept
 * and refuse above the bottom bar, whose 更多 keeps its finger; accepting answers the inviter (reply state 0),
 * refusing another invite answers 1 and hides it; two invites show as a summary whose tap opens the invite list's
 * web page, while the chat's newest line lies whole above the row, whether it came one by one before the row (also as a
 * second invite comes and goes) or in a burst after it (the
 * list is back down once the row hides); closed and tapped again, the page loads again (in the web view the pool hands back); the bar's link-mic button opens the link-type chooser. The anchor's own
 * invites show as a small widget at the bottom right (picture, words, name) that takes a finger only on itself and
 * opens the invite page. A viewer of a linked anchor sees the other anchor's tile, and opens that
 * anchor's room from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLinkInviteJobTest {
    private static final String SVC = "ilive.commproxy.trpc.ilive-ilive_link_mic_logic_svr-ilive_link_mic_logic_svr-";

    private static byte[] invites(long... senders) {
        LinkMicInviteInfoGetRsp rsp = new LinkMicInviteInfoGetRsp();
        rsp.anchorUid = 555L;
        rsp.linkMicInviteInfo = new LinkMicInviteInfo();
        rsp.linkMicInviteInfo.receiveList = new LinkMicInviteItem[senders.length];
        for (int i = 0; i < senders.length; i++) {
            LinkMicInviteItem item = new LinkMicInviteItem();
            item.sendAnchor = new AnchorInfo();
            item.sendAnchor.anchorUid = senders[i];
            item.sendAnchor.nickName = "anchor" + senders[i];
            item.sendAnchor.headImgUrl = "http://127.0.0.1/head" + senders[i];
            rsp.linkMicInviteInfo.receiveList[i] = item;
        }
        return MessageNano.toByteArray(rsp);
    }

    /** The invites anchor 555 sent, waiting on the invited anchors (the send list). */
    private static byte[] sent(long... receivers) {
        LinkMicInviteInfoGetRsp rsp = new LinkMicInviteInfoGetRsp();
        rsp.anchorUid = 555L;
        rsp.linkMicInviteInfo = new LinkMicInviteInfo();
        rsp.linkMicInviteInfo.sendList = new LinkMicInviteItem[receivers.length];
        for (int i = 0; i < receivers.length; i++) {
            LinkMicInviteItem item = new LinkMicInviteItem();
            item.receiveAnchor = new AnchorInfo();
            item.receiveAnchor.anchorUid = receivers[i];
            item.receiveAnchor.nickName = "anchor" + receivers[i];
            rsp.linkMicInviteInfo.sendList[i] = item;
        }
        return MessageNano.toByteArray(rsp);
    }

    /** The server tells anchor 555 that sender invited it; the room fetches the invites and gets these. */
    private static void pushInvite(long sender, byte[] invitesNow) {
        pushInvite(sender, 555L, invitesNow);
    }

    /** The server tells the room of an invite from sender to receiver; the side that is anchor 555 fetches these. */
    private static void pushInvite(long sender, long receiver, byte[] invitesNow) {
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invitesNow);
        LinkMicInviteEvent event = new LinkMicInviteEvent();
        event.sendAnchor = new AnchorInfo();
        event.sendAnchor.anchorUid = sender;
        event.receiveAnchor = new AnchorInfo();
        event.receiveAnchor.anchorUid = receiver;
        Backend.push(9100L, 0xde, MessageNano.toByteArray(event));
    }

    private static List<LinkMicInviteReplyReq> replies() throws Exception {
        List<LinkMicInviteReplyReq> out = new java.util.ArrayList<>();
        for (Backend.Request r : Backend.requests().stream()
                .filter(r -> (SVC + "LinkMicInviteReply").equals(r.serviceCmd)).collect(Collectors.toList())) {
            out.add(MessageNano.mergeFrom(new LinkMicInviteReplyReq(), r.body));
        }
        return out;
    }

    @Test
    public void anInvitePushedToTheAnchorIsAcceptedAndAnotherRefused() throws Exception {
        PagesTestApp.startLoggedIn();
        pbenterroom.EnterRoomRsp entered = new pbenterroom.EnterRoomRsp();
        entered.roomid.set(9100);
        entered.anchor_info.uin.set(555L);
        Backend.queueReply(0x4027, 1, entered.toByteArray());
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class);
        intent.putExtra("room_id", 9100L);
        intent.putExtra("self_live", true);
        final RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        PagesTestApp.idleUntil(() -> Backend.requests().stream()
                .anyMatch(r -> (SVC + "LinkMicInviteInfoGet").equals(r.serviceCmd)));

        final View invited = room.findViewById(R.id.multiple_link_invited);
        final View shown = invited.findViewById(R.id.container);
        assertEquals(View.GONE, shown.getVisibility());
        final ListView chat = room.findViewById(R.id.lv_chat_msg);
        final int chatDown = windowY(chat) + chat.getHeight();

        // the chat's lines come first, one by one 600 ms apart: as the row arrives the list ends above it, still at its
        // newest line, and so after a second invite and once the invites list leaves one
        say(1, 8, 600);
        pushInvite(666L, invites(666L));
        PagesTestApp.idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.getVisibility());
        newestLineWholeAbove(chat, "line8", shown);
        pushInvite(777L, invites(666L, 777L));
        PagesTestApp.idleUntil(() -> invited.findViewById(R.id.invite_mark).isShown());
        newestLineWholeAbove(chat, "line8", shown);
        pushInvite(777L, invites(666L));
        PagesTestApp.idleUntil(() -> !invited.findViewById(R.id.invite_mark).isShown());
        newestLineWholeAbove(chat, "line8", shown);
        assertEquals("anchor666", ((TextView) invited.findViewById(R.id.one_name)).getText().toString());
        // the row stands above the bar: a finger on 更多 opens the panel and answers no invite; the row's picture (a
        // placeholder until it loads), 接受 and 拒绝 lie whole in the window
        Finger.tap(LiveRoomTestStart.bottomButton(room, "show_more"));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing() && more.findViewById(R.id.anchor_more_grid) != null);
        assertTrue(replies().isEmpty());
        more.onBackPressed();
        for (int id : new int[] {R.id.avatar_1, R.id.accept_btn, R.id.refuse_btn}) {
            Finger.assertWhole(invited.findViewById(id));
        }

        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        Finger.tap(invited.findViewById(R.id.accept_btn));
        PagesTestApp.idleUntil(() -> replies().size() == 1 && shown.getVisibility() == View.GONE);
        assertEquals(555L, replies().get(0).anchorUid);
        assertArrayEquals(new long[] {666L}, replies().get(0).sendInviteAnchorUid);
        assertEquals(0, replies().get(0).replyState);
        assertEquals(View.GONE, shown.getVisibility());

        pushInvite(777L, invites(777L));
        PagesTestApp.idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals("anchor777", ((TextView) invited.findViewById(R.id.one_name)).getText().toString());
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        Finger.tap(invited.findViewById(R.id.refuse_btn));
        assertEquals(View.GONE, shown.getVisibility());
        PagesTestApp.idleUntil(() -> replies().size() == 2);
        assertArrayEquals(new long[] {777L}, replies().get(1).sendInviteAnchorUid);
        assertEquals(1, replies().get(1).replyState);
        assertTrue(!room.isFinishing());

        // two invites show as a summary; tapping it opens the invite list's page
        pushInvite(888L, invites(888L, 999L));
        final TextView summary = (TextView) invited.findViewById(R.id.invite_mark);
        PagesTestApp.idleUntil(() -> summary.isShown());
        assertEquals("2人邀你联屏", summary.getText().toString());
        // the chat's lines (push 33) fill the list: the newest lies whole above the row, and a finger on it opens no
        // invite page
        say(9, 16, 0);
        View line = newestLineWholeAbove(chat, "line16", shown);
        Finger.tap(line);
        assertNull(room.getFragmentManager().findFragmentByTag("show_edge_webview"));
        // the bar's link-mic button keeps its finger: the link-type chooser opens
        Finger.tap(LiveRoomTestStart.bottomButton(room, "show_linkmic_new"));
        DialogFragment chooser = (DialogFragment) room.getFragmentManager().findFragmentByTag("LinkMicTypeChooseDialog");
        assertTrue(chooser.getDialog().isShowing());
        chooser.getDialog().onBackPressed();
        summary.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("show_edge_webview");
        assertTrue(list.getDialog().isShowing());
        assertNotNull(list.getView().findViewById(com.tencent.webview.R.id.wv_container));
        assertTrue(!room.isFinishing());

        list.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        summary.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list = (DialogFragment) room.getFragmentManager().findFragmentByTag("show_edge_webview");
        WebView page = (WebView) ((OfflineWebView) list.getView().findViewById(com.tencent.webview.R.id.webview)).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://live.example/app/multi-linkmic/index.html"));
        assertFalse(shadowOf(page).wasDestroyCalled());

        // anchor 555's own invites to two anchors: the widget shows the first one's picture, words and name, a small
        // piece at the room's bottom right (each 5 s poll gets the same invites); the bar's link-mic button keeps its
        // finger (while inviting it asks for the invites again, as AnchorMorePlugin has it, and no page opens), and a
        // finger on the widget opens the invite page
        list.getDialog().onBackPressed();
        pushInvite(888L, invites()); // the invites received are over
        PagesTestApp.idleUntil(() -> !summary.isShown());
        assertEquals(chatDown, windowY(chat) + chat.getHeight()); // the chat list is back down
        for (int i = 0; i < 5; i++) {
            Backend.queueReply(SVC + "LinkMicInviteInfoGet", sent(888L, 999L));
        }
        pushInvite(555L, 888L, sent(888L, 999L));
        View widget = room.findViewById(R.id.multiple_link_invite);
        PagesTestApp.idleUntil(widget::isShown);
        assertEquals("anchor888", ((TextView) widget.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("邀请联屏中", ((TextView) widget.findViewById(R.id.invite_text)).getText().toString());
        for (int id : new int[] {R.id.avatar_view, R.id.invite_text, R.id.nick_name}) {
            Finger.assertWhole(widget.findViewById(id));
        }
        View window = room.getWindow().getDecorView();
        assertTrue(widget.getWidth() < window.getWidth() / 2 && widget.getHeight() < window.getHeight() / 2);
        final int asked = fetches();
        Finger.tap(LiveRoomTestStart.bottomButton(room, "show_linkmic_new"));
        PagesTestApp.idleUntil(() -> fetches() > asked);
        assertTrue(fetches() > asked);
        assertNull(room.getFragmentManager().findFragmentByTag("show_edge_webview"));
        Finger.tap(widget);
        list = (DialogFragment) room.getFragmentManager().findFragmentByTag("show_edge_webview");
        assertTrue(list.getDialog().isShowing());
    }

    /** bob's chat lines (push 33) "line" + first to "line" + last in room 9100, gapMs apart, then a second for them to show. */
    private static void say(int first, int last, long gapMs) throws Exception {
        for (int i = first; i <= last; i++) {
            PublishChat.BroadCastMsg said = new PublishChat.BroadCastMsg();
            said.from_user.uid.set(42L);
            said.from_user.nick_name.set("bob");
            PublishChat.MsgElement words = new PublishChat.MsgElement();
            words.elem_type.set(1);
            words.text_elem.text.set(ByteStringMicro.copyFrom(("line" + i).getBytes("utf-16LE")));
            said.msg_content.msg_elements.add(words);
            Backend.push(9100L, 33, said.toByteArray());
            if (gapMs > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMs));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The chat line with these words lies whole in the window, above the received invites' row. */
    private static View newestLineWholeAbove(ListView chat, String words, View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> lines = new ArrayList<>();
        chat.findViewsWithText(lines, words, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(words + " is not in the list's view", lines.isEmpty());
        View line = lines.get(0);
        Finger.assertWhole(line);
        assertTrue(windowY(line) + line.getHeight() <= windowY(row));
        return line;
    }

    private static int windowY(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int fetches() {
        return (int) Backend.requests().stream().filter(r -> (SVC + "LinkMicInviteInfoGet").equals(r.serviceCmd)).count();
    }

    /**
     * A viewer in a room whose anchor links with another anchor (push 216, the full list): that anchor's tile fills the
     * window's right half, whole in it, with the name the user-info reply gives (16403/9) and the microphone; the room's
     * anchor stepping away (push 75) shows 主播暂时离开 over the left half; a finger on the tile asks to go to that
     * anchor's room, and 确定 opens it.
     */
    @Test
    public void aViewerSeesTheLinkedAnchorsTileAndAFingerOnItOpensThatRoom() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        UserProfileProtocol.BatchGetUserInfosRsp names = new UserProfileProtocol.BatchGetUserInfosRsp();
        names.result.set(0);
        UserProfileProtocol.UserTlvInfo name = new UserProfileProtocol.UserTlvInfo();
        name.uid.set(8802L);
        UserProfileProtocol.tlv nick = new UserProfileProtocol.tlv();
        nick.tid.set(1);
        nick.str_value.set(ByteStringMicro.copyFromUtf8("Far8802"));
        name.tlvs.add(nick);
        names.infos.add(name);
        Backend.queueReply(16403, 9, names.toByteArray());
        LinkMicEvent linked = new LinkMicEvent();
        linked.type = 2;
        linked.list = new LinkMicList();
        linked.list.linkMicId = "multi1";
        linked.list.ts = 5;
        linked.list.currentList = new LinkMicUser[] {new LinkMicUser(), new LinkMicUser()};
        linked.list.currentList[0].uid = LiveRoomTestStart.ANCHOR;
        linked.list.currentList[0].roomid = LiveRoomTestStart.ROOM;
        linked.list.currentList[1].uid = 8802L;
        linked.list.currentList[1].roomid = 400;
        Backend.push(LiveRoomTestStart.ROOM, 216, MessageNano.toByteArray(linked));
        LiveRoomTestStart.idle();

        ViewGroup halves = room.findViewById(com.tencent.room.R.id.multi_linkmic_viewstub);
        View window = room.getWindow().getDecorView();
        TextView nameView = halves.findViewById(com.tencent.now.multiplelinkmic.R.id.link_mic_name_view);
        View tile = (View) nameView.getParent();
        Rect tileAt = new Rect();
        Rect seen = new Rect();
        assertTrue(tile.getGlobalVisibleRect(tileAt) && tileAt.height() == tile.getHeight());
        assertEquals(window.getWidth() / 2, tileAt.left);
        assertTrue(tileAt.right == window.getWidth() && tileAt.bottom <= window.getHeight());
        assertEquals("Far8802", nameView.getText().toString());
        for (View part : new View[] {nameView, tile.findViewById(com.tencent.now.multiplelinkmic.R.id.link_mic_mute_btn)}) {
            assertTrue(part.getGlobalVisibleRect(seen) && seen.height() > 0 && tileAt.contains(seen));
        }

        VideoStateProtos.RoomVideoStateBroadcast away = new VideoStateProtos.RoomVideoStateBroadcast();
        away.uint64_Uin.set(LiveRoomTestStart.ANCHOR);
        away.OperType.set(2);
        away.VideoChanel.set(0);
        away.PlayingInfos.add(new VideoStateProtos.PlayingInfo());
        byte[] state = away.toByteArray();
        byte[] body = new byte[state.length + 2];
        body[0] = (byte) state.length;
        body[1] = (byte) (state.length >> 8);
        System.arraycopy(state, 0, body, 2, state.length);
        Backend.push(LiveRoomTestStart.ROOM, 75, body);
        LiveRoomTestStart.idle();
        ArrayList<View> tips = new ArrayList<>();
        halves.findViewsWithText(tips, "主播暂时离开", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        assertTrue(tips.get(0).getGlobalVisibleRect(seen) && seen.height() > 0);
        assertTrue(seen.right <= window.getWidth() / 2 && seen.bottom <= window.getHeight());

        LiveRoomTestStart.tap(room, tile);
        View asking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        asking.findViewById(R.id.dialogRightBtn).getGlobalVisibleRect(seen);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            asking.dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.centerX(), seen.centerY(), 0));
        }
        LiveRoomTestStart.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(400L, next.getLongExtra("room_id", 0));
        LiveRoomTestStart.leave();
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    /**
     * The room's anchor, linked with anchor 8802, links with 8803 instead (push 216, the full list each time): the viewer
     * is left with 8803's tile alone, and a finger on it goes to 8803's room.
     */
    @Test
    public void whenTheLinkedAnchorChangesOnlyTheNewAnchorsTileIsLeft() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        for (long other : new long[] {8802L, 8803L}) {
            LinkMicEvent linked = new LinkMicEvent();
            linked.type = 2;
            linked.list = new LinkMicList();
            linked.list.linkMicId = "multi1";
            linked.list.ts = other - 8797; // 5, then 6
            linked.list.currentList = new LinkMicUser[] {new LinkMicUser(), new LinkMicUser()};
            linked.list.currentList[0].uid = LiveRoomTestStart.ANCHOR;
            linked.list.currentList[0].roomid = LiveRoomTestStart.ROOM;
            linked.list.currentList[1].uid = other;
            linked.list.currentList[1].roomid = other - 8402; // 400, then 401
            Backend.push(LiveRoomTestStart.ROOM, 216, MessageNano.toByteArray(linked));
            LiveRoomTestStart.idle();
        }

        ViewGroup halves = room.findViewById(com.tencent.room.R.id.multi_linkmic_viewstub);
        assertEquals(1, count(halves, com.tencent.now.multiplelinkmic.R.id.link_mic_name_view));
        View tile = (View) halves.findViewById(com.tencent.now.multiplelinkmic.R.id.link_mic_name_view).getParent();
        LiveRoomTestStart.tap(room, tile);
        View asking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Rect seen = new Rect();
        asking.findViewById(R.id.dialogRightBtn).getGlobalVisibleRect(seen);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            asking.dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.centerX(), seen.centerY(), 0));
        }
        LiveRoomTestStart.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(401L, next.getLongExtra("room_id", 0));
        LiveRoomTestStart.leave();
    }
}
