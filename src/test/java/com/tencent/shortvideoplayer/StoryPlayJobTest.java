package com.tencent.shortvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.litehomepage.WnsHomePage;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.qui.QQCustomDialog;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideo.ShortVideoReport;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding;
import com.tencent.videoplayer.databinding.StoryHeadBlockBinding;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Play a short video from a feed: a feed card's link (tnow://openpage/mediaplayer) asks the media detail service
 * (cmd 30577) for the feed's query and opens the story player, whose page shows that feed with its publisher;
 * another's video is reported from its More sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayJobTest {

    @Before
    public void setUp() throws InterruptedException {
        startOnline();
    }

    /** The program started on a Wi-Fi network, the user logged in, the main page's tabs chosen before. */
    public static void startOnline() throws InterruptedException {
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
    }

    /**
     * The main page's recommend feed holds a card whose link opens the first feed's video (tnow://openpage/mediaplayer);
     * the user taps it and the story player opens, the media detail service (30577/1) answering these feeds (anchor "amy").
     */
    private StoryPlayVideoActivity openPlayer(String... feedIds) throws Exception {
        return openPlayer(0, AppRuntime.getAccountInfo().getUin(), feedIds); // the viewer's own feeds
    }

    private StoryPlayVideoActivity openPlayer(int feedType, long publisher, String... feedIds) throws Exception {
        FeedsProtocol.GetMediaDetailRsp detail = new FeedsProtocol.GetMediaDetailRsp();
        for (String id : feedIds) {
            FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
            info.feeds_id.set(ByteStringMicro.copyFromUtf8(id));
            info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/" + id + ".mp4"));
            info.anchor_info.uid.set(42L);
            info.anchor_info.anchor_name.set(ByteStringMicro.copyFromUtf8("amy"));
            info.user_info.uid.set(publisher);
            info.feed_type.set(feedType);
            info.video_width.set(800); // a picture's size: 4:3 leaves room for the head block and the bar (normal style)
            info.video_hight.set(600);
            info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/" + id + ".jpg"));
            FeedsProtocol.RichTitleElement title = new FeedsProtocol.RichTitleElement();
            title.text.set(ByteStringMicro.copyFromUtf8("海边的早晨"));
            info.rpt_msg_rich_title.add(title);
            detail.infos.add(info);
        }
        Backend.queueReply(30577, 1, detail.toByteArray());
        return openFromFeedCard(feedIds[0]);
    }

    /** The main page's recommend feed holds a card linking to this feed's video; the user taps it: the story player. */
    public static StoryPlayVideoActivity openFromFeedCard(String feedId) throws Exception {
        WnsHomePage.RecommendPageRsp feed = new WnsHomePage.RecommendPageRsp();
        WnsHomePage.RecommendItem item = new WnsHomePage.RecommendItem();
        item.string_key.set("card-1");
        item.uint32_type.set(0);
        item.msg_anchor.string_id.set("9001");
        item.msg_anchor.string_name.set("amy");
        item.msg_anchor.string_jump_url.set("tnow://openpage/mediaplayer?feeds_id=" + feedId);
        feed.rpt_msg_rcmd.add(item);
        Backend.queueReply(0x5100, 100, feed.toByteArray());

        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        main.findViewById(com.tencent.nowod.R.id.home_tab_popular).performClick();
        PagesTestApp.idleUntil(() -> {
            LiteHomePager p = findPager(main.getSupportFragmentManager());
            return p != null && ((ListView) p.getListView()).getAdapter().getCount() > 0;
        });
        ListView list = (ListView) findPager(main.getSupportFragmentManager()).getListView();
        ListAdapter cards = list.getAdapter();
        int card = 0;
        while (card < cards.getCount() && cards.getItemViewType(card) != 1) {
            card++;
        }
        assertTrue(card < cards.getCount());
        cards.getView(card, null, list).findViewById(com.tencent.nowod.R.id.room_img_container).performClick();
        for (int i = 0; i < 100 && Backend.lastRequest(30577, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && !StoryPlayVideoActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(StoryPlayVideoActivity.class.getName(), started.getComponent().getClassName());
        return play(started);
    }

    /** The story player the link started, once its pages have come. */
    private static StoryPlayVideoActivity play(Intent started) throws Exception {
        StoryPlayVideoActivity activity = Robolectric.buildActivity(StoryPlayVideoActivity.class, started).setup().get();
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        for (int i = 0; i < 200 && adapter.viewHolders.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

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
    public void feedLinkPlaysTheVideoWithItsPublisherAndASwipeMovesOn() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1", "feed2");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        assertEquals("feed1", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        VideoPlayerPagerAdapter.VideoViewHolder page = adapter.viewHolders.get(0);
        assertEquals("amy", page.operationView.getPlayOperationViewModel().getNickName());
        FeedsProtocol.GetMediaDetailReq sent = new FeedsProtocol.GetMediaDetailReq();
        sent.mergeFrom(Backend.lastRequest(30577, 1).body);
        assertTrue(sent.querystring.get().toStringUtf8().startsWith("feeds_id=feed1&"));

        // a swipe to the left moves on to the next video
        swipeLeft(activity.videoViewPager);
        assertEquals("feed2", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
    }

    private static void swipeLeft(View pager) throws Exception {
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * The viewer deletes a feed of their own from the page's More sheet (delete, then confirm: 22528/5 with the
     * feed's id); it leaves the pages and the next one plays; deleting the last one closes the player.
     */
    @Test
    public void deletedFeedLeavesThePlayer() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1", "feed2");
        deleteThroughMore(activity);
        ilive_feeds_write.DelFeedReq sent = new ilive_feeds_write.DelFeedReq();
        sent.mergeFrom(Backend.lastRequest(22528, 5).body);
        assertEquals("feed1", sent.del_st.get(0).feed_id.get().toStringUtf8());
        assertEquals(1, activity.mStoryVideoPlayer.indicator.getCount());
        assertEquals("feed2", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        assertFalse(activity.isFinishing());

        deleteThroughMore(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * The viewer deletes feed1 and swipes on to feed2 before the server's answer comes: when it comes, feed1 leaves
     * the pages and feed2 stays the video being played.
     */
    @Test
    public void deleteAnsweredAfterASwipeKeepsTheVideoSwipedTo() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1", "feed2", "feed3");
        Backend.queueReply(22528, 5, new ilive_feeds_write.DelFeedRsp().toByteArray());
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        adapter.viewHolders.get(0).operationView.getPlayOperationViewModel().operationBinding.moreLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getFragmentManager().findFragmentByTag("sliding_dialog");
        ((ListView) ((ViewGroup) sheet.getView()).getChildAt(0)).performItemClick(null, 1, 1);
        ((QQCustomDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        swipeLeft(activity.videoViewPager); // the answer is handled after the swipe
        for (int i = 0; i < 200 && activity.mStoryVideoPlayer.indicator.getCount() == 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.mStoryVideoPlayer.indicator.getCount());
        assertEquals("feed2", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        assertFalse(activity.isFinishing());
    }

    /** More on the current page, "删除" in the sheet, then the confirm dialog's "删除"; the server says done. */
    private static void deleteThroughMore(StoryPlayVideoActivity activity) throws Exception {
        Backend.queueReply(22528, 5, new ilive_feeds_write.DelFeedRsp().toByteArray());
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        VideoPlayerPagerAdapter.VideoViewHolder page = adapter.viewHolders.get(
                activity.videoViewPager.getCurrentItem() - adapter.pageCount + adapter.indexOffset);
        page.operationView.getPlayOperationViewModel().operationBinding.moreLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getFragmentManager().findFragmentByTag("sliding_dialog");
        ListView items = (ListView) ((ViewGroup) sheet.getView()).getChildAt(0);
        items.performItemClick(null, 1, 1);
        ((QQCustomDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        int pages = activity.mStoryVideoPlayer.indicator.getCount();
        for (int i = 0; i < 200 && !activity.isFinishing() && activity.mStoryVideoPlayer.indicator.getCount() == pages; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Another's video: More, then a reason in the report sheet: the report (21760/1) names the video. */
    @Test
    public void moreReportsAnothersVideo() throws Exception {
        StoryPlayVideoActivity activity = openPlayer(0, 42L, "feed1");
        Backend.queueReply(21760, 1, new ShortVideoReport.ReportRsp().toByteArray());
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        // the first tap reads the reasons from the bundled package 2322 and shows them
        adapter.viewHolders.get(0).operationView.getPlayOperationViewModel().operationBinding.moreLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag("sliding_dialog");
        assertNotNull(shown);
        ViewGroup sheet = (ViewGroup) shown.getView();
        // the sheet's title, its reasons, then the cancel row in the app's words
        assertEquals("取消", ((TextView) sheet.getChildAt(2)).getText().toString());
        ((ListView) sheet.getChildAt(1)).performItemClick(null, 0, 0);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(21760, 1) != null);
        ShortVideoReport.ReportReq sent = new ShortVideoReport.ReportReq();
        sent.mergeFrom(Backend.lastRequest(21760, 1).body);
        assertEquals("feed1", sent.report_msg.get(0).source_key.get());
    }

    /**
     * A video's page: the player fills the window's width at the screen's height below the status bar; by finger through the
     * window, a double tap near the video's top likes it (24640/1: nothing there takes the finger), 评论 opens the input (the
     * page asked 873/1 when it was made) and 分享 the share (no sharing in this build: its notice).
     */
    @Test
    public void videoPageFillsTheWidthAndItsBarTakesFingers() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        VideoPlayerPagerAdapter.VideoViewHolder page = adapter.viewHolders.get(0);
        View player = (View) page.container.getParent();
        assertEquals(player.getRootView().getWidth(), player.getWidth());
        assertEquals(DeviceManager.getScreenHeight(activity) - ViewUtils.getStatusBarHeight(activity), player.getHeight());

        doubleTap(player, player.getWidth() / 2, 10);
        Like.FeedsLikeReq sent = new Like.FeedsLikeReq();
        sent.mergeFrom(Backend.lastRequest(24640, 1).body);
        assertEquals("feed1", sent.id.get().toStringUtf8());

        LayoutVideoOperatorBinding bar = page.operationView.getPlayOperationViewModel().operationBinding;
        ShortVideoCommentsView comments = (ShortVideoCommentsView) adapter.getView(0);
        assertFalse(comments.permissionButton.isShown() || comments.blockedTipView.isShown());
        Finger.assertWhole(bar.shareLayout);
        Finger.tap(bar.shareLayout);
        assertEquals("暂时不支持分享", ShadowToast.getTextOfLatestToast());
        Finger.assertWhole(bar.commentLayout);
        Finger.tap(bar.commentLayout);
        PagesTestApp.idleUntil(() -> comments.inputEdit.isShown());
        assertTrue(comments.inputEdit.isShown());
    }

    /** Two taps at (x, y) of the view, sent through its window. */
    private static void doubleTap(View view, int x, int y) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        for (int[] tap : taps) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t + (tap[1] < 150 ? 0 : 150), t + tap[1], tap[0], at[0] + x, at[1] + y, 0));
        }
        for (int i = 0; i < 100 && Backend.lastRequest(24640, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A double tap on a picture feed likes it (24640/1 with the feed's id). */
    @Test
    public void doubleTapLikesTheFeed() throws Exception {
        StoryPlayVideoActivity activity = openPlayer(4, AppRuntime.getAccountInfo().getUin(), "pic1");
        View pictures = activity.findViewById(com.tencent.videoplayer.R.id.vpHeadDelegate);
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        for (int[] tap : taps) {
            pictures.dispatchTouchEvent(MotionEvent.obtain(t + (tap[1] < 150 ? 0 : 150), t + tap[1], tap[0], 10, 10, 0));
        }
        for (int i = 0; i < 100 && Backend.lastRequest(24640, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Like.FeedsLikeReq sent = new Like.FeedsLikeReq();
        sent.mergeFrom(Backend.lastRequest(24640, 1).body);
        assertEquals("pic1", sent.id.get().toStringUtf8());
    }

    /**
     * On a picture feed the head block's mask stands behind its info only: a double tap through the window on the
     * picture likes it (24640/1), while the head block's 关注 follows the anchor (536/64) and its close shuts the player.
     * The page in its normal style (a 4:3 picture, black icons): the head block's and the bar's words dark on light.
     */
    @Test
    public void pictureTakesTheDoubleTapAndTheHeadBlockItsTaps() throws Exception {
        StoryPlayVideoActivity activity = openPlayer(4, 42L, "pic1");
        View picture = activity.findViewById(com.tencent.videoplayer.R.id.vpHeadDelegate);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        for (int[] tap : taps) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(t + (tap[1] < 150 ? 0 : 150), t + tap[1], tap[0], x, y, 0));
        }
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24640, 1) != null);
        Like.FeedsLikeReq liked = new Like.FeedsLikeReq();
        liked.mergeFrom(Backend.lastRequest(24640, 1).body);
        assertEquals("pic1", liked.id.get().toStringUtf8());

        PicCommentsView page = (PicCommentsView) ((VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter()).views.get(0);
        StoryHeadBlockBinding head = page.headBlockBinding;
        LayoutVideoOperatorBinding bar = page.operationViewModel.operationBinding;
        for (TextView words : new TextView[]{head.nickName, head.subtitle, head.followButton, bar.likeText}) {
            assertOnLight(words);
        }
        Finger.tap(head.followButton);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(536, 64) != null);
        ilive_new_anchor_follow_interface.FollowActionReq followed = new ilive_new_anchor_follow_interface.FollowActionReq();
        followed.mergeFrom(Backend.lastRequest(536, 64).body);
        assertEquals(42L, followed.anchor_uin.get());
        Finger.tap(head.closeButton);
        assertTrue(activity.isFinishing());
    }

    /**
     * Commenting on a video the server allows (873/1): the page asks when it is made, and a finger on 评论 opens the
     * input with its hint, the face switch the faces panel, the bar above both; the
     * words typed and a face tapped in the panel go out with 发送 (857/2) and show as a row of the list, the face a
     * picture. Before the answer no bar without words shows.
     */
    @Test
    public void allowedViewerCommentsOnAVideo() throws Exception {
        ProtocolCommentAuthServer.CommentAuthRsp allowed = new ProtocolCommentAuthServer.CommentAuthRsp();
        allowed.comment_placeholder_content.set("说点什么吧");
        Backend.queueReply(873, 1, allowed.toByteArray());
        ProtocolShortVideoComments.AddCommentResp added = new ProtocolShortVideoComments.AddCommentResp();
        added.comment_id.set(8L);
        Backend.queueReply(857, 2, added.toByteArray());
        StoryPlayVideoActivity activity = openPlayer(0, 42L, "feed1");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        ShortVideoCommentsView comments = (ShortVideoCommentsView) adapter.getView(0);
        LayoutVideoOperatorBinding bar = adapter.viewHolders.get(0).operationView.getPlayOperationViewModel().operationBinding;

        PagesTestApp.idleUntil(() -> comments.hasPermission);
        assertTrue(comments.hasPermission);
        assertFalse(comments.permissionButton.isShown() || comments.blockedTipView.isShown());
        Finger.tap(bar.commentLayout);
        PagesTestApp.idleUntil(() -> comments.inputEdit.isShown());
        Finger.assertWhole(comments.inputEdit);
        assertEquals("优质评论有机会被置顶哦~", comments.inputEdit.getHint().toString());
        assertAbove(bar, comments.inputLayout);
        Finger.tap(comments.switchImageView); // the faces panel shows under the input bar, 100 ms later
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(comments.facesLayout.isShown());
        assertAbove(bar, comments.inputLayout);

        Finger.tap(((ViewGroup) comments.facesLayout.findViewById(com.tencent.videoplayer.R.id.faces_list)).getChildAt(0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a list takes a tap once its pressed state has shown
        comments.inputEdit.append("浪花真好看");
        Finger.tap(comments.sendButton);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(857, 2) != null);
        ProtocolShortVideoComments.AddCommentReq sent = new ProtocolShortVideoComments.AddCommentReq();
        sent.mergeFrom(Backend.lastRequest(857, 2).body);
        assertEquals("feed1", sent.feed_id.get());
        String words = sent.content.msgs.get(0).msg.get().toStringUtf8();
        assertTrue(words, words.startsWith("[:") && words.endsWith(":]浪花真好看"));
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            comments.listView.findViewsWithText(rows, "浪花真好看", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        assertTrue(rows.get(0).isShown());
        // the face in its row a picture over its code
        CharSequence row = ((TextView) rows.get(0)).getText();
        assertTrue(row.toString(), row instanceof Spanned && ((Spanned) row).getSpans(0, row.length(), ImageSpan.class).length == 1);
        assertLight((TextView) rows.get(0));
        assertLight(comments.commentCountText);
    }

    /** The operation bar's buttons whole and above the top of the bottom area's view. */
    private static void assertAbove(LayoutVideoOperatorBinding bar, View area) {
        int[] top = new int[2];
        area.getLocationInWindow(top);
        int[] at = new int[2];
        for (View button : new View[]{bar.commentLayout, bar.shareLayout, bar.moreLayout}) {
            Finger.assertWhole(button);
            button.getLocationInWindow(at);
            assertTrue(at[1] + button.getHeight() + " > " + top[1], at[1] + button.getHeight() <= top[1]);
        }
    }

    /** Words readable on the black page: near-white and near-opaque. */
    private static void assertLight(TextView words) {
        int c = words.getCurrentTextColor();
        assertTrue(words.getText() + " #" + Integer.toHexString(c), Color.alpha(c) > 0xB0 && Color.red(c) > 0xB0
                && Color.green(c) > 0xB0 && Color.blue(c) > 0xB0);
    }

    /** Dark words on the first opaque background from them up (a colour or a plain picture), light; none: the black page. */
    private static void assertOnLight(TextView words) {
        int back = Color.BLACK;
        for (View v = words; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable bg = v.getBackground();
            int c = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor()
                    : bg instanceof BitmapDrawable ? ((BitmapDrawable) bg).getBitmap().getPixel(0, 0) : 0;
            if (Color.alpha(c) == 0xFF) {
                back = c;
                break;
            }
        }
        int ink = words.getCurrentTextColor();
        assertTrue(words.getText() + " #" + Integer.toHexString(ink) + " on #" + Integer.toHexString(back), Color.red(back) > 0xB0
                && Color.green(back) > 0xB0 && Color.blue(back) > 0xB0 && Color.red(ink) < 0x60 && Color.alpha(ink) > 0x80);
    }

    /**
     * The page's own ask (873/1) goes unanswered; a finger on 评论 asks again, and when that answer allows, the
     * input opens, the operation bar above the input bar and the tools row over it.
     */
    @Test
    public void commentTapBeforeThePermissionAnswerOpensTheInputOnceAllowed() throws Exception {
        Backend.queueTimeout(873, 1);
        Backend.queueReply(873, 1, new ProtocolCommentAuthServer.CommentAuthRsp().toByteArray());
        StoryPlayVideoActivity activity = openPlayer(0, 42L, "feed1");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        ShortVideoCommentsView comments = (ShortVideoCommentsView) adapter.getView(0);
        LayoutVideoOperatorBinding bar = adapter.viewHolders.get(0).operationView.getPlayOperationViewModel().operationBinding;
        assertFalse(comments.hasPermission);

        Finger.tap(bar.commentLayout);
        PagesTestApp.idleUntil(() -> comments.inputEdit.isShown());
        Finger.assertWhole(comments.inputEdit);
        assertAbove(bar, comments.inputLayout);
    }

    /**
     * The server refuses the viewer (873/1: only nobles): a finger on 评论 shows the notice with the server's
     * words, whole, and the operation bar stands above it, its buttons whole and uncovered, 分享 still taking its finger.
     */
    @Test
    public void refusedViewerSeesTheServersWordsAboveTheBar() throws Exception {
        ProtocolCommentAuthServer.CommentAuthRsp refused = new ProtocolCommentAuthServer.CommentAuthRsp();
        refused.result.set(ProtocolCommentAuthServer.COMMENT_NO_PERMISSION);
        refused.no_permission_reason.set(3);
        refused.comment_placeholder_content.set("开通贵族才能评论");
        refused.comment_button_content.set("去开通");
        Backend.queueReply(873, 1, refused.toByteArray());
        StoryPlayVideoActivity activity = openPlayer(0, 42L, "feed1");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        ShortVideoCommentsView comments = (ShortVideoCommentsView) adapter.getView(0);
        LayoutVideoOperatorBinding bar = adapter.viewHolders.get(0).operationView.getPlayOperationViewModel().operationBinding;

        PagesTestApp.idleUntil(() -> comments.blockedContentText.length() > 0);
        assertFalse(comments.permissionButton.isShown() || comments.blockedTipView.isShown());
        Finger.tap(bar.commentLayout);
        PagesTestApp.idleUntil(() -> comments.permissionButton.isShown());
        assertFalse(comments.hasPermission);
        assertEquals("开通贵族才能评论", comments.blockedContentText.getText().toString());
        assertEquals("去开通", comments.blockedReasonText.getText().toString());
        Finger.assertWhole(comments.blockedContentText);
        Finger.assertWhole(comments.blockedReasonText);
        assertTrue(comments.blockedContentText.getLineCount() == 1
                && comments.blockedContentText.getLayout().getEllipsisCount(0) == 0);

        int[] notice = new int[2];
        comments.permissionButton.getLocationInWindow(notice);
        int[] at = new int[2];
        for (View button : new View[]{bar.commentLayout, bar.shareLayout, bar.moreLayout}) {
            Finger.assertWhole(button);
            button.getLocationInWindow(at);
            assertTrue(at[1] + button.getHeight() <= notice[1]);
        }
        Finger.tap(bar.shareLayout);
        assertEquals("暂时不支持分享", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A video's page shows the head block as a picture's does: the publisher's name and the feed's title; its 关注
     * follows the anchor (536/64) and a finger on its close (its picture under the word 关闭) shuts the player.
     */
    @Test
    public void videoPageShowsItsHeadBlock() throws Exception {
        StoryPlayVideoActivity activity = openPlayer(0, 42L, "feed1");
        StoryHeadBlockBinding head = ((VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter()).viewHolders.get(0)
                .operationView.getPlayOperationViewModel().headBlockBinding;
        PagesTestApp.idleUntil(() -> "amy".equals(head.nickName.getText().toString()));
        Finger.assertWhole(head.nickName);
        assertEquals("海边的早晨", head.subtitle.getText().toString());
        Finger.assertWhole(head.subtitle);
        for (TextView words : new TextView[]{head.nickName, head.subtitle, head.followButton}) {
            assertLight(words);
        }

        Finger.assertWhole(head.followButton);
        Finger.tap(head.followButton);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(536, 64) != null);
        ilive_new_anchor_follow_interface.FollowActionReq followed = new ilive_new_anchor_follow_interface.FollowActionReq();
        followed.mergeFrom(Backend.lastRequest(536, 64).body);
        assertEquals(42L, followed.anchor_uin.get());
        // the close shows its picture under its word 关闭: a finger there closes the player
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        head.closeButton.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, close.size());
        assertTrue(head.closeIconWhite.isShown() && head.closeIconWhite.getDrawable() != null);
        Finger.assertWhole(close.get(0));
        Finger.tap(close.get(0));
        assertTrue(activity.isFinishing());
    }

    /**
     * From the 关注 tab: a video feed with 12 likes opens the player, whose bar reads 12 beside 赞; a double tap liked
     * (24640/1 answered) shows the liked icon and 13, and back in the follow feed the feed's row reads 13 likes.
     */
    @Test
    public void likeCountShowsTheFeedsLikesAndADoubleTapAddsOneThereAndInTheFollowFeed() throws Exception {
        ilive_feeds_read.ReadFollowFeedsRsp follow = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo feed = new ilive_feeds_read.FeedsInfo();
        feed.feeds_id.set(ByteStringMicro.copyFromUtf8("feed1"));
        feed.feed_type.set(1);
        feed.publish_uin.set(42L);
        feed.jump_url.set(ByteStringMicro.copyFromUtf8("tnow://openpage/mediaplayer?feeds_id=feed1"));
        feed.feed_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/feed1.jpg"));
        feed.like_info.like_number.set(12);
        follow.infos.add(feed);
        follow.end_flag.set(1);
        Backend.queueReply(24624, 4, follow.toByteArray());
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        Finger.tap(main.findViewById(com.tencent.nowod.R.id.home_tab_attention));
        PagesTestApp.idleUntil(() -> followRow(main.getSupportFragmentManager(), "feed1") != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // taps within two seconds of the last jump are dropped

        FeedsProtocol.GetMediaDetailRsp detail = new FeedsProtocol.GetMediaDetailRsp();
        FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8("feed1"));
        info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/feed1.mp4"));
        info.feed_type.set(1);
        info.like_num.set(12);
        detail.infos.add(info);
        Backend.queueReply(30577, 1, detail.toByteArray());
        Finger.tap(followRow(main.getSupportFragmentManager(), "feed1").findViewById(com.tencent.nowod.R.id.follow_layout));
        StoryPlayVideoActivity activity = play(PagesTestApp.next(StoryPlayVideoActivity.class).getIntent());
        VideoPlayerPagerAdapter.VideoViewHolder page = ((VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter()).viewHolders.get(0);
        LayoutVideoOperatorBinding bar = page.operationView.getPlayOperationViewModel().operationBinding;
        assertTrue(bar.likeCountText.isShown());
        assertEquals("12", bar.likeCountText.getText().toString());

        Backend.queueReply(24640, 1, new Like.FeedsLikeRsp().toByteArray());
        View player = (View) page.container.getParent();
        doubleTap(player, player.getWidth() / 2, 10);
        PagesTestApp.idleUntil(() -> "13".equals(bar.likeCountText.getText().toString()));
        assertEquals("13", bar.likeCountText.getText().toString());
        assertTrue(bar.likeIcon.isShown());
        assertEquals(com.tencent.videoplayer.R.drawable.icon_feed_like_green, shadowOf(bar.likeIcon.getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        PagesTestApp.idleUntil(() -> followRow(main.getSupportFragmentManager(), "feed1") != null);
        TextView counts = followRow(main.getSupportFragmentManager(), "feed1").findViewById(com.tencent.nowod.R.id.name_text);
        assertTrue(counts.getText().toString(), counts.getText().toString().startsWith("13人赞"));
    }

    /** The follow tab's row for this feed as it stands in the tab's list, or null. */
    private static View followRow(FragmentManager fm, String feedId) {
        for (Fragment f : fm.getFragments()) {
            ListView list = f instanceof LiteHomePager && f.getView() != null ? (ListView) ((LiteHomePager) f).getListView() : null;
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                if (item instanceof FollowFeedData && feedId.equals(((FollowFeedData) item).dataId)) {
                    return list.getChildAt(i);
                }
            }
            View inner = f == null ? null : followRow(f.getChildFragmentManager(), feedId);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
