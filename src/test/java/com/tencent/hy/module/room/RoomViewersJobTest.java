package com.tencent.hy.module.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Watching a room entered from its link: the viewers' join and quit pushes (0xc8) for this room change the viewer
 * count on the anchor card; a push for another room changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomViewersJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static void push(long roomId, int op, long uin, String nick, int viewers) throws Exception {
        Roompushmsg.PushUserEnterRoom msg = new Roompushmsg.PushUserEnterRoom();
        msg.roomid.set((int) roomId);
        msg.op.set(op);
        msg.user_info.get().uin.set(uin);
        msg.user_info.get().nick_name.set(nick);
        msg.user_info.get().logo_full_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/" + uin));
        msg.user_list.get().user_num.set(viewers);
        Backend.push(roomId, 200, msg.toByteArray());
        // the bar refreshes every three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LiveRoomTestStart.idle();
    }

    @Test
    public void viewersComingAndGoingChangeTheCount() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        TextView count = (TextView) room.findViewById(com.tencent.room.R.id.txt_usernum);

        push(LiveRoomTestStart.SUB_ROOM, 1, 556L, "alice", 3);
        assertEquals("2", count.getText().toString()); // the room's count less the anchor
        push(LiveRoomTestStart.SUB_ROOM, 1, 557L, "bob", 4);
        assertEquals("3", count.getText().toString());
        push(LiveRoomTestStart.SUB_ROOM + 5, 1, 558L, "carl", 9);
        assertEquals("3", count.getText().toString());
        push(LiveRoomTestStart.SUB_ROOM, 2, 556L, "alice", 3);
        assertEquals("2", count.getText().toString());
    }
}
