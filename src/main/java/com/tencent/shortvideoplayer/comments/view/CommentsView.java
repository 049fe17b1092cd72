package com.tencent.shortvideoplayer.comments.view;

import com.tencent.shortvideoplayer.comments.entity.Comments;

/**
 * What the comment presenters show: the loaded page, the published or failed comment, loading
 * and failure states, and the comment permission (input offered, or the reason it is not).
 */
public interface CommentsView {

    void showLoading();

    void hideLoading();

    void onCommentsLoaded(Comments comments);

    void showLoadFailed();

    void showToast(String msg);

    void onCommentSent(Comments.Comment comment);

    void updateComment(Comments.Comment comment, int errCode);

    void hideInput();

    /** Commenting is allowed: the input's placeholder text and its button text. */
    void onPermissionGranted(String placeholder, String hint);

    /** Commenting is not allowed: the reason and what the notice offers. */
    void showNoPermission(int errType, long adminId, String adminName, String adminType, String topicId, int topType);
}
