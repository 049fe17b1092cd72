package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.av.BasePlayer;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.pbtdian.pbtdian;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The audience's stream as a room opened from its link plays it: once entered, the room's live player
 * (LivePlayerCenter's, the live-stream player) is handed the room and started, and on the stream's first frame
 * the room's background cover makes way for the video. On a wide stream (16:9) 更多 offers its quality: a finger on it
 * opens the picker, each row its level's word, and a finger on 标清 switches the stream to it; its full-screen button
 * lies whole in the window, a finger on it turns the same room to landscape as the phone turns, where a finger on the
 * video brings the landscape bar, whose 礼物 opens the landscape gift panel with its gifts whole in the window; a finger
 * on a gift and on its 赠送 gives it (0x4006/1, with the balance the server gave), and Back closes the panel and turns
 * the room upright again.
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
    public void aFingerOnTheFullScreenButtonTurnsAWideStreamWhereAFingerGivesAGiftAndBackTurnsItUpright() throws Exception {
        RtmpPlayer.setStreamFrameSize(640, 360);
        RoomActivity room = LiveRoomTestStart.enter();
        View full = room.findViewById(R.id.live_full_screen);
        assertTrue(LiveRoomTestStart.whole(full));
        LiveRoomTestStart.tap(room, full);
        assertSame(room, LiveRoomTestStart.turn());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, room.getResources().getConfiguration().orientation);
        assertFalse(room.isFinishing());

        LiveRoomTestStart.tap(room, room.findViewById(com.tencent.av.R.id.iv_video)); // a finger on the video: the bar
        View gift = room.findViewById(R.id.btn_gift);
        assertTrue(LiveRoomTestStart.whole(gift));
        pbgiftinfo.PersonGiftListNewRsp list = new pbgiftinfo.PersonGiftListNewRsp();
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_name.set("gifts");
        tab.tab_type.set(1);
        pbgiftinfo.GiftInfoRsp rose = new pbgiftinfo.GiftInfoRsp();
        rose.gift_id.set(7);
        rose.gift_name.set(ByteStringMicro.copyFromUtf8("rose"));
        rose.price.set(10);
        rose.gift_type.set(101);
        tab.gift_info_list.add(rose);
        list.gift_info_list.add(tab);
        Backend.queueReply(0x4008, 119, list.toByteArray());
        pbtdian.GetBalanceRsp balance = new pbtdian.GetBalanceRsp();
        balance.u64_balance.set(100L);
        Backend.queueReply(1025, 1, balance.toByteArray());
        LiveRoomTestStart.tap(room, gift);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog panel = ((DialogFragment) room.getFragmentManager().findFragmentByTag("land_gift_dialog")).getDialog();
        assertEquals("余额:100", ((TextView) panel.findViewById(R.id.left_balance)).getText().toString());
        View cell = panel.findViewById(R.id.gift_info_container);
        assertTrue(LiveRoomTestStart.whole(cell));
        assertEquals("10", ((TextView) cell.findViewById(R.id.tv_pay_gift_price)).getText().toString());
        LiveRoomTestStart.tap(panel, cell);
        ArrayList<View> send = new ArrayList<>();
        panel.getWindow().getDecorView().findViewsWithText(send, "赠送", View.FIND_VIEWS_WITH_TEXT);
        View giving = null;
        for (View v : send) {
            giving = v.isShown() && v.getId() == R.id.send ? v : giving; // the picked gift's
        }
        assertTrue(LiveRoomTestStart.whole(giving));
        LiveRoomTestStart.tap(panel, giving);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        pbpaygiftsvr.GivePayGiftReq given = new pbpaygiftsvr.GivePayGiftReq();
        given.mergeFrom(Backend.lastRequest(0x4006, 1).body);
        assertEquals(7, given.gift_id.get());
        // the server took it (the stand-in's plain answer): the panel stays for more and shows the balance less the gift
        assertTrue(panel.isShowing());
        assertEquals("余额:90", ((TextView) panel.findViewById(R.id.left_balance)).getText().toString());

        panel.onBackPressed(); // Back closes the panel, and Back again turns the room upright
        assertFalse(panel.isShowing());
        room.onBackPressed();
        assertSame(room, LiveRoomTestStart.turn());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, room.getResources().getConfiguration().orientation);
        assertTrue(LiveRoomTestStart.whole(room.findViewById(R.id.live_full_screen)));
    }

    /** In landscape a finger on the video shows the controls and the bars long enough to reach them; then they hide again. */
    @Test
    public void inLandscapeTheControlsAFingerShowsStayAWhileAndHideAgain() throws Exception {
        RtmpPlayer.setStreamFrameSize(640, 360);
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.tap(room, room.findViewById(R.id.live_full_screen));
        LiveRoomTestStart.turn();
        View exit = room.findViewById(R.id.exit_landscape);
        LiveRoomTestStart.tap(room, room.findViewById(com.tencent.av.R.id.iv_video));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exit.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(exit.isShown());
        assertTrue((room.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    /** Turned to landscape and upright again, the room asks anew for its anchor's picture and frame (6002/1). */
    @Test
    public void turnedAndUprightAgainTheRoomAsksForItsAnchorsPictureAnew() throws Exception {
        RtmpPlayer.setStreamFrameSize(640, 360);
        RoomActivity room = LiveRoomTestStart.enter();
        int asked = anchorAsks();
        LiveRoomTestStart.tap(room, room.findViewById(R.id.live_full_screen));
        LiveRoomTestStart.turn();
        room.onBackPressed();
        LiveRoomTestStart.turn();
        assertTrue(asked > 0 && anchorAsks() > asked);
    }

    private static int anchorAsks() throws Exception {
        int n = 0;
        for (Backend.Request r : Backend.requests()) {
            if (r.cmd == 6002 && r.subCmd == 1) {
                NewUserCenterInfo.GetPersonalInfoReq req = new NewUserCenterInfo.GetPersonalInfoReq();
                req.mergeFrom(r.body);
                n += req.to_uid.get() == LiveRoomTestStart.ANCHOR ? 1 : 0;
            }
        }
        return n;
    }
}
