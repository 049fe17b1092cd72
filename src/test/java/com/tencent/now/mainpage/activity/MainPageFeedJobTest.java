package com.tencent.now.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.litehomepage.WnsHomePage;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main page's recommend feed: its list comes from the recommend service (0x5100/100), its first row at
 * the top (no empty pull header), and a live card opens that anchor's room (RoomActivity) through the card's link, as
 * a finger on a banner opens its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFeedJobTest {

    /** On screen: it and every parent visible (the other tabs' pages are hidden). */
    private static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static LiteHomePager findPager(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LiteHomePager && f.getView() != null && shown(f.getView())) {
                return (LiteHomePager) f;
            }
            LiteHomePager inner = f == null ? null : findPager(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void recommendFeedComesFromTheServiceAndALiveCardOpensTheRoom() throws Exception {
        PagesTestApp.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the type name a device gives Wi-Fi (the app's network sensor reads it)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        TabPlugin.setFirstLoginFlag(false);

        WnsHomePage.RecommendPageRsp rsp = new WnsHomePage.RecommendPageRsp();
        WnsHomePage.RecommendItem item = new WnsHomePage.RecommendItem();
        item.string_key.set("card-1");
        item.uint32_type.set(0);
        item.msg_anchor.string_id.set("9001");
        item.msg_anchor.string_name.set("anchor one");
        item.msg_anchor.string_jump_url.set("tnow://openpage/anchor?roomid=12345");
        rsp.rpt_msg_rcmd.add(item);
        Backend.queueReply(0x5100, 100, rsp.toByteArray());

        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        activity.onNewIntent(new Intent().putExtra("select_tab", "recommend"));
        PagesTestApp.idleUntil(() -> {
            LiteHomePager p = findPager(activity.getSupportFragmentManager());
            return p != null && ((ListView) p.getListView()).getAdapter().getCount() > 0;
        });
        LiteHomePager pager = findPager(activity.getSupportFragmentManager());
        assertNotNull(pager);
        ListView list = (ListView) pager.getListView();
        // the feed's first row sits at the list's top, past the divider: the pull header at rest takes no room
        PagesTestApp.idleUntil(() -> list.getLastVisiblePosition() >= list.getHeaderViewsCount());
        View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals(list.getPaddingTop() + list.getDividerHeight(), first.getTop());
        ListAdapter adapter = list.getAdapter();
        int card = -1;
        for (int i = 0; i < adapter.getCount() && card < 0; i++) {
            if (adapter.getItemViewType(i) == 1) {
                card = i;
            }
        }
        View row = adapter.getView(card, null, list);
        row.findViewById(R.id.room_img_container).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !RoomActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(12345L, started.getLongExtra("room_id", 0L));
    }

    /** Logs in with one recommend card queued and opens the main page's 推荐 tab. */
    private static LiveMainActivity openRecommend() throws Exception {
        WnsHomePage.RecommendItem item = new WnsHomePage.RecommendItem();
        item.string_key.set("card-1");
        item.msg_anchor.string_id.set("9001");
        item.msg_anchor.string_name.set("anchor one");
        return openRecommend(R.id.llanchorname, item);
    }

    /** Logs in on Wi-Fi with these feed items queued and opens the 推荐 tab until a view with the id {@code shows} is in it. */
    private static LiveMainActivity openRecommend(int shows, WnsHomePage.RecommendItem... items) throws Exception {
        PagesTestApp.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        TabPlugin.setFirstLoginFlag(false);
        WnsHomePage.RecommendPageRsp rsp = new WnsHomePage.RecommendPageRsp();
        for (WnsHomePage.RecommendItem item : items) {
            rsp.rpt_msg_rcmd.add(item);
        }
        Backend.queueReply(0x5100, 100, rsp.toByteArray());
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        activity.onNewIntent(new Intent().putExtra("select_tab", "recommend"));
        PagesTestApp.idleUntil(() -> {
            LiteHomePager p = findPager(activity.getSupportFragmentManager());
            return p != null && ((ListView) p.getListView()).getLastVisiblePosition() >= ((ListView) p.getListView()).getHeaderViewsCount()
                    && p.getView().findViewById(shows) != null;
        });
        return activity;
    }

    /** The page starts at the window's top (no strip above it) and the first card sits right under the 推荐/小视频 bar. */
    @Test
    public void firstCardSitsRightUnderTheBar() throws Exception {
        LiveMainActivity activity = openRecommend();
        ListView list = (ListView) findPager(activity.getSupportFragmentManager()).getListView();
        View bar = activity.findViewById(R.id.page_tab_bar);
        int[] page = new int[2], barAt = new int[2], card = new int[2];
        ((View) bar.getParent()).getLocationInWindow(page);
        bar.getLocationInWindow(barAt);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getLocationInWindow(card);
        assertEquals(0, page[1]); // no empty strip above the page
        // the first card (past the list's divider) starts where the bar ends: no empty band between them
        assertEquals(barAt[1] + bar.getHeight(), card[1] - list.getDividerHeight());
    }

    /** The bottom tabs lie over the page's bottom: the recommend list ends in the tab bar's top strip (its line), no blank band between. */
    @Test
    public void recommendListEndsAtTheTabBarsTop() throws Exception {
        LiveMainActivity activity = openRecommend();
        ListView list = (ListView) findPager(activity.getSupportFragmentManager()).getListView();
        View tabs = activity.findViewById(R.id.tab_bottom);
        int[] listAt = new int[2], tabsAt = new int[2];
        list.getLocationInWindow(listAt);
        tabs.getLocationInWindow(tabsAt);
        int end = listAt[1] + list.getHeight();
        assertTrue(end + " in " + tabsAt[1] + "+" + tabs.getPaddingTop(), end >= tabsAt[1] && end <= tabsAt[1] + tabs.getPaddingTop());
    }

    @Test
    public void aShortPullStartedOnACardsNameDoesNotRefresh() throws Exception {
        // a finger on the screen: the window is in touch mode, as on a device
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        LiveMainActivity activity = openRecommend();
        View name = findPager(activity.getSupportFragmentManager()).getView().findViewById(R.id.llanchorname);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long asked = Backend.requests().stream().filter(r -> r.cmd == 0x5100 && r.subCmd == 100).count();
        // a 30 px drag down from the name, then release
        int[] steps = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent ev = MotionEvent.obtain(0, i * 16, steps[i], at[0] + 5, at[1] + 5 + Math.min(i, 3) * 10, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            ev.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(asked, Backend.requests().stream().filter(r -> r.cmd == 0x5100 && r.subCmd == 100).count());
    }

    /** A second finger that touches and lifts during a short pull leaves it a short pull: the feed is not asked again. */
    @Test
    public void aSecondFingerDuringAShortPullDoesNotRefresh() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        LiveMainActivity activity = openRecommend();
        View name = findPager(activity.getSupportFragmentManager()).getView().findViewById(R.id.llanchorname);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        long asked = Backend.requests().stream().filter(r -> r.cmd == 0x5100 && r.subCmd == 100).count();
        // one finger drags 30 px down from the name; a second one touches beside it and lifts; then both are off
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int[][] steps = {
                {MotionEvent.ACTION_DOWN, 0, 1}, {MotionEvent.ACTION_MOVE, 10, 1}, {MotionEvent.ACTION_MOVE, 20, 1},
                {second, 20, 2}, {MotionEvent.ACTION_MOVE, 25, 2}, {secondUp, 25, 2}, {MotionEvent.ACTION_MOVE, 30, 1},
                {MotionEvent.ACTION_UP, 30, 1}};
        for (int i = 0; i < steps.length; i++) {
            int fingers = steps[i][2];
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[fingers];
            for (int f = 0; f < fingers; f++) {
                ids[f] = new MotionEvent.PointerProperties();
                ids[f].id = f;
                ids[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
                places[f] = new MotionEvent.PointerCoords();
                places[f].x = at[0] + 5 + f * 40;
                places[f].y = at[1] + 5 + steps[i][1];
                places[f].pressure = 1;
                places[f].size = 1;
            }
            MotionEvent ev = MotionEvent.obtain(0, i * 16, steps[i][0], fingers, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            ev.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(asked, Backend.requests().stream().filter(r -> r.cmd == 0x5100 && r.subCmd == 100).count());
    }

    /**
     * A 推荐 card is its cover square, which holds the room image, over its name line: no line of it stands empty; the
     * name keeps a gap from the avatar, and the place from the count.
     */
    @Test
    public void aCardIsItsCoverOverItsNameLineWithNoEmptyLine() throws Exception {
        LiveMainActivity activity = openRecommend();
        View card = findPager(activity.getSupportFragmentManager()).getView().findViewById(R.id.llanchorname);
        while (!(card.getParent() instanceof ListView)) {
            card = (View) card.getParent();
        }
        View cover = card.findViewById(R.id.room_img_container);
        View image = card.findViewById(R.id.llanchorroom);
        View up = image;
        while (up != cover && up != card) {
            up = (View) up.getParent();
        }
        assertEquals("the room image lies inside the cover", cover, up);
        // the room image fills the cover, a square as wide as the card
        assertEquals(box(cover), box(image));
        assertEquals(card.getWidth(), image.getHeight());
        // every text the card shows has words
        List<TextView> texts = new ArrayList<>();
        shownTexts(card, texts);
        for (TextView t : texts) {
            assertTrue(t + " is an empty line", t.getText().length() > 0);
        }
        assertTrue(left(card.findViewById(R.id.llanchorname)) > right(card.findViewById(R.id.cav_avatar)));
        assertTrue(left(card.findViewById(R.id.llwachcount)) > right(card.findViewById(R.id.llanchorlocation)));
    }

    private static int left(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    private static int right(View v) {
        return left(v) + v.getWidth();
    }

    private static String box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
    }

    private static void shownTexts(View v, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.getWidth() > 0 && v.getHeight() > 0) {
            out.add((TextView) v);
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            shownTexts(((ViewGroup) v).getChildAt(k), out);
        }
    }

    /** A feed item of type 5: one anchor of a double row, with its title, place, viewer count and room link. */
    private static WnsHomePage.RecommendItem doubleSlot(String id, long roomId) {
        WnsHomePage.RecommendItem item = new WnsHomePage.RecommendItem();
        item.string_key.set("double-" + id);
        item.uint32_type.set(5);
        item.msg_anchor.string_id.set(id);
        item.msg_anchor.string_name.set("主播" + id);
        item.msg_anchor.string_location.set("深圳");
        item.msg_anchor.uint32_watch_count.set(1200);
        item.msg_anchor.string_jump_url.set("tnow://openpage/anchor?roomid=" + roomId);
        return item;
    }

    /** A double row shows both anchors' cover with the title, place and count under it; a finger on the second opens its room. */
    @Test
    public void aDoubleRowShowsBothSlotsAndATapOnTheSecondOpensItsRoom() throws Exception {
        LiveMainActivity activity = openRecommend(R.id.anchor_2, doubleSlot("9001", 11111), doubleSlot("9002", 22222));
        View page = findPager(activity.getSupportFragmentManager()).getView();
        for (int id : new int[] {R.id.anchor_1, R.id.anchor_2}) {
            View slot = page.findViewById(id);
            Rect cover = whole(slot.findViewById(R.id.iv_cover_image));
            for (int text : new int[] {R.id.tv_room_title, R.id.tv_anchor_location, R.id.tv_room_user_count_num}) {
                TextView t = slot.findViewById(text);
                assertTrue(t.getText() + " has words", t.getText().length() > 0);
                assertTrue(t.getText() + " under the cover " + cover, whole(t).top >= cover.bottom);
            }
        }
        View second = page.findViewById(R.id.anchor_2).findViewById(R.id.iv_cover_image);
        int[] at = new int[2];
        second.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(t, t + 50, action, at[0] + second.getWidth() / 2f, at[1] + second.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            ev.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !RoomActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(22222L, started.getLongExtra("room_id", 0L));
    }

    /** A double row's anchor watched by two billion shows 20 with the unit 亿 (a hundred million) under the cover. */
    @Test
    public void aDoubleRowShowsTwoBillionViewersAsTwentyYi() throws Exception {
        WnsHomePage.RecommendItem crowded = doubleSlot("9002", 22222);
        crowded.msg_anchor.uint32_watch_count.set(2000000000);
        LiveMainActivity activity = openRecommend(R.id.anchor_2, doubleSlot("9001", 11111), crowded);
        View slot = findPager(activity.getSupportFragmentManager()).getView().findViewById(R.id.anchor_2);
        assertEquals("20", ((TextView) slot.findViewById(R.id.tv_room_user_count_num)).getText().toString());
        TextView unit = slot.findViewById(R.id.tv_room_user_count_chinese);
        assertTrue(shown(unit));
        assertEquals("亿", unit.getText().toString());
    }

    /** On Wi-Fi a double row previews its live followed anchor: the stream's first frame hides that slot's cover, not the other's. */
    @Test
    public void aDoubleRowsPreviewHidesThatSlotsCoverOnItsFirstFrame() throws Exception {
        WnsHomePage.RecommendItem live = doubleSlot("9002", 22222);
        live.msg_anchor.allow_play.set(1);
        live.msg_anchor.video_preview.set(1);
        live.msg_anchor.rtmp_url.set("rtmp://play/9002");
        LiveMainActivity activity = openRecommend(R.id.anchor_2, doubleSlot("9001", 11111), live);
        View page = findPager(activity.getSupportFragmentManager()).getView();
        // the feed picks its preview half a second after the list fills; the stream's frames follow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(page.findViewById(R.id.anchor_1).findViewById(R.id.iv_cover_image)));
        View slot = page.findViewById(R.id.anchor_2);
        assertFalse("the second slot's cover is hidden", shown(slot.findViewById(R.id.iv_cover_image)));
        assertTrue(whole(slot.findViewById(R.id.iv_auto_play_container)).height() > 0);
    }

    /** A banner (feed item type 3): its picture fills the banner whole, and a finger on it opens its link (a room). */
    @Test
    public void aFingerOnTheBannerOpensItsPage() throws Exception {
        WnsHomePage.RecommendItem banner = new WnsHomePage.RecommendItem();
        banner.string_key.set("banner-1");
        banner.uint32_type.set(3);
        WnsHomePage.BannerItem picture = new WnsHomePage.BannerItem();
        picture.string_image_desc.set("banner-a");
        picture.string_image_url.set("http://127.0.0.1/banner-a.png");
        picture.string_jump_url.set("tnow://openpage/anchor?roomid=777");
        banner.msg_banner.rpt_banner_item.add(picture);
        LiveMainActivity activity = openRecommend(R.id.banner_container, banner);
        View shown = findPager(activity.getSupportFragmentManager()).getView().findViewById(R.id.banner_container);
        assertEquals(whole(shown), whole(((View) shown.getParent()).findViewById(R.id.banner_img)));
        Finger.tap(shown);
        assertEquals(777L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0L));
    }

    /** The view's on-screen box, which must be shown whole and not empty. */
    private static Rect whole(View v) {
        Rect r = new Rect();
        assertTrue(v + " shown", shown(v) && v.getGlobalVisibleRect(r));
        assertTrue(v + " whole: " + r, r.height() == v.getHeight() && r.width() == v.getWidth() && r.height() > 0);
        return r;
    }
}
