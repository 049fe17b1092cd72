package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.component.av.BasePlayer;
import com.tencent.now.app.AppRuntime;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.nowod.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The audience's stream as a room opened from its link plays it: once entered, the room's live player
 * (LivePlayerCenter's, the live-stream player) is handed the room and started, and on the stream's first frame
 * the room's background cover makes way for the video. On a wide stream (16:9) 更多 offers its quality: a finger on it
 * opens the picker, each row its level's word, and a finger on 标清 switches the stream to it; its full-screen button
 * lies whole in the window, a finger on it turns the same room to landscape (with its landscape bar) as the phone
 * turns, and Back turns it upright again.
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

    /** The action of the more sheet with this word. */
    private static View action(Dialog sheet, String word) {
        ViewGroup list = sheet.findViewById(R.id.oper_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (word.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.text_view)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aWideStreamsQualityPickerNamesItsLevelsAndAFingerSwitches() throws Exception {
        RtmpPlayer.setStreamFrameSize(640, 360);
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.tap(room, LiveRoomTestStart.bottomButton(room, "show_more"));
        View quality = action(ShadowDialog.getLatestDialog(), "超清");
        assertNotNull(quality);
        LiveRoomTestStart.tap(ShadowDialog.getLatestDialog(), quality);
        Dialog picker = ((DialogFragment) room.getFragmentManager().findFragmentByTag("definition_panel")).getDialog();
        int[] rows = {R.id.v_hd_text, R.id.hd_text, R.id.d_text};
        String[] words = {"超清", "高清", "标清"};
        for (int i = 0; i < rows.length; i++) {
            TextView row = picker.findViewById(rows[i]);
            assertEquals(words[i], row.getText().toString());
            assertTrue(LiveRoomTestStart.whole(row));
        }
        LiveRoomTestStart.tap(picker, picker.findViewById(R.id.d_text));
        assertFalse(picker.isShowing());
        assertEquals(2, AppRuntime.getComponent(LivePlayerCenter.class).getUrlLevel());
    }

    @Test
    public void aFingerOnTheFullScreenButtonTurnsAWideStreamAndBackTurnsItUpright() throws Exception {
        RtmpPlayer.setStreamFrameSize(640, 360);
        RoomActivity room = LiveRoomTestStart.enter();
        View full = room.findViewById(R.id.live_full_screen);
        assertTrue(LiveRoomTestStart.whole(full));
        LiveRoomTestStart.tap(room, full);
        assertSame(room, LiveRoomTestStart.turn());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, room.getResources().getConfiguration().orientation);
        assertFalse(room.isFinishing());
        assertTrue(room.findViewById(R.id.btn_gift) instanceof Button); // the landscape bar's, for its gift panel
        room.onBackPressed();
        assertSame(room, LiveRoomTestStart.turn());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, room.getResources().getConfiguration().orientation);
        assertTrue(LiveRoomTestStart.whole(room.findViewById(R.id.live_full_screen)));
    }
}
