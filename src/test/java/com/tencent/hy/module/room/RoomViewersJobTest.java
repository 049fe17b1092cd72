package com.tencent.hy.module.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.hy.kernel.account.User;
import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.videoroom.logic.RoomContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Watching a room: the entered room's state profile listens for the viewers' join/quit pushes (0xc8 with the
 * room id) that the LCS client hands the push pump, and tells the room's listeners who came and left.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomViewersJobTest {

    private final List<String> events = new ArrayList<>();
    private Room room;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the program's start (NowApplication) has set up the runtime
        RoomContext roomContext = new RoomContext(false);
        room = new Room(100L, 200L);
        roomContext.setRoom(room);
        room.getStateProfile().add(new OnRoomInfoListener() {
            public void onRoomInfoUpdated(int roomIndex, int state, long roomId, boolean config, List<User> userList, int userCount) {
            }

            public void onRoomStatusChanged(int newState) {
            }

            public void onUserJoinRoomEvent(int num, int online, User user, boolean display, boolean superUser) {
                events.add("join " + num + " " + user.getUin() + " " + user.getName() + " " + display);
            }

            public void onUserQuitRoomEvent(int num, int online, User user, boolean superUser) {
                events.add("quit " + num + " " + user.getUin());
            }

            public void onUserChangeEvent(int num, long curTs, long lastTs, List<User> users) {
                events.add("list " + num + " " + users.size() + " " + users.get(0).getName());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(long roomId, int op, long uin, String nick) {
        Roompushmsg.PushUserEnterRoom msg = new Roompushmsg.PushUserEnterRoom();
        msg.roomid.set((int) roomId);
        msg.op.set(op);
        msg.user_info.get().uin.set(uin);
        msg.user_info.get().nick_name.set(nick);
        msg.user_info.get().logo_full_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/" + uin));
        if (op == 1) {
            Roompushmsg.UserInfo shown = new Roompushmsg.UserInfo();
            shown.uin.set(uin);
            shown.nick_name.set(nick);
            msg.user_list.get().user_num.set(31);
            msg.user_list.get().user_info.add(shown);
        }
        Bundle extras = new Bundle();
        extras.putInt("KEY_PUSH_CMD", 200);
        extras.putByteArray("KEY_PUSH_DATA", msg.toByteArray());
        extras.putInt("rid", (int) roomId);
        PushPumpMgr.getInstance().onPush(extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewersComingAndGoingReachTheRoomAndOtherRoomsAreIgnored() {
        push(200L, 1, 555L, "alice");
        push(201L, 1, 556L, "bob");
        push(200L, 2, 555L, "alice");

        assertEquals(3, events.size());
        assertEquals("list 31 1 alice", events.get(0));
        assertEquals("join 31 555 alice true", events.get(1));
        assertEquals("quit 0 555", events.get(2));
    }
}
