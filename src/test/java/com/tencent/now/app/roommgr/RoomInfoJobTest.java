/*
 * Drives the room center through entering a room, against replies queued on the test backend
 * before the room opens. The enter reply (0x4027/1) and the room-information reply (0x4011/1) are
 * queued first, room 300 is opened, and the main looper is pumped until the room context holds the
 * short id from the second reply. The checks then cover the room status, the anchor from the enter
 * reply, and the name and short id from the query. The enter reply's room name "old name" is
 * expected to give way to the query's Name field.
 */
package com.tencent.now.app.roommgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.component.interfaces.account.Account;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.module.roomlist.RoomInfoQuery;
import com.tencent.hy.module.roomlist.RoomList;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering a room through the room center: the enter reply (0x4027/1) fills the room and its anchor card, then
 * the room information query (0x4011/1) for the main room brings the room's name and short id.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoJobTest {

    /**
     * Each round sleeps 10 ms so work off the main thread has time to post to the main looper,
     * then runs everything queued there.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds one query field from a numeric id, a name and a UTF-8 value; for example, field(13,
     * "ShortId", "42") carries the text "42", which the room later exposes as the int 42.
     */
    private static RoomInfoQuery.Field field(int id, String name, String value) {
        RoomInfoQuery.Field f = new RoomInfoQuery.Field();
        f.id.set(id);
        f.name.set(name);
        f.value.set(ByteStringMicro.copyFromUtf8(value));
        return f;
    }

    @Test
    public void theEnterReplyAndTheRoomInfoQueryFillTheRoom() throws Exception {
        PagesTestApp.startLoggedIn();
        // what the account does at login (hy.kernel.account.Account.onLogin)
        QTContext.getInstance().set("roomlist_service", new RoomList());

        // Both replies are queued before openOrSwitchRoom, so the requests sent on entry find them
        // waiting, in order: the enter reply, then the query.
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(300);
        rsp.sub_roomid.set(301);
        rsp.room_name.set("old name");
        rsp.anchor_info.uin.set(9002L);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("host"));
        Backend.queueReply(0x4027, 1, rsp.toByteArray());
        RoomInfoQuery.QueryRoomInfoRsp info = new RoomInfoQuery.QueryRoomInfoRsp();
        info.room_id.set(300L);
        info.fields.add(field(106, "Name", "evening show"));
        info.fields.add(field(13, "ShortId", "42"));
        Backend.queueReply(0x4011, 1, info.toByteArray());

        RoomInitArgs args = new RoomInitArgs();
        args.roomId = 300;
        RoomCenter center = AppRuntime.getComponent(RoomCenter.class);
        center.openOrSwitchRoom(args, false, 0);
        RoomContext room = center.getRoomContext();
        // Gives up after 300 rounds of about 10 ms each, roughly 3 s. The loop stops once the room
        // exists and its short id is 42, which only the query supplies, so both replies have been
        // applied.
        for (int i = 0; i < 300 && (room.room == null || room.room.roomInfo.shortId != 42); i++) {
            idle(1);
        }

        assertEquals(2, center.getRoomStatus());
        assertEquals(9002L, room.anchorInfo.anchorUin);
        assertEquals("host", room.anchorInfo.nickname);
        // "evening show" comes from the query's Name field (106), not from the enter reply's
        // room_name "old name", so the later reply wins.
        assertEquals("evening show", room.room.roomInfo.roomName);
        assertEquals(42, room.room.roomInfo.shortId);
    }
}
