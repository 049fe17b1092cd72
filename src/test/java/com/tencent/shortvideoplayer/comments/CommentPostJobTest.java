/*
 * Drives the video comment page end to end against queued backend replies. Each test queues its
 * replies first, opens the player from a feed card, runs the main looper, then finds the comments
 * view in the window and checks its adapter and widgets. The replies are queued before the
 * activity opens because the page asks for the list and the permission as soon as it loads. The
 * first test posts one comment the server accepts and then one it refuses. The second test checks
 * that blank input never reaches the server.
 */
package com.tencent.shortvideoplayer.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.shortvideoplayer.StoryPlayJobTest;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A feed's short video opened from a feed card's link: the story player fetches the feed (30577/1), its
 * video page lists the comments (857/1), asks whether the viewer may comment (873/1) and posts what
 * the viewer types (857/2), showing it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPostJobTest {

    @Before
    public void setUp() throws InterruptedException {
        // Runs before each test, so every test starts from the online state and then queues its
        // own replies.
        StoryPlayJobTest.startOnline();
    }

    /**
     * Runs the main looper ms / 10 times and sleeps 10 ms between runs, so replies handled off the
     * main thread get posted back and processed. For example, idle(500) gives 50 rounds, about
     * half a second, while any ms below 10 gives no rounds at all.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search of the view tree that returns the first ShortVideoCommentsView in child
     * order, or null when the tree holds none. A view that is itself the target is returned before
     * its children are searched.
     */
    private static ShortVideoCommentsView find(android.view.View v) {
        if (v instanceof ShortVideoCommentsView) {
            return (ShortVideoCommentsView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ShortVideoCommentsView found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theViewerPostsACommentOnAVideo() throws Exception {
        // The list holds one comment: id 7, by uid 42 named Ann, with the text nice. Because
        // total_num is 1 and end_flag is 1, it is the whole list, so the page should show exactly
        // one row and a count of (1).
        ProtocolShortVideoComments.GetCommentListResp list = new ProtocolShortVideoComments.GetCommentListResp();
        ProtocolShortVideoComments.Comment first = new ProtocolShortVideoComments.Comment();
        first.comment_id.set(7L);
        first.publish_info.uid.set(42L);
        first.publish_info.anchor_name.set(ByteStringMicro.copyFromUtf8("Ann"));
        ProtocolShortVideoComments.CommentMsg text = new ProtocolShortVideoComments.CommentMsg();
        text.msg.set(ByteStringMicro.copyFromUtf8("nice"));
        first.content.msgs.add(text);
        list.lists.add(first);
        list.total_num.set(1);
        list.end_flag.set(1);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST, list.toByteArray());
        // The permission reply leaves result unset, yet the test expects hasPermission to be true.
        // Its button text becomes the send button's label.
        ProtocolCommentAuthServer.CommentAuthRsp auth = new ProtocolCommentAuthServer.CommentAuthRsp();
        auth.comment_placeholder_content.set("say something");
        auth.comment_button_content.set("Post");
        Backend.queueReply(ProtocolCommentAuthServer.CMD_COMMENT, ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH, auth.toByteArray());
        // The id the server hands back for the posted comment; the new row must carry 8.
        ProtocolShortVideoComments.AddCommentResp added = new ProtocolShortVideoComments.AddCommentResp();
        added.comment_id.set(8L);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT, added.toByteArray());

        FeedsProtocol.GetMediaDetailRsp feeds = new FeedsProtocol.GetMediaDetailRsp();
        FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8("v1"));
        info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/v1.mp4"));
        info.feed_type.set(ProtocolShortVideoComments.SHORT_VIDEO);
        info.anchor_info.uid.set(99L);
        feeds.infos.add(info);
        // The feed reply is queued twice so that a second fetch of the same feed also finds a
        // reply. Its feed id v1 is the one the posted comment must name.
        Backend.queueReply(30577, 1, feeds.toByteArray());
        Backend.queueReply(30577, 1, feeds.toByteArray());

        // a feed card's link opens the video
        StoryPlayVideoActivity activity = StoryPlayJobTest.openFromFeedCard("v1");
        idle(500);
        ShortVideoCommentsView page = find(activity.getWindow().getDecorView());

        // A row's text joins the publisher's name and the message with a colon and a space.
        assertEquals(1, page.commentsAdapter.getCount());
        assertEquals("Ann: nice", ((android.widget.TextView) page.commentsAdapter.getView(0, null, page.listView)).getText().toString());
        assertEquals("(1)", page.commentCountText.getText().toString());
        assertTrue(page.hasPermission);
        assertEquals("Post", page.sendButton.getText().toString());

        // Send reads whatever is in the input, so the text is set first; the 300 ms idle then lets
        // the add-comment reply come back.
        page.inputEdit.setText("hello there");
        page.sendButton.performClick();
        idle(300);

        ProtocolShortVideoComments.AddCommentReq sent = new ProtocolShortVideoComments.AddCommentReq();
        // Decodes the body of the last add-comment request to check what was actually sent.
        sent.mergeFrom(Backend.lastRequest(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT).body);
        assertEquals("v1", sent.feed_id.get());
        assertEquals("hello there", sent.content.msgs.get(0).msg.get().toStringUtf8());
        // The posted comment is inserted at the top (index 0), above Ann's, and the count moves
        // from (1) to (2).
        assertEquals(2, page.commentsAdapter.getCount());
        assertEquals(8L, page.commentsAdapter.getItem(0).commentId);
        assertEquals("Tester: hello there", ((android.widget.TextView) page.commentsAdapter.getView(0, null, page.listView)).getText().toString());
        assertEquals("(2)", page.commentCountText.getText().toString());

        // the server refuses the next one (sensitive words): the comment shown at once is taken back
        ProtocolShortVideoComments.AddCommentResp refused = new ProtocolShortVideoComments.AddCommentResp();
        // This reply's result is COMMENT_SECURITY_AGAINST and it sets no comment_id. The asserts
        // after the send expect the row that was added at once to be removed again. That leaves
        // two rows, with id 8 still first and the count at (2).
        refused.result.set(ProtocolShortVideoComments.COMMENT_SECURITY_AGAINST);
        Backend.queueReply(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT, refused.toByteArray());
        page.inputEdit.setText("bad words");
        page.sendButton.performClick();
        idle(300);
        assertEquals(2, page.commentsAdapter.getCount());
        assertEquals(8L, page.commentsAdapter.getItem(0).commentId);
        assertEquals("(2)", page.commentCountText.getText().toString());
    }

    /** Only spaces typed, no label chosen: send tells the viewer 评论不能为空 and posts nothing (not the input's hint). */
    @Test
    public void spacesAloneAreNotPosted() throws Exception {
        // Only the permission and feed replies are queued here; no add-comment reply is queued,
        // since nothing should be posted.
        ProtocolCommentAuthServer.CommentAuthRsp auth = new ProtocolCommentAuthServer.CommentAuthRsp();
        auth.comment_placeholder_content.set("say something");
        Backend.queueReply(ProtocolCommentAuthServer.CMD_COMMENT, ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH, auth.toByteArray());
        FeedsProtocol.GetMediaDetailRsp feeds = new FeedsProtocol.GetMediaDetailRsp();
        FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8("v1"));
        info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/v1.mp4"));
        info.feed_type.set(ProtocolShortVideoComments.SHORT_VIDEO);
        info.anchor_info.uid.set(99L);
        feeds.infos.add(info);
        Backend.queueReply(30577, 1, feeds.toByteArray());
        Backend.queueReply(30577, 1, feeds.toByteArray());

        StoryPlayVideoActivity activity = StoryPlayJobTest.openFromFeedCard("v1");
        idle(500);
        ShortVideoCommentsView page = find(activity.getWindow().getDecorView());
        // The row count before sending is compared again afterwards, because no list reply is
        // queued and the size isn't fixed by this test.
        int rows = page.commentsAdapter.getCount();

        page.inputEdit.setText("   ");
        page.sendButton.performClick();
        idle(300);
        // The toast shows the empty-comment message, not the placeholder from the permission
        // reply. Afterwards no add-comment request is recorded and no row is added.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.lastRequest(ProtocolShortVideoComments.CMD_COMMENT, ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT));
        assertEquals(rows, page.commentsAdapter.getCount());
    }
}
