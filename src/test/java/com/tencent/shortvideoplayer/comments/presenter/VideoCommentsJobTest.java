/*
 * Opens a short video whose comment list request fails and whose viewer is refused commenting,
 * then checks how the comments view shows both. The error and the refusal are queued before the
 * player opens. The looper then runs for half a second, after which the view is found in the
 * window and inspected.
 */
package com.tencent.shortvideoplayer.comments.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.StoryPlayJobTest;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.videoplayer.R;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A short video's comments, opened from a feed card's link: the comment service fails the list (857/1), so the
 * list stops asking for more, and refuses the viewer (873/1, only nobles may comment), which the input bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsJobTest {

    @Before
    public void setUp() throws InterruptedException {
        StoryPlayJobTest.startOnline();
    }

    /**
     * The same depth-first search as in the posting test, but the ViewGroup check is folded into
     * the loop condition. A plain view therefore skips the loop and yields null.
     */
    private static ShortVideoCommentsView find(View v) {
        if (v instanceof ShortVideoCommentsView) {
            return (ShortVideoCommentsView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ShortVideoCommentsView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs ms / 10 rounds of idling the main looper and sleeping 10 ms, so replies handled off the
     * main thread are delivered before the asserts.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void failedListAndForbiddenCommentingAreShown() throws Exception {
        // The list command fails with code 10002 and the message backend. The test expects an
        // empty list marked as ended rather than a retry.
        Backend.queueError(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST, 10002, "backend");
        ProtocolCommentAuthServer.CommentAuthRsp auth = new ProtocolCommentAuthServer.CommentAuthRsp();
        // COMMENT_NO_PERMISSION with reason 3; the last assert ties this reason to the
        // reason_to_be_nobel_man string. group_uid is set but never checked.
        auth.result.set(ProtocolCommentAuthServer.COMMENT_NO_PERMISSION);
        auth.no_permission_reason.set(3);
        auth.group_uid.set(777L);
        Backend.queueReply(ProtocolCommentAuthServer.CMD_COMMENT, ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH, auth.toByteArray());
        FeedsProtocol.GetMediaDetailRsp feeds = new FeedsProtocol.GetMediaDetailRsp();
        FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8("feed42"));
        info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/feed42.mp4"));
        info.feed_type.set(ProtocolShortVideoComments.SHORT_VIDEO);
        info.anchor_info.uid.set(9002L);
        feeds.infos.add(info);
        Backend.queueReply(30577, 1, feeds.toByteArray());
        Backend.queueReply(30577, 1, feeds.toByteArray());

        StoryPlayVideoActivity activity = StoryPlayJobTest.openFromFeedCard("feed42");
        idle(500);
        ShortVideoCommentsView page = find(activity.getWindow().getDecorView());

        ProtocolShortVideoComments.GetCommentListReq sent = new ProtocolShortVideoComments.GetCommentListReq();
        // The list was still requested for feed42, the id taken from the feed reply, even though
        // the reply was an error.
        sent.mergeFrom(Backend.lastRequest(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST).body);
        assertEquals("feed42", sent.feed_id.get());
        assertEquals(0, page.commentsAdapter.getCount());
        // endReached being true means the adapter stops asking for further pages after the
        // failure.
        assertTrue(page.commentsAdapter.endReached);
        assertFalse(page.hasPermission);
        assertEquals(activity.getString(R.string.reason_to_be_nobel_man), page.blockedReasonText.getText().toString());
    }
}
