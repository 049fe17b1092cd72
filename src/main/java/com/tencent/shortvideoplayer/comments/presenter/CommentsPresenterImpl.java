/*
 * Connects a CommentsView to a CommentsDataSourceImpl built for one VideoData. pageIndex counts
 * the pages loaded: loadComments requests the current index and moves it on only when a load
 * succeeds while a view is attached, and reload sets it back to zero first. Every callback checks
 * view, so results that arrive after detachView are dropped. A successful publish also posts an
 * AddCommentNumberEvent for the video so the comment count can update.
 */
package com.tencent.shortvideoplayer.comments.presenter;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.shortvideoplayer.comments.AddCommentNumberEvent;
import com.tencent.shortvideoplayer.comments.datasource.CommentsDataSource;
import com.tencent.shortvideoplayer.comments.datasource.CommentsDataSourceImpl;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.view.CommentsView;
import com.tencent.shortvideoplayer.data.VideoData;

public class CommentsPresenterImpl implements CommentsPresenter {
    private CommentsDataSource dataSource;
    private CommentsView view;
    /**
     * Next page to request: 0 before any load, 2 after two successful loads.
     */
    private int pageIndex = 0;
    private VideoData videoData;

    public CommentsPresenterImpl(CommentsView view, VideoData videoData) {
        this.view = view;
        this.dataSource = new CommentsDataSourceImpl(videoData);
        this.videoData = videoData;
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
        dataSource.loadComments(pageIndex, new CommentsDataSource.LoadCommentsCallback() {
            @Override
            public void onLoaded(Comments comments) {
                if (view != null) {
                    // The count moves on only inside the view check, so a page that arrives after
                    // detachView is not counted and would be requested again.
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
                if (view != null) {
                    // Even when the server allows posting, a phone-certification block hides the
                    // input and shows the warning text with code 9901 instead of granting.
                    if(RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()){
                        view.hideInput();
                        view.showNoPermission(9901, 0, PhoneCertificationText.commentsAlertWarning,"","",0);
                    }
                    else{
                        view.onPermissionGranted(placeholder, hint);
                    }
                }
            }

            @Override
            public void onForbidden(int errType, long adminId, String adminName, String adminType,
                    String topicId, int topType) {
                if (view != null) {
                    view.hideInput();
                    view.showNoPermission(errType, adminId, adminName, adminType, topicId, topType);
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
    public void publishComment(final Comments.Comment comment) {
        // Without a network only a toast is shown and the data source is not called, so no
        // callback follows.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (view != null) {
                view.showToast("网络异常，请稍候重试");
            }
        } else {
            dataSource.publishComment(comment, new CommentsDataSource.PublishCommentCallback() {
                @Override
                public void onPublished(Comments.Comment comment) {
                    if (view != null) {
                        view.onCommentSent(comment);
                    }
                    // 评论成功更新评论数量
                    EventCenter.post(new AddCommentNumberEvent(videoData.videoId));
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
        // Keeps data-source requests running but makes their callbacks skip all view work.
        view = null;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }
}
