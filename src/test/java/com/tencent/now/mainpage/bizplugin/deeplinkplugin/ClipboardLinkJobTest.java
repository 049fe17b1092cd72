package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ActivitySupport.ActivitySupport;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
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

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A link copied to the clipboard (config 2309, from the common config server, says it stands between two #) is asked
 * of the server (1571/3) when the user comes back to the main page; the anchor's card, on a see-through page over the
 * main page, dimmed behind it, is filled from the answer, its face, name, words, jump and close apart, and each button takes its own
 * finger: close closes the card, jump opens the anchor's room.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardLinkJobTest {

    @Test
    public void aCopiedLinkShowsTheAnchorCardWhoseButtonsTakeTheirFingers() throws Exception {
        PagesTestApp.start();
        // the phone is on Wi-Fi (a room opens without the mobile-data prompt)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        HttpServer csc = HttpServer.create(new InetSocketAddress("127.0.0.1", 18098), 0);
        csc.createContext("/cgi-bin/web/version/get_common_config", exchange -> {
            byte[] body = ("{\"retcode\":0,\"result\":{\"conf\":{\"2309\":"
                    + "{\"prefix\":\"#\",\"sufix\":\"#\",\"lengthMin\":6,\"lengthMax\":20}}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        csc.start();
        try {
            PagesTestApp.login();
            // after login the app asks the config server; wait until its answer has reached the app
            PagesTestApp.idleUntil(() -> AppRuntime.getCscMgr().getJsonConfig("2309", new JSONObject()).has("prefix"));
        } finally {
            csc.stop(0);
        }
        TabPlugin.setFirstLoginFlag(false);
        ActivityController<LiveMainActivity> main = Robolectric.buildActivity(LiveMainActivity.class).setup();
        PagesTestApp.idleUntil(() -> false);

        ActivityController<AnchorNewActivity> page = cardFor(main, "#nowlink01#");
        AnchorNewActivity card = page.get();
        // the card stands over the main page: its window is see-through, so the main page stays drawn around the card
        TypedArray see = card.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        assertTrue(see.getBoolean(0, false));
        see.recycle();
        Drawable around = card.getWindow().getDecorView().getBackground();
        assertTrue(around == null || around.getOpacity() == PixelFormat.TRANSPARENT);
        // and sets the card apart: the main page behind it is dimmed as behind the same card in a room (0.6)
        WindowManager.LayoutParams dim = card.getWindow().getAttributes();
        assertTrue((dim.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertEquals(0.6f, dim.dimAmount, 0.001f);
        ActivitySupport.GetClipboardReq asked = new ActivitySupport.GetClipboardReq();
        asked.mergeFrom(Backend.lastRequest(1571, 3).body);
        assertEquals("nowlink01", asked.clipboard_content.get());
        assertEquals("主播小明", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("你复制的主播正在直播", ((TextView) card.findViewById(R.id.content)).getText().toString());
        assertEquals("去围观", ((TextView) card.findViewById(R.id.jump_btn)).getText().toString());
        int[] ids = {R.id.head_img, R.id.name, R.id.content, R.id.jump_btn, R.id.cancel_btn};
        Rect[] seen = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View v = card.findViewById(ids[i]);
            seen[i] = new Rect();
            assertTrue(i + " " + seen[i], v.isShown() && v.getGlobalVisibleRect(seen[i])
                    && seen[i].width() == v.getWidth() && seen[i].height() == v.getHeight() && v.getHeight() > 0);
            for (int j = 0; j < i; j++) {
                assertFalse(ids[j] + " " + seen[j] + " " + ids[i] + " " + seen[i], Rect.intersects(seen[j], seen[i]));
            }
        }
        for (int id : new int[] {R.id.name, R.id.content, R.id.jump_btn, R.id.cancel_btn}) {
            TextView words = card.findViewById(id);
            assertTrue(words.length() > 0 && words.getLayout().getEllipsisCount(0) == 0);
        }
        // close: the card closes, no room opens
        tap(card, card.findViewById(R.id.cancel_btn));
        assertTrue(card.isFinishing());
        assertEquals(null, shadowOf(card).getNextStartedActivity());
        page.pause().stop().destroy(); // the closed page goes, as on a phone

        // jump: the anchor's room opens and the card closes
        card = cardFor(main, "看看这个 #nowlink02# 吧").get();
        tap(card, card.findViewById(R.id.jump_btn));
        assertTrue(card.isFinishing());
        assertEquals(12345L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0L));
    }

    /** The user leaves the app, copies text holding a link, comes back: the card the server's answer fills. */
    private static ActivityController<AnchorNewActivity> cardFor(ActivityController<LiveMainActivity> main, String copied) throws Exception {
        ActivitySupport.GetClipboardRsq rsp = new ActivitySupport.GetClipboardRsq();
        rsp.anchor_info_ex.uin.set(9001L);
        rsp.anchor_info_ex.nick.set("主播小明");
        rsp.clipboard_info.wording.set("你复制的主播正在直播");
        rsp.clipboard_info.in_room_str.set("去围观");
        rsp.clipboard_info.tnow_url.set("tnow://openpage/anchor?roomid=12345");
        rsp.clipboard_info.live_status.set(1);
        Backend.queueReply(1571, 3, rsp.toByteArray());
        main.pause().stop();
        PagesTestApp.idleUntil(() -> false);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", copied));
        main.restart().resume();
        PagesTestApp.idleUntil(() -> false);
        return PagesTestApp.next(AnchorNewActivity.class).setup();
    }

    /** A finger put down and lifted at the view's middle, sent through the window. */
    private static void tap(Activity page, View v) throws Exception {
        Rect r = new Rect();
        assertTrue(v.getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_UP ? 50 : 0), action, r.exactCenterX(), r.exactCenterY(), 0);
            page.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        PagesTestApp.idleUntil(() -> false);
    }
}
