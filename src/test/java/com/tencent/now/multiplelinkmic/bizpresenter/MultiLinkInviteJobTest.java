package com.tencent.now.multiplelinkmic.bizpresenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.pb.linkmic.ext.nano.AnchorInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteEvent;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteItem;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyReq;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Multi-link-mic invites in the anchor's own room (user 555, room 9100, as the start-live page opens it): an
 * invite push (0xde) makes the room fetch the invites received, the invited view shows the inviter with accept
 * and refuse; accepting answers the inviter (reply state 0), refusing another invite answers 1 and hides it; two
 * invites show as a summary whose tap opens the invite list's web page; closed and tapped again, the page loads
 * again (in the web view the pool hands back).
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

    /** The server tells anchor 555 that sender invited it; the room fetches the invites and gets these. */
    private static void pushInvite(long sender, byte[] invitesNow) {
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invitesNow);
        LinkMicInviteEvent event = new LinkMicInviteEvent();
        event.sendAnchor = new AnchorInfo();
        event.sendAnchor.anchorUid = sender;
        event.receiveAnchor = new AnchorInfo();
        event.receiveAnchor.anchorUid = 555L;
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

        pushInvite(666L, invites(666L));
        PagesTestApp.idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("anchor666", ((TextView) invited.findViewById(R.id.one_name)).getText().toString());

        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        invited.findViewById(R.id.accept_btn).performClick();
        PagesTestApp.idleUntil(() -> replies().size() == 1 && shown.getVisibility() == View.GONE);
        assertEquals(555L, replies().get(0).anchorUid);
        assertArrayEquals(new long[] {666L}, replies().get(0).sendInviteAnchorUid);
        assertEquals(0, replies().get(0).replyState);
        assertEquals(View.GONE, shown.getVisibility());

        pushInvite(777L, invites(777L));
        PagesTestApp.idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals("anchor777", ((TextView) invited.findViewById(R.id.one_name)).getText().toString());
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        invited.findViewById(R.id.refuse_btn).performClick();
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
    }
}
