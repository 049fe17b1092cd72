package com.tencent.now.app.room.bizplugin.roomsuperviseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.tencent.livechatcheck.RoomAdminPush;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Room management as a viewer of a room entered from its link: the server making the viewer an admin (push 253)
 * is told in a dialog once; being kicked out (push 254) closes the room page.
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

    @Test
    public void beingMadeAdminAndBeingKickedOutReachTheRoom() throws Exception {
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

        RoomAdminPush.PushMsg_KickOutSomebody kick = new RoomAdminPush.PushMsg_KickOutSomebody();
        kick.msg.set(ByteStringMicro.copyFromUtf8("kicked by the anchor"));
        Backend.push(LiveRoomTestStart.SUB_ROOM, 254, kick.toByteArray());
        idle();
        assertTrue(room.isFinishing());
    }
}
