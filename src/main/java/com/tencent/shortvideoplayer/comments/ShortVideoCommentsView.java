package com.tencent.shortvideoplayer.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.comments.adapter.CommentsAdapter;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.shortvideoplayer.comments.logic.BottomAreaRunnable;
import com.tencent.shortvideoplayer.comments.logic.CommentsLogic;
import com.tencent.shortvideoplayer.comments.logic.FocusInputRunnable;
import com.tencent.shortvideoplayer.comments.logic.InputLogic;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.shortvideoplayer.widget.ImageDisplayView;
import com.tencent.shortvideoplayer.widget.OperationView;
import com.tencent.shortvideoplayer.widget.QQStoryVideoPlayerErrorView;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.StoryHeadBlockBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A video page of the story player: the player page as the head of the comment list, the comments
 * below it, and the bottom area (the input bar when commenting is allowed, the no-permission bar
 * when it is not). CommentsLogic shows the loaded comments and the permission, InputLogic the
 * faces and input labels; PicCommentsView is the same page for pictures.
 */
public class ShortVideoCommentsView extends LinearLayout {

    /** Told the comment count and the list's scroll, for the operation layer over the video. */
    public interface CommentsListener {
        void onCommentCountChanged(long count);

        void onScrollChanged(int y);
    }

    public VideoData videoInfo;
    public Comments commentsData;
    public CommentsAdapter commentsAdapter;
    public CommentsLogic commentsController;
    public InputLogic inputHelper;
    public CommentsListener commentsListener;

    public ListView listView;
    /** The operation layer over the player; its bar stands above the bottom area while that shows. */
    public OperationView operationView;
    /** The list's head: the player page. */
    public View contentView;
    public View loadMoreView;
    public TextView commentCountText;
    /** The comment labels under the player. */
    public RecyclerView labelListView;
    /** The input labels over the input bar. */
    public RecyclerView lableListView;
    public View inputMaskView;
    /** The row over the input bar with the face switch, shown while typing. */
    public View inputLayout;
    /** The input bar. */
    public View blockedTipView;
    /** The no-permission bar; its click opens what the notice offers. */
    public View permissionButton;
    public TextView blockedContentText;
    public TextView blockedReasonText;
    public EditText inputEdit;
    public TextView sendButton;
    public View switchImageView;
    public View facesLayout;
    public ViewGroup facesContainer;

    public String inputHint = "";
    public boolean hasPermission = false;
    public boolean keyboardShown = false;
    public boolean inputActive = false;
    public boolean isLoadingMore = false;
    public boolean hasMore = false;
    public boolean isListTop = true;
    public boolean scrollEventLocked = false;
    public boolean scrollReported = false;
    public boolean listViewReported = false;
    public boolean showInputOnGranted = false;
    public boolean needFetchMedal = false;
    public List<Long> medalUserList = new ArrayList<>();
    public int lastVerticalScroll = 0;
    public Runnable pendingRunnable;

    private BottomAreaRunnable bottomAreaRunnable;
    private String lastCommentText = "";
    private long lastCommentTime = 0;

    public ShortVideoCommentsView(Context context) {
        super(context);
    }

    public ShortVideoCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the page for the video: the holder gets the player page's container, image, operation
     * and error views, then the comments and the input labels are requested.
     */
    public void bindData(VideoPlayerPagerAdapter.VideoViewHolder viewHolder, VideoData videoData) {
        this.videoInfo = videoData;
        commentsData = new Comments();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_short_video_comments, this, true);

