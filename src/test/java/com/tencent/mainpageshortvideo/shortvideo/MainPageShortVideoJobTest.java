package com.tencent.mainpageshortvideo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.hy.module.MainPageContentProxy.ShortVideoPageContentProxy;
import com.tencent.hy.module.callproto.CreateShortVideoContentImpl;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The main page's short-video tab plays videos from its feed: the page the tab proxy makes asks the
 * feed (14593/1) and shows each video on its own page with the publisher and title, cover up until it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageShortVideoJobTest {

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private static ByteStringMicro utf8(String s) {
        return ByteStringMicro.copyFromUtf8(s);
    }

    @Test
    public void showsTheFeedsVideosPageByPage() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        FeedsProtocol.ShortVideoInfo info = video.short_video_info;
        info.feeds_id.set(utf8("feed1"));
        info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        info.pic_url.set(utf8("http://127.0.0.1:9/feed1.jpg"));
        info.user_info.anchor_name.set(utf8("amy"));
        FeedsProtocol.RichTitleElement title = new FeedsProtocol.RichTitleElement();
        title.type.set(1);
        title.text.set(utf8("my first video"));
        info.rpt_msg_rich_title.add(title);
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());

        ShortVideoPageContentProxy proxy = openTab();
        FragmentActivity activity = (FragmentActivity) proxy.getFragment().getActivity();
        TextView name = null;
        for (int i = 0; i < 200 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.tv_anchor_nickname);
        }
        assertEquals("amy", name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_view).getVisibility());
        assertTrue(proxy.isLoaded());
        NewVideoReedProto.GetVideoListReq sent = new NewVideoReedProto.GetVideoListReq();
        sent.mergeFrom(Backend.lastRequest(14593, 1).body);
        assertEquals("3", sent.biz_id.get());
    }

    /** The tab as the program makes it: the callproto handler's page proxy, its fragment shown. */
    private static ShortVideoPageContentProxy openTab() {
        Map<String, String> params = new HashMap<>();
        params.put("versioncode", "1");
        Bundle bundle = new Bundle();
        bundle.putInt("page_id", 3);
        ShortVideoPageContentProxy proxy = (ShortVideoPageContentProxy) new CreateShortVideoContentImpl().process(params, bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, proxy.getFragment()).commitNow();
        proxy.setVisible(true);
        return proxy;
    }

    @Test
    public void failedFeedShowsTheNetworkError() throws Exception {
        Backend.queueError(14593, 1, -1, "down");
        ShortVideoPageContentProxy proxy = openTab();
        View error = proxy.getFragment().getView().findViewById(R.id.root_network_error_view);
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(proxy.isLoaded());
    }

    /** A double tap on the playing page likes its video (24640/1 with the feed's id); a liked video isn't liked again. */
    @Test
    public void doubleTapLikesTheVideo() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());
        Backend.queueReply(24640, 1, new Like.FeedsLikeRsp().toByteArray());
        ShortVideoPageContentProxy proxy = openTab();
        ViewGroup pager = (ViewGroup) proxy.getFragment().getView().findViewById(R.id.shortvideo_root_viewpager);
        for (int i = 0; i < 200 && pager.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        doubleTap(pager.getChildAt(0));
        for (int i = 0; i < 100 && Backend.lastRequest(24640, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Like.FeedsLikeReq sent = new Like.FeedsLikeReq();
        sent.mergeFrom(Backend.lastRequest(24640, 1).body);
        assertEquals("feed1", sent.id.get().toStringUtf8());

        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        doubleTap(pager.getChildAt(0));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int likes = 0;
        for (Backend.Request r : Backend.requests()) {
            likes += r.cmd == 24640 && r.subCmd == 1 ? 1 : 0;
        }
        assertEquals(1, likes);
    }

    private static void doubleTap(View page) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
