package com.tencent.shortvideoplayer.comments.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A short video's comments: the presenter lists them from the comment service (page by page),
 * publishes one, and shows why the viewer may not comment.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentsJobTest {

    private final List<Object[]> shown = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    private CommentsPresenterImpl presenter() {
        VideoData video = new VideoData();
        video.videoId = "feed42";
        video.videoType = ProtocolShortVideoComments.SHORT_VIDEO;
        video.recorderUin = 9001L;
        video.anchorUin = 9002L;
        return new CommentsPresenterImpl(view, video);
    }

    private void idleUntil(String what) throws InterruptedException {
        for (int i = 0; i < 200 && !shownNames().contains(what); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (Object[] s : shown) names.add((String) s[0]);
        return names;
    }

    private Object[] last(String what) {
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i)[0].equals(what)) return shown.get(i);
        return null;
    }

    private static ProtocolShortVideoComments.Comment comment(long id, String who, String text) {
        ProtocolShortVideoComments.Comment c = new ProtocolShortVideoComments.Comment();
        c.comment_id.set(id);
        c.publish_info.uid.set(id * 10);
        c.publish_info.anchor_name.set(ByteStringMicro.copyFromUtf8(who));
        ProtocolShortVideoComments.CommentMsg msg = new ProtocolShortVideoComments.CommentMsg();
        msg.msg.set(ByteStringMicro.copyFromUtf8(text));
        c.content.msgs.add(msg);
        return c;
    }

    @Test
    public void listsCommentsPageByPageAndPublishesOne() throws Exception {
        ProtocolShortVideoComments.GetCommentListResp list = new ProtocolShortVideoComments.GetCommentListResp();
        list.total_num.set(2);
        list.end_flag.set(1);
        list.lists.add(comment(1, "amy", "nice"));
        list.lists.add(comment(2, "bob", "again"));
        Backend.queueReply(857, 1, list.toByteArray());

        CommentsPresenterImpl presenter = presenter();
        presenter.loadComments();
        idleUntil("showComments");

        ProtocolShortVideoComments.GetCommentListReq sent = new ProtocolShortVideoComments.GetCommentListReq();
        sent.mergeFrom(Backend.lastRequest(857, 1).body);
        assertEquals("feed42", sent.feed_id.get());
        assertEquals(0, sent.page.get());
        Comments comments = (Comments) last("showComments")[1];
        assertEquals(2, comments.comments.size());
        assertEquals("nice", comments.comments.get(0).content);
        assertEquals("bob", comments.comments.get(1).avatarUrl);
        assertEquals(true, comments.hasMore); // the end flag
        assertEquals(1, presenter.getPageIndex());

        ProtocolShortVideoComments.AddCommentResp added = new ProtocolShortVideoComments.AddCommentResp();
        added.comment_id.set(99);
        Backend.queueReply(857, 2, added.toByteArray());
        Comments.Comment mine = new Comments.Comment();
        mine.content = "hello";
        presenter.publishComment(mine);
        idleUntil("addComment");

        ProtocolShortVideoComments.AddCommentReq add = new ProtocolShortVideoComments.AddCommentReq();
        add.mergeFrom(Backend.lastRequest(857, 2).body);
        assertEquals("hello", add.content.msgs.get(0).msg.get().toStringUtf8());
        assertEquals(9001L, add.feed_owner.get());
        assertEquals(99L, ((Comments.Comment) last("addComment")[1]).commentId);
    }

    @Test
    public void failedPageAndForbiddenCommentingAreShown() throws Exception {
        Backend.queueError(857, 1, 10002, "backend");
        ProtocolCommentAuthServer.CommentAuthRsp auth = new ProtocolCommentAuthServer.CommentAuthRsp();
        auth.result.set(ProtocolCommentAuthServer.COMMENT_NO_PERMISSION);
        auth.no_permission_reason.set(3);
        auth.group_uid.set(777L);
        Backend.queueReply(873, 1, auth.toByteArray());

        CommentsPresenterImpl presenter = presenter();
        presenter.loadComments();
        idleUntil("showLoadFailed");
        assertEquals(0, presenter.getPageIndex());

        presenter.checkPermission();
        idleUntil("showNoPermission");
        Object[] denied = last("showNoPermission");
        assertNotNull(denied);
        assertEquals(3, denied[1]);
        assertEquals(777L, denied[2]);
    }

    private final CommentsView view = new CommentsView() {
        @Override public void showLoading() { shown.add(new Object[] {"showLoading"}); }
        @Override public void hideLoading() { shown.add(new Object[] {"hideLoading"}); }
        @Override public void onCommentsLoaded(Comments comments) { shown.add(new Object[] {"showComments", comments}); }
        @Override public void showLoadFailed() { shown.add(new Object[] {"showLoadFailed"}); }
        @Override public void showToast(String msg) { shown.add(new Object[] {"showMessage", msg}); }
        @Override public void onCommentSent(Comments.Comment comment) { shown.add(new Object[] {"addComment", comment}); }
        @Override public void updateComment(Comments.Comment comment, int errCode) { shown.add(new Object[] {"updateComment", comment, errCode}); }
        @Override public void hideInput() { shown.add(new Object[] {"hidePermissionView"}); }
        @Override public void onPermissionGranted(String placeholder, String hint) { shown.add(new Object[] {"showPermissionDenied", placeholder, hint}); }
        @Override public void showNoPermission(int errType, long adminId, String adminName, String adminType, String topicId, int topType) {
            shown.add(new Object[] {"showNoPermission", errType, adminId});
        }
    };
}