        listView = (ListView) rootView.findViewById(R.id.lv_comments);
        inputMaskView = rootView.findViewById(R.id.view_cover);
        inputLayout = rootView.findViewById(R.id.ll_input_tools);
        lableListView = (RecyclerView) rootView.findViewById(R.id.input_lable);
        lableListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        switchImageView = rootView.findViewById(R.id.simle_switch);
        blockedTipView = rootView.findViewById(R.id.rl_bottom_input_block);
        inputEdit = (EditText) rootView.findViewById(R.id.et_chat_input);
        sendButton = (TextView) rootView.findViewById(R.id.btn_send_comment);
        permissionButton = rootView.findViewById(R.id.rl_no_permission);
        blockedContentText = (TextView) rootView.findViewById(R.id.label_no_permission_reason);
        blockedReasonText = (TextView) rootView.findViewById(R.id.btn_no_permission_jump);
        facesLayout = rootView.findViewById(R.id.short_video_view_smile_root);
        facesContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.smile_container, (ViewGroup) facesLayout, false);
        facesContainer.setId(facesContainer.hashCode());
        ((ViewGroup) facesLayout).addView(facesContainer);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sv_comments_head, listView, false);
        commentCountText = (TextView) contentView.findViewById(R.id.comment_count);
        labelListView = (RecyclerView) contentView.findViewById(R.id.lv_comment_labels);
        labelListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        View playerPagerView = LayoutInflater.from(getContext()).inflate(R.layout.video_player_pager, (ViewGroup) contentView, false);
        View playerHolder = contentView.findViewById(R.id.player_holder);
        ((ViewGroup) playerHolder).addView(playerPagerView);
        // The player stands at the screen's size below the status bar; the video is scaled within it.
        playerHolder.getLayoutParams().height = DeviceManager.getScreenHeight(getContext())
                - (getContext() instanceof Activity ? ViewUtils.getStatusBarHeight((Activity) getContext()) : 0);
        viewHolder.container = (FrameLayout) playerPagerView.findViewById(R.id.player);
        viewHolder.imageView = (ImageDisplayView) playerPagerView.findViewById(R.id.image_player);
        viewHolder.operationView = (OperationView) playerPagerView.findViewById(R.id.operation_view);
        viewHolder.errorView = (QQStoryVideoPlayerErrorView) playerPagerView.findViewById(R.id.outside_error_view);
        viewHolder.imageView.setVisibility(GONE);
        viewHolder.errorView.setVisibility(GONE);
        final OperationView operationView = viewHolder.operationView;
        this.operationView = operationView;
        // The head block over the page, as the picture page has it: name, title, 关注 and close, bound to the operation layer.
        StoryHeadBlockBinding headBlock = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.story_head_block,
                (ViewGroup) rootView.findViewById(R.id.main_block), true);
        operationView.getPlayOperationViewModel().setHeadBlockBinding(headBlock);
        // It stands on the black page and the video: the full-screen style's white close and words, as the operation bar's.
        operationView.getPlayOperationViewModel().showFullScreenStyle();
        // A double tap on the video likes it.
        final GestureDetector doubleTap = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                operationView.getPlayOperationViewModel().onDoubleTap(e);
                return true;
            }
        });
        operationView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return doubleTap.onTouchEvent(event);
            }
        });
        commentsListener = new CommentsListener() {
            @Override
            public void onCommentCountChanged(long count) {
                if (operationView.getPlayOperationViewModel() != null) {
                    operationView.getPlayOperationViewModel().setCommentCount(count);
                }
            }

            @Override
            public void onScrollChanged(int y) {
                if (operationView.getPlayOperationViewModel() != null) {
                    operationView.getPlayOperationViewModel().onCommentsScrolled(y);
                }
            }
        };
        listView.addHeaderView(contentView);
        loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sv_comments_load_more, listView, false);
        loadMoreView.setVisibility(GONE);
        listView.addFooterView(loadMoreView);

        commentsController = new CommentsLogic(this);
        Paint textPaint = new Paint();
        textPaint.setTextSize(DeviceManager.dip2px(getContext(), 12));
        commentsAdapter = new CommentsAdapter(getContext(), commentsData, videoInfo, commentsController.presenter, textPaint,
                DeviceManager.getScreenWidth(getContext()) - DeviceManager.dip2px(getContext(), 85)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The rows stand on the black page: white words (the picture page keeps the adapter's).
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(Color.WHITE);
                return row;
            }
        };
        listView.setAdapter(commentsAdapter);

        inputHelper = new InputLogic(this);
        inputHelper.initListeners();
        commentsController.bindListeners();
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        inputMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewStop();
            }
        });
        medalUserList.add(AppRuntime.getAccountInfo().getUid());
        commentsController.hideInput();

        commentsController.presenter.reload();
        // The page asks whether the viewer may comment once it is made, as the picture page asks when it shows.
        commentsController.presenter.checkPermission();
        inputHelper.requestInputLables();
    }

    /**
     * The comment button: the input opens when commenting is allowed, else the notice shows. Tapped while the
     * permission is not yet known, it asks, and the answer opens the input or shows the notice.
     */
    public void showInput() {
        if (hasPermission) {
            showKeyboard();
        } else {
            showInputOnGranted = TextUtils.isEmpty(blockedContentText.getText());
            setInputMode(1);
        }
        new ReportTask().setModule("video_comment").setAction("click")
                .put("obj1", hasPermission ? 0 : 1)
                .put("obj2", 0)
                .put("res2", (videoInfo == null || TextUtils.isEmpty(videoInfo.feedId)) ? "0" : videoInfo.feedId)
                .put("anchor", videoInfo == null ? 0L : videoInfo.anchorUin)
                .put("obj3", MediaUtils.reportSource)
                .send();
    }

    public void showKeyboard() {
        inputActive = true;
        permissionButton.setVisibility(GONE);
        blockedTipView.setVisibility(VISIBLE);
        commentsController.showInputBox();
        liftOperationBar();
        focusInput();
    }

    /**
     * Mode 0 shows the input bar, 1 the no-permission bar, any other value hides both. As on the
     * picture page, mode 1 with no notice yet asks the permission instead of showing a bar without words.
     */
    public void setInputMode(int mode) {
        if (bottomAreaRunnable != null) {
            ThreadCenter.removeUITask(bottomAreaRunnable);
        }
        if (mode == 1 && TextUtils.isEmpty(blockedContentText.getText())) {
            commentsController.presenter.checkPermission();
            return;
        }
        bottomAreaRunnable = new BottomAreaRunnable(mode, this);
        ThreadCenter.postUITask(bottomAreaRunnable);
    }

    /**
     * The operation bar stands above the shown bottom area (while typing, the input bar and the tools row over it,
     * and the faces panel under it while shown), so that area covers none of its buttons.
     */
    public void liftOperationBar() {
        View shown = blockedTipView.getVisibility() == VISIBLE ? blockedTipView : permissionButton;
        int tools = 0;
        if (shown == blockedTipView && inputLayout.getVisibility() == VISIBLE) {
            inputLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            tools = inputLayout.getMeasuredHeight() + (facesLayout.getVisibility() == VISIBLE ? facesLayout.getLayoutParams().height : 0);
        }
        // The bar stands in the list's head: a head scrolled up has lifted it by that much already.
        int lift = shown.getLayoutParams().height + tools + Math.min(0, contentView.getTop());
        operationView.getPlayOperationViewModel().updateBottomOffset(shown.getVisibility() == VISIBLE ? Math.max(0, lift) : 0, false);
    }

    public void onInputBarShown() {
        liftOperationBar();
        focusInput();
    }

    public void onInputBarHidden() {
        liftOperationBar();
        commentsController.hideInput();
    }

    /** The bottom area is gone: the reply target, text and hint are reset. */
    public void onBottomAreaHidden() {
        liftOperationBar();
        commentsController.selectedComment = null;
        inputEdit.setText("");
        inputEdit.setHint(getContext().getResources().getString(R.string.permission_granted));
        commentsController.hideInput();
    }

    public void onCommentsAreaShown() {
        setInputMode(hasPermission ? 0 : 1);
    }

    public void onCommentAdded() {
        onBottomAreaHidden();
    }

    public void onSendFailed() {
        focusInput();
    }

    /** Repeated calls within 100ms collapse into one focus. */
    public void focusInput() {
        if (pendingRunnable != null) {
            ThreadCenter.removeUITask(pendingRunnable);
        }
        pendingRunnable = new FocusInputRunnable(videoInfo == null ? 0 : videoInfo.anchorUin, this);
        ThreadCenter.postDelayedUITask(pendingRunnable, 100);
    }

    /** The player is leaving the page: the input and its mask close. */
    public void onViewStop() {
        commentsController.hideInput();
        inputMaskView.setVisibility(GONE);
        setInputMode(2);
    }

    public void scrollToComments() {
        listView.setSelectionFromTop(listView.getHeaderViewsCount(), DeviceManager.dip2px(60));
    }

    public boolean isAtTop() {
        return listView == null || !listView.canScrollVertically(-1);
    }

    /** Assumes every row is as tall as the first visible one. */
    public int getVerticalScroll() {
        View topView = listView.getChildAt(0);
        if (topView == null) {
            return 0;
        }
        return listView.getFirstVisiblePosition() * topView.getHeight() - topView.getTop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the fans group (301) or the bind-phone page (300): the permission may have
        // changed and the viewer's medals too.
        if (requestCode == 300 || requestCode == 301) {
            needFetchMedal = true;
            commentsController.presenter.checkPermission();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && commentsController != null) {
            commentsController.presenter.checkPermission();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (commentsController != null) {
            commentsController.release();
            commentsController.hideInput();
            commentsController.presenter.detachView();
            commentsAdapter.setDetached(true);
        }
    }

    void sendComment() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        String text = inputEdit.getText().toString();
        String hint = inputEdit.getHint() == null ? "" : inputEdit.getHint().toString();
        InputLableData lableData = StringUtil.isBlank(hint) ? null : (InputLableData) inputEdit.getTag();
        if (StringUtil.isBlank(text) && lableData == null) {
            commentsController.showToast("评论不能为空");
        } else if (text.length() > 140) {
            commentsController.showToast("已超过字数限制");
        } else {
            Comments.Comment comment = new Comments.Comment();
            User myself = UserManager.getInstance().getCurrentUser();
            comment.userId = myself.uin;
            comment.avatarUrl = myself.headUrl;
            comment.nickName = myself.getName();
            comment.content = StringUtil.isBlank(text) ? hint : text;
            comment.level = StringUtil.isBlank(text) ? 0 : 1;
            comment.timestamp = System.currentTimeMillis() / 1000;
            Comments.Comment reply = commentsController.selectedComment;
            if (reply != null && reply.userId > 0) {
                comment.replyHeadUrl = reply.avatarUrl;
                comment.replyNick = reply.nickName;
                comment.replyUid = reply.userId;
                comment.replyCommentId = reply.commentId;
            }
            comment.inputLabel = lableData;
            // The same content again within 5000ms is refused.
            if (lastCommentText.equals(comment.content) && System.currentTimeMillis() - lastCommentTime < 5000) {
                commentsController.showToast("为证明你不是复读机，请不要写重复内容哦！");
            } else {
                lastCommentText = comment.content;
                lastCommentTime = System.currentTimeMillis();
                commentsController.presenter.publishComment(comment);
                commentsController.addComment(comment);
            }
        }
    }
}
