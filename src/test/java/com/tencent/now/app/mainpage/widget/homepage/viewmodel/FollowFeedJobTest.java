package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.biz.qqstory.takevideo.PublishActivity;
import com.tencent.mobileqq.activity.CaptureVideoJobTest;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.followanchor.activity.UploadFailActivity;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.shortvideo.data.ShortVideoDBHelper;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The follow tab: its feed comes from the feed service (24624/4); a followed anchor who is live shows with the
 * living animation playing; a record's row shows its face, viewer count and status apart, and a finger on it opens
 * the record's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedJobTest {
    // recording a video starts the tool process's SDK, which installs JVM-wide error handlers: put back after the tests
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    private Consumer<? super Throwable> rxErrorHandler;

    @Before
    public void keepHandlers() {
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        rxErrorHandler = RxJavaPlugins.getErrorHandler();
    }

    @After
    public void restoreHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        RxJavaPlugins.setErrorHandler(rxErrorHandler);
        // the failed uploads stored here would stand above the next tests' follow feeds: the stored uploads go with the test
        ShortVideoDBHelper.getInstance().getUploadInfoEntryDao().deleteAll();
    }

    private static ilive_feeds_read.FeedsInfo feed(String id, int type, String jumpUrl) {
        ilive_feeds_read.FeedsInfo info = new ilive_feeds_read.FeedsInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8(id));
        info.feed_type.set(type);
        info.publish_uin.set(9001L);
        info.jump_url.set(ByteStringMicro.copyFromUtf8(jumpUrl));
        return info;
    }

    private static FollowFeedViewModel row(ListView list, String feedId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FollowFeedData
                    && feedId.equals(((FollowFeedData) adapter.getItem(i)).dataId)) {
                return (FollowFeedViewModel) adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** The follow tab's list once its feed has come. */
    private static ListView followList(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            ListView list = f instanceof LiteHomePager && f.getView() != null ? (ListView) ((LiteHomePager) f).getListView() : null;
            if (list != null && list.getAdapter() != null && row(list, "record-1") != null) {
                return list;
            }
            list = followList(f.getChildFragmentManager());
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Tapped with a finger, the follow tab shows its bar at the 推荐 bar's 44dp and its first row right under the bar. */
    @Test
    public void theFirstRowSitsRightUnderTheBar() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        rsp.infos.add(record);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        View tab = main.findViewById(R.id.home_tab_attention);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());
        PagesTestApp.idleUntil(() -> list.getLastVisiblePosition() >= list.getHeaderViewsCount());

        View group = list;
        while (group.findViewById(R.id.page_tab_bar) == null) {
            group = (View) group.getParent();
        }
        View bar = group.findViewById(R.id.page_tab_bar);
        int[] barAt = new int[2], rowAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getLocationInWindow(rowAt);
        assertEquals(barAt[1] + bar.getHeight(), rowAt[1] - list.getDividerHeight());
        assertEquals(Constants.COMPACT_TAB_HEIGHT, bar.getHeight());
    }

    @Test
    public void aLiveAnchorPlaysTheLivingAnimationAndARecordOpensItsPage() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://app.example/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        record.chang_info.desc.set(ByteStringMicro.copyFromUtf8("晚上好，一起来唱歌"));
        record.chang_info.view_num.set(12);
        rsp.infos.add(record);
        ilive_feeds_read.FeedsInfo live = feed("live-1", 5, "tnow://openpage/anchor?roomid=12345");
        live.live_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/live.jpg"));
        rsp.infos.add(live);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());

        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_attention).performClick();
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());

        FollowFeedViewModel liveRow = row(list, "live-1");
        assertTrue(((AnimationDrawable) ((ImageView) liveRow.findViewById(R.id.animation_view)).getDrawable()).isRunning());

        // the record's row on the screen: its face, viewer count and status each seen, apart; a finger on it opens the record
        PagesTestApp.idleUntil(() -> recordCover(list) != null);
        View recordCover = recordCover(list);
        assertFits(list, (View) recordCover.getParent().getParent(), recordCover.findViewById(R.id.guest_avatar),
                recordCover.findViewById(R.id.live_count_text), recordCover.findViewById(R.id.live_status_text));
        Finger.assertWhole(recordCover);
        // a while after the page came up (taps within two seconds of the last jump are dropped)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Finger.tap(recordCover);
        Intent page = PagesTestApp.next(RecordWebActivity.class).getIntent();
        assertTrue(page.getStringExtra("url").startsWith("https://app.example/record/7"));
    }

    /** A finger set on a record's place (深圳·海上世界) that goes on to drag the follow list is a scroll, not a tap: no place page opens. */
    @Test
    public void aDragStartedOnAFeedsPlaceOpensNoPage() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        record.lbs_info.lng.set(ByteStringMicro.copyFromUtf8("113.9"));
        record.lbs_info.lat.set(ByteStringMicro.copyFromUtf8("22.5"));
        record.lbs_info.city.set(ByteStringMicro.copyFromUtf8("深圳"));
        record.lbs_info.name.set(ByteStringMicro.copyFromUtf8("海上世界"));
        rsp.infos.add(record);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.home_tab_attention));
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());
        ArrayList<View> found = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            list.findViewsWithText(found, "深圳·海上世界", View.FIND_VIEWS_WITH_TEXT);
            return found.stream().anyMatch(View::isShown);
        });
        View place = found.stream().filter(View::isShown).findFirst().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started before the finger comes
        }

        int[] at = new int[2];
        place.getLocationInWindow(at);
        float x = at[0] + place.getWidth() / 2f, y = at[1] + place.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            place.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        place.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 300, 0));
        PagesTestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The follow feed's reply comes cut short (its last byte lost): the tab shows the failed row 网络异常，请重试, as after a timeout. */
    @Test
    public void aFeedReplyCutShortShowsTheFailedRow() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        rsp.infos.add(feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7"));
        rsp.end_flag.set(1);
        byte[] whole = rsp.toByteArray();
        Backend.queueReply(24624, 4, Arrays.copyOf(whole, whole.length - 1));
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.home_tab_attention));
        ArrayList<View> found = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            found.clear();
            main.getWindow().getDecorView().findViewsWithText(found, "网络异常，请重试", View.FIND_VIEWS_WITH_TEXT);
            return found.stream().anyMatch(View::isShown);
        });
        assertTrue(found.stream().anyMatch(View::isShown));
    }

    /** The record row's cover (live_layout) on the screen, or null. */
    private static View recordCover(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View cover = list.getChildAt(i).findViewById(R.id.live_layout);
            if (cover != null && cover.isShown()) {
                return cover;
            }
        }
        return null;
    }

    /** The list's row of the given kind on the screen, or null. */
    private static <T extends View> T shown(ListView list, Class<T> kind) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (kind.isInstance(list.getChildAt(i)) && list.getChildAt(i).isShown()) {
                return kind.cast(list.getChildAt(i));
            }
        }
        return null;
    }

    private static View withText(View row, CharSequence text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, flags);
        return found.get(0);
    }

    /** The row is as wide as the list and no taller than it; its parts shown, each with a size, inside it and apart. */
    private static void assertFits(ListView list, View row, View... parts) {
        assertEquals(list.getWidth(), row.getWidth());
        assertTrue(row.getHeight() + " in " + list.getHeight(), row.getHeight() <= list.getHeight());
        for (int i = 0; i < parts.length; i++) {
            Rect part = bounds(parts[i]);
            assertTrue(parts[i] + " " + part, parts[i].isShown() && !part.isEmpty() && bounds(row).contains(part));
            for (int j = 0; j < i; j++) {
                assertFalse(parts[i] + " on " + parts[j], Rect.intersects(part, bounds(parts[j])));
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * A video recorded from the record link and published fails to upload (no upload server answers the apply,
     * 24592/1). The follow tab then shows the failed-feeds header 上传失败（1），点击重试 and the failed row (face, name,
     * time, picture with play, counts, more and 上传失败 重试), each as wide as the list and no taller than it. By finger:
     * the header opens the upload-fail page, more opens the delete sheet, and 重试 uploads the video again (a new apply).
     */
    @Test
    public void aFailedUploadsHeaderOpensTheFailPageAndItsRetryUploadsAgain() throws Exception {
        // the device on Wi-Fi (the type name a device gives it: the app's network sensor reads it)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        Intent publish = CaptureVideoJobTest.recordAndJoin(CaptureVideoJobTest.openCaptureFromRecordLink("tnow://openpage/recordstory"));
        PublishActivity publishPage = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        Finger.tap(publishPage.findViewById(com.tencent.biz.qqstory.R.id.publish_publish));
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24592, 1) != null);
        PagesTestApp.idleUntil(() -> false);

        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        rsp.infos.add(record);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Finger.tap(main.findViewById(R.id.home_tab_attention));
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());
        PagesTestApp.idleUntil(() -> shown(list, UploadFollowFeedFailedViewModel.class) != null);

        FailedFollowFeedViewModel header = shown(list, FailedFollowFeedViewModel.class);
        View headerWords = withText(header, "上传失败（1），点击重试", View.FIND_VIEWS_WITH_TEXT);
        assertFits(list, header, headerWords);
        UploadFollowFeedFailedViewModel failed = shown(list, UploadFollowFeedFailedViewModel.class);
        View more = withText(failed, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View retry = withText(failed, "重试", View.FIND_VIEWS_WITH_TEXT);
        assertFits(list, failed, failed.findViewById(R.id.feed_image), failed.findViewById(R.id.counts_line),
                withText(failed, "上传失败", View.FIND_VIEWS_WITH_TEXT), retry, more, failed.findViewById(R.id.time), ((ViewGroup) failed.findViewById(R.id.time).getParent()).getChildAt(0),
                ((ViewGroup) failed.findViewById(R.id.time).getParent()).getChildAt(1));

        assertTrue(bounds(failed.findViewById(R.id.feed_image)).contains(bounds(failed.findViewById(R.id.feed_play))));
        Finger.tap(headerWords);
        PagesTestApp.next(UploadFailActivity.class);

        Finger.dragUntilWhole(more);
        Finger.tap(more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.delete_btn).isShown());
        sheet.dismiss();

        long applies = Backend.requests().stream().filter(r -> r.cmd == 24592 && r.subCmd == 1).count();
        Finger.dragUntilWhole(retry);
        Finger.tap(retry);
        PagesTestApp.idleUntil(() -> Backend.requests().stream().filter(r -> r.cmd == 24592 && r.subCmd == 1).count() > applies);
        assertEquals(applies + 1, Backend.requests().stream().filter(r -> r.cmd == 24592 && r.subCmd == 1).count());
        PagesTestApp.idleUntil(() -> false); // the new upload fails as the first did
    }
}
