/*
 * Drives the main page's short-video page end to end under Robolectric. Each test queues the
 * backend replies the page will ask for, opens the main activity, reaches the page through the
 * home tab and its page strip, and then checks what is on screen and which requests went out. The
 * helpers openTab, tap, findText and find turn the user's steps into view lookups and touch
 * events. Tests wait by idling the main looper between short sleeps until a view, fragment or
 * request appears. Replies are queued before the page opens, and sent requests are read back from
 * Backend and parsed with the same protobuf types.
 */
package com.tencent.mainpageshortvideo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideo.ShortVideoReport;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The main page's short-video page (the home tab's "小视频", from assets/config_home.json) plays videos from its
 * feed: tapped in the tab strip, it asks the feed (14593/1, the page's id as the biz id) and shows each video on its
 * own page with the publisher and title, cover up until it plays. Blanks as a comment send the comment box's hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageShortVideoJobTest {

    /**
     * Each test starts from a logged-in app with the first-login flag off, set before any main
     * activity is built so every page sees it that way.
     */
    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
    }

    /**
     * Wraps a Java string as the UTF-8 bytes that the protobuf string fields take; the tests read
     * such fields back with toStringUtf8.
     */
    private static ByteStringMicro utf8(String s) {
        return ByteStringMicro.copyFromUtf8(s);
    }

    /**
     * One video with an id, video and cover URLs, a publisher and one text title element (type 1)
     * forms the feed reply; the page must bind it and ask with the expected biz id.
     */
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
        // Queued before the tab is opened, so the page's first feed request gets this one-video
        // list.
        Backend.queueReply(14593, 1, list.toByteArray());

        ShortVideoFragment page = openTab();
        android.app.Activity activity = page.getActivity();
        TextView name = null;
        // Polls up to 200 rounds, 10 ms apart, idling the looper each round; the length check
        // keeps waiting while the name view exists but is still empty. If the view never appears,
        // name stays null and the next line throws a NullPointerException instead of an assertion
        // error.
        for (int i = 0; i < 200 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.tv_anchor_nickname);
        }
        assertEquals("amy", name.getText().toString());
        // The cover stays up until playback, so it must still be visible here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_view).getVisibility());
        assertTrue(page.hasPageData());
        // The request the page sent on 14593/1 is parsed back so its biz_id can be compared with
        // "101".
        NewVideoReedProto.GetVideoListReq sent = new NewVideoReedProto.GetVideoListReq();
        sent.mergeFrom(Backend.lastRequest(14593, 1).body);
        assertEquals("101", sent.biz_id.get());
    }

    /** The main page opens; the user taps the home tab, then "小视频" in its page strip: the page shown. */
    private static ShortVideoFragment openTab() throws Exception {
        // setup() takes the activity through create, start, resume and a visible layout, so its
        // views can be found and clicked.
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        activity.findViewById(com.tencent.nowod.R.id.home_tab_popular).performClick();
        // Idling runs the work posted by the tab switch, so the page strip and its titles exist
        // before the text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View title = findText(activity.getWindow().getDecorView(), "小视频");
        // The title's TextView may take no clicks itself; walking up the parents stops at the
        // nearest ancestor with a click listener, the strip's item for that title.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        ShortVideoFragment page = null;
        // Polls up to 500 rounds, about 10 ms each, for a ShortVideoFragment with a created view
        // anywhere in the fragment tree. If none appears, null is returned and the callers fail on
        // it.
        for (int i = 0; i < 500 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            page = find(activity.getSupportFragmentManager());
        }
        return page;
    }

    /** A finger tap at the view's on-screen centre, sent through the activity's window. */
    private static void tap(android.app.Activity activity, View v) {
        // getLocationInWindow gives the view's top-left in window coordinates, the space the decor
        // view dispatches in. Half the width and height are added to reach the centre: a 200x80
        // view at (40, 1000) is tapped at (140, 1040).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Down and up share down time t and lie 50 ms apart, well under the default long-press
        // timeout, so the pair reads as a tap.
        long t = SystemClock.uptimeMillis();
        // The events go through the decor view rather than straight to v, so whatever view lies on
        // top at that point takes the touch; a covered view would not get the tap.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click runs from work posted on the up event, and this idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tapped with a finger, the 小视频 page is full screen: the page bar shows the video under it through, with white words. */
    @Test
    public void theVideoShowsUnderThePageBar() throws Exception {
        // Real touches replace performClick here, so the tab and the title get them through the
        // window as a finger would.
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        tap(activity, activity.findViewById(com.tencent.nowod.R.id.home_tab_popular));
        TextView title = (TextView) findText(activity.getWindow().getDecorView(), "小视频");
        tap(activity, title);
        // Waits for the short-video fragment's view; unlike openTab, this keeps the title view so
        // its text colour can be checked.
        for (int i = 0; i < 500 && find(activity.getSupportFragmentManager()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View bar = activity.findViewById(com.tencent.nowod.R.id.page_tab_bar);
        // Passes for no background or for a ColorDrawable with alpha 0; any other drawable type
        // fails the cast.
        assertTrue(bar.getBackground() == null
                || Color.alpha(((ColorDrawable) bar.getBackground()).getColor()) == 0); // the bar lets the video show
        assertEquals(Color.WHITE, title.getCurrentTextColor()); // words readable over the video
        TextView nearby = (TextView) activity.findViewById(com.tencent.nowod.R.id.home_tab_nearby)
                .findViewById(com.tencent.nowod.R.id.badge_text);
        // White at alpha 0xEF, that is 239 of 255.
        assertEquals(0xEFFFFFFF, nearby.getCurrentTextColor()); // an unselected bottom tab's word too
    }

    /** The clip's publisher and text lie above the see-through bottom tabs: a finger on the text stays on the page. */
    @Test
    public void theClipsTextLiesAboveTheTabs() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        video.short_video_info.user_info.anchor_name.set(utf8("amy"));
        FeedsProtocol.RichTitleElement title = new FeedsProtocol.RichTitleElement();
        title.type.set(1);
        title.text.set(utf8("my first video"));
        video.short_video_info.rpt_msg_rich_title.add(title);
        list.video_info.add(video);
        // No cover URL is set here; only the publisher and the title text are needed for the
        // layout check.
        Backend.queueReply(14593, 1, list.toByteArray());
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        tap(activity, activity.findViewById(com.tencent.nowod.R.id.home_tab_popular));
        tap(activity, findText(activity.getWindow().getDecorView(), "小视频"));
        // Waits until the description view exists and holds text, which means the reply has been
        // bound into the page.
        PagesTestApp.idleUntil(() -> activity.findViewById(R.id.tv_anchor_description) != null
                && ((TextView) activity.findViewById(R.id.tv_anchor_description)).length() > 0);
        View text = activity.findViewById(R.id.tv_anchor_description);
        // Both positions are in window coordinates, so the text's bottom edge (top plus height)
        // can be compared with the bottom tabs' top edge. On failure the message shows both
        // numbers, such as "1900 <= 1850".
        int[] at = new int[2], tabs = new int[2];
        text.getLocationInWindow(at);
        activity.findViewById(com.tencent.nowod.R.id.tab_bottom).getLocationInWindow(tabs);
        assertTrue(at[1] + text.getHeight() + " <= " + tabs[1], at[1] + text.getHeight() <= tabs[1]);
        // The tap lands at the text's centre through the window; if the tabs lay over it, the
        // nearby tab would take the touch and become selected.
        tap(activity, text);
        assertFalse(activity.findViewById(com.tencent.nowod.R.id.home_tab_nearby).isSelected());
    }

    /**
     * Blanks as a comment: a finger on the video's comment count opens the panel, on its input bar the comment box;
     * blanks and 发送 send the box's hint (857/2), and the panel shows it as a new row.
     */
    @Test
    public void blanksAsACommentSendTheInputsHint() throws Exception {
        // Queues, in this order, the feed, an empty comment list marked as its end (end_flag 1), a
        // default comment-auth reply, and the add-comment answer carrying comment id 8.
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());
        ProtocolShortVideoComments.GetCommentListResp none = new ProtocolShortVideoComments.GetCommentListResp();
        none.end_flag.set(1);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST, none.toByteArray());
        Backend.queueReply(ProtocolCommentAuthServer.CMD_COMMENT, ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH,
                new ProtocolCommentAuthServer.CommentAuthRsp().toByteArray());
        ProtocolShortVideoComments.AddCommentResp added = new ProtocolShortVideoComments.AddCommentResp();
        added.comment_id.set(8L);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT, added.toByteArray());
        android.app.Activity activity = openTab().getActivity();
        // The comment count is shown only once the feed's page is bound, so the tap waits for it.
        PagesTestApp.idleUntil(() -> activity.findViewById(R.id.tv_comment) != null && activity.findViewById(R.id.tv_comment).isShown());
        tap(activity, activity.findViewById(R.id.tv_comment));
        PagesTestApp.idleUntil(() -> activity.findViewById(R.id.rl_bottom_input_block).isShown());
        tap(activity, activity.findViewById(R.id.rl_bottom_input_block));
        // The comment box opens as a dialog; ShadowDialog gives the latest dialog, and the test
        // waits until it is showing.
        PagesTestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog box = ShadowDialog.getLatestDialog();
        EditText input = (EditText) box.findViewById(R.id.et_chat_input);
        // The input is focused first and then given three blanks, as a user would type them.
        Finger.tap(input);
        input.setText("   ");
        Finger.tap(box.findViewById(R.id.ll_right));
        PagesTestApp.idleUntil(() -> Backend.lastRequest(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT) != null);

        ProtocolShortVideoComments.AddCommentReq sent = new ProtocolShortVideoComments.AddCommentReq();
        sent.mergeFrom(Backend.lastRequest(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT).body);
        // The first message of the sent content must be the hint text, not the blanks that were
        // typed.
        assertEquals("写评论…", sent.content.msgs.get(0).msg.get().toStringUtf8());
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText appends matches to rows on each round; the wait ends as soon as any
        // row holds the hint.
        PagesTestApp.idleUntil(() -> {
            activity.findViewById(R.id.lv_comments).findViewsWithText(rows, "写评论…", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        assertTrue(rows.get(0).isShown());
    }

    /** The comment panel lists the video's comments (857/1): a row's picture, name, time and words each whole, none over another. */
    @Test
    public void aCommentRowShowsItsPartsApart() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());
        // One comment, by uid 42 named Ann, with total_num 1 and end_flag 1, so the panel has
        // exactly this row and nothing more to fetch.
        ProtocolShortVideoComments.GetCommentListResp comments = new ProtocolShortVideoComments.GetCommentListResp();
        ProtocolShortVideoComments.Comment comment = new ProtocolShortVideoComments.Comment();
        comment.comment_id.set(7L);
        comment.publish_info.uid.set(42L);
        comment.publish_info.anchor_name.set(utf8("Ann"));
        // create_time is in seconds, here 120 s before now, so the row shows a recent time.
        comment.create_time.set(System.currentTimeMillis() / 1000 - 120);
        ProtocolShortVideoComments.CommentMsg words = new ProtocolShortVideoComments.CommentMsg();
        words.msg.set(utf8("nice video"));
        comment.content.msgs.add(words);
        comments.lists.add(comment);
        comments.total_num.set(1);
        comments.end_flag.set(1);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST, comments.toByteArray());
        Backend.queueReply(ProtocolCommentAuthServer.CMD_COMMENT, ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH,
                new ProtocolCommentAuthServer.CommentAuthRsp().toByteArray());
        android.app.Activity activity = openTab().getActivity();
        PagesTestApp.idleUntil(() -> activity.findViewById(R.id.tv_comment) != null && activity.findViewById(R.id.tv_comment).isShown());
        tap(activity, activity.findViewById(R.id.tv_comment));
        ArrayList<View> found = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            activity.findViewById(R.id.lv_comments).findViewsWithText(found, "nice video", View.FIND_VIEWS_WITH_TEXT);
            // Waits until the matching text view is both found and shown, so the panel is laid out
            // before any rectangles are measured.
            return !found.isEmpty() && found.get(0).isShown();
        });
        // The text's parent is taken as the row, and the picture, name, time and words are looked
        // up inside it.
        View row = (View) found.get(0).getParent();
        View[] parts = {row.findViewById(R.id.iv_commenter), row.findViewById(R.id.tv_name),
                row.findViewById(R.id.tv_publish_time), row.findViewById(R.id.tv_content)};
        assertEquals("Ann", ((TextView) parts[1]).getText().toString());
        // Each part must be whole on screen, and each pair is compared once because j stays below
        // i: four parts give six pairs.
        for (int i = 0; i < parts.length; i++) {
            Finger.assertWhole(parts[i]);
            for (int j = 0; j < i; j++) {
                Rect a = new Rect(), b = new Rect();
                // getGlobalVisibleRect gives each visible area in screen coordinates;
                // Rect.intersects is false for rectangles that only share an edge, so parts may
                // touch.
                parts[i].getGlobalVisibleRect(a);
                parts[j].getGlobalVisibleRect(b);
                assertFalse(a + " over " + b, Rect.intersects(a, b));
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, with children
     * visited in index order, so an earlier match in the tree wins. Returns null when nothing
     * matches; for a view that is not a group, the instanceof check ends the loop at once.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the fragment tree depth-first: each fragment is checked for being a
     * ShortVideoFragment with a created view, then its child fragments are searched. A null entry
     * is passed over, since instanceof is false for it and the recursion is skipped.
     */
    private static ShortVideoFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShortVideoFragment && f.getView() != null) {
                return (ShortVideoFragment) f;
            }
            ShortVideoFragment inner = f == null ? null : find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void failedFeedShowsTheNetworkError() throws Exception {
        // The feed request gets an error reply (-1, "down") instead of a video list.
        Backend.queueError(14593, 1, -1, "down");
        ShortVideoFragment page = openTab();
        View error = page.getView().findViewById(R.id.root_network_error_view);
        // Polls up to 200 rounds, 10 ms apart, until the error view is visible.
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        // The failed feed must leave the page with no data.
        assertFalse(page.hasPageData());
    }

    /** A second double tap while the first like is still unanswered sends no second like. */
    @Test
    public void aSecondDoubleTapBeforeTheAnswerSendsNoSecondLike() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());
        Backend.queueTimeout(24640, 1); // the server has not answered the like yet
        ViewGroup pager = (ViewGroup) openTab().getView().findViewById(R.id.shortvideo_root_viewpager);
        // Waits for the pager's first video page to be built before touching it.
        PagesTestApp.idleUntil(() -> pager.getChildCount() > 0);
        doubleTap(pager.getChildAt(0));
        // Waits until the first like has gone out.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(24640, 1) != null);

        // The pause and idle set the second double tap apart from the first, so it is read as a
        // new gesture.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        doubleTap(pager.getChildAt(0));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every like request sent, not only the last one, so a second like would make the
        // count 2.
        int likes = 0;
        for (Backend.Request r : Backend.requests()) {
            likes += r.cmd == 24640 && r.subCmd == 1 ? 1 : 0;
        }
        assertEquals(1, likes);
    }

    /** A feed reply that can't be read (cut short) leaves no video to show: the page shows the network error. */
    @Test
    public void anUnreadableFeedShowsTheNetworkError() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        list.video_info.add(video);
        byte[] whole = list.toByteArray();
        // Dropping the last byte cuts the message short, so the reply cannot be parsed.
        Backend.queueReply(14593, 1, java.util.Arrays.copyOf(whole, whole.length - 1));
        ShortVideoFragment page = openTab();
        View error = page.getView().findViewById(R.id.root_network_error_view);
        // Waits for both the feed request and the error view, so the error cannot come from a
        // request that was never sent.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(14593, 1) != null && error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(page.hasPageData());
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
        // An empty like reply answers the first like, so the video counts as liked.
        Backend.queueReply(24640, 1, new Like.FeedsLikeRsp().toByteArray());
        ViewGroup pager = (ViewGroup) openTab().getView().findViewById(R.id.shortvideo_root_viewpager);
        // Polls up to 200 rounds, 10 ms apart, for the pager's first page.
        for (int i = 0; i < 200 && pager.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        doubleTap(pager.getChildAt(0));
        // Polls up to 100 rounds for the like request.
        for (int i = 0; i < 100 && Backend.lastRequest(24640, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Like.FeedsLikeReq sent = new Like.FeedsLikeReq();
        sent.mergeFrom(Backend.lastRequest(24640, 1).body);
        // The like request carries the feed's id as its id.
        assertEquals("feed1", sent.id.get().toStringUtf8());

        // With the first like answered, a second double tap on the same page must still send
        // nothing more.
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

    /** A long press on the video, 举报 and a reason send the report (0x5500/1) with that reason, and open no web page. */
    @Test
    public void aReportReasonSendsTheReportAndOpensNoPage() throws Exception {
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        video.short_video_info.feeds_id.set(utf8("feed1"));
        video.short_video_info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());
        Backend.queueReply(0x5500, 1, new ShortVideoReport.ReportRsp().toByteArray());
        ShortVideoFragment page = openTab();
        android.app.Activity activity = page.getActivity();
        ViewGroup pager = (ViewGroup) page.getView().findViewById(R.id.shortvideo_root_viewpager);
        PagesTestApp.idleUntil(() -> pager.getChildCount() > 0);
        // A press held for 1000 ms: the looper's clock is moved forward by that time between down
        // and up, so the long-press callback fires before the up event.
        long t = SystemClock.uptimeMillis();
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's 举报 row leads to the reasons; the first reason is then taken whatever its
        // words are, and its text is kept for the check.
        tapItem(activity, "举报");
        String reason = tapItem(activity, null);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x5500, 1) != null);
        ShortVideoReport.ReportReq sent = new ShortVideoReport.ReportReq();
        sent.mergeFrom(Backend.lastRequest(0x5500, 1).body);
        assertEquals(reason, sent.report_msg.get(0).report_reason.get());
        // No activity was started, so no web page was opened.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the row worded text (null: the first) in the sliding sheet shown; returns its words. */
    private static String tapItem(android.app.Activity activity, String text) {
        // The sheet is found by its tag in the framework fragment manager, not the support one,
        // and its view's children are walked in order until the first ListView.
        android.app.DialogFragment sheet = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("sliding_dialog");
        ListView items = null;
        for (int i = 0; items == null; i++) {
            View child = ((ViewGroup) sheet.getView()).getChildAt(i);
            items = child instanceof ListView ? (ListView) child : null;
        }
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The match compares String.valueOf of each adapter item, so it depends on each item's
            // string form being its shown words.
            String item = String.valueOf(items.getAdapter().getItem(i));
            if (text == null || text.equals(item)) {
                // performItemClick with a null view runs the list's item-click listener for
                // position i and id i.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return item;
            }
        }
        // Reached only when no row has the given words.
        throw new AssertionError("no row " + text);
    }

    /**
     * Two taps at (10, 10) in the page's own coordinates: each down-up pair lasts 50 ms, and the
     * second down comes 150 ms after the first, inside the default double-tap window. Events go
     * straight to the page rather than through the window, and nothing is idled here, so callers
     * idle afterwards.
     */
    private static void doubleTap(View page) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
