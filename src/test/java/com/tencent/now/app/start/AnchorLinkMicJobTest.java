package com.tencent.now.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.LinkMicTypeChooseDialog;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The anchor's link-mic, from going live (room 9100): a finger on the bottom bar's link-mic button opens the link-type
 * chooser with its page in the window, and the page's choice (as the page calls the app, through the web view's JS
 * bridge, link/linkMicType) turns link-mic on (25088/1 op 1, with the chosen time). Ordinary link-mic, on 320×470:
 * with two viewers waiting (push 64) the anchor's words show under the room's top row; a finger on them opens the
 * list, a row per viewer with photo, name and accept; a finger on an accept links that viewer (25088/3) and the linked
 * box shows with its close, whose 确定 ends the link (25088/4); with nobody waiting the list says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class AnchorLinkMicJobTest {
    private static ActivityController<RoomActivity> shown;

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    @Test
    public void theAnchorOpensLinkMicAndLinksAWaitingViewer() throws Exception {
        RoomActivity room = goLive();
        Window window = room.getWindow();
        // the bar's link-mic button opens the chooser, its page whole in the window
        StartLiveJobTest.tap(window, LiveRoomTestStart.bottomButton(room, "show_linkmic_new"));
        WebView page = choosersPage(room);
        assertWhole((View) page.getParent()); // the browser core's view, over the system web view

        // the page's choice: ordinary link-mic (business 0), 10 minutes, titled; the server takes it
        LinkMicProto.AnchorLinkMicSwitchRsp on = new LinkMicProto.AnchorLinkMicSwitchRsp();
        on.op.set(1);
        on.link_config.business.title.set("一起聊");
        Backend.queueReply(25088, 1, on.toByteArray());
        choose(page, 0, 0);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        LinkMicProto.AnchorLinkMicSwitchReq sent = new LinkMicProto.AnchorLinkMicSwitchReq();
        sent.mergeFrom(Backend.lastRequest(25088, 1).body);
        assertEquals(1, sent.op.get());
        assertEquals(600, sent.link_config.model.time_limit_model.time_limit.get());
        assertEquals("你已开启连麦功能", ShadowToast.getTextOfLatestToast());

        // two viewers wait (push 64): the anchor's words show whole at the right, under the room's top row
        Backend.push(9100, 64, waiting(2).toByteArray());
        idle();
        View words = room.findViewById(R.id.linkmic_info_container);
        TextView top = room.findViewById(R.id.linkmic_request_top_wording);
        TextView bottom = room.findViewById(R.id.linkmic_request_bottom_wording);
        assertEquals("连麦已开启", top.getText().toString());
        assertTrue(bottom.getText().toString(), bottom.getText().toString().endsWith("人等待连麦"));
        assertWhole(top);
        assertWhole(bottom);
        int[] wordsAt = new int[2], closeAt = new int[2];
        words.getLocationInWindow(wordsAt);
        View roomClose = room.findViewById(com.tencent.room.R.id.close); // the top row's right end
        roomClose.getLocationInWindow(closeAt);
        assertTrue(wordsAt[1] >= closeAt[1] + roomClose.getHeight());

        // a finger on the words opens the anchor's list (25088/6): a row for each, with photo, name and accept;
        // Bo2's photo (fetched before: in the image loader's disk cache) shows in its row
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance().getDiskCache().save("https://avatar.example/Bo2.png",
                new ByteArrayInputStream(png.toByteArray()), null);
        Backend.queueReply(25088, 6, waiters("Ann1", "Bo2").toByteArray()); // the list asks as its refresh starts
        Backend.queueReply(25088, 6, waiters("Ann1", "Bo2").toByteArray()); // and once more
        StartLiveJobTest.tap(window, words);
        idle();
        DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("link_dialog");
        assertNotNull(list);
        Window listWindow = list.getDialog().getWindow();
        View bosAccept = null;
        for (String nick : new String[]{"Ann1", "Bo2"}) {
            ArrayList<View> named = new ArrayList<>();
            listWindow.getDecorView().findViewsWithText(named, nick, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(nick, 1, named.size());
            View row = (View) named.get(0).getParent();
            assertWhole(named.get(0));
            assertWhole(row.findViewById(R.id.link_mic_user_photo));
            assertWhole(row.findViewById(R.id.link_mic_action));
            bosAccept = row.findViewById(R.id.link_mic_action);
        }
        ImageView photo = ((View) bosAccept.getParent()).findViewById(R.id.civ_head_icon);
        until(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

        // a finger on Bo2's accept links Bo2 (25088/3): the list closes and the linked box shows with its close
        LinkMicProto.AnchorAllowLinkMicRsp allowed = new LinkMicProto.AnchorAllowLinkMicRsp();
        allowed.link_mic_id.set("link1");
        Backend.queueReply(25088, 3, allowed.toByteArray());
        // (task by task from here: once linked, an animation runs its frames on the wall clock without end)
        touch(listWindow, bosAccept);
        View box = room.findViewById(R.id.linkmic_video_container);
        until(() -> box.isShown() && box.getTranslationY() == 0); // the box slides up into place
        LinkMicProto.AnchorAllowLinkMicReq allow = new LinkMicProto.AnchorAllowLinkMicReq();
        allow.mergeFrom(Backend.lastRequest(25088, 3).body);
        assertEquals(7002L, allow.fans_uid.get());
        assertEquals(9100, allow.roomid.get());
        assertNull(room.getFragmentManager().findFragmentByTag("link_dialog"));
        assertWhole(box);
        Rect boxAt = new Rect(); // where the code draws the video: 10 dp from the window's right
        box.getGlobalVisibleRect(boxAt);
        float dp = room.getResources().getDisplayMetrics().density;
        assertEquals(window.getDecorView().getWidth() - Math.round(10 * dp), boxAt.right);
        View close = room.findViewById(R.id.linkmic_close);
        assertWhole(close);

        // its close, then 确定, ends the link (25088/4), and the view goes back to waiting
        touch(window, close);
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn);
        touch(ShadowDialog.getLatestDialog().getWindow(), ok);
        until(() -> Backend.lastRequest(25088, 4) != null);
        LinkMicProto.AnchorCancelLinkMicReq closed = new LinkMicProto.AnchorCancelLinkMicReq();
        closed.mergeFrom(Backend.lastRequest(25088, 4).body);
        assertEquals(7002L, closed.fans_uid.get());
        until(() -> !box.isShown());
        assertWhole(top);
        assertWhole(bottom);

        // with nobody waiting now (25088/6 empty) the list shows its words for that; its back picture closes it
        touch(window, words);
        until(() -> room.getFragmentManager().findFragmentByTag("link_dialog") != null);
        View listRoot = ((DialogFragment) room.getFragmentManager().findFragmentByTag("link_dialog")).getView();
        assertWhole(listRoot.findViewById(R.id.link_mic_empty));
        assertEquals("暂无人等待", ((TextView) listRoot.findViewById(R.id.link_mic_empty)).getText().toString());
        View back = listRoot.findViewById(R.id.link_mic_back);
        touch(((DialogFragment) room.getFragmentManager().findFragmentByTag("link_dialog")).getDialog().getWindow(), back);
        until(() -> room.getFragmentManager().findFragmentByTag("link_dialog") == null);
    }

    /**
     * Business 1 (the limited link), on 360×740, with two viewers waiting: the anchor's limit view is built, its title
     * strip reading the title chosen on the page, and takes the first in line (25088/3), its link window whole; a
     * finger on the strip opens the list, whose 连麦时长 opens the time picker (the minute and second wheels side by
     * side, 确定 setting the time shown, 25088/17) and whose 下一位 ends that link (25088/4) and takes the next (25088/3).
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theAnchorsLimitedLinkTakesTheWaitersInTurn() throws Exception {
        RoomActivity room = goLive();
        Window window = room.getWindow();
        StartLiveJobTest.tap(window, LiveRoomTestStart.bottomButton(room, "show_linkmic_new"));
        LinkMicProto.AnchorLinkMicSwitchRsp on = new LinkMicProto.AnchorLinkMicSwitchRsp();
        on.op.set(1);
        on.link_config.business.business_id.set(1);
        on.link_config.model.model_type.set(1);
        on.link_config.model.time_limit_model.time_limit.set(600);
        Backend.queueReply(25088, 1, on.toByteArray());
        Backend.queueReply(25088, 6, waiters("Ann1", "Bo2").toByteArray());
        choose(choosersPage(room), 1, 1);
        // (task by task from here: once linked, an animation runs its frames on the wall clock without end)
        until(() -> Backend.lastRequest(25088, 3) != null);
        assertEquals(7001L, allowed().fans_uid.get());
        for (int i = 0; i < 3; i++) { // Bo2 waits on
            Backend.queueReply(25088, 6, waiters("Bo2").toByteArray());
        }
        Backend.push(9100, 64, waiting(1).toByteArray());
        View tile = room.findViewById(R.id.linkmic_video_container);
        assertWhole(tile);

        // a finger on the title strip opens the list: the linked viewer with 下一位, and a row for Bo2
        View strip = room.findViewById(R.id.linkmic_info_top_container);
        assertWhole(strip);
        assertEquals("一起聊", ((TextView) strip.findViewById(R.id.link_mic_model_text)).getText().toString()); // the title chosen
        touch(window, strip);
        until(() -> room.getFragmentManager().findFragmentByTag("limit_link_dialog") != null
                && ((DialogFragment) room.getFragmentManager().findFragmentByTag("limit_link_dialog")).getView().getHeight() > 0);
        DialogFragment list = (DialogFragment) room.getFragmentManager().findFragmentByTag("limit_link_dialog");
        View next = list.getView().findViewById(R.id.btn_limit_link_next);
        assertWhole(next);
        ArrayList<View> named = new ArrayList<>();
        list.getView().findViewsWithText(named, "Bo2", View.FIND_VIEWS_WITH_TEXT);
        assertWhole(named.get(0));

        // 连麦时长 opens the time picker, its wheels side by side; 确定 sets the time shown (25088/17): the list's 3:00, as
        // the waiting list's reply gives no limit
        named.clear();
        list.getView().findViewsWithText(named, "连麦时长", View.FIND_VIEWS_WITH_TEXT);
        touch(list.getDialog().getWindow(), named.get(0));
        until(() -> room.getFragmentManager().findFragmentByTag("time_picker_dialog") != null);
        android.app.Dialog picker = ((DialogFragment) room.getFragmentManager().findFragmentByTag("time_picker_dialog")).getDialog();
        View minutes = picker.findViewById(R.id.time_picker_min), seconds = picker.findViewById(R.id.time_picker_sec);
        TextView save = picker.findViewById(R.id.time_picker_save);
        assertWhole(minutes);
        assertWhole(seconds);
        assertWhole(save);
        assertEquals("确定", save.getText().toString());
        assertTrue(minutes.getTop() == seconds.getTop() && minutes.getRight() <= seconds.getLeft());
        touch(picker.getWindow(), save);
        until(() -> "设置时间成功：3min0sec".equals(ShadowToast.getTextOfLatestToast()));
        LinkMicProto.SetLinkMicTimeLimitReq time = new LinkMicProto.SetLinkMicTimeLimitReq();
        time.mergeFrom(Backend.lastRequest(25088, 17).body);
        assertEquals(180, time.time_limit.get());

        // 下一位 ends Ann1's link, and (the link still connected) Bo2 is taken next
        touch(list.getDialog().getWindow(), next);
        until(() -> Backend.lastRequest(25088, 4) != null);
        LinkMicProto.AnchorCancelLinkMicReq closed = new LinkMicProto.AnchorCancelLinkMicReq();
        closed.mergeFrom(Backend.lastRequest(25088, 4).body);
        assertEquals(7001L, closed.fans_uid.get());
        until(() -> allowed().fans_uid.get() == 7002L);
    }

    /** The server's list of waiting viewers (25088/6): Ann1 is 7001, Bo2 7002. */
    private static LinkMicProto.GetApplyForMicDetailRsp waiters(String... nicks) {
        LinkMicProto.GetApplyForMicDetailRsp waiters = new LinkMicProto.GetApplyForMicDetailRsp();
        for (String nick : nicks) {
            LinkMicProto.LinkUserInfo waiter = new LinkMicProto.LinkUserInfo();
            waiter.uid.set(nick.startsWith("Ann") ? 7001L : 7002L);
            waiter.nick_name.set(nick);
            waiter.logo_url.set("https://avatar.example/" + nick + ".png");
            waiters.link_user_info.add(waiter);
        }
        return waiters;
    }

    /** The server's push that the waiting list changed (64), the first after the switch. */
    private static LinkMicProto.PushClient waiting(int count) {
        LinkMicProto.PushClient waiting = new LinkMicProto.PushClient();
        waiting.seq.set(1);
        waiting.wait_mic_change.wait_num.set(count);
        return waiting;
    }

    /** The last link the anchor allowed (25088/3). */
    private static LinkMicProto.AnchorAllowLinkMicReq allowed() throws Exception {
        LinkMicProto.AnchorAllowLinkMicReq allow = new LinkMicProto.AnchorAllowLinkMicReq();
        allow.mergeFrom(Backend.lastRequest(25088, 3).body);
        return allow;
    }

    /** A finger's tap on the view's centre, sent through its window, leaving the looper alone. */
    private static void touch(Window window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
    }

    /** Runs the main looper task by task until the condition holds. */
    /** The chooser's page sizes it with a width but no height (link/setPendantSize): the chooser keeps its size. */
    @Test
    public void aPendantSizeWithoutHeightKeepsTheChooserWhole() throws Exception {
        RoomActivity room = goLive();
        StartLiveJobTest.tap(room.getWindow(), LiveRoomTestStart.bottomButton(room, "show_linkmic_new"));
        WebView page = choosersPage(room);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsbridge://link/setPendantSize?width=320");
        idle();
        assertWhole((View) page.getParent());
    }

    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 5000 && !done.call(); i++) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(done.call());
    }

    /** The page's script picks the business and model with a 10-minute limit and a title, as the page calls the app. */
    private static void choose(WebView page, int business, int model) throws Exception {
        String config = "{\"mediaType\":0,\"modelType\":" + model + ",\"timeLimit\":600,\"businessId\":" + business
                + ",\"name\":\"一起聊\"}";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jsbridge://link/linkMicType?config=" + Uri.encode(config));
        until(() -> Backend.lastRequest(25088, 1) != null);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            LiveRoomTestStart.idle();
        }
    }

    private static WebView choosersPage(RoomActivity room) {
        Fragment chooser = room.getFragmentManager().findFragmentByTag("LinkMicTypeChooseDialog");
        assertTrue(chooser instanceof LinkMicTypeChooseDialog && ((DialogFragment) chooser).getDialog().isShowing());
        WebView page = findWebView(((DialogFragment) chooser).getDialog().getWindow().getDecorView());
        assertNotNull(page);
        return page;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view shows (once laid out) whole, with a size, inside its window. */
    private static void assertWhole(View view) throws Exception {
        until(() -> view.isShown() && !view.isLayoutRequested());
        Rect at = new Rect();
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(at)
                && at.width() == view.getWidth() && at.height() == view.getHeight()
                && at.bottom <= view.getRootView().getHeight());
    }

    /** Logged in on Wi-Fi, the user goes live from the start page: room 9100 (sub room 9101) is the anchor's. */
    private static RoomActivity goLive() throws Exception {
        StartLiveJobTest.startLoggedInOnWifi();
        DynamicResDownloaderImpl.getInstance().onResReady(); // the live resources are on the device
        pbenterroom.EnterRoomRsp entered = new pbenterroom.EnterRoomRsp();
        entered.roomid.set(9100);
        entered.sub_roomid.set(9101);
        entered.anchor_info.uin.set(555);
        Backend.queueReply(0x4027, 1, entered.toByteArray());
        Backend.queueReply(0x301, 0x39, new ilive_user_room.SetRoomInfoRsp().toByteArray());
        StartLiveActivity start = StartLiveJobTest.startLive(
                new Intent(RuntimeEnvironment.getApplication(), StartLiveActivity.class), false);
        shown = Robolectric.buildActivity(RoomActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        RoomCenter center = AppRuntime.getComponent(RoomCenter.class);
        PagesTestApp.idleUntil(() -> center.getRoomStatus() == 2);
        idle();
        return shown.get();
    }
}
