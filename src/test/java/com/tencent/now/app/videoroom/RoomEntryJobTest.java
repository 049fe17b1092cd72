package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.AnchorInfoCtrl;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entering a live room from an intent, from the program's start: RoomActivity opens the watch room for the intent's
 * room id, the room sends the enter request (0x4027/1), the reply's room and anchor reach the room context the room's
 * plugins read, and the watch room shows its anchor card; once entered, the player starts and its first frame starts
 * the room's video-ready plugins (the viewer bar is set up for the anchor's room).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryJobTest {

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIntentEntersTheRoomAndItsReplyReachesThePlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();

        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(300);
        rsp.sub_roomid.set(301);
        rsp.room_name.set("night talk");
        rsp.anchor_info.uin.set(9101L);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("anchor"));
        Backend.queueReply(0x4027, 1, rsp.toByteArray());

        Intent intent = new Intent(app, RoomActivity.class);
        intent.putExtra("room_id", 300L);
        intent.putExtra("sub_room_id", 301L);
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        RoomContext room = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        RoomUsersBar viewers = (RoomUsersBar) activity.findViewById(com.tencent.room.R.id.users_bar);
        for (int i = 0; i < 300 && (room.getAnchorUid() != 9101L || !viewers.isInitialized()); i++) {
            idle();
        }

        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
        assertEquals(300, sent.roomId.get());
        assertEquals(9101L, room.getAnchorUid());
        assertEquals("night talk", room.roomContext.roomName);
        assertTrue(room.isLocked);
        assertTrue(activity.findViewById(com.tencent.room.R.id.anchor_info) instanceof AnchorInfoCtrl);
        assertTrue(viewers.isInitialized());
    }

    /** A topic link with no room id whose recommend request fails tells the viewer 观看异常. */
    @Test
    public void aTopicLinkWhoseRecommendFailsShowsTheError() throws Exception {
        PagesTestApp.startLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .setData(Uri.parse("roomnow://room?roomid=0&topicname=music"));
        Robolectric.buildActivity(RoomActivity.class, intent).setup();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
        }
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotNull(error);
        assertTrue(error.isShowing());
    }

    /** Back leaves a topic link's screen while its room is still being found. */
    @Test
    public void backLeavesATopicLinkBeforeItsRoomOpens() throws Exception {
        PagesTestApp.startLoggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .setData(Uri.parse("roomnow://room?roomid=0&topicname=music"));
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
