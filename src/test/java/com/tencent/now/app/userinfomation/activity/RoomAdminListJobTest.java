package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An anchor's admin list: the page asks the chat-check service (0x4020/6) for the room's admins and
 * shows them; an empty answer shows the empty view instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminListJobTest {

    private static LiveChatCheck.AdminDetail admin(long uin, String nick) {
        LiveChatCheck.AdminDetail detail = new LiveChatCheck.AdminDetail();
        detail.admin_uin.set(uin);
        detail.nickname.set(ByteStringMicro.copyFromUtf8(nick));
        return detail;
    }

    private static RoomAdminListActivity open(LiveChatCheck.ListRoomAdminRsp rsp) throws Exception {
        LiveChatCheck.ChatCheckRspBody body = new LiveChatCheck.ChatCheckRspBody();
        body.submcd.set(6);
        body.listadmin_rsp.set(rsp);
        Backend.queueReply(0x4020, 6, body.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomAdminListActivity.class)
                .putExtra("anchor_uin", 555L).putExtra("room_id", 9000L);
        final RoomAdminListActivity activity =
                Robolectric.buildActivity(RoomAdminListActivity.class, intent).setup().get();
        PagesTestApp.idleUntil(() -> activity.adapter.getCount() > 0
                || activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void adminsOfTheRoomAreListedAndNoneShowsTheEmptyView() throws Exception {
        PagesTestApp.startLoggedIn();
        LiveChatCheck.ListRoomAdminRsp rsp = new LiveChatCheck.ListRoomAdminRsp();
        rsp.admin_limit.set(5);
        rsp.admins.add(admin(11L, "a"));
        rsp.admins.add(admin(12L, "b"));
        RoomAdminListActivity activity = open(rsp);

        LiveChatCheck.ChatCheckReqBody sent = new LiveChatCheck.ChatCheckReqBody();
        sent.mergeFrom(Backend.lastRequest(0x4020, 6).body);
        assertEquals(555L, sent.listadmin_req.master_uin.get());
        assertEquals(9000L, sent.listadmin_req.room_id.get());
        assertEquals(2, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_view).getVisibility());

        RoomAdminListActivity empty = open(new LiveChatCheck.ListRoomAdminRsp());
        assertEquals(0, empty.adapter.getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
    }
}
