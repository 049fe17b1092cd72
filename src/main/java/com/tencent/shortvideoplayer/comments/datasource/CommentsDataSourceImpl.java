/*
 * Loads comment pages, checks whether the viewer may comment, and adds a comment, each as one
 * request on the CS channel built from the feed's VideoData. Every call sends one protobuf request
 * and answers through its callback when the response, a channel error or a timeout arrives.
 * Listing turns each server comment into a Comments.Comment whose text joins its text segments.
 * Publishing sends the text as one segment and, on success, stores the server's id on the same
 * comment object it hands back.
 */
package com.tencent.shortvideoplayer.comments.datasource;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideo.ProtocolCommentAuthServer;
import com.tencent.shortvideo.ProtocolShortVideoComments;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.data.VideoData;

/**
 * The feed's comments over the CS channel: the comment service (0x359) lists and adds comments, the
 * comment auth service (0x369) answers whether the viewer may comment. The feed is the video's id
 * and type (VIDEO_LIST / SHORT_VIDEO / LIVE_AGGREGATE); its owner is the recorder.
 */
public class CommentsDataSourceImpl implements CommentsDataSource {

    private static final String TAG = "CommentsDataSource";
    /**
     * Comments per page for the full comment list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Comments per page for the compact widget list.
     */
    private static final int WIDGET_PAGE_SIZE = 3;
    /**
     * Segment type of plain text; toComment keeps only segments of this type, and publishComment
     * sends one.
     */
    private static final int MSG_TEXT = 0;

    /**
     * Supplies the feed type and id, the anchor and the recorder for every request.
     */
    private final VideoData videoData;

    public CommentsDataSourceImpl(VideoData videoData) {
        this.videoData = videoData;
    }

    @Override
    public void loadComments(int pageIndex, LoadCommentsCallback callback) {
        load(pageIndex, PAGE_SIZE, callback);
    }

    @Override
    public void loadWidgetComments(int pageIndex, LoadCommentsCallback callback) {
        load(pageIndex, WIDGET_PAGE_SIZE, callback);
    }

