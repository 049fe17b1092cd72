package com.tencent.now.multiplelinkmic.bizpresenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.multiplelinkmic.invited.data.InviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.AnchorInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfo;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteInfoGetRsp;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteItem;
import com.tencent.now.pb.linkmic.ext.nano.LinkMicInviteReplyReq;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-link-mic invites on the invited anchor's side: the link-mic presenter of the anchor's room
 * fetches the invites the anchor received and shows them; accepting one answers the inviter and
 * refreshes the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLinkInviteJobTest {
    private static final String SVC = "ilive.commproxy.trpc.ilive-ilive_link_mic_logic_svr-ilive_link_mic_logic_svr-";
    private final List<ExtensionData> shown = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
        // what the invited view (InvitedView) is told
        ExtensionCenter.addExtension("invite_list_ui_extension", new ExtensionBaseImpl() {
            @Override
            public void onCreate(Context context) {
            }

            @Override
            public void process(ExtensionData data) {
                shown.add(data);
            }

            @Override
            public void onDestroy() {
            }
        });
    }

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && shown.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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

    @Test
    public void invitedAnchorSeesInviteAndAcceptsIt() throws Exception {
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites(666L));
        LinkMicBizPresenter presenter = new LinkMicBizPresenter();
        presenter.init(RuntimeEnvironment.getApplication());
        presenter.initInviteWidget(null, 555L);
        idleUntil(1);

        assertEquals(1, shown.get(0).getInt("cmd", 0));
        InviteInfo info = (InviteInfo) shown.get(0).get("data");
        assertEquals(1, info.items.size());
        assertEquals(666L, info.items.get(0).anchorId);
        assertEquals("anchor666", info.items.get(0).nickName);

        // the accept button of the invited view
        Backend.queueReply(SVC + "LinkMicInviteInfoGet", invites());
        ExtensionData accept = new ExtensionData();
        accept.put("cmd", 1);
        accept.put("data", info.items.get(0));
        ExtensionCenter.dispatch("invite_list_logic_extension", accept);
        idleUntil(2);

        LinkMicInviteReplyReq reply = new LinkMicInviteReplyReq();
        MessageNano.mergeFrom(reply, Backend.requests().stream()
                .filter(r -> (SVC + "LinkMicInviteReply").equals(r.serviceCmd)).findFirst().get().body);
        assertEquals(555L, reply.anchorUid);
        assertArrayEquals(new long[] {666L}, reply.sendInviteAnchorUid);
        assertEquals(0, reply.replyState);
        assertEquals(2, shown.get(1).getInt("cmd", 0));

        presenter.release();
    }
}
