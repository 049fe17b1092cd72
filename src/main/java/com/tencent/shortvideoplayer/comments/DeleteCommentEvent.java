package com.tencent.shortvideoplayer.comments;

import com.tencent.shortvideoplayer.comments.entity.Comments;

/**
 * Posted on the EventCenter after a comment of a feed was deleted: the comment, its feed, whether the
 * delete went through and the feed's comment count left.
 */
public class DeleteCommentEvent {
    public Comments.Comment comment;
    public String feedId;
    public boolean isSuccess;
    public long commentCount;

    public DeleteCommentEvent(Comments.Comment comment, String feedId, boolean isSuccess, long commentCount) {
        this.comment = comment;
        this.feedId = feedId;
        this.isSuccess = isSuccess;
        this.commentCount = commentCount;
    }
}