    /**
     * Shared by both list loads, which differ only in count; pageIndex goes to the server
     * unchanged, so its numbering is the server's.
     */
    private void load(int pageIndex, int count, final LoadCommentsCallback callback) {
        ProtocolShortVideoComments.GetCommentListReq req = new ProtocolShortVideoComments.GetCommentListReq();
        req.feed_type.set(videoData.videoType);
        req.feed_id.set(videoData.videoId);
        req.page.set(pageIndex);
        req.count.set(count);
        new CsTask().setCmd(ProtocolShortVideoComments.CMD_COMMENT).setSubCmd(ProtocolShortVideoComments.SUB_CMD_GET_COMMENT_LIST)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ProtocolShortVideoComments.GetCommentListResp rsp = new ProtocolShortVideoComments.GetCommentListResp();
                        try {
                            // A body that fails to parse is logged and reported as a plain error,
                            // like a channel error or a timeout, so callers cannot tell these
                            // cases apart.
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(TAG, e);
                            callback.onError();
                            return;
                        }
                        // Any result other than success counts as a load failure, and no partial
                        // list is returned.
                        if (rsp.result.get() != ProtocolShortVideoComments.COMMENT_SUCC) {
                            callback.onError();
                            return;
                        }
                        Comments comments = new Comments();
                        // total is the server's count of all comments, not the size of this page.
                        comments.total = rsp.total_num.get();
                        // hasMore carries the server's end flag: the comment lists load the next
                        // page while it is false (PicCommentsLogic, CommentsLogic, SVCommentsLogic).
                        comments.hasMore = rsp.end_flag.get() != 0;
                        // Comments are appended in the order the server lists them.
                        for (ProtocolShortVideoComments.Comment c : rsp.lists.get()) {
                            comments.comments.add(toComment(c));
                        }
                        callback.onLoaded(comments);
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onError();
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onError();
                    }
                }).sendMessage(req);
    }

    /**
     * Copies ids, publisher and reply fields straight from the message; byte fields are read as
     * UTF-8.
     */
    private static Comments.Comment toComment(ProtocolShortVideoComments.Comment c) {
        Comments.Comment comment = new Comments.Comment();
        comment.commentId = c.comment_id.get();
        comment.userId = c.publish_info.uid.get();
        comment.avatarUrl = c.publish_info.head_img_url.get().toStringUtf8();
        comment.nickName = c.publish_info.anchor_name.get().toStringUtf8();
        comment.replyNick = c.reply_info.anchor_name.get().toStringUtf8();
        comment.replyHeadUrl = c.reply_info.head_img_url.get().toStringUtf8();
        comment.replyUid = c.reply_info.uid.get();
        comment.replyCommentId = c.reply_comment_id.get();
        comment.timestamp = c.create_time.get();
        StringBuilder text = new StringBuilder();
        // Joins the text segments in order and drops segments of any other type: text "ab", a
        // non-text segment, then text "c" give "abc".
        for (ProtocolShortVideoComments.CommentMsg msg : c.content.msgs.get()) {
            if (msg.type.get() == MSG_TEXT) {
                text.append(msg.msg.get().toStringUtf8());
            }
        }
        comment.content = text.toString();
        return comment;
    }

    @Override
    public void checkPermission(final CheckPermissionCallback callback) {
        ProtocolCommentAuthServer.CommentAuthReq req = new ProtocolCommentAuthServer.CommentAuthReq();
        // Permission is asked per anchor, feed type and id, and feed owner; the recorder stands as
        // owner.
        req.anchor_id.set(videoData.anchorUin);
        req.type.set(videoData.videoType);
        req.feed_id.set(videoData.videoId);
        req.feed_owner.set(videoData.recorderUin);
        new CsTask().setCmd(ProtocolCommentAuthServer.CMD_COMMENT).setSubCmd(ProtocolCommentAuthServer.SUB_CMD_COMMENT_AUTH)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ProtocolCommentAuthServer.CommentAuthRsp rsp = new ProtocolCommentAuthServer.CommentAuthRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(TAG, e);
                            callback.onError();
                            return;
                        }
                        // Success offers the input with the server's placeholder and button texts,
                        // no-permission goes to onForbidden, and any other result is treated as an
                        // error.
                        if (rsp.result.get() == ProtocolCommentAuthServer.COMMENT_SUCC) {
                            callback.onAllowed(rsp.comment_placeholder_content.get(), rsp.comment_button_content.get());
                        } else if (rsp.result.get() == ProtocolCommentAuthServer.COMMENT_NO_PERMISSION) {
                            // Passes, in the callback's positions, the reason code, the group uid,
                            // the two texts and the jump URL, with 0 as the last argument every
                            // time.
                            callback.onForbidden(rsp.no_permission_reason.get(), rsp.group_uid.get(),
                                    rsp.comment_placeholder_content.get(), rsp.comment_button_content.get(), rsp.jump_url.get(), 0);
                        } else {
                            callback.onError();
                        }
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onError();
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onError();
                    }
                }).sendMessage(req);
    }

    @Override
    public void publishComment(final Comments.Comment comment, final PublishCommentCallback callback) {
        ProtocolShortVideoComments.AddCommentReq req = new ProtocolShortVideoComments.AddCommentReq();
        req.feed_type.set(videoData.videoType);
        req.feed_id.set(videoData.videoId);
        // The recorder fills both record_uid and feed_owner.
        req.record_uid.set(videoData.recorderUin);
        req.feed_owner.set(videoData.recorderUin);
        req.anchor_uid.set(videoData.anchorUin);
        // tips_id is set only when a label was chosen for the comment.
        if (comment.inputLabel != null) {
            req.tips_id.set(comment.inputLabel.id);
        }
        req.reply_uid.set(comment.replyUid);
        req.reply_comment_id.set(comment.replyCommentId);
        ProtocolShortVideoComments.CommentMsg msg = new ProtocolShortVideoComments.CommentMsg();
        msg.type.set(MSG_TEXT);
        // The whole text goes as one text segment, encoded as UTF-8.
        msg.msg.set(ByteStringMicro.copyFromUtf8(comment.content));
        req.content.msgs.add(msg);
        new CsTask().setCmd(ProtocolShortVideoComments.CMD_COMMENT).setSubCmd(ProtocolShortVideoComments.SUB_CMD_ADD_COMMENT)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ProtocolShortVideoComments.AddCommentResp rsp = new ProtocolShortVideoComments.AddCommentResp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(TAG, e);
                            // -1 marks a failure that has no server code: an unreadable body here,
                            // and the timeout below.
                            callback.onPublishError(comment, -1);
                            return;
                        }
                        if (rsp.result.get() == ProtocolShortVideoComments.COMMENT_SUCC) {
                            // The server's id is written into the caller's own comment object, so
                            // onPublished returns the very object that was sent, now carrying its
                            // id.
                            comment.commentId = rsp.comment_id.get();
                            callback.onPublished(comment);
                        } else {
                            // A non-success result is passed on as the error code, narrowed to
                            // int.
                            callback.onPublishError(comment, (int) rsp.result.get());
                        }
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Channel errors pass on the channel's own code.
                        callback.onPublishError(comment, code);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onPublishError(comment, -1);
                    }
                }).sendMessage(req);
    }
}
