package com.tencent.biz.qqstory.takevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.biz.qqstory.R;
import com.tencent.biz.qqstory.editvideo.VideoPreviewActivity;
import com.tencent.biz.qqstory.location.SelectLocationActivity;
import com.tencent.ilive_feeds.ilive_feeds_write.AddFeedReq;
import com.tencent.mobileqq.activity.CaptureVideoJobTest;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.shortvideo.widget.BlankActivity;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The publish screen of a video recorded from the record link (see CaptureVideoJobTest, which publishes one): picking
 * topics and a place for it, the place picker's title bar, search bar and retry words, and the video's preview,
 * which can take it off the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobTest {
    // the tool process's SDK start installs JVM-wide error handlers: put back for the tests after these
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
    }

    /** The record link opens capture, a video is recorded and joined: the publish screen it goes on to. */
    private static PublishActivity openPublishPage() throws Exception {
        Intent publish = CaptureVideoJobTest.recordAndJoin(CaptureVideoJobTest.openCaptureFromRecordLink("tnow://openpage/recordstory"));
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            // the screens started before this one
        }
        return page;
    }

    /**
     * The page's 取消 and 发布, caption, thumbnail, +标签 and place row stand whole and apart; a finger on the add-topic
     * label opens the topic page (through BlankActivity, which starts it from the page on top: the publish page) for
     * a video (type 1); the topics it returns show on the page. Opened again, the topic page's close, worded 关闭, closes it
     * by finger.
     */
    @Test
    public void topicPickedOnTheTopicPageShows() throws Exception {
        PublishActivity page = openPublishPage();
        ViewGroup topics = (ViewGroup) page.findViewById(R.id.topic_share_list);
        TextView cancel = (TextView) page.findViewById(R.id.publish_cancel);
        TextView publish = (TextView) page.findViewById(R.id.publish_publish);
        assertEquals("取消 发布", cancel.getText() + " " + publish.getText());
        View addTopic = topics.getChildAt(topics.getChildCount() - 1);
        assertEquals("+标签", ((TextView) addTopic).getText().toString());
        View[] parts = {cancel, publish, page.findViewById(R.id.edit_share_reason), page.findViewById(R.id.fl_thumbnail),
                addTopic, page.findViewById(R.id.add_location)};
        for (int i = 0; i < parts.length; i++) {
            Finger.assertWhole(parts[i]);
            for (int j = 0; j < i; j++) {
                assertTrue(apart(parts[i], parts[j]));
            }
        }
        Finger.tap(addTopic);
        ShadowActivity.IntentForResult blank = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BlankActivity.class.getName(), blank.intent.getComponent().getClassName());
        assertEquals(1, blank.intent.getIntExtra("type", 0));

        Robolectric.buildActivity(BlankActivity.class, blank.intent).create();
        ShadowActivity.IntentForResult topicPage = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShortVideoTopicActivity.class.getName(), topicPage.intent.getComponent().getClassName());
        assertTrue(topicPage.intent.getStringExtra("url").contains("&type=1"));

        // the page's setTopicLabel answers with the chosen labels
        shadowOf(page).receiveResult(topicPage.intent, Activity.RESULT_OK,
                new Intent().putExtra("topic", "[\"cats\",\"dogs\"]"));
        assertEquals(3, topics.getChildCount());
        assertEquals("cats", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("dogs", ((TextView) topics.getChildAt(1)).getText().toString());

        // opened again, the topic page (its back hidden) closes by a finger on its close, a picture of finger size with
        // 关闭 over it; the topics stay (the label takes taps a second apart by the wall clock)
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page lays the new labels out
        Finger.tap(topics.getChildAt(topics.getChildCount() - 1));
        Robolectric.buildActivity(BlankActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).create();
        ShortVideoTopicActivity topicPageShown = Robolectric.buildActivity(ShortVideoTopicActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        View close = topicPageShown.findViewById(R.id.rightImage);
        Finger.assertWhole(close);
        float dp = close.getResources().getDisplayMetrics().density;
        assertTrue(close.getWidth() >= 32 * dp && close.getHeight() >= 32 * dp);
        ArrayList<View> words = new ArrayList<>();
        ((View) close.getParent()).findViewsWithText(words, "关闭", View.FIND_VIEWS_WITH_TEXT);
        Rect closeSeen = new Rect(), wordSeen = new Rect();
        close.getGlobalVisibleRect(closeSeen);
        assertTrue(words.size() == 1 && words.get(0).isShown() && words.get(0).getGlobalVisibleRect(wordSeen) && closeSeen.contains(wordSeen));
        Finger.tap(close);
        assertTrue(topicPageShown.isFinishing());
        assertEquals(3, topics.getChildCount());
    }

    /**
     * The location row opens the place picker for a video (content type 1) at the device's position; the map
     * service's first place list fails and a finger on 获取位置失败，点击重试 asks it again; a keyword typed before that
     * answer lists the place found for it when the answer comes; leaving the search lists the places; a finger
     * on a place marks it; a search lists the place found; its × and a new keyword typed at once list the place found
     * for it, and the late places around (the × asked again) leave it listed; leaving the search lists the places
     * around again, the marked one ticked; a finger on another place marks it, 确定 returns it to the publish page,
     * which shows it, and 发布 sends it with the feed.
     */
    @Test
    public void placeTappedInThePickerGoesOutWithTheFeed() throws Exception {
        List<String> lists = new ArrayList<>();
        CompletableFuture<Void> first = new CompletableFuture<>();
        CompletableFuture<Void> late = new CompletableFuture<>();
        AtomicReference<CompletableFuture<Void>> slow = new AtomicReference<>(first);
        HttpServer maps = HttpServer.create(new InetSocketAddress("127.0.0.1", 18097), 0);
        maps.createContext("/ws/geocoder/v1/", exchange -> {
            // city lookups (get_poi=0) and place lists alike are answered by the geocoder; the first list fails
            boolean list = exchange.getRequestURI().getQuery().endsWith("get_poi=1");
            if (list) {
                lists.add(exchange.getRequestURI().getQuery());
            }
            if (list) {
                slow.get().join(); // a slow network: the lists wait until let go
            }
            byte[] body = (list && lists.size() == 1 ? "{\"status\":121}" : "{\"status\":0,\"result\":{"
                    + "\"address_component\":{\"city\":\"北京市\"},\"pois\":[" + place("景山公园", "景山前街44号")
                    + "," + place("北海公园", "文津街1号") + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        maps.start();
        try {
            PublishActivity page = openPublishPage();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.925);
            here.setLongitude(116.397);
            shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
            Finger.tap(page.findViewById(R.id.add_location));
            ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(SelectLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals(1, picker.intent.getIntExtra("content_type", 0));
            SelectLocationActivity places = Robolectric.buildActivity(SelectLocationActivity.class, picker.intent).setup().get();
            // 北海 typed before the places come finds nothing; their answer fails, and the retry words list 北海公园
            Finger.tap(places.findViewById(R.id.editor_hint));
            ((EditText) places.findViewById(R.id.search)).setText("北海");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            ViewGroup list = (ViewGroup) places.findViewById(R.id.rv_location);
            PagesTestApp.idleUntil(() -> list.isShown() && list.getChildCount() == 1);
            first.complete(null);
            View retry = places.findViewById(R.id.ll_network_error);
            PagesTestApp.idleUntil(retry::isShown);
            assertTrue(retry.isShown());
            Finger.tap(retry);
            PagesTestApp.idleUntil(() -> "北海公园".equals(((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString()));
            assertEquals("北海公园", ((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
            Finger.tap(places.findViewById(R.id.search_cancel));
            PagesTestApp.idleUntil(() -> list.getChildCount() == 2);
            Finger.tap(list.getChildAt(0));
            // a search for 北海 lists the one place found; its 取消 lists the places around again, 景山公园 ticked
            Finger.tap(places.findViewById(R.id.editor_hint));
            ((EditText) places.findViewById(R.id.search)).setText("北海");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            PagesTestApp.idleUntil(() -> list.getChildCount() == 1);
            assertEquals("北海公园", ((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
            slow.set(late);
            int asked = lists.size();
            Finger.tap(places.findViewById(R.id.iv_clear_search));
            ((EditText) places.findViewById(R.id.search)).setText("景山");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            PagesTestApp.idleUntil(() -> lists.size() > asked);
            assertEquals("景山公园", ((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
            late.complete(null);
            PagesTestApp.idleUntil(() -> list.getChildCount() != 1);
            assertEquals(1, list.getChildCount());
            assertEquals("景山公园", ((TextView) list.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
            Finger.tap(places.findViewById(R.id.search_cancel));
            PagesTestApp.idleUntil(() -> list.getChildCount() == 2);
            Finger.assertWhole(list.getChildAt(0).findViewById(R.id.location_selected));
            View second = list.getChildAt(1);
            assertEquals("北海公园", ((TextView) second.findViewById(R.id.location_name)).getText().toString());
            Finger.tap(second);
            Finger.assertWhole(second.findViewById(R.id.location_selected));
            assertFalse(list.getChildAt(0).findViewById(R.id.location_selected).isShown());

            Finger.tap(places.findViewById(R.id.select_location_confirm));
            assertTrue(places.isFinishing());
            shadowOf(page).receiveResult(picker.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
            assertEquals("北海公园·文津街1号", ((TextView) page.findViewById(R.id.tv_location_desc)).getText().toString());
            Finger.tap(page.findViewById(R.id.publish_publish));
            PagesTestApp.idleUntil(() -> Backend.lastRequest(0x6020, 1) != null);
            AddFeedReq feed = new AddFeedReq();
            feed.mergeFrom(Backend.lastRequest(0x6020, 1).body);
            assertEquals("北海公园", feed.lbs_info.name.get().toStringUtf8());
        } finally {
            first.complete(null);
            late.complete(null);
            maps.stop(0);
        }
    }

    /** A geocoder place near the test's position. */
    private static String place(String title, String address) {
        return "{\"title\":\"" + title + "\",\"address\":\"" + address + "\",\"location\":{\"lat\":39.926,\"lng\":116.396},"
                + "\"ad_info\":{\"city\":\"北京市\"}}";
    }

    /**
     * The video's thumbnail opens its preview: back and delete stand apart in the title bar at its top;
     * delete asks first, and confirmed, the preview closes and the publish page drops the video.
     */
    @Test
    public void previewDeletesTheVideo() throws Exception {
        PublishActivity page = openPublishPage();
        View thumbnail = page.findViewById(R.id.fl_thumbnail);
        Finger.tap(thumbnail);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VideoPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, started.intent).setup().get();
        View back = preview.findViewById(R.id.ivBack);
        View delete = preview.findViewById(R.id.ivDelete);
        Finger.assertWhole(back);
        Finger.assertWhole(delete);
        float finger = 48 * preview.getResources().getDisplayMetrics().density;
        Rect b = new Rect(), d = new Rect();
        back.getGlobalVisibleRect(b);
        delete.getGlobalVisibleRect(d);
        assertTrue(!Rect.intersects(b, d) && b.top < finger && d.top < finger && b.height() >= finger && d.height() >= finger);

        Finger.tap(delete);
        DialogFragment sheet = (DialogFragment) preview.getFragmentManager().findFragmentByTag("delete_confirm_dialog");
        TextView confirm = (TextView) ((ViewGroup) sheet.getView()).getChildAt(1);
        assertEquals("删除", confirm.getText().toString());
        Finger.tap(confirm);
        assertTrue(preview.isFinishing());
        shadowOf(page).receiveResult(started.intent, shadowOf(preview).getResultCode(), null);
        assertEquals(View.GONE, thumbnail.getVisibility());
    }

    /**
     * The place picker with no known position: 取消, 所在位置 and 确定 stand apart in its title bar, whole, over the
     * search bar and the retry words; a finger on the search bar opens the search box with its own 取消, which
     * closes it; 取消 in the title bar leaves the picker (101).
     */
    @Test
    public void locationPickersBarsAndRetryWordsStandApart() throws Exception {
        PublishActivity page = openPublishPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        Finger.tap(page.findViewById(R.id.add_location));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        SelectLocationActivity places = Robolectric.buildActivity(SelectLocationActivity.class, picker.intent).setup().get();
        TextView retry = (TextView) places.findViewById(R.id.ll_network_error);
        PagesTestApp.idleUntil(retry::isShown);
        assertEquals("获取位置失败，点击重试", retry.getText().toString());
        TextView cancel = (TextView) places.findViewById(R.id.select_location_cancel);
        TextView title = (TextView) places.findViewById(R.id.tv_select_location);
        TextView confirm = (TextView) places.findViewById(R.id.select_location_confirm);
        assertEquals("取消 所在位置 确定", cancel.getText() + " " + title.getText() + " " + confirm.getText());
        View[] shown = {cancel, title, confirm, places.findViewById(R.id.editor_hint), retry};
        for (int i = 0; i < shown.length; i++) {
            Finger.assertWhole(shown[i]);
            for (int j = 0; j < i; j++) {
                assertTrue(apart(shown[i], shown[j]));
            }
        }

        Finger.tap(places.findViewById(R.id.editor_hint));
        View search = places.findViewById(R.id.search);
        View searchCancel = places.findViewById(R.id.search_cancel);
        Finger.assertWhole(search);
        Finger.assertWhole(searchCancel);
        assertTrue(apart(search, searchCancel));
        assertFalse(title.isShown());
        Finger.tap(searchCancel);
        assertFalse(search.isShown());
        Finger.assertWhole(title);

        Finger.tap(cancel);
        assertTrue(places.isFinishing());
        assertEquals(SelectLocationActivity.RESULT_CANCEL, shadowOf(places).getResultCode());
    }

    private static boolean apart(View one, View other) {
        Rect a = new Rect(), b = new Rect();
        return one.getGlobalVisibleRect(a) && other.getGlobalVisibleRect(b) && !Rect.intersects(a, b);
    }
}
