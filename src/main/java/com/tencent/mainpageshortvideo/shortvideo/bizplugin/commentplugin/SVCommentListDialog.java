/*
 * Deprecated dialog that shows an SVCommentsView for one video described by its fragment arguments
 * and publishes comments typed in a nested SVCommentDialog. Tapping the view's bottom input bar
 * opens that child dialog. The text comes back as an OnSendCommentEvent through this dialog's
 * Eventor, where it is validated and turned into a Comment filled from the current user and any
 * reply target. The comment is then inserted locally and published through the view's presenter.
 * The listener is registered on each view creation and removed in onDestroyView.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.event.OnSendCommentEvent;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.framework.basefragment.BaseDialogFragmentV4;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.data.VideoData;

@Deprecated
public class SVCommentListDialog extends BaseDialogFragmentV4 {

    /**
     * Holds the sent-comment listener for the lifetime of this dialog's view; removeAll in
     * onDestroyView stops a destroyed view from still handling events.
     */
    private Eventor eventor = new Eventor();
    private VideoData videoData;
    private SVCommentsView commentsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SVCommentDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, because they are read here without a
        // null check; missing keys fall back to 0 or an empty video id.
        videoData = new VideoData();
        videoData.videoType = getArguments().getInt("video_type", 0);
        videoData.videoId = getArguments().getString("video_id", "");
        videoData.recorderUin = getArguments().getLong("video_recorder_uin");
        videoData.anchorUin = getArguments().getLong("video_anchor_uin");
        commentsView = new SVCommentsView(inflater.getContext());
        commentsView.bindData(videoData, null, -1);
        commentsView.bottomInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof FragmentActivity) {
                    // The child dialog gets no arguments, so its id is 0 and its label row stays
                    // visible; the listener below does not filter events by id.
                    SVCommentDialog dialog = new SVCommentDialog();
                    dialog.show(getChildFragmentManager(), "");
                }
            }
        });

        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onSendComment((OnSendCommentEvent) event);
            }

            public void onSendComment(OnSendCommentEvent event) {
                if (event != null) {
                    String content = event.content;
                    // Rejects empty text and anything longer than 140 UTF-16 chars: exactly 140
                    // passes, while 141 shows the length-limit toast.
                    if (content.equals("")) {
                        commentsView.logic.showToast("评论不能为空");
                    } else if (content.length() > 140) {
                        commentsView.logic.showToast("已超过字数限制");
                    } else {
                        Comments.Comment comment = new Comments.Comment();
                        User user = UserManager.getInstance().getCurrentUser();
                        comment.userId = user.uin;
                        comment.avatarUrl = user.headUrl;
                        comment.nickName = user.name;
                        comment.content = content;
                        // Text that passed the empty check but is only whitespace gets level 0;
                        // any other text gets level 1.
                        comment.level = StringUtil.isBlank(content) ? 0 : 1;
                        // Timestamp is stored in whole seconds.
                        comment.timestamp = System.currentTimeMillis() / 1000;
                        comment.medal = commentsView.medalInfo;
                        // Reply fields are copied only when a reply target with a positive user id
                        // is set; otherwise the comment goes out as a top-level comment.
                        if (commentsView.logic.replyTarget != null && commentsView.logic.replyTarget.userId > 0) {
                            comment.replyHeadUrl = commentsView.logic.replyTarget.avatarUrl;
                            comment.replyNick = commentsView.logic.replyTarget.nickName;
                            comment.replyUid = commentsView.logic.replyTarget.userId;
                            comment.replyCommentId = commentsView.logic.replyTarget.commentId;
                        }
                        // Comments from this dialog never carry an input label.
                        comment.inputLabel = null;

                        // Repeat guard: text equal to the last accepted comment within 5000 ms is
                        // refused. For example, "hi" at 0 ms is accepted, "hi" at 3000 ms is
                        // refused, and "hi" at 6000 ms is accepted and restarts the timer. A
                        // refused attempt leaves startTime unchanged.
                        if (commentsView.pendingText.equals(comment.content) && System.currentTimeMillis() - commentsView.startTime < 5000) {
                            commentsView.logic.showToast("为证明你不是复读机，请不要写重复内容哦！");
                        } else {
                            commentsView.pendingText = comment.content;
                            commentsView.startTime = System.currentTimeMillis();
                            // The comment is inserted into the local list before the publish call
                            // is made.
                            commentsView.logic.insertComment(comment);
                            commentsView.logic.presenter.publishComment(comment);
                            commentsView.updateNoPermissionView();
                        }
                    }
                }
            }
        });
        return commentsView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            if (params != null) {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // On notched devices the window is offset by the navigation bar height and
                // adjusted through NotchUtil before the attributes are applied.
                if (NotchUtil.hasNotch()) {
                    params.y = NotchUtil.getCurrentNavigationBarHeight(getActivity());
                    NotchUtil.adjustWindow(getDialog().getWindow(), null, false);
                }
                getDialog().getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onDestroyView() {
        eventor.removeAll();
        super.onDestroyView();
    }
}
