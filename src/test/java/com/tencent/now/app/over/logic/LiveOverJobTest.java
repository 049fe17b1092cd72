/*
 * Drives a viewer's room into the live-over page and checks both ends of its requests. The harvest
 * reply is queued first, and then a length-prefixed video-state push for the sub room is
 * delivered. The test finds the LiveOverActivity intent among those the room started, builds the
 * page from it, and idles until the summary is shown. It then decodes the summary and follow
 * requests the page sent.
 */
package com.tencent.now.app.over.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.now.app.Finger;
import com.tencent.now.app.over.widget.LiveOverActivity;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.qt.base.protocol.VideoStateProtos;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live-over page as a viewer of a room entered from its link: the anchor ending the show (the room's video-state
 * push 74 with nothing live any more) opens the live-over page, which asks for the show's summary (0x4005/5) and
 * shows the watchers and the anchor's name; a finger reaches its 关注, which follows the anchor (536/64).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOverJobTest {

    /**
     * Kept so tearDown can pause, stop and destroy the page; it stays null when the test fails
     * before the page is built.
     */
    private ActivityController<LiveOverActivity> over;

    @After
    public void tearDown() throws Exception {
        if (over != null) {
            over.pause().stop().destroy();
        }
        // Leaves the room after every test, so the next test starts outside it.
        LiveRoomTestStart.leave();
    }

    @Test
    public void theAnchorsEndPushOpensTheLiveOverPageWithTheShowsSummary() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        ProtocalLiveHarvest.iLive_Harvest_Rsp summary = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        summary.nick_name.set("anchor");
        summary.total_people.set(321L);
        summary.total_time.set(3600);
        // Queued before the push, so the page's summary request finds this reply waiting.
        Backend.queueReply(0x4005, 5, summary.toByteArray());

        VideoStateProtos.RoomVideoStateBroadcast end = new VideoStateProtos.RoomVideoStateBroadcast();
        // The sub room and the anchor's uin tell which room's show ended.
        end.RoomID.set(LiveRoomTestStart.SUB_ROOM);
        end.uint64_Uin.set(LiveRoomTestStart.ANCHOR);
        byte[] state = end.toByteArray();
        // The body is the state message behind a two-byte length, low byte first: a 300-byte state
        // gives body[0] = 44 and body[1] = 1.
        byte[] body = new byte[state.length + 2];
        body[0] = (byte) state.length;
        body[1] = (byte) (state.length >> 8);
        System.arraycopy(state, 0, body, 2, state.length);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 74, body);
        LiveRoomTestStart.idle();

        // The room may start other screens first; skip started intents until the live-over one,
        // leaving null if none came.
        Intent next = shadowOf(room).getNextStartedActivity();
        while (next != null && !LiveOverActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(room).getNextStartedActivity();
        }
        assertNotNull(next);
        // The intent carries the main room id, not the sub room the push named.
        assertEquals(LiveRoomTestStart.ROOM, next.getLongExtra("main_room_id", 0));
        over = Robolectric.buildActivity(LiveOverActivity.class, next).setup();
        TextView watchers = over.get().findViewById(com.tencent.nowod.R.id.watch_count_view);
        // At most 300 idle rounds, ending once the watcher count has text, that is, once the
        // summary reply is handled.
        for (int i = 0; i < 300 && watchers.getText().length() == 0; i++) {
            LiveRoomTestStart.idle();
        }

        ProtocalLiveHarvest.iLive_Harvest_Req sent = new ProtocalLiveHarvest.iLive_Harvest_Req();
        // Decodes the request body the page actually sent.
        sent.mergeFrom(Backend.lastRequest(0x4005, 5).body);
        assertEquals(LiveRoomTestStart.ROOM, sent.roomid.get());
        // A viewer asks, so is_anchor is 0.
        assertEquals(0, sent.is_anchor.get());
        // total_people of 321 shows as the text "321".
        assertEquals("321", watchers.getText().toString());
        assertEquals("anchor",
                ((TextView) over.get().findViewById(com.tencent.nowod.R.id.anchor_name)).getText().toString());

        // Drags until the button lies wholly on screen, so the tap lands on it.
        Finger.dragUntilWhole(over.get().findViewById(com.tencent.nowod.R.id.subscribe));
        Finger.tap(over.get().findViewById(com.tencent.nowod.R.id.subscribe));
        ilive_new_anchor_follow_interface.FollowActionReq follow = new ilive_new_anchor_follow_interface.FollowActionReq();
        follow.mergeFrom(Backend.lastRequest(536, 64).body);
        assertEquals(LiveRoomTestStart.ANCHOR, follow.anchor_uin.get());
        // Action 1 is the follow the tap on 关注 sends.
        assertEquals(1, follow.action.get());
    }
}
