/*
 * Presenter with the same flow as CommentsPresenterImpl, but it loads pages through
 * loadWidgetComments. It skips the phone-certification check when posting is allowed, passes a
 * null topicId when posting is forbidden, and posts no comment-count event after publishing.
 * pageIndex moves on only after a successful load while a view is attached, and detachView makes
 * every later callback do nothing.
 */
package com.tencent.shortvideoplayer.comments.presenter;

import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.shortvideoplayer.comments.datasource.CommentsDataSource;
import com.tencent.shortvideoplayer.comments.datasource.CommentsDataSourceImpl;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.data.VideoData;

public class WidgetCommentsPresenterImpl implements CommentsPresenter {
    private CommentsDataSource dataSource;
    private CommentsView view;
    /**
     * Next page index sent to loadWidgetComments; reload resets it to 0.
     */
    private int pageIndex = 0;

    public WidgetCommentsPresenterImpl(CommentsView view, VideoData videoData) {
        this.view = view;
        this.dataSource = new CommentsDataSourceImpl(videoData);
    }

    @Override
    public void reload() {
        pageIndex = 0;
        loadComments();
    }

    @Override
    public void loadComments() {
        if (view != null) {
            view.showLoading();
        }
        // Reads from the widget comment source of the data source rather than loadComments.
        dataSource.loadWidgetComments(pageIndex, new CommentsDataSource.LoadCommentsCallback() {
            @Override
            public void onLoaded(Comments comments) {
                if (view != null) {
                    // Incremented only while a view is attached, so a page that lands after
                    // detachView will be fetched again.
                    pageIndex++;
                    view.onCommentsLoaded(comments);
                    view.hideLoading();
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.showToast("加载评论失败");
                    view.hideLoading();
                    view.showLoadFailed();
                }
            }
        });
    }

    @Override
    public void checkPermission() {
        dataSource.checkPermission(new CommentsDataSource.CheckPermissionCallback() {
            @Override
            public void onAllowed(String placeholder, String hint) {
                // The server's answer is passed straight to the view, with no phone-certification
                // check.
                if (view != null) {
                    view.onPermissionGranted(placeholder, hint);
                }
            }

            @Override
            public void onForbidden(int errType, long adminId, String adminName, String adminType,
                    String topicId, int topType) {
                if (view != null) {
                    view.hideInput();
                    // topicId from the server is replaced by null before it reaches the view.
                    view.showNoPermission(errType, adminId, adminName, adminType, null, topType);
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.hideInput();
                    view.showLoadFailed();
                }
            }
        });
    }

    @Override
    public void publishComment(Comments.Comment comment) {
        // Offline, only the toast is shown and no publish request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (view != null) {
                view.showToast("网络异常，请稍候重试");
            }
        } else {
            dataSource.publishComment(comment, new CommentsDataSource.PublishCommentCallback() {
                @Override
                public void onPublished(Comments.Comment comment) {
                    // No comment-count event is posted here, unlike in CommentsPresenterImpl.
                    if (view != null) {
                        view.onCommentSent(comment);
                    }
                }

                @Override
                public void onPublishError(Comments.Comment errorComment, int errCode) {
                    if (view != null) {
                        view.updateComment(errorComment, errCode);
                    }
                }
            });
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }
}
