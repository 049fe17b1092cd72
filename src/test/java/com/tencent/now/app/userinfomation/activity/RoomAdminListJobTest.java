/*
 * Opens the anchor's admin list page against queued chat-check answers and checks what it shows
 * and sends. The open helper wraps a list answer in the service's response body, builds the page
 * with the anchor and room ids, and waits for either rows or the empty view. The whole helper
 * checks that a view lies fully on screen. The test reads the list request, the count line and the
 * first row, then taps the row's cancel button at its centre through the window. It finally opens
 * a second page on an empty answer.
 */
package com.tencent.now.app.userinfomation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * shows them, each row's avatar, name and 取消房管 on the button a finger taps to remove the admin (0x4020/3), under
 * the count line; an empty answer shows the empty view instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminListJobTest {

    /**
     * Builds one admin entry from a uin and a nickname stored as UTF-8 bytes.
     */
    private static LiveChatCheck.AdminDetail admin(long uin, String nick) {
        LiveChatCheck.AdminDetail detail = new LiveChatCheck.AdminDetail();
        detail.admin_uin.set(uin);
        detail.nickname.set(ByteStringMicro.copyFromUtf8(nick));
        return detail;
    }

    private static RoomAdminListActivity open(LiveChatCheck.ListRoomAdminRsp rsp) throws Exception {
        // The reply is the common chat-check body, with submcd 6 naming the list sub-command and
        // the list answer carried in listadmin_rsp.
        LiveChatCheck.ChatCheckRspBody body = new LiveChatCheck.ChatCheckRspBody();
        body.submcd.set(6);
        body.listadmin_rsp.set(rsp);
        Backend.queueReply(0x4020, 6, body.toByteArray());
        // The anchor and room ids put here are what the list request must carry, 555 and 9000.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomAdminListActivity.class)
                .putExtra("anchor_uin", 555L).putExtra("room_id", 9000L);
        final RoomAdminListActivity activity =
                Robolectric.buildActivity(RoomAdminListActivity.class, intent).setup().get();
        // Waits for either outcome, so the same helper serves both a filled answer and an empty
        // one.
        PagesTestApp.idleUntil(() -> activity.adapter.getCount() > 0
                || activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * True only when the view is shown and its visible rectangle in the window is as large as the
     * view, so nothing of it is clipped; a row cut to half its height fails.
     */
    private static boolean whole(View v) {
        Rect at = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(at) && at.width() == v.getWidth() && at.height() == v.getHeight();
    }

    @Test
    public void adminsOfTheRoomAreListedAndNoneShowsTheEmptyView() throws Exception {
        PagesTestApp.startLoggedIn();
        LiveChatCheck.ListRoomAdminRsp rsp = new LiveChatCheck.ListRoomAdminRsp();
        // admin_limit 5 with two admins gives the count line 房管：2/5.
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
        TextView count = activity.findViewById(R.id.room_admins_count_text_view);
        assertTrue(whole(count) && "房管：2/5".contentEquals(count.getText()));
        android.widget.ListView list = activity.findViewById(R.id.listview);
        // The first data row sits after the list's headers; it is admin 11, named a.
        View row = list.getChildAt(list.getHeaderViewsCount());
        TextView name = row.findViewById(R.id.sup);
        View cancel = row.findViewById(R.id.btn_action);
        // Minimum heights in pixels, as getHeight reports them, so that the avatar and the button
        // stay large enough to see and tap.
        assertTrue(whole(row.findViewById(R.id.avatar)) && row.findViewById(R.id.avatar).getHeight() >= 32);
        assertTrue(whole(name) && "a".contentEquals(name.getText()) && whole(cancel) && cancel.getHeight() >= 28);
        assertEquals("取消房管", ((TextView) cancel.findViewById(R.id.btn_action_text)).getText().toString());
        // Window coordinates of the button; both the down and the up go to at[0] + width/2, at[1]
        // + height/2, its centre.
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // The events go to the decor view, so the window's own dispatch must route them to the
        // button, as a finger's touch would be.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + cancel.getWidth() / 2f, at[1] + cancel.getHeight() / 2f, 0));
        }
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x4020, 3) != null);
        LiveChatCheck.ChatCheckReqBody removal = new LiveChatCheck.ChatCheckReqBody();
        removal.mergeFrom(Backend.lastRequest(0x4020, 3).body);
        // The tapped row is admin 11's, so the removal names 11.
        assertEquals(11L, removal.roomadmin_req.admin_uin.get());

        // A second page opened on an answer with no admins, whose wait ends on the empty view.
        RoomAdminListActivity empty = open(new LiveChatCheck.ListRoomAdminRsp());
        assertEquals(0, empty.adapter.getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
    }
}
