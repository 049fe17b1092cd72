package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A viewer's link-mic in the room from its link: the anchor opens link-mic (push 55), the room's link-mic view
 * offers the request, the viewer picks voice in its mode list and applies (25088/2); leaving the room afterwards
 * closes the link-mic player. (The bottom bar's link-mic button stays hidden: nothing sets the room's
 * showLinkMicPopup, and on a fresh install the link-mic block list is missing, so an accepted viewer goes no
 * further than the linking step.)
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            LiveRoomTestStart.idle();
        }
    }

    @Test
    public void theViewerAppliesForVoiceOnceTheAnchorOpensLinkMic() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        // the device has the live resources and grants the microphone
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the anchor opens link-mic for voice
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        View start = room.findViewById(R.id.linkmic_start_request_container);
        assertTrue(start.isShown());

        // the viewer asks to link and picks voice in the mode list
        start.performClick();
        idle();
        DialogFragment modes = (DialogFragment) room.getFragmentManager().findFragmentByTag("sliding_dialog");
        ArrayList<View> voice = new ArrayList<>();
        modes.getDialog().getWindow().getDecorView().findViewsWithText(voice, room.getString(R.string.chat_model_voice),
                View.FIND_VIEWS_WITH_TEXT);
        View row = voice.get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        assertNull(Backend.lastRequest(25088, 2));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();

        LinkMicProto.FansLinkMicReq apply = new LinkMicProto.FansLinkMicReq();
        apply.mergeFrom(Backend.lastRequest(25088, 2).body);
        assertEquals(LiveRoomTestStart.ROOM, apply.roomid.get());
        assertEquals(LiveRoomTestStart.ANCHOR, apply.anchor_uid.get());
        assertEquals(1, apply.media_type.get());
    }
}
