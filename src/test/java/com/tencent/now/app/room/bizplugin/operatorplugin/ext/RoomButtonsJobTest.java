package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.room.R;
import com.tencent.voice.chat.proto.RoomAudioChatPb;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The room's bottom bar: a room entered from its link (tnow://openpage/enterroom) shows the audience's buttons,
 * each made by the extension registered for its key, and the chat button opens the chat input in place of the bar.
 * A finger on 更多 opens its sheet at the room's bottom, each action a picture and a word of finger size, and a finger on
 * 录屏 opens the record strip: once the system's capture consent is given, 取消, 按住录制 and 显示礼物 stand apart; a
 * finger held on 按住录制 starts recording with the progress bar above the buttons, moved off and let go drops it; the
 * gift switch turns to 隐藏礼物 and 取消 closes the strip. Held under 2.5 s, the notice 录制时间太短 shows its words alone;
 * held longer, the publish dialog lays its parts apart, 发布 says sharing isn't supported yet and 重录 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomButtonsJobTest {

    private static View button(ViewGroup bar, String key) {
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, key, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    @Test
    public void aFingerOnMoreOpensItsSheetAndOnAnActionDoesIt() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.tap(room, LiveRoomTestStart.bottomButton(room, "show_more"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.getWindow().getDecorView().getHeight() < room.getWindow().getDecorView().getHeight() / 3);
        float finger = 48 * room.getResources().getDisplayMetrics().density;
        ViewGroup list = sheet.findViewById(com.tencent.nowod.R.id.oper_list);
        View record = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View action = list.getChildAt(i);
            ImageView picture = action.findViewById(com.tencent.nowod.R.id.pic_view);
            TextView word = action.findViewById(com.tencent.nowod.R.id.text_view);
            assertTrue(picture.getDrawable() != null && picture.getHeight() > 0 && word.length() > 0 && word.isShown());
            assertTrue(action.getWidth() >= finger && action.getHeight() >= finger);
            record = "录屏".contentEquals(word.getText()) ? action : record;
        }
        LiveRoomTestStart.tap(sheet, record);
        assertFalse(sheet.isShowing());
        assertNotNull(room.getFragmentManager().findFragmentByTag("lite_live_record"));

        // the system's screen-capture consent given: the record strip's three buttons stand apart with their words
        Dialog strip = consented(room);
        Button cancel = strip.findViewById(R.id.btn_cancel);
        Button press = strip.findViewById(R.id.btn_record);
        Button gift = strip.findViewById(R.id.btn_show_gift);
        assertEquals("取消 按住录制 显示礼物", cancel.getText() + " " + press.getText() + " " + gift.getText());
        Finger.assertWhole(cancel);
        Finger.assertWhole(press);
        Finger.assertWhole(gift);
        assertTrue(apart(cancel, press) && apart(press, gift) && apart(cancel, gift));
        // held down: recording starts half a second later, its progress bar above the buttons, the gift switch at rest
        // (frames wait for the clock, so the bar's 10 s run doesn't end the recording at once)
        ShadowChoreographer.setPaused(true);
        pressUntilRecording(strip, press);
        View progress = strip.findViewById(R.id.progress_bar);
        assertTrue(progress.isShown() && !gift.isEnabled());
        assertTrue(apart(progress, cancel) && apart(progress, press) && apart(progress, gift));
        // moved off, the button says to let go; let go there, the recording is dropped
        finger(strip, MotionEvent.ACTION_MOVE, press, -100);
        assertEquals("松开结束", press.getText().toString());
        finger(strip, MotionEvent.ACTION_UP, press, -100);
        assertEquals("按住录制", press.getText().toString());
        assertTrue(!progress.isShown() && gift.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowChoreographer.setPaused(false);
        LiveRoomTestStart.tap(strip, gift);
        assertEquals("隐藏礼物", gift.getText().toString());
        LiveRoomTestStart.tap(strip, cancel);
        assertNull(room.getFragmentManager().findFragmentByTag("lite_live_record"));
    }

    private static boolean apart(View one, View other) {
        Rect a = new Rect(), b = new Rect();
        return one.getGlobalVisibleRect(a) && other.getGlobalVisibleRect(b) && !Rect.intersects(a, b);
    }

    /** A finger on the middle of the view, dy below it, sent through the dialog's window. */
    private static void finger(Dialog dialog, int action, View on, float dy) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + on.getWidth() / 2f, at[1] + on.getHeight() / 2f + dy, 0));
    }

    private static Dialog consented(RoomActivity room) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        LiveRoomTestStart.idle();
        return ((DialogFragment) room.getFragmentManager().findFragmentByTag("lite_live_record")).getDialog();
    }

    /**
     * A finger put on 按住录制, the clock moved 0.1 s at a time (a frame each) until recording shows its progress bar,
     * half a second on; returns the wall-clock time of the press, by which the strip times the hold.
     */
    private static long pressUntilRecording(Dialog strip, View press) {
        long down = System.currentTimeMillis();
        finger(strip, MotionEvent.ACTION_DOWN, press, 0);
        View progress = strip.findViewById(R.id.progress_bar);
        for (int i = 0; i < 20 && !progress.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the bar out
        return down;
    }

    /** Held on 按住录制 until recording shows and, in all, for the given wall-clock time, then let go there. */
    private static void hold(Dialog strip, View press, long millis) throws InterruptedException {
        long down = pressUntilRecording(strip, press);
        assertTrue(strip.findViewById(R.id.progress_bar).isShown());
        Thread.sleep(Math.max(0, down + millis - System.currentTimeMillis()));
        finger(strip, MotionEvent.ACTION_UP, press, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lets the queue past the layout
    }

    /** Three quick taps of a finger on 更多 open its sheet once. */
    @Test
    public void threeQuickTapsOnMoreOpenOneSheet() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        View more = LiveRoomTestStart.bottomButton(room, "show_more");
        for (int i = 0; i < 3; i++) {
            LiveRoomTestStart.touch(room, more);
        }
        LiveRoomTestStart.idle();
        int sheets = 0;
        for (android.app.Fragment f : room.getFragmentManager().getFragments()) {
            sheets += "audience_more_dialog".equals(f.getTag()) ? 1 : 0;
        }
        assertEquals(1, sheets);
    }

    @Test
    public void aHoldTooShortShowsItsNoticeAndALongOneThePublishDialog() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.tap(room, LiveRoomTestStart.bottomButton(room, "show_more"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> record = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(record, "录屏", View.FIND_VIEWS_WITH_TEXT);
        LiveRoomTestStart.tap(sheet, record.get(0));
        Dialog strip = consented(room);
        Button press = strip.findViewById(R.id.btn_record);
        ShadowChoreographer.setPaused(true);
        // held a second: the notice 录制时间太短 is its words alone, in a small box
        hold(strip, press, 1000);
        View notice = ShadowToast.getLatestToast().getView();
        DisplayMetrics screen = room.getResources().getDisplayMetrics();
        notice.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        ArrayList<View> leaves = new ArrayList<>();
        shownLeaves(notice, leaves);
        TextView words = notice.findViewById(com.tencent.nowod.R.id.toast_message);
        assertEquals("录制时间太短", words.getText().toString());
        assertTrue(leaves.size() == 1 && leaves.get(0) == words);
        assertTrue(notice.getMeasuredHeight() < 60 * screen.density && words.getMeasuredWidth() < screen.widthPixels);

        // held three seconds: the publish dialog, its preview, caption, topics, share icons, 重录 and 发布 whole and apart
        hold(strip, press, 3000);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog publish = ((DialogFragment) room.getFragmentManager().findFragmentByTag("show_publish")).getDialog();
        TextView retry = publish.findViewById(com.tencent.nowod.R.id.btn_retry);
        TextView send = publish.findViewById(com.tencent.nowod.R.id.btn_publish);
        assertEquals("重录 发布", retry.getText() + " " + send.getText());
        ViewGroup topics = publish.findViewById(com.tencent.nowod.R.id.topic_share_list);
        assertEquals("+标签", ((TextView) topics.getChildAt(0)).getText().toString());
        View[] parts = {publish.findViewById(com.tencent.nowod.R.id.video_player),
                publish.findViewById(com.tencent.nowod.R.id.edit_share_reason), topics,
                publish.findViewById(com.tencent.nowod.R.id.share_topic_view), retry, send};
        for (int i = 0; i < parts.length; i++) {
            Finger.assertWhole(parts[i]);
            for (int j = 0; j < i; j++) {
                assertTrue(i + " " + j, apart(parts[i], parts[j]));
            }
        }
        ViewGroup shares = publish.findViewById(com.tencent.nowod.R.id.share_list);
        assertEquals(5, shares.getChildCount());
        for (int i = 0; i < shares.getChildCount(); i++) {
            Finger.assertWhole(shares.getChildAt(i));
        }
        assertTrue(retry.getHeight() >= 48 * screen.density - 1 && send.getHeight() >= 48 * screen.density - 1);
        Finger.tap(send);
        assertEquals("暂时不支持分享", ShadowToast.getTextOfLatestToast());
        // 重录: the dialog closes, the recording dropped, back to the strip
        Finger.tap(retry);
        assertNull(room.getFragmentManager().findFragmentByTag("show_publish"));
        assertTrue(strip.isShowing() && press.isShown());
    }

    private static void shownLeaves(View view, ArrayList<View> leaves) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownLeaves(((ViewGroup) view).getChildAt(i), leaves);
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            leaves.add(view);
        }
    }

    @Test
    public void theVoiceButtonShowsWhenSwitchedOnAndAFingerOnItOpensThePanel() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        RoomAudioChatPb.VoiceMessagePushInfo on = new RoomAudioChatPb.VoiceMessagePushInfo();
        on.switch_status.set(true);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 132, on.toByteArray());
        LiveRoomTestStart.idle();
        View voice = LiveRoomTestStart.bottomButton(room, "show_audio_chat");
        assertTrue(voice.isShown());
        LiveRoomTestStart.tap(room, voice);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog panel = ((android.app.DialogFragment) room.getFragmentManager().findFragmentByTag("audio_panel_dialog"))
                .getDialog();
        assertTrue(panel.isShowing() && LiveRoomTestStart.whole(panel.findViewById(com.tencent.nowod.R.id.audio_chat_bt)));
    }

    @Test
    public void aRoomFromItsLinkShowsItsButtonsAndChatOpensTheInput() throws Exception {
        PagesTestApp.start();
        // on Wi-Fi: a room opens only online (the app's network sensor reads the type name a device gives Wi-Fi)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        pbenterroom.EnterRoomRsp rsp = new pbenterroom.EnterRoomRsp();
        rsp.roomid.set(310);
        rsp.sub_roomid.set(311);
        rsp.anchor_info.uin.set(9201L);
        rsp.anchor_info.nick_name.set(ByteStringMicro.copyFromUtf8("anchor"));
        Backend.queueReply(0x4027, 1, rsp.toByteArray());

        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/enterroom?roomid=310"), new Bundle());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !RoomActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_operate_bar);
        PagesTestApp.idleUntil(() -> button(bar, "show_more") != null);

        assertNotNull(button(bar, "show_gift"));
        assertNotNull(button(bar, "show_more"));
        View chat = button(bar, "show_chat");
        chat.performClick();
        View input = activity.findViewById(R.id.rl_bottom_input_block);
        PagesTestApp.idleUntil(() -> input.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
