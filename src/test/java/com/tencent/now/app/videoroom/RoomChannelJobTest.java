/*
 * Runs one channel job through the real room activity and checks what the user would see at each
 * step. The channel reply goes in through the enter helper's replies callback, so it is already
 * queued when the room asks for it. The main looper's clock is then pushed past the room's delay.
 * The list reply is queued just before the tap that asks for it. The after-hook ends the room so
 * the helper's stored controller is empty for the next test.
 */
package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.livetopic.livetopic;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.room.R;
import com.tencent.room.channel.RoomChannel;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The room's channel: a second after entering, the room asks for its channel (1040/1) and shows the channel's title in
 * its top row; a finger on it opens the channel's other live rooms (20737/5) at the window's side, each row with its
 * room name, anchor and viewer count whole in the window; a finger on a row enters that room, and 返回 closes the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChannelJobTest {

    /**
     * Runs after every test, including one that failed midway, so a room left open cannot leak
     * into the next test through LiveRoomTestStart's static controller.
     */
    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    @Test
    public void theChannelListsItsOtherRoomsAndAFingerEntersOne() throws Exception {
        // The title set here is what the label must show later, and the topic goes with it in the
        // same nested message.
        RoomChannel.GetRoomChannelUrlRsp channel = new RoomChannel.GetRoomChannelUrlRsp();
        channel.url_info.get().topic.set("music");
        channel.url_info.get().title.set("音乐");
        // Filling url_info through get() alone is not treated as setting it; this flag marks the
        // nested message as present, so its topic and title are written by toByteArray.
        channel.url_info.setHasFlag(true);
        RoomActivity room = LiveRoomTestStart.enter(() -> Backend.queueReply(1040, 1, channel.toByteArray()));
        // This moves the shadow looper's clock forward by 1100 ms, so the channel request
        // scheduled for a second after entering runs now instead of never.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        LiveRoomTestStart.idle();
        TextView label = (TextView) room.findViewById(R.id.channel_view);
        assertEquals("音乐", label.getText().toString());
        Finger.assertWhole(label);

        livetopic.TopicLiveRsp others = new livetopic.TopicLiveRsp();
        for (String name : new String[]{"晚安电台", "清晨民谣"}) {
            livetopic.TopicAnchorInfo other = new livetopic.TopicAnchorInfo();
            // The ids come from the list size before each add, so the rooms are 700 and 701 and
            // the anchors are anchor0 and anchor1.
            other.room_id.set(700 + others.topicAnchorInfo.size());
            other.room_name.set(name);
            other.anchor_nick.set("anchor" + others.topicAnchorInfo.size());
            other.online_num.set(12345);
            others.topicAnchorInfo.add(other);
        }
        others.is_end.set(1);
        // This is queued before the tap because the tap is what sends the 20737/5 request.
        Backend.queueReply(20737, 5, others.toByteArray());
        Finger.tap(label);
        DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("channel_list_dialog");
        View sheet = list.getDialog().getWindow().getDecorView();
        ListView rows = (ListView) sheet.findViewById(R.id.channel_dialog_list);
        // The list may still be laying out after the reply lands, so this waits for both data rows
        // below any header views.
        PagesTestApp.idleUntil(() -> rows.getChildCount() >= rows.getHeaderViewsCount() + 2);
        View first = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("晚安电台", ((TextView) first.findViewById(R.id.channel_item_room)).getText().toString());
        // An online_num of 12345 is shown in units of 万 with one decimal, giving 1.2万.
        assertEquals("1.2万", ((TextView) first.findViewById(R.id.channel_item_count)).getText().toString());
        for (int id : new int[]{R.id.channel_item_room, R.id.channel_item_anchor, R.id.channel_item_count}) {
            Finger.assertWhole(first.findViewById(id));
        }
        Finger.assertWhole(sheet.findViewById(R.id.channel_dialog_back));
        Finger.tap(first);
        Intent entered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first row is room 700, so the started intent must carry 700 as its long room_id
        // extra; the intent is printed in the message if this fails.
        assertTrue(String.valueOf(entered), entered != null && entered.getLongExtra("room_id", 0) == 700);
        Finger.tap(sheet.findViewById(R.id.channel_dialog_back));
        // Closing may either drop the fragment's dialog or only hide it, and the check accepts
        // both.
        assertTrue(list.getDialog() == null || !list.getDialog().isShowing());
    }
}
