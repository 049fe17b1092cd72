/*
 * Feed-item plugin that owns a comment count label and a hidden full-screen SVCommentsView for one
 * short video. bindView wires the label to showCommentPanel, builds the view's VideoData from the
 * item data and registers three listeners: sent comments, dialog dismissal and count updates. The
 * first and last of these match events to this item by the comments view's hash code. Tapping the
 * view's input bar opens SVCommentDialog with that hash as its id, so only this item acts on the
 * resulting text. Accepted comments are inserted, published and reported twice; unbindView drops
 * all listeners, and interceptsBack closes the panel.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnCommentCountUpdateEvent;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnCommentDialogDismissEvent;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnSendCommentEvent;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.data.VideoData;

public class SVCommentPlugin extends BaseShortVideoPlugin {

    /**
     * The other view fields are set only after this lookup succeeds, so the methods using them
     * assume bindView got past its early return.
     */
    private View rootView;
    private TextView commentCountView;
    private SVCommentsView commentsView;
    private VideoData videoData;
    private final String TAG = "SVCommentPlugin";

    /**
     * Shared by all three listeners registered in bindView; unbindView clears them together.
     */
    private Eventor eventor = new Eventor();

    @Override
    public void bindView(ViewGroup container, int position) {
        rootView = container.findViewById(R.id.shortvideo_item_root);
        // Returns early when the item root is missing or not hosted by a FragmentActivity, because
        // both the dialog and the panel need one.
        if (rootView == null || !(rootView.getContext() instanceof FragmentActivity)) {
            LogUtil.e(TAG, "mRootView is null");
            return;
        }
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment);
        commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPanel();
            }
        });
        // Built once per bind from getData(); the same object is bound to the comments view and
        // read by the report calls.
        videoData = new VideoData();
        videoData.videoType = getData().width;
        videoData.videoId = getData().vid;
        videoData.recorderUin = getData().lastUpdateTime;
        videoData.anchorUin = getData().roomId;
        // Created hidden and attached nowhere; showCommentPanel adds it to the activity content
        // when the count label is tapped.
        commentsView = new SVCommentsView(rootView.getContext());
        commentsView.setVisibility(View.GONE);

        commentsView.bindData(videoData, getData(), getCurrentPosition());
        commentsView.bottomInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rootView.getContext() instanceof FragmentActivity) {
                    SVCommentDialog dialog = new SVCommentDialog();
                    Bundle bundle = new Bundle();
                    // The view's hash code is the id that onSendComment compares with
                    // event.videoId, so several bound items do not all act on one dialog's text.
                    bundle.putLong("id", commentsView.hashCode());
                    dialog.setArguments(bundle);
                    dialog.show(((FragmentActivity) rootView.getContext()).getSupportFragmentManager(), "");
                }
            }
        });
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onSendComment((OnSendCommentEvent) event);
            }

            public void onSendComment(OnSendCommentEvent event) {
                if (event == null || commentsView == null) {
                    return;
                }
                // only handle comments sent from this item's dialog
                if (event.videoId != commentsView.hashCode()) {
                    return;
                }
                String content = event.content;
                String hint = event.hint;

                // Empty text is accepted when an input label was picked; text over 140 chars is
                // refused whether or not a label was picked.
                if (content.equals("") && event.inputLabel == null) {
                    commentsView.logic.showToast("评论不能为空");
                } else if (content.length() > 140) {
                    commentsView.logic.showToast("已超过字数限制");
                } else {
                    Comments.Comment comment = new Comments.Comment();
                    User user = UserManager.getInstance().getCurrentUser();
                    comment.userId = user.uin;
                    comment.avatarUrl = user.headUrl;
                    comment.nickName = user.name;
                    // Blank text (empty or whitespace) is replaced by the event's hint. For
                    // example, content "" with hint "nice" gives content "nice" and level 0, while
                    // "great" stays as typed with level 1.
                    comment.content = StringUtil.isBlank(content) ? hint : content;
                    comment.level = StringUtil.isBlank(content) ? 0 : 1;
                    comment.timestamp = System.currentTimeMillis() / 1000;
                    comment.medal = commentsView.medalInfo;
                    if (commentsView.logic.replyTarget != null && commentsView.logic.replyTarget.userId > 0) {
                        comment.replyHeadUrl = commentsView.logic.replyTarget.avatarUrl;
                        comment.replyNick = commentsView.logic.replyTarget.nickName;
                        comment.replyUid = commentsView.logic.replyTarget.userId;
                        comment.replyCommentId = commentsView.logic.replyTarget.commentId;
                    }
                    comment.inputLabel = event.inputLabel;

                    // Same 5000 ms repeat guard as in the list dialog: content equal to the last
                    // accepted comment within 5 seconds is refused and does not restart the timer.
                    if (commentsView.pendingText.equals(comment.content) && System.currentTimeMillis() - commentsView.startTime < 5000) {
                        commentsView.logic.showToast("为证明你不是复读机，请不要写重复内容哦！");
                    } else {
                        commentsView.pendingText = comment.content;
                        commentsView.startTime = System.currentTimeMillis();
                        commentsView.logic.insertComment(comment);
                        commentsView.logic.presenter.publishComment(comment);
                        commentsView.updateNoPermissionView();
                        // 评论上报
                        long inputLabelId = comment.inputLabel != null ? comment.inputLabel.id : 0L;
                        // Two reports are sent for each accepted comment: this one with the video
                        // and anchor ids (falling back to "0" and 0 without VideoData), and one
                        // through ShortVideoReportTask with the item data and feed position.
                        new ReportTask().setModule("tab_short_video").setAction("comment")
                                .put("obj1", comment.level)
                                .put("obj2", inputLabelId)
                                .put("res2", videoData != null ? videoData.videoId : "0")
                                .put("anchor", videoData != null ? videoData.anchorUin : 0)
                                .send();

                        new ShortVideoReportTask(getData(), getCurrentPosition())
                                .setModule("mainpage_short_video")
                                .setAction("comment")
                                .put("obj1", comment.level)
                                .put("obj2", inputLabelId)
                                .send();
                    }
                }
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onCommentDialogDismiss((OnCommentDialogDismissEvent) event);
            }

            // This listener does not check which dialog closed, so any dialog teardown clears this
            // item's reply target; the next comment is top-level unless a reply is chosen again.
            public void onCommentDialogDismiss(OnCommentDialogDismissEvent event) {
                if (commentsView != null && commentsView.logic != null) {
                    commentsView.logic.replyTarget = null;
                }
            }
        }).addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onCommentCountUpdate((OnCommentCountUpdateEvent) event);
            }

            public void onCommentCountUpdate(OnCommentCountUpdateEvent event) {
                // Refreshes only when the event's viewHash equals this view's hash code.
                if (commentsView != null && event != null && event.viewHash == commentsView.hashCode()) {
                    updateCommentCount();
                }
            }
        });
        // Sets the initial count; later refreshes come only from count-update events that match
        // this view's hash.
        updateCommentCount();
    }

    void showCommentPanel() {
        // Guests are sent to the login page, and the panel is neither opened nor reported.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }

        FragmentActivity activity = (FragmentActivity) rootView.getContext();
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() instanceof ViewGroup) {
            // Detaching first keeps addContentView from being given a view that still has a
            // parent, which Android rejects with an exception.
            removeCommentView();
            commentsView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(commentsView, params);
        }

        // Runs even when the activity check fails and the panel is not shown.
        reportCommentClick();
    }

    private void updateCommentCount() {
        if (getData() != null) {
            // A null getData() leaves the label text unchanged.
            commentCountView.setText(CommentsUtil.formatCount(getData().commentCount));
        }
    }

    @Override
    public void unbindView(ViewGroup container, int position, Object data) {
        eventor.removeAll();
        if (commentsView != null) {
            // Called directly whether or not the view is attached, so its detach handling runs on
            // every unbind.
            commentsView.onDetachedFromWindow();
        }
    }

    @Override
    public boolean interceptsBack() {
        // When the panel is attached, back removes it and the key is consumed; otherwise back is
        // left to other handlers.
        if (commentsView != null && commentsView.getParent() instanceof ViewGroup) {
            removeCommentView();
            return true;
        }
        return false;
    }

    private void removeCommentView() {
        if (commentsView != null && commentsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) commentsView.getParent()).removeView(commentsView);
        }
    }

    private void reportCommentClick() {
        // obj2 reports getData().isListening as 1 or 0, which requires getData() to be non-null
        // here.
        new ReportTask().setModule("tab_short_video").setAction("view_click")
                .put("obj1", 5)
                .put("obj2", getData().isListening ? 1 : 0)
                .put("res2", videoData != null ? videoData.videoId : "0")
                .put("anchor", videoData != null ? videoData.anchorUin : 0)
                .send();

        new ShortVideoReportTask(getData(), getCurrentPosition())
                .setModule("mainpage_short_video")
                .setAction("view_click")
                .put("obj1", 5)
                .send();
    }
}
