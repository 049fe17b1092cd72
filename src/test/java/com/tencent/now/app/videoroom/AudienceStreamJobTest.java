package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.component.av.BasePlayer;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audience's stream as a room opened from its link plays it: once entered, the room's live player
 * (LivePlayerCenter's, the live-stream player) is handed the room and started, and on the stream's first frame
 * the room's background cover makes way for the video.
 */
@RunWith(RobolectricTestRunner.class)
public class AudienceStreamJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    @Test
    public void theRoomFromItsLinkPlaysTheAnchorsStreamAndDropsItsCoverOnTheFirstFrame() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();

        LivePlayerCenter center = AppRuntime.getComponent(LivePlayerCenter.class);
        assertTrue(center.isOpenedStream());
        BasePlayer player = (BasePlayer) center.getPlayer();
        assertEquals(LiveRoomTestStart.ROOM, player.roomContext.roomId);
        assertEquals(LiveRoomTestStart.ANCHOR, player.roomContext.anchorInfo.uin);
        assertEquals(View.GONE, room.findViewById(com.tencent.nowod.R.id.room_bkg).getVisibility());
    }
}
