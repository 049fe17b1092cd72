/*
 * Contract a comments screen uses to page comments, check posting rights, publish and detach
 * itself.
 */
package com.tencent.shortvideoplayer.comments.presenter;

import com.tencent.shortvideoplayer.comments.entity.Comments;

public interface CommentsPresenter {
    void reload();

    void loadComments();

    void checkPermission();

    void publishComment(Comments.Comment comment);

    void detachView();

    int getPageIndex();
}
