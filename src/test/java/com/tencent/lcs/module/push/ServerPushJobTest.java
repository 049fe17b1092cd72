/*
 * Feeds account-level pushes into a running app through three entry points and checks the screens
 * and notifications that follow: a raw push 24 sent through the WNS backend, a custom IM message
 * carrying push 1 as JSON, and a tnow parsepush link launched as a view intent. The tests share
 * one setup order: start the app, log in (startLoggedInOnWifi first gives an active Wi-Fi
 * network), build the main page when the test needs it, drain the main looper and clear the
 * started activities, so each later read sees only intents the push caused. The anchorIsLive
 * helper builds the IM message that two tests use.
 */
package com.tencent.lcs.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.pushsetting.activity.PushTransmitActivity;
import com.tencent.now.app.startup.LauncherActivity;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.wns.backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * A server push for the account (no room): the kick notice (push 24) travels from the WNS transport
 * through the LCS push module and the push pump to the account's push receivers; the kick-out manager
 * closes the main page and opens the launcher theme with the notice. An anchor's "is live" tip (push 1), as the IM
 * system account sends it or as a push's link carries it, opens the anchor's room through PushTransmitActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPushJobTest {

    @Test
    public void theServersKickNoticeClosesTheMainPageForTheLauncherTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        // room id, uid, five bytes, error code 5 (logged in elsewhere), the notice as a C string
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        notice.write(new byte[]{0, 0, 0, 0, 0, 0, 2, 43, 0, 0, 0, 0, 0, 5});
        notice.write("elsewhere".getBytes(StandardCharsets.UTF_8));
        // The zero byte ends the C string, so the launcher theme gets exactly "elsewhere" with
        // nothing after it.
        notice.write(0);
        // This push carries no room id argument, so it goes to the account's receivers rather than
        // to a room.
        Backend.push(24, notice.toByteArray());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.now.launchertheme.od", next.getAction());
        // The test pins error type 4 for this notice, though the payload carries code 5 and a WNS
        // kickoff yields type 5.
        assertEquals(4, next.getIntExtra("KEY_ERR_TYPE", 0));
        assertEquals("elsewhere", next.getStringExtra("KEY_ERR_MSG"));
    }

    /** The user, logged in (uid 555), on Wi-Fi: rooms open only while the channel is online. */
    private static void startLoggedInOnWifi() throws InterruptedException {
        PagesTestApp.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the framework field is set by
        // reflection, and code reading getTypeName then sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Login runs after the active network is set, so it happens with the Wi-Fi connection in
        // place.
        PagesTestApp.login();
    }

    @Test
    public void aLiveTipWithNoScreenOpenIsNotifiedAndItsTapOpensTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLoggedInOnWifi();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears what login and startup started, so the link read later is the one the push page
        // starts.
        shadowOf(app).clearNextStartedActivities();

        anchorIsLive(300);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // With no screen open the tip goes to the notification manager, and exactly once.
        assertEquals(1, shown.size());
        assertEquals("anchor is live", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send() fires the notification's PendingIntent; the idle that follows lets the push
        // page's start be recorded.
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The push page is taken through its lifecycle so it acts on the tapped push.
        PagesTestApp.next(PushTransmitActivity.class).setup();
        // with no screen open it follows the room's link, which the launcher takes on to the room
        Intent link = shadowOf(app).getNextStartedActivity();
        // The test pins the whole link the push page starts for room 300, including type=7 and
        // openMain=1.
        assertEquals("tnow://openpage/anchor?roomid=300&type=7&openMain=1", link.getDataString());
        Robolectric.buildActivity(LauncherActivity.class, link).setup();
        // Idles for the launcher's startup delay plus a 500 ms margin, so its delayed hand-off to
        // the room has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherUtil.getStartupDelay() + 500));
        assertEquals(300L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0));
    }

    /** The IM system account's message: push 1 for the anchor's room, sent a moment after the login. */
    private static void anchorIsLive(long roomId) throws Exception {
        TIMMessage message = new TIMMessage();
        // The timestamp is in seconds, set one second ahead of now, so the message counts as sent
        // after the login.
        message.setTimestamp(System.currentTimeMillis() / 1000 + 1);
        TIMCustomElem push = new TIMCustomElem();
        push.setData(new JSONObject().put("type", 1)
                .put("content", new JSONObject().put("alert", "anchor is live").put("roomid", roomId))
                .toString().getBytes(StandardCharsets.UTF_8));
        message.addElement(push);
        // Delivered as a one-to-one message from the IM system account, the sender these tips come
        // from.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "3480311233", message);
        // Drains the main looper so the tip is shown or notified before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLiveTipShowsInTheMainPageInFrontAndAfterHomeIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLoggedInOnWifi();
        TabPlugin.setFirstLoginFlag(false);
        ActivityController<LiveMainActivity> main = Robolectric.buildActivity(LiveMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // the main page in front: the tip shows in it, and its tap opens the room
        anchorIsLive(300);
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // The tip is read as the last child of the page's content view, where it sits on top of
        // the page.
        TextView tip = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("anchor is live", tip.getText().toString());
        // While the main page is in front, nothing is posted to the notification manager.
        assertEquals(0, shadowOf(notifications).size());
        tip.performClick();
        assertEquals(300L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0));

        // Home: the main page lives on behind it; the push is notified, and the notification's tap opens the room
        main.pause().stop();
        anchorIsLive(301);
        // get(0) is room 301's notification, the only one posted, since the earlier tip showed in
        // the page instead.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        PagesTestApp.next(PushTransmitActivity.class).setup();
        assertEquals(301L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0));
    }

    @Test
    public void aPushsLinkOpensTheRoomThroughThePushPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLoggedInOnWifi();
        TabPlugin.setFirstLoginFlag(false);
        Robolectric.buildActivity(LiveMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        // The content object is turned into a string before it is put, so the link carries JSON
        // inside a JSON string; its timestamp comes back as the time_stamp long extra.
        String push = new JSONObject().put("type", 1)
                .put("content", new JSONObject().put("alert", "anchor is live").put("roomid", 300).put("timestamp", 1700000000L).toString()).toString();
        Activity pushPage = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("tnow://openpage/parsepush?content=" + Uri.encode(push))).setPackage(app.getPackageName()));
        assertEquals(PushTransmitActivity.class, pushPage.getClass());
        // The push page exposes the content's timestamp as time_stamp, read as a long.
        assertEquals(1700000000L, pushPage.getIntent().getLongExtra("time_stamp", 0));
        assertEquals(300L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0));
    }

    @Test
    public void aPushsLinkOpensARoomWhoseIdIsPastTheIntRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startLoggedInOnWifi();
        TabPlugin.setFirstLoginFlag(false);
        Robolectric.buildActivity(LiveMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        String push = new JSONObject().put("type", 1)
                .put("content", new JSONObject().put("alert", "anchor is live").put("roomid", 5000000300L).toString()).toString();
        PagesTestApp.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("tnow://openpage/parsepush?content=" + Uri.encode(push))).setPackage(app.getPackageName()));
        // The room id reaches RoomActivity whole, as a long.
        assertEquals(5000000300L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0));
    }
}
