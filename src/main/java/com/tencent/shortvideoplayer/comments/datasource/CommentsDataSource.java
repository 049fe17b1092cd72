package com.tencent.shortvideoplayer.comments.datasource;

import com.tencent.shortvideoplayer.comments.entity.Comments;

/**
 * The comment server of one feed: pages of comments, the viewer's permission to comment and
 * publishing a comment.
 */
public interface CommentsDataSource {

    void loadComments(int pageIndex, LoadCommentsCallback callback);

    /** A page of the compact comment list shown in a feed widget. */
    void loadWidgetComments(int pageIndex, LoadCommentsCallback callback);

    void checkPermission(CheckPermissionCallback callback);

    void publishComment(Comments.Comment comment, PublishCommentCallback callback);

    interface LoadCommentsCallback {
        void onLoaded(Comments comments);

        void onError();
    }

    interface CheckPermissionCallback {
        void onAllowed(String placeholder, String hint);

        void onForbidden(int errType, long adminId, String adminName, String adminType, String topicId, int topType);

        void onError();
    }

    interface PublishCommentCallback {
        void onPublished(Comments.Comment comment);

        void onPublishError(Comments.Comment errorComment, int errCode);
    }
}
