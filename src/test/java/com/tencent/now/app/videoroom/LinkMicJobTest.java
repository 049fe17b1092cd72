package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.hy.kernel.account.Account;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A viewer's link-mic in the room from its link: the anchor opens link-mic (push 55), the room's link-mic view
 * offers the request (a 加入连麦 button), a finger on it opens the mode list, where the viewer picks voice and
 * applies (25088/2); taken, the waiting request shows in the window and a finger on it opens the link list, which
 * shows the server's waiting viewers (25088/6) and the user's own place in the window, and whose back picture closes
 * it; the anchor's refusal (push 84) shows its message; applied again with nobody else waiting, the list shows its
 * word for that (暂无人等待) inside it; accepted (push 57), the
 * viewer is linked on screen (its own link's count-in shows) and the request's wording is gone; the count-in over,
 * the link's window shows its close button (hidden till then), and a finger on it asks 确定结束连麦？. A fresh install
 * links: the app's bundled offline package 2322 holds the block list that lets it. (The bottom bar's link-mic button
 * stays hidden: nothing sets the room's showLinkMicPopup.)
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

    /** The viewer's finger taps the start button and picks voice in the mode list. */
    private static void applyForVoice(RoomActivity room, View start) throws InterruptedException {
        LiveRoomTestStart.tap(room, start);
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
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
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
        assertEquals(room.getString(R.string.link_mic_join),
                ((TextView) start.findViewById(R.id.start_linkmic_text)).getText().toString());

        assertNull(Backend.lastRequest(25088, 2));
        LinkMicProto.FansLinkMicRsp taken = new LinkMicProto.FansLinkMicRsp();
        taken.op.set(1);
        taken.wait_time.set(180);
        Backend.queueReply(25088, 2, taken.toByteArray());
        // the server's list of waiting viewers (asked once the application is taken)
        LinkMicProto.GetApplyForMicDetailRsp waiters = new LinkMicProto.GetApplyForMicDetailRsp();
        for (String nick : new String[]{"Ann1", "Bo2"}) {
            LinkMicProto.LinkUserInfo waiter = new LinkMicProto.LinkUserInfo();
            waiter.uid.set(7001L + waiters.link_user_info.size());
            waiter.nick_name.set(nick);
            waiters.link_user_info.add(waiter);
        }
        Backend.queueReply(25088, 6, waiters.toByteArray());
        applyForVoice(room, start);
        LinkMicProto.FansLinkMicReq apply = new LinkMicProto.FansLinkMicReq();
        apply.mergeFrom(Backend.lastRequest(25088, 2).body);
        assertEquals(LiveRoomTestStart.ROOM, apply.roomid.get());
        assertEquals(LiveRoomTestStart.ANCHOR, apply.anchor_uid.get());
        assertEquals(1, apply.media_type.get());

        // the application taken, the waiting request shows its words in the window; a finger on it opens the link list
        View waiting = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_request_container);
        assertEquals(room.getString(R.string.linkmic_request),
                ((TextView) waiting.findViewById(R.id.linkmic_request_top_wording)).getText().toString());
        Rect seen = new Rect();
        assertTrue(waiting.getGlobalVisibleRect(seen));
        assertTrue(seen.bottom <= room.getWindow().getDecorView().getHeight());
        assertFalse(room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_close).isShown());
        LiveRoomTestStart.tap(room, waiting);
        DialogFragment linkList = (DialogFragment) room.getFragmentManager().findFragmentByTag("normal_link_dialog");
        assertNotNull(linkList);
        // the list shows a row for each waiting viewer, and the user's own place, in the window
        View listWindow = linkList.getDialog().getWindow().getDecorView();
        for (String nick : new String[]{"Ann1", "Bo2"}) {
            ArrayList<View> row = new ArrayList<>();
            listWindow.findViewsWithText(row, nick, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(nick, 1, row.size());
            assertTrue(nick, row.get(0).getGlobalVisibleRect(seen) && seen.height() > 0);
            assertTrue(nick, seen.bottom <= listWindow.getHeight());
        }
        View place = listWindow.findViewById(R.id.rl_normal_link_user);
        assertTrue(place.getGlobalVisibleRect(seen) && seen.height() > 0);
        assertTrue(seen.bottom <= listWindow.getHeight());
        assertEquals("1", ((TextView) place.findViewById(R.id.tv_normal_link_num)).getText().toString());
        assertEquals("Tester", ((TextView) place.findViewById(R.id.tv_normal_link_user)).getText().toString());
        assertEquals(room.getString(R.string.limit_link_user_wait_status, 0),
                ((TextView) place.findViewById(R.id.tv_normal_link_user_wait_status)).getText().toString());
        // the count over the rows reads like the white title on the black window
        assertEquals(((TextView) listWindow.findViewById(R.id.linkmic_title_bar)).getCurrentTextColor(), ((TextView)
                listWindow.findViewById(R.id.normal_link_mic_list).findViewById(R.id.tv_limit_link_waiting)).getCurrentTextColor());
        // a finger on the title bar's back picture (of finger size) closes the list
        View back = listWindow.findViewById(R.id.left_image);
        assertTrue(back.getHeight() >= 40 * room.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            listWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f,
                    at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        assertNull(room.getFragmentManager().findFragmentByTag("normal_link_dialog"));

        // the anchor refuses: the viewer sees the anchor's message
        long me = Account.getCurrentUid();
        LinkMicProto.PushClient refuse = new LinkMicProto.PushClient();
        refuse.seq.set(2);
        refuse.refuse_user_msg.fans_id.set(me);
        refuse.refuse_user_msg.msg.set("not now");
        Backend.push(LiveRoomTestStart.ROOM, 84, refuse.toByteArray());
        idle();
        ArrayList<View> told = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told, "not now",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(start.isShown());

        // applying again (taken, and nobody else waits now: 25088/6 empty), the list shows its word for that inside
        // the list, and no English; the anchor accepts: the viewer is linked on screen
        Backend.queueReply(25088, 2, taken.toByteArray());
        applyForVoice(room, start);
        LiveRoomTestStart.tap(room, waiting);
        linkList = (DialogFragment) room.getFragmentManager().findFragmentByTag("normal_link_dialog");
        listWindow = linkList.getDialog().getWindow().getDecorView();
        ArrayList<View> none = new ArrayList<>();
        listWindow.findViewsWithText(none, "暂无人等待", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, none.size());
        Rect list = new Rect();
        listWindow.findViewById(R.id.normal_link_mic_list).getGlobalVisibleRect(list);
        assertTrue(none.get(0).getGlobalVisibleRect(seen) && seen.height() > 0 && list.contains(seen));
        none.clear();
        listWindow.findViewsWithText(none, "ContentView", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, none.size());
        linkList.dismiss();
        idle();
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(3);
        accept.anchor_allow_mic.uid.set(me);
        accept.anchor_allow_mic.link_mic_id.set("link1");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        // (task by task: once linked, the count-in animates, and a full idle would run its frames without end)
        View linkMic = room.findViewById(R.id.linkmic_viewstub);
        View countIn = linkMic.findViewById(R.id.link_mic_countdown_anim);
        for (int i = 0; i < 2000 && !countIn.isShown(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(linkMic.findViewById(R.id.linkmic_video_container).isShown());
        assertTrue(countIn.isShown()); // the own link's count-in
        assertFalse(start.isShown());
        assertFalse(linkMic.findViewById(R.id.linkmic_request_top_wording).isShown());
        assertFalse(linkMic.findViewById(R.id.linkmic_request_bottom_wording).isShown());

        // the count-in over, the close button shows in the window; a finger on it asks to end the link
        View close = linkMic.findViewById(R.id.linkmic_close);
        for (int i = 0; i < 5000 && !(close.isShown() && close.getGlobalVisibleRect(seen)); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(close.isShown() && close.getGlobalVisibleRect(seen));
        assertTrue(seen.bottom <= room.getWindow().getDecorView().getHeight());
        LiveRoomTestStart.touch(room, close);
        told.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told, "确定结束连麦？",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
    }

    /** A finger's tap on the middle of the rect, sent through the given window. */
    private static void fingerAt(View window, Rect at) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.centerX(), at.centerY(), 0));
        }
    }

    /**
     * Truth or dare (business 3): the anchor opens link-mic, 加入连麦 lies whole in the window; a finger on it opens the
     * mode list, whose 取消 sends nothing, and applies (25088/2); the waiting control opens the truth list, with a row
     * per waiting viewer and the user's own place in the window, closed by its back picture; accepted (push 57), the
     * viewer is linked, and ends the link by finger (确定 on the close button's question sends 25088/5).
     */
    @Test
    public void inTruthOrDareTheViewerAppliesWaitsInTheListIsLinkedAndEndsTheLink() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(3);
        open.anchor_switch_mic.link_config.model.model_type.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        View window = room.getWindow().getDecorView();
        ArrayList<View> join = new ArrayList<>();
        window.findViewsWithText(join, room.getString(R.string.link_mic_join), View.FIND_VIEWS_WITH_TEXT);
        View start = null;
        for (View word : join) {
            start = word.isShown() ? word : start;
        }
        Rect seen = new Rect();
        assertTrue(start.getGlobalVisibleRect(seen) && seen.height() == start.getHeight() && seen.height() > 0);
        assertTrue(seen.width() == start.getWidth() && seen.bottom <= window.getHeight());
        // a finger on it opens the mode list, whose 取消 sends nothing
        LiveRoomTestStart.tap(room, start);
        View modes = ((DialogFragment) room.getFragmentManager().findFragmentByTag("sliding_dialog")).getDialog()
                .getWindow().getDecorView();
        ArrayList<View> cancel = new ArrayList<>();
        modes.findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(cancel.get(0).getGlobalVisibleRect(seen));
        fingerAt(modes, seen);
        idle();
        assertNull(room.getFragmentManager().findFragmentByTag("sliding_dialog"));
        assertNull(Backend.lastRequest(25088, 2));

        LinkMicProto.FansLinkMicRsp taken = new LinkMicProto.FansLinkMicRsp();
        taken.op.set(1);
        Backend.queueReply(25088, 2, taken.toByteArray());
        LinkMicProto.GetApplyForMicDetailRsp waiters = new LinkMicProto.GetApplyForMicDetailRsp();
        for (String nick : new String[]{"Cy3", "Di4"}) {
            LinkMicProto.LinkUserInfo waiter = new LinkMicProto.LinkUserInfo();
            waiter.uid.set(7331L + waiters.link_user_info.size());
            waiter.nick_name.set(nick);
            waiters.link_user_info.add(waiter);
        }
        Backend.queueReply(25088, 6, waiters.toByteArray());
        applyForVoice(room, start);
        LinkMicProto.FansLinkMicReq apply = new LinkMicProto.FansLinkMicReq();
        apply.mergeFrom(Backend.lastRequest(25088, 2).body);
        assertEquals(1, apply.op.get());
        assertEquals(1, apply.media_type.get());

        // the waiting control opens the truth list: the waiting viewers' rows and the user's place, in its window
        View waiting = room.findViewById(R.id.limit_linkmic_container_view).findViewById(R.id.waiting_count_text);
        assertTrue(waiting.isShown() && waiting.getGlobalVisibleRect(seen) && seen.bottom <= window.getHeight());
        LiveRoomTestStart.tap(room, waiting);
        View listWindow = ((DialogFragment) room.getFragmentManager().findFragmentByTag("truth_link_audience_dialog"))
                .getDialog().getWindow().getDecorView();
        for (String nick : new String[]{"Cy3", "Di4"}) {
            ArrayList<View> row = new ArrayList<>();
            listWindow.findViewsWithText(row, nick, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(nick, 1, row.size());
            assertTrue(nick, row.get(0).getGlobalVisibleRect(seen) && seen.height() > 0);
            assertTrue(nick, seen.bottom <= listWindow.getHeight());
        }
        View place = listWindow.findViewById(R.id.rl_limit_link_user);
        assertTrue(place.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.bottom <= listWindow.getHeight());
        assertEquals("Tester", ((TextView) place.findViewById(R.id.tv_limit_link_user)).getText().toString());
        // a finger on the title bar's back picture (of finger size) closes the list
        View back = listWindow.findViewById(R.id.left_image);
        assertTrue(back.getHeight() >= 40 * room.getResources().getDisplayMetrics().density);
        assertTrue(back.getGlobalVisibleRect(seen));
        fingerAt(listWindow, seen);
        idle();
        assertNull(room.getFragmentManager().findFragmentByTag("truth_link_audience_dialog"));

        // the anchor accepts: the viewer is linked; the close button asks, and 确定 ends the link (25088/5)
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
        accept.anchor_allow_mic.link_mic_id.set("truth3");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        View close = room.findViewById(R.id.limit_linkmic_container_view).findViewById(R.id.linkmic_close);
        for (int i = 0; i < 5000 && !(close.isShown() && close.getGlobalVisibleRect(seen)); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(close.isShown() && close.getGlobalVisibleRect(seen) && seen.bottom <= window.getHeight());
        assertFalse(start.isShown());
        LiveRoomTestStart.touch(room, close);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(Backend.lastRequest(25088, 5));
        ArrayList<View> sure = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定",
                View.FIND_VIEWS_WITH_TEXT);
        for (View word : sure) {
            if ("确定".contentEquals(((TextView) word).getText())) {
                word.getGlobalVisibleRect(seen);
            }
        }
        Backend.queueReply(25088, 5, new LinkMicProto.FansCancelLinkMicRsp().toByteArray());
        fingerAt(ShadowDialog.getLatestDialog().getWindow().getDecorView(), seen);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(Backend.lastRequest(25088, 5));
        assertFalse(close.isShown());
    }

    /** Linked, a finger on the link box's music button opens the settings panel; a finger on its 美颜 opens the face filter. */
    @Test
    public void theLinkedViewersMusicButtonOpensThePanelWhoseBeautyButtonOpensTheFaceFilter() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        LinkMicProto.FansLinkMicRsp taken = new LinkMicProto.FansLinkMicRsp();
        taken.op.set(1);
        Backend.queueReply(25088, 2, taken.toByteArray());
        applyForVoice(room, room.findViewById(R.id.linkmic_start_request_container));
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
        accept.anchor_allow_mic.link_mic_id.set("link2");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        View music = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.music_setting_view);
        Rect seen = new Rect();
        for (int i = 0; i < 5000 && !(music.isShown() && music.getGlobalVisibleRect(seen)); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        LiveRoomTestStart.touch(room, music);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // the panel's 美颜 (on high_btn) lies in its bottom part (the lowest 130 dp, where the panel keeps taps), and a
        // finger on it opens the face filter
        DialogFragment panel = (DialogFragment) room.getFragmentManager().findFragmentByTag("LinkMicSettingFragment");
        View window = panel.getDialog().getWindow().getDecorView();
        assertTrue(window.findViewById(R.id.high_btn).getHeight() > 0);
        ArrayList<View> words = new ArrayList<>();
        window.findViewsWithText(words, "美颜", View.FIND_VIEWS_WITH_TEXT);
        View beauty = null;
        for (View word : words) {
            beauty = "美颜".contentEquals(((TextView) word).getText()) ? word : beauty;
        }
        assertTrue(beauty.isShown() && beauty.getGlobalVisibleRect(seen));
        assertTrue(seen.top >= window.getHeight() - 130 * room.getResources().getDisplayMetrics().density);
        assertTrue(seen.bottom <= window.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, seen.centerX(), seen.centerY(), 0));
        }
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        DialogFragment filter = (DialogFragment) room.getFragmentManager().findFragmentByTag("AnchorFaceFilterFragment");
        assertNotNull(filter);
        assertTrue(filter.getDialog().isShowing());
    }

    /**
     * Business 1 (the limit link): the anchor opens it (push 55), the start control lies whole in the window and a
     * finger applies (25088/2); a finger on the waiting control opens the limit list with a row per waiting viewer and
     * the user's own place in the window; 取消 withdraws the application (as in the normal list) and the back picture
     * closes the list; the anchor accepts (push 57), the link's close button shows, and the viewer ends the link
     * (25088/5); link-mic still on, a finger on the room's close button (under the strip's row before) leaves the room.
     */
    @Test
    public void aLimitLinkViewerAppliesSeesTheListAndEndsTheLink() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        View linkMic = room.findViewById(R.id.linkmic_viewstub);
        View start = linkMic.findViewById(R.id.start_linkmic_text);
        Rect seen = new Rect();
        assertTrue(start.isShown() && start.getGlobalVisibleRect(seen) && seen.height() > 0);
        assertEquals(start.getHeight(), seen.height());
        assertEquals(start.getWidth(), seen.width());
        assertTrue(seen.bottom <= room.getWindow().getDecorView().getHeight());

        LinkMicProto.FansLinkMicRsp taken = new LinkMicProto.FansLinkMicRsp();
        taken.op.set(1);
        Backend.queueReply(25088, 2, taken.toByteArray());
        // the server's waiting viewers (25088/6), asked once the application is taken and again as the list opens
        LinkMicProto.GetApplyForMicDetailRsp waiters = new LinkMicProto.GetApplyForMicDetailRsp();
        for (String nick : new String[]{"Cy7311", "Di7312"}) {
            LinkMicProto.LinkUserInfo waiter = new LinkMicProto.LinkUserInfo();
            waiter.uid.set(7311L + waiters.link_user_info.size());
            waiter.nick_name.set(nick);
            waiters.link_user_info.add(waiter);
        }
        Backend.queueReply(25088, 6, waiters.toByteArray());
        applyForVoice(room, start);
        assertEquals(1, LinkMicProto.FansLinkMicReq.class.newInstance().mergeFrom(
                Backend.lastRequest(25088, 2).body).media_type.get());

        // the waiting control opens the list with the waiting viewers and the user's place (25088/7)
        Backend.queueReply(25088, 6, waiters.toByteArray());
        LinkMicProto.GetLinkMicInfoRsp place = new LinkMicProto.GetLinkMicInfoRsp();
        place.link_mic_status.set(1);
        place.link_config.set(open.anchor_switch_mic.link_config.get());
        place.cur_waiting_pos.set(2);
        Backend.queueReply(25088, 7, place.toByteArray());
        View waiting = linkMic.findViewById(R.id.waiting_count_text);
        assertTrue(waiting.isShown() && waiting.getGlobalVisibleRect(seen) && seen.height() > 0);
        LiveRoomTestStart.tap(room, waiting);
        idle();
        DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("limit_link_dialog");
        View listWindow = list.getDialog().getWindow().getDecorView();
        for (String nick : new String[]{"Cy7311", "Di7312"}) {
            ArrayList<View> row = new ArrayList<>();
            listWindow.findViewsWithText(row, nick, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(nick, 1, row.size());
            assertTrue(nick, row.get(0).getGlobalVisibleRect(seen) && seen.height() > 0);
            assertTrue(nick, seen.bottom <= listWindow.getHeight());
        }
        for (int id : new int[]{R.id.tv_limit_link_num, R.id.tv_limit_link_user, R.id.tv_limit_link_user_wait_status}) {
            View own = listWindow.findViewById(id);
            assertTrue(own.isShown() && own.getGlobalVisibleRect(seen) && seen.height() > 0);
            assertTrue(seen.bottom <= listWindow.getHeight());
        }
        assertEquals("3", ((TextView) listWindow.findViewById(R.id.tv_limit_link_num)).getText().toString());
        assertEquals("Tester", ((TextView) listWindow.findViewById(R.id.tv_limit_link_user)).getText().toString());
        assertEquals(room.getString(R.string.limit_link_user_wait_status, 2),
                ((TextView) listWindow.findViewById(R.id.tv_limit_link_user_wait_status)).getText().toString());
        // 取消 withdraws the application (25088/2 with op 0), as in the normal list; the back picture (of finger size)
        // closes the list
        View cancel = listWindow.findViewById(R.id.btn_limit_link_cancel);
        View back = listWindow.findViewById(R.id.left_image);
        assertTrue(back.getHeight() >= 40 * room.getResources().getDisplayMetrics().density);
        for (View button : new View[]{cancel, back}) {
            assertTrue(button.getGlobalVisibleRect(seen) && seen.height() > 0);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                listWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seen.centerX(), seen.centerY(), 0));
            }
            idle();
        }
        assertEquals(0, LinkMicProto.FansLinkMicReq.class.newInstance().mergeFrom(
                Backend.lastRequest(25088, 2).body).op.get());
        assertNull(room.getFragmentManager().findFragmentByTag("limit_link_dialog"));

        // the anchor accepts: once the count-in is over the link's close button shows, and the viewer ends the link
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
        accept.anchor_allow_mic.link_mic_id.set("link7311");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        View close = linkMic.findViewById(R.id.linkmic_close);
        for (int i = 0; i < 5000 && !(close.isShown() && close.getGlobalVisibleRect(seen)); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(close.isShown() && close.getGlobalVisibleRect(seen) && seen.height() > 0);
        assertTrue(seen.bottom <= room.getWindow().getDecorView().getHeight());
        // 结束 lies in the link's window, where the video shows (its bottom on the room's bottom bar), clear of the room's
        // close button
        Rect roomClose = new Rect();
        room.findViewById(com.tencent.room.R.id.close).getGlobalVisibleRect(roomClose);
        assertFalse(seen + " on " + roomClose, Rect.intersects(seen, roomClose));
        Rect stub = new Rect();
        linkMic.getGlobalVisibleRect(stub);
        assertTrue(seen + " in " + stub, seen.top >= stub.bottom - 210 * room.getResources().getDisplayMetrics().density);
        assertNull(Backend.lastRequest(25088, 5));
        LiveRoomTestStart.touch(room, close);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View asking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> words = new ArrayList<>();
        asking.findViewsWithText(words, "确定", View.FIND_VIEWS_WITH_TEXT);
        for (View word : words) {
            if ("确定".contentEquals(((TextView) word).getText()) && word.getGlobalVisibleRect(seen)) {
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    asking.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seen.centerX(), seen.centerY(), 0));
                }
            }
        }
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(Backend.lastRequest(25088, 5));
        // with link-mic still on, a finger on the room's close button (top right) still reaches it and leaves
        assertTrue(linkMic.findViewById(R.id.linkmic_info_top_container).isShown());
        LiveRoomTestStart.tap(room, room.findViewById(com.tencent.room.R.id.close));
        assertTrue(room.isFinishing());
    }

    /**
     * Business 1, linked by the anchor (push 57): the tile lies above the room's bottom bar, so a finger on its 设置
     * reaches it; the link's container is its tile, so a finger on the room's close button leaves the room.
     */
    @Test
    public void aLinkedLimitLinkViewerLeavesTheRoomByItsCloseButton() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
        accept.anchor_allow_mic.link_mic_id.set("link7321");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        View close = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_close);
        for (int i = 0; i < 5000 && !close.isShown(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(close.isShown());
        // the tile lies above the room's bottom bar: a finger on its 设置 reaches it and hides the tile's bars
        View setting = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_setting);
        assertTrue(setting.isShown());
        LiveRoomTestStart.touch(room, setting);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(setting.isShown());
        LiveRoomTestStart.touch(room, room.findViewById(com.tencent.room.R.id.close));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(room.isFinishing());
    }

    /**
     * Business 1: linked (push 57), then taken off by the anchor (push 56), the viewer is linked again: the second
     * count-in over, the link's close button shows again.
     */
    @Test
    public void aLimitLinkViewerLinkedAgainGetsTheCloseButtonBack() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        View close = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_close);
        for (int link = 1; link <= 2; link++) {
            LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
            accept.seq.set(2 * link);
            accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
            accept.anchor_allow_mic.link_mic_id.set("again" + link);
            accept.anchor_allow_mic.audience_media_type.set(1);
            accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
            Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
            for (int i = 0; i < 5000 && !close.isShown(); i++) {
                Thread.sleep(1);
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue("link " + link, close.isShown());
            LinkMicProto.PushClient off = new LinkMicProto.PushClient();
            off.seq.set(2 * link + 1);
            off.fans_off_mic.uid.set(Account.getCurrentUid());
            off.fans_off_mic.op_uid.set(LiveRoomTestStart.ANCHOR);
            Backend.push(LiveRoomTestStart.ROOM, 56, off.toByteArray());
            for (int i = 0; i < 5000 && close.isShown(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertFalse(close.isShown());
        }
    }

    /** A PK game (business 6) opening link-mic keeps the viewer's room: the PK view takes the link-mic place. */
    @Test
    public void aPkGameOpeningLinkMicKeepsTheViewersRoom() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(6);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        assertNotNull(room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.pkgame_video_container));
    }

    /**
     * The anchor opens link-mic and closes it again (push 55, status 1 then 0): a tip over the link-mic panel, the
     * 310x72 dp window its code places, tells the viewer 去找其他主播连麦吧 inside it, and goes after 3 s.
     */
    @Test
    public void theAnchorClosingLinkMicTipsTheViewerToFindAnotherAnchor() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        for (int status = 1; status >= 0; status--) {
            LinkMicProto.PushClient push = new LinkMicProto.PushClient();
            push.seq.set(2 - status);
            push.anchor_switch_mic.link_mic_status.set(status);
            push.anchor_switch_mic.link_config.media_type.set(1);
            Backend.push(LiveRoomTestStart.ROOM, 55, push.toByteArray());
            idle();
        }
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        View window = tip.getContentView().getRootView();
        float dp = room.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(310 * dp), window.getWidth());
        assertEquals(Math.round(72 * dp), window.getHeight());
        assertTrue(window.getWidth() <= room.getWindow().getDecorView().getWidth());
        TextView words = tip.getContentView().findViewById(R.id.bubble_tv);
        assertEquals("去找其他主播连麦吧", words.getText().toString());
        Rect seen = new Rect();
        assertTrue(words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight());
        assertTrue(new Rect(0, 0, window.getWidth(), window.getHeight()).contains(seen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(tip.isShowing());
    }

    /**
     * Business 2 (the anchor linked with another anchor's room), as the room finds it on the viewer's coming back
     * (25088/7): that anchor's 120x160 dp window lies whole in the room's window with the anchor's name, and a finger on
     * it opens that anchor's room.
     */
    @Test
    public void aFingerOnTheLinkedRoomsWindowOpensThatRoom() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        LinkMicProto.GetLinkMicInfoRsp linked = new LinkMicProto.GetLinkMicInfoRsp();
        linked.link_mic_status.set(1);
        linked.link_config.media_type.set(2);
        linked.link_config.business.business_id.set(2);
        LinkMicProto.LinkMicInfo other = new LinkMicProto.LinkMicInfo();
        other.uid.set(8801L);
        other.nick_name.set("Far8801");
        other.roomid.set(400);
        other.link_mic_id.set("across1");
        linked.link_mic_info.add(other);
        Backend.queueReply(25088, 7, linked.toByteArray());
        LiveRoomTestStart.homeAndBack();
        idle();
        View box = room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.linkmic_video_container);
        float dp = room.getResources().getDisplayMetrics().density;
        Rect seen = new Rect();
        assertTrue(box.getGlobalVisibleRect(seen));
        assertEquals(Math.round(120 * dp), seen.width());
        assertEquals(Math.round(160 * dp), seen.height());
        assertTrue(seen.bottom <= room.getWindow().getDecorView().getHeight());
        TextView name = box.findViewById(R.id.linkmic_audience_name);
        assertEquals("Far8801", name.getText().toString());
        Rect named = new Rect();
        assertTrue(name.getGlobalVisibleRect(named) && seen.contains(named));
        LiveRoomTestStart.tap(room, box);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(400L, next.getLongExtra("room_id", 0));
    }

    /**
     * A PK game (business 6) with anchor 8802 of room 401, as the room finds it on entering (25088/7): a finger on
     * that anchor's box asks 确定要去TA的直播间？, and its 确定 opens that anchor's room.
     */
    @Test
    public void aFingerOnThePkGamesOtherAnchorOpensThatRoom() throws Exception {
        LinkMicProto.GetLinkMicInfoRsp linked = new LinkMicProto.GetLinkMicInfoRsp();
        linked.link_mic_status.set(1);
        linked.link_config.business.business_id.set(6);
        LinkMicProto.LinkMicInfo other = new LinkMicProto.LinkMicInfo();
        other.uid.set(8802L);
        other.roomid.set(401);
        other.link_mic_id.set("pk1");
        linked.link_mic_info.add(other);
        RoomActivity room = LiveRoomTestStart.enter(() -> Backend.queueReply(25088, 7, linked.toByteArray()));
        idle();
        LiveRoomTestStart.tap(room, room.findViewById(R.id.linkmic_viewstub).findViewById(R.id.pkgame_video_container));
        Dialog ask = ShadowDialog.getLatestDialog();
        ArrayList<View> words = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(words, "确定", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.removeIf(w -> !"确定".contentEquals(((TextView) w).getText()))); // the question, then 确定
        LiveRoomTestStart.tap(ask, words.get(0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !RoomActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(401L, next.getLongExtra("room_id", 0));
    }

    /**
     * Truth or dare, the viewer linked by the anchor (push 57): 5 s on, the room asks for the viewer's question
     * (30229/1, state 1, the link's id); its dialog shows the question, 开始答题 and 换题 whole in the window, and a
     * finger on 开始答题 starts the answer (30229/1, state 2) and closes it.
     */
    @Test
    public void aLinkedTruthViewerStartsAnsweringByFinger() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        DynamicResDownloaderImpl.getInstance().onResReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LinkMicProto.PushClient open = new LinkMicProto.PushClient();
        open.seq.set(1);
        open.anchor_switch_mic.link_mic_status.set(1);
        open.anchor_switch_mic.link_config.media_type.set(1);
        open.anchor_switch_mic.link_config.business.business_id.set(3);
        open.anchor_switch_mic.link_config.model.model_type.set(1);
        Backend.push(LiveRoomTestStart.ROOM, 55, open.toByteArray());
        idle();
        LinkMicTopic.ChangeStateRsp picking = new LinkMicTopic.ChangeStateRsp();
        picking.state.set(1);
        picking.topic_info.mid.set("truth9");
        picking.topic_info.type.set(1);
        picking.topic_info.topic.set("你最近一次哭是什么时候？");
        picking.config.change_topic_need_gold.set(10);
        picking.config.change_topic_left_time.set(10);
        Backend.queueReply(30229, 1, picking.toByteArray());
        LinkMicProto.PushClient accept = new LinkMicProto.PushClient();
        accept.seq.set(2);
        accept.anchor_allow_mic.uid.set(Account.getCurrentUid());
        accept.anchor_allow_mic.link_mic_id.set("truth9");
        accept.anchor_allow_mic.audience_media_type.set(1);
        accept.anchor_allow_mic.link_config.set(open.anchor_switch_mic.link_config.get());
        Backend.push(LiveRoomTestStart.ROOM, 57, accept.toByteArray());
        Dialog question = null;
        for (int i = 0; i < 8000 && (question == null || question.findViewById(R.id.tv_question) == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            question = ShadowDialog.getLatestDialog();
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("truth9", LinkMicTopic.ChangeStateReq.class.newInstance().mergeFrom(
                Backend.lastRequest(30229, 1).body).mid.get());
        View window = question.getWindow().getDecorView();
        assertEquals("你最近一次哭是什么时候？",
                ((TextView) window.findViewById(R.id.tv_question)).getText().toString());
        Rect seen = new Rect();
        for (int id : new int[]{R.id.tv_question, R.id.ll_change_question, R.id.btn_answer}) {
            View shown = window.findViewById(id);
            assertTrue(shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight() && seen.height() > 0);
            assertTrue(seen.width() == shown.getWidth() && seen.bottom <= window.getHeight());
        }
        assertTrue(((TextView) window.findViewById(R.id.btn_answer)).getText().toString().startsWith("开始答题"));
        fingerAt(window, seen);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        LinkMicTopic.ChangeStateReq answer = LinkMicTopic.ChangeStateReq.class.newInstance().mergeFrom(
                Backend.lastRequest(30229, 1).body);
        assertEquals(2, answer.state.get());
        assertEquals("truth9", answer.mid.get());
        assertFalse(question.isShowing());
    }

    /**
     * The anchor's own room (as the start-live page opens it), 5 minutes on with no link-mic set: a tip, the 310x72 dp
     * window its code places right above the more button, says 点这里开启连麦 inside it, and goes after 3 s.
     */
    @Test
    public void anIdleAnchorIsTippedAboveTheMoreButtonToStartLinkMic() throws Exception {
        PagesTestApp.startLoggedIn();
        pbenterroom.EnterRoomRsp entered = new pbenterroom.EnterRoomRsp();
        entered.roomid.set(9100);
        entered.anchor_info.uin.set(555L);
        Backend.queueReply(0x4027, 1, entered.toByteArray());
        Intent own = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class);
        own.putExtra("room_id", 9100L);
        own.putExtra("self_live", true);
        ActivityController<RoomActivity> shown = Robolectric.buildActivity(RoomActivity.class, own).setup();
        RoomActivity room = shown.get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        PopupWindow tip = null;
        for (int i = 0; i < 200 && (tip == null || !tip.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(tip.isShowing());
        View window = tip.getContentView().getRootView();
        float dp = room.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(310 * dp), window.getWidth());
        assertEquals(Math.round(72 * dp), window.getHeight());
        int[] more = new int[2];
        ((View) LiveRoomTestStart.bottomButton(room, "show_more").getParent()).getLocationInWindow(more);
        assertEquals(more[1], ((WindowManager.LayoutParams) window.getLayoutParams()).y + window.getHeight());
        TextView words = tip.getContentView().findViewById(R.id.bubble_tv);
        assertEquals("点这里开启连麦", words.getText().toString());
        Rect seen = new Rect();
        assertTrue(words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight());
        assertTrue(new Rect(0, 0, window.getWidth(), window.getHeight()).contains(seen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(tip.isShowing());
        shown.pause().stop().destroy(); // the anchor leaves the room, so the next job starts afresh
    }
}
