package com.tencent.now.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.nowod.R;
import com.tencent.shortvideo.RedPacketFestivalProto;
import com.tencent.shortvideoplayer.RedPacketVideoActivity;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * A web page opens in the web activity through the web manager, and its script's jsbridge calls
 * reach the JS modules, which answer through a javascript: call of the page's callback. Only
 * pages of the app's own domains may call native code, and a call naming no method is passed over. A page's red packet, drawn and shown by its script, opens the
 * packet's video page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    private Application app;

    @Before
    public void setUp() throws InterruptedException {
        app = WebJobSupport.startLoggedIn();
    }

    private static String callFromPage(WebView view, String bridgeUrl) {
        ShadowWebView page = shadowOf(view);
        page.getWebViewClient().shouldOverrideUrlLoading(view, bridgeUrl);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastLoadedUrl();
    }

    @Test
    public void pageScriptReachesTheUiModuleAndGetsItsAnswer() {
        WebView view = WebJobSupport.open(app, "https://app.example/act/index.html");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://app.example/act/index.html"));
        assertTrue("the shown page is paused", shadowOf(view).wasOnResumeCalled() && !shadowOf(view).wasOnPauseCalled());

        String answer = callFromPage(view, "jsbridge://ui/preloadImage?imageArray=%5B%5D&callback=onPreload");
        assertTrue(answer, answer.startsWith("javascript:onPreload("));
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    @Test
    public void otherSitesCannotCallNativeCode() {
        WebView view = WebJobSupport.open(app, "https://elsewhere.example/page.html");
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertEquals(loaded, callFromPage(view, "jsbridge://ui/preloadImage?imageArray=%5B%5D&callback=onPreload"));
    }

    @Test
    public void aCallWithoutAMethodIsPassedOver() {
        WebView view = WebJobSupport.open(app, "https://app.example/act/index.html");
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertEquals(loaded, callFromPage(view, "jsbridge://ui?callback=onPreload"));
    }

    /**
     * A page that fails to load shows the error text (a tap on it retries); a finger held on the text shows the error's
     * details as a toast and, lifted, leaves the error text up: the long press does not retry the page as well.
     */
    @Test
    public void aLongPressOnTheErrorTextDoesNotRetryThePage() {
        // opened as a room's activity banner opens its page (RoomBusinessActCtrl), which shows load errors
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://app.example/act/index.html")
                .putExtra("forbidden_go_back", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = (WebView) activity.mWebView.getView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_RESET", loaded);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tips = activity.findViewById(com.tencent.webview.R.id.tips);
        assertTrue(tips.isShown());

        int[] at = new int[2];
        tips.getLocationInWindow(at);
        float x = at[0] + tips.getWidth() / 2f;
        float y = at[1] + tips.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        long held = ViewConfiguration.getLongPressTimeout() + 200;
        tips.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        tips.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + held, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the long press retried the page", tips.isShown());
    }

    /**
     * The page's script draws a red packet (redpacket.getred: 30856/2 answers a special packet of 12.34) and shows it
     * (redpacket.showred): the packet's page, its close and mute buttons over the video, the title, amount, special cue,
     * sender, income link, the follow box with its words below and, off Wi-Fi, the play button, each whole and apart at
     * 320×470; a finger on the play button starts the video, on the close button closes the page.
     */
    @Test
    public void pagesRedPacketOpensItsVideoPage() throws Exception {
        WebView view = WebJobSupport.open(app, "https://app.example/act/index.html");
        RedPacketFestivalProto.DrawRedPkgAppRsp drawn = new RedPacketFestivalProto.DrawRedPkgAppRsp();
        drawn.money.set(1234);
        drawn.short_video.url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/red.mp4"));
        drawn.short_video.anchor_nick.set(ByteStringMicro.copyFromUtf8("amy"));
        drawn.short_video.anchor_id.set(66);
        drawn.wording.main_title.set(ByteStringMicro.copyFromUtf8("恭喜发财"));
        drawn.wording.jump_income.set(ByteStringMicro.copyFromUtf8("查看收益"));
        drawn.wording.refer.set(ByteStringMicro.copyFromUtf8("来自amy的红包"));
        drawn.type.set(2);
        drawn.wording.special_cue.set(ByteStringMicro.copyFromUtf8("特别红包"));
        Backend.queueReply(30856, 2, drawn.toByteArray());
        callFromPage(view, "jsbridge://redpacket/getred?packetid=9&callback=onRed");
        PagesTestApp.idleUntil(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:onRed("));
        callFromPage(view, "jsbridge://redpacket/showred");
        RedPacketVideoActivity packet = PagesTestApp.next(RedPacketVideoActivity.class).setup().get();

        assertEquals("12.34", ((TextView) packet.findViewById(R.id.redpacket_number)).getText().toString());
        assertEquals("已关注主播amy", ((TextView) packet.findViewById(R.id.redpacket_follow_text)).getText().toString());
        int[] ids = {R.id.redpacket_back, R.id.mute, R.id.redpacket_main_title_tv, R.id.redpacket_number, R.id.redpacket_from,
                R.id.redpacket_income, R.id.redpacket_follow_check, R.id.redpacket_follow_text, R.id.redpacket_special_packet,
                R.id.redpacket_video_play};
        Rect[] seen = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View v = packet.findViewById(ids[i]);
            Finger.assertWhole(v);
            seen[i] = new Rect();
            v.getGlobalVisibleRect(seen[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(seen[j] + " " + seen[i], Rect.intersects(seen[j], seen[i]));
            }
        }
        View play = packet.findViewById(R.id.redpacket_video_play);
        Finger.tap(play);
        assertFalse(play.isShown());
        Finger.tap(packet.findViewById(R.id.redpacket_back));
        assertTrue(packet.isFinishing());
    }
}
