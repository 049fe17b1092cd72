/*
 * Builds the anchor's end page the way the room would, then checks both how a harvest reply is
 * shown and how a failed reply is shown. openPage fills a room context for room 200, lets a plain
 * activity start the page, and builds the page from the intent that was started. It then polls the
 * main looper until the harvest request goes out, and polls again so the reply can be applied. The
 * test queues each reply before opening a page, because the page sends its request while it opens.
 */
package com.tencent.now.app.videoroom.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The anchor's end-of-room page: opened for the room that ended, it asks for the show's harvest
 * (0x4005/5) and shows the viewers, earnings and length the server gives; a failed reply shows the
 * error layout without the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomOverJobTest {

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    /** Opens the page the way the room does when its live ends, and waits for the harvest reply. */
    private AnchorRoomOverActivity openPage() throws InterruptedException {
        RoomContext roomContext = new RoomContext(true);
        AnchorInfo anchor = new AnchorInfo();
        anchor.anchorUin = 555L;
        anchor.nickname = "anchor";
        roomContext.setAnchorInfo(anchor);
        // The room id given here is the one the harvest request must carry, as checked by the
        // roomid assertion.
        Room room = new Room(200L, 200L);
        room.roomInfo.roomName = "room";
        roomContext.setRoom(room);
        // A bare activity stands in for the room page, so the intent that startActivity produces
        // can be read back from its shadow.
        Activity roomPage = Robolectric.buildActivity(Activity.class).setup().get();
        AnchorRoomOverActivity.startActivity(roomPage, roomContext, null, null);
        Intent started = shadowOf(roomPage).getNextStartedActivity();
        AnchorRoomOverActivity page = Robolectric.buildActivity(AnchorRoomOverActivity.class, started).setup().get();
        // This polls for up to about two seconds (100 rounds of 20 ms) until the harvest request
        // has been sent. If Backend still holds the first page's request when the second page
        // opens, the loop stops at once and only the fixed rounds below wait.
        for (int i = 0; i < 100 && Backend.lastRequest(0x4005, 5) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // These are twenty more rounds of fixed length, so the queued reply is parsed and its
        // values are set into the views before the page is returned.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void theHarvestOfTheEndedRoomIsShownAndAFailureShowsTheErrorLayout() throws Exception {
        ProtocalLiveHarvest.iLive_Harvest_Rsp rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        rsp.total_people.set(321L);
        // A total_money of 12345 is shown in units of 万 with one decimal, which is 1.2万.
        rsp.total_money.set(12345L);
        // A total_time of 3725 seconds is 1 h, 2 min and 5 s, shown as 01:02:05.
        rsp.total_time.set(3725);
        rsp.recorded_valid.set(0);
        Backend.queueReply(0x4005, 5, rsp.toByteArray());

        AnchorRoomOverActivity page = openPage();
        ProtocalLiveHarvest.iLive_Harvest_Req sent = new ProtocalLiveHarvest.iLive_Harvest_Req();
        sent.mergeFrom(Backend.lastRequest(0x4005, 5).body);
        assertEquals(200, sent.roomid.get());
        assertEquals("321", ((TextView) page.findViewById(R.id.live_num)).getText().toString());
        assertEquals("1.2万", ((TextView) page.findViewById(R.id.live_earnings)).getText().toString());
        assertEquals("01:02:05", ((TextView) page.findViewById(R.id.live_time_1)).getText().toString());
        TextView tip = (TextView) page.findViewById(R.id.live_time_tips);
        assertEquals(page.getString(R.string.anchor_over_time_short), tip.getText().toString());

        ProtocalLiveHarvest.iLive_Harvest_Rsp failed = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        // Only the retcode is set, so the page must treat a nonzero code as a failure and leave
        // the numbers blank.
        failed.retcode.set(2);
        Backend.queueReply(0x4005, 5, failed.toByteArray());
        AnchorRoomOverActivity failedPage = openPage();
        assertEquals(View.INVISIBLE, failedPage.findViewById(R.id.live_time_tips).getVisibility());
        assertEquals("", ((TextView) failedPage.findViewById(R.id.live_num)).getText().toString());
    }
}
