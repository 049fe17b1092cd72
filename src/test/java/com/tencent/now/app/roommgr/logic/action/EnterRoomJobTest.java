/*
 * Enters room 200 through a room made by Component.createRoom on the chosen channel, answered by
 * replies and errors queued on the test backend. The listener records each outcome in results: a
 * RoomContextNew on success, or the int code on error. idleUntil pumps the main looper until a
 * given number of outcomes has arrived. The first entry checks both the request sent and the
 * context built from the reply. The second entry queues two errors and expects only the second's
 * code, 4, so one failed attempt is retried and the retry's failure is reported.
 */
package com.tencent.now.app.roommgr.logic.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.framework.component.Component;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Entering a live room: the room the program creates (Component.createRoom on the room channel) sends the
 * enter request (0x4027/1) and hands the listener the room and anchor of the reply; a failed request is
 * retried once, and a second failure reaches the listener as its code.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomJobTest {

    /**
     * Outcomes in arrival order: index 0 holds the first entry's context and index 1 the second
     * entry's error code. It is filled by the listener in enter and read by idleUntil.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    /**
     * Runs up to 300 rounds of a 10 ms sleep plus draining the main looper, stopping once results
     * has n entries. On timeout it returns quietly, and the following results.get or assert fails
     * instead of the test hanging.
     */
    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The extras carry room_type 0 and referer_id "5"; the referer comes back in the sent
     * request's refer_source field, as the test checks.
     */
    private void enter(RoomInterface room) {
        Bundle extras = new Bundle();
        extras.putInt("room_type", 0);
        extras.putString("referer_id", "5");
        room.enterRoom(200, 0, extras, new RoomInterface.OnEnterRoomListener() {
            @Override
            public void onEnterRoom(int result, RoomContextNew context, boolean reenter) {
                results.add(context);
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code);
            }
        });
    }

    @Test
    public void theReplysRoomAndAnchorReachTheRoomAndAFailureIsRetriedOnce() throws Exception {
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(200);
        rsp.sub_roomid.set(201);
        rsp.room_name.set("night talk");
        rsp.anchor_info.uin.set(9001L);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("anchor"));
        rsp.anchor_info.fans_num.set(12);
        Backend.queueReply(0x4027, 1, rsp.toByteArray());

        RoomInterface room = Component.createRoom();
        room.setChannel(Component.chooseChannel(true));
        enter(room);
        idleUntil(1);

        // Parses the last body sent on 0x4027/1 back into an EnterRoomReq, to check what the room
        // actually sent.
        pbenterroom.EnterRoomReq sent = new pbenterroom.EnterRoomReq();
        sent.mergeFrom(Backend.lastRequest(0x4027, 1).body);
        assertEquals(200, sent.roomId.get());
        assertEquals("5", sent.refer_source.get().toStringUtf8());
        RoomContextNew context = (RoomContextNew) results.get(0);
        assertEquals(0, context.channelId);
        assertEquals("night talk", context.roomName);
        // priority is expected to hold the reply's sub_roomid, 201.
        assertEquals(201, context.priority);
        assertEquals("anchor", context.anchorInfo.nickName);
        assertEquals(9001L, context.anchorUin);

        // Code 3 answers the first attempt and code 4 the retry. Only 4 reaching the listener
        // shows the first failure was retried rather than passed on.
        Backend.queueError(0x4027, 1, 3, "busy");
        Backend.queueError(0x4027, 1, 4, "busy again");
        enter(room);
        idleUntil(2);
        assertEquals(4, results.get(1));
    }
}
