package com.tencent.now.app.over.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The end page of an anchor's audio live: the room hands the page the live type it keeps (the start's "liveType",
 * 1 for an audio live), and with the show's harvest (0x4005/5) the page shows the audio tip in place of the share
 * section the reply's flags would open.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLiveOverJobTest {

    @Test
    public void anAudioLivesEndPageShowsTheAudioTip() throws Exception {
        PagesTestApp.startLoggedIn();
        ProtocalLiveHarvest.iLive_Harvest_Rsp rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        rsp.total_people.set(12L);
        rsp.sendflow_flag.set(1);
        rsp.recorded_valid.set(1);
        Backend.queueReply(0x4005, 5, rsp.toByteArray());

        RoomContext roomContext = new RoomContext(true);
        roomContext.liveMode = 1; // what RoomManager keeps of the start intent's "liveType"
        AnchorInfo anchor = new AnchorInfo();
        anchor.anchorUin = 555L;
        roomContext.setAnchorInfo(anchor);
        roomContext.setRoom(new Room(200L, 200L));
        Activity roomPage = Robolectric.buildActivity(Activity.class).setup().get();
        AnchorOverActivity.startActivity(roomPage, roomContext, null, null, null);
        Intent started = shadowOf(roomPage).getNextStartedActivity();
        AnchorOverActivity page = Robolectric.buildActivity(AnchorOverActivity.class, started).setup().get();
        TextView tip = (TextView) page.findViewById(R.id.live_time_tips);
        String audioTip = page.getString(R.string.anchor_audio_over_time_tip);
        for (int i = 0; i < 200 && !audioTip.contentEquals(tip.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(audioTip, tip.getText().toString());
    }
}
