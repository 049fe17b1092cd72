/*
 * Builds and drives one page of the short-video comment screen: a RecyclerView whose rows come
 * from dataList (the video entry, then comments, then a trailing fake comment), plus a bottom
 * input bar, an emoji panel and a no-permission bar. bindData runs initData and then initView,
 * then asks the presenter to reload comments and input labels. Typed text is capped at 140 counted
 * characters and sent through sendComment, which publishes the comment and inserts it locally.
 * Keyboard show and hide are inferred from layout height jumps larger than a third of the screen.
 * Bottom-bar and focus changes go through single pending runnables posted to the UI thread.
 */
package com.tencent.shortvideoplayer.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.Global;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.danmaku.DanMuParentView;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.comments.adapter.CommentsAdapter;
import com.tencent.shortvideoplayer.comments.adapter.PicAdapter;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;
import com.tencent.shortvideoplayer.comments.entity.InputLableData;
import com.tencent.shortvideoplayer.comments.logic.PicBottomAreaRunnable;
import com.tencent.shortvideoplayer.comments.logic.PicCommentsLogic;
import com.tencent.shortvideoplayer.comments.logic.PicFocusInputRunnable;
import com.tencent.shortvideoplayer.comments.logic.PicInputLogic;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.event.OnBackPressEvent;
import com.tencent.shortvideoplayer.event.OnTouchDanmakuEvent;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.shortvideoplayer.widget.ImageDisplayView;
import com.tencent.shortvideoplayer.widget.OperationView;
import com.tencent.shortvideoplayer.widget.QQStoryVideoPlayerErrorView;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.StoryHeadBlockBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PicCommentsView extends LinearLayout implements View.OnLayoutChangeListener {

    public StuffContainerView.OnCloseListener closeListener;
    public View smileContainer;

    /**
     * Never read or written in this class; its value is left to the code that shares this field.
     */
    public volatile int scrollState = 0;

    //开始输入时的提示文本
    public String hintText = "";
    public boolean flagEnabled = false;

    /**
     * Static, so all instances share one value, rewritten by every constructor as 60 dp in pixels;
     * at density 3.0 that is 180.
     */
    private static int itemHeightPx = 0;

    public boolean isCommentEnabled = false;
    public boolean isHintPending = false;
    public LinearLayout playerContainer;
    public View coverView;
    public View smileRoot;
    public Button smileSwitch;
    public RecyclerView commentsList;
    public EditText inputEdit;
    public ImageView emptyCloseIcon;
    public TextView sendButton;
    public RecyclerView inputLabelList;
    /**
     * Uid of the logged-in account; it keys both the medal fetch and the medal listener's map
     * lookup.
     */
    public long selfUid;

    public Comments comments;
    public VideoData videoData;
    public CommentsAdapter commentsAdapter;
    public PicCommentsLogic commentsLogic;
    public PicInputLogic inputLogic;
    public HorizontalBallLoadingView loadingView;
    public boolean isKeyboardShown = false;

    public boolean isHorizontal = false;
    public boolean isInputMode;
    public boolean isFirstLoad;
    public boolean isVisibleToUser;
    /** Whether the comment list sits at its top, kept by PicCommentsLogic's scroll listener. */
    public boolean isLoading;

    public RelativeLayout bottomInputBlock;

    private View rootView;
    private LinearLayout rightLayout;
    /**
     * One third of the screen height, set in initView; onLayoutChange treats a bottom-edge change
     * larger than this as the keyboard opening or closing.
     */
    private int keyboardHeightThreshold;

    /**
     * Set once in onDetachedFromWindow and passed on to commentsAdapter at that point.
     */
    private boolean isDetached = false;
    public boolean hasActivityResult = false;
    public boolean isTouchEnabled = false;

    /**
     * Medal of the current user as last delivered by mediaInfoListener; it stays null until a
     * callback carries selfUid, and sendComment copies whatever it holds at send time.
     */
    private MedalInfo medalInfo;

    public StoryHeadBlockBinding headBlockBinding;
    public PlayOperationViewModel operationViewModel;

    public RelativeLayout noPermissionLayout;
    public TextView noPermissionReason;
    public TextView noPermissionJumpButton;
    private View dividerView;

    /**
     * Last PicBottomAreaRunnable posted by updateBottomArea, kept so the next call can cancel it
     * before it runs.
     */
    private PicBottomAreaRunnable bottomAreaRunnable;
    public PicFocusInputRunnable focusInputRunnable;

    /**
     * Pixel width given to CommentsAdapter: screen width minus 85 dp, e.g. 1080 - 255 = 825 at
     * density 3.0.
     */
    private int commentWidth;
    private Paint textPaint;
    private VideoPlayerPagerAdapter.VideoViewHolder viewHolder;

    private View playerPagerView;

    public boolean pendingRefresh;
    /**
     * Page index from bindData; -1 until the first bind, and passed to PicAdapter in initView.
     */
    private int position = -1;
    private Map<Integer, Integer> heightCache = new HashMap<>();
    public PicAdapter picAdapter;
    /**
     * Passed by reference to PicAdapter, so addItem, addItems, insertItem, removeItem and
     * removeComments change the adapter's data directly; apart from removeItem and removeComments,
     * these helpers keep commentsLogic.fakeComment as the last entry.
     */
    public List dataList = new ArrayList<>();
    private String lastCommentText = "";
    /**
     * Together with lastCommentText, this lets sendComment reject an identical comment within 5000
     * ms; it starts at construction time and moves only when a send is accepted.
     */
    private long lastCommentTime = System.currentTimeMillis();

    public PicCommentsView(Context context) {
        super(context);
        // Screen density times 60 gives the per-row height estimate in pixels used in showInput.
        itemHeightPx = (int) (DeviceManager.getScreenDensity(context) * 60);
    }

    public PicCommentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemHeightPx = (int) (DeviceManager.getScreenDensity(context) * 60);
    }

    public PicCommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeightPx = (int) (DeviceManager.getScreenDensity(context) * 60);
    }

    /**
     * 绑定展示数据
     *
     * @param videoData 视频数据
     */
    public void bindData(VideoPlayerPagerAdapter.VideoViewHolder viewHolder, VideoData videoData, int position) {
        // The view holder is stored before initView because initView fills its container,
        // imageView, operationView and errorView fields from the inflated player page.
        this.viewHolder = viewHolder;
        this.videoData = videoData;
        // Cleared on every bind; this class never reads it, so its meaning belongs to the code
        // that sets it.
        this.pendingRefresh = false;
        this.position = position;

        // initData must run first: initView hands its comments object, textPaint and commentWidth
        // to CommentsAdapter, and the medal listener needs selfUid.
        initData();
        initView();

        // Both arguments are ignored; for any type other than 4 this reloads comments through the
        // presenter and requests input labels.
        refreshComments(null, 0);
        // A static flag that StoryPlayVideoActivity sets on create, so only the first bind after it takes the timestamp.
        if (StatisticsUtil.statsEnabled) {
            StatisticsUtil.uiInitTime = System.currentTimeMillis();
            StatisticsUtil.statsEnabled = false;
        }
    }

    public void setOnCloseListener(StuffContainerView.OnCloseListener listener) {
        closeListener = listener;
    }

    public void initData() {
        // A fresh, empty Comments object on every bind, which CommentsAdapter then receives in
        // initView.
        comments = new Comments();
        comments.comments = new ArrayList<>();

        // selfUid is the key for the medal lookup, so it has to be set
        // before registerMedalListener fetches by it.
        selfUid = AppRuntime.getAccountInfo().getUid();

        registerMedalListener();
        // The medal listener is registered and the fetch started here, so a later rebind registers
        // the listener again.
        commentWidth = DeviceManager.getScreenWidth(getContext()) - DeviceManager.dip2px(getContext(), 85);
        textPaint = new Paint();
        // The paint is sized to 12 dp using the global application context and is used by
        // CommentsAdapter to measure comment text.
        textPaint.setTextSize(DeviceManager.dip2px(Global.getContext(), 12));
    }

    /***
     * 初始化view
     */
    public View initView() {
        // With attachToRoot true, inflate returns this view itself, so rootView is this
        // PicCommentsView and the layout-change listener is attached to it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_pic_comments, this, true);

        // For example, on a 1920-pixel-high screen the threshold is 640, so only jumps larger than
        // 640 pixels count as keyboard changes.
        keyboardHeightThreshold = DeviceManager.getScreenHeight(getContext()) / 3;

        // A tap on any empty part of the page clears the input, reply target and emoji panel.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetInput();
            }
        });

        commentsList = (RecyclerView) rootView.findViewById(R.id.lv_comments);

        // Returning true only for ACTION_MOVE swallows drags, so the list cannot be scrolled by
        // touch while taps (down/up) still reach its rows.
        if (videoData == null || videoData.type == 1 || videoData.isCommentScrollDisabled()) {
            commentsList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == android.view.MotionEvent.ACTION_MOVE;
                }
            });
        }

        // commentsLogic is created before both adapters because CommentsAdapter takes its
        // presenter and PicAdapter takes it along with its labelAdapter.
        commentsLogic = new PicCommentsLogic(this);
        commentsAdapter = new CommentsAdapter(getContext(), comments, videoData, commentsLogic.presenter, textPaint, commentWidth);

        // The player page is inflated without a parent; it is added to playerContainer further
        // down.
        playerPagerView = LayoutInflater.from(getContext()).inflate(R.layout.video_player_pager, this, false);

        viewHolder.container = (FrameLayout) playerPagerView.findViewById(R.id.player);
        viewHolder.imageView = (ImageDisplayView) playerPagerView.findViewById(R.id.image_player);

        // PicAdapter gets dataList before any items are added; the addItem calls below fill it in
        // place.
        picAdapter = new PicAdapter(this, commentsLogic, dataList, position, commentsLogic.labelAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // For type 4, vertical scrolling is disabled in the layout manager itself, in addition to
        // the move-blocking touch listener set further down.
        if (videoData.type == 4) {
            layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(picAdapter);
        // Trace: for type 4, dataList becomes [videoData, fakeComment]; otherwise the second call
        // below turns it into [videoData, videoData, fakeComment].
        addItem(videoData);

        if (videoData.type != 4) {
            addItem(videoData);
            // Non-type-4 pages get a fully transparent main block (alpha 00).
            rootView.findViewById(R.id.main_block).setBackgroundColor(Color.parseColor("#00000000"));
        }
        commentsLogic.updateCommentCount();
        viewHolder.operationView = (OperationView) playerPagerView.findViewById(R.id.operation_view);
        viewHolder.errorView = (QQStoryVideoPlayerErrorView) playerPagerView.findViewById(R.id.outside_error_view);
        // The error view is forced to the full screen size in pixels, whatever the layout file
        // specifies.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.errorView.getLayoutParams();
        params.height = DeviceManager.getScreenHeight(viewHolder.errorView.getContext());
        params.width = DeviceManager.getScreenWidth(viewHolder.errorView.getContext());
        viewHolder.errorView.setLayoutParams(params);
        viewHolder.errorView.requestLayout();
        viewHolder.errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only happens when the top alive activity is a StoryPlayVideoActivity;
                // otherwise the tap does nothing.
                if (AppRuntime.getActivityMgr().getTopAliveActivity() instanceof StoryPlayVideoActivity) {
                    ((StoryPlayVideoActivity) AppRuntime.getActivityMgr().getTopAliveActivity()).closeActivity(videoData.source);
                }
            }
        });
        // Both branches hide the image view; the only difference is that the player container is
        // shown when source is not 4.
        if (videoData.source != 4) {
            viewHolder.container.setVisibility(VISIBLE);
            viewHolder.imageView.setVisibility(GONE);
        } else {
            viewHolder.imageView.setVisibility(GONE);
        }
        viewHolder.errorView.setVisibility(GONE);

        operationViewModel = viewHolder.operationView.getPlayOperationViewModel();
        DanMuParentView danMuParentView = (DanMuParentView) viewHolder.operationView.findViewById(R.id.shortvideo_danmaku_parent);
        // A tap on the danmaku overlay brings the input bar back for the current orientation.
        danMuParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshInputBar();
            }
        });

        // The head block is inflated directly into main_block and bound to the operation view
        // model for every type except 1, so headBlockBinding stays null for type 1.
        if (videoData.type != 1) {
            headBlockBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.story_head_block, (ViewGroup) rootView.findViewById(R.id.main_block), true);
            operationViewModel.setHeadBlockBinding(headBlockBinding);
            headBlockBinding.setViewModel(operationViewModel);
        }

        inputLabelList = (RecyclerView) rootView.findViewById(R.id.input_lable);
        // Input labels scroll horizontally in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        inputLabelList.setLayoutManager(manager);

        // A new container is created on every initView; it is transparent unless the type is 4.
        playerContainer = new LinearLayout(getContext());
        playerContainer.setBackgroundColor(Color.parseColor("#00000000"));
        if (videoData.type == 4) {
            playerContainer.setBackgroundColor(Color.parseColor("#000000"));
            int statusBarHeight = ViewUtils.getStatusBarHeight((Activity) viewHolder.imageView.getContext());
            // Type 4 fills the screen below the status bar, e.g. 1920 - 72 = 1848 pixels high;
            // AbsListView.LayoutParams is used for the container's size.
            float height = DeviceManager.getScreenHeight(viewHolder.imageView.getContext()) - statusBarHeight;
            float width = DeviceManager.getScreenWidth(viewHolder.imageView.getContext());

            AbsListView.LayoutParams framParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            framParams.width = (int) width;
            framParams.height = (int) height;
            playerContainer.setLayoutParams(framParams);
            playerContainer.requestLayout();
        }
        playerContainer.setOrientation(LinearLayout.VERTICAL);
        playerContainer.addView(playerPagerView);
        if (videoData.type == 4) {
            // Only type 4 pages show the close icon and block list drags here.
            initCloseIcon();

            commentsList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == android.view.MotionEvent.ACTION_MOVE;
                }
            });
        }

        coverView = rootView.findViewById(R.id.view_cover);

        //输入区
        sendButton = (TextView) rootView.findViewById(R.id.btn_send_comment);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_right);
        inputEdit = (EditText) rootView.findViewById(R.id.et_chat_input);
        smileSwitch = (Button) rootView.findViewById(R.id.simle_switch);
        smileRoot = rootView.findViewById(R.id.short_video_view_smile_root);
        initSmileContainer();
        // The listeners set here read inputLogic only when they fire, so creating inputLogic on
        // the next line is early enough.
        initInputListeners();

        inputLogic = new PicInputLogic(this);
        inputLogic.setupListeners();

        noPermissionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_permission);
        noPermissionReason = (TextView) rootView.findViewById(R.id.label_no_permission_reason);
        noPermissionJumpButton = (TextView) rootView.findViewById(R.id.btn_no_permission_jump);
        bottomInputBlock = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_input_block);

        // Touching the dim cover hides the keyboard and cover and posts bottom-area state 2;
        // returning false lets the touch continue to views beneath.
        coverView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentsLogic.hideInput();
                coverView.setVisibility(GONE);
                updateBottomArea(2);
                return false;
            }
        });
        // Each freshly built page starts with the input hidden.
        commentsLogic.hideInput();

        dividerView = rootView.findViewById(R.id.view_divider);

        return rootView;
    }

    public void initSmileContainer() {
        smileContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.smile_container, this, false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        smileContainer.setLayoutParams(params);
        // The hash code serves as a runtime view id, since the inflated container is added to
        // smileRoot programmatically.
        smileContainer.setId(smileContainer.hashCode());
        ((ViewGroup) smileRoot).addView(smileContainer);

    }

    private void initInputListeners() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Holds the count of characters just inserted, from onTextChanged, and is passed to
            // CommentsUtil.subText when trimming.
            int changeCount = 0;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeCount = count;
            }

            public void afterTextChanged(Editable s) {
                if (inputEdit != null) {
                    // The limit is checked with CommentsUtil.getTextCount, not String.length;
                    // setText below fires this watcher again with the trimmed text.
                    if (CommentsUtil.getTextCount(s.toString()) > 140) {
                        int selEndIndex = Selection.getSelectionEnd(s);
                        String str = s.toString();
                        String newStr = CommentsUtil.subText(str, 0, 140, changeCount).toString();
                        inputEdit.setText(newStr);
                        Editable newEditable = inputEdit.getText();
                        int newLen = newEditable.length();
                        // The cursor is clamped to the new text, e.g. a cursor at 150 with trimmed
                        // text of length 140 ends up at 140.
                        if (selEndIndex > newLen) {
                            selEndIndex = newEditable.length();
                        }
                        Selection.setSelection(newEditable, selEndIndex);
                        // The limit toast is shown only when trimming actually changed the text.
                        if (newStr != null && str != null && !newStr.equals(str)) {
                            commentsLogic.showToast("已超过字数限制");
                        }
                    }

                }
            }
        });

        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The click report is sent only when the keyboard is not already up, so taps
                    // while typing are not reported again; obj2 is 1 here and 0 in showInput.
                    if (!isKeyboardShown) {
                        new ReportTask().setModule("video_comment").setAction("click")
                                .put("obj1", (isHorizontal ? 0 : 1))
                                .put("obj2", 1)
                                .put("res2", (videoData == null || TextUtils.isEmpty(videoData.feedId)) ? "0" : videoData.feedId)
                                .put("anchor", (videoData == null ? 0L : videoData.anchorUin))
                                .put("obj3", MediaUtils.reportSource)
                                .send();
                    }
                    inputLogic.removeSystemFaces();
                    if (commentsLogic.hintNeedsUpdate) {
                        hintText = "优质评论有机会被置顶哦~";
                        // The hint is applied, and the pending flag cleared, only when the field
                        // is empty or shows a different hint; otherwise the flag stays set for the
                        // next tap.
                        if (TextUtils.isEmpty(inputEdit.getText().toString()) ||
                                !hintText.equals(inputEdit.getHint().toString())) {
                            inputEdit.setHint(hintText);
                            commentsLogic.hintNeedsUpdate = false;
                        }
                    }
                    //显示发表评论标签
                    inputLogic.showInputLables();
                    smileSwitch.setVisibility(View.VISIBLE);

                }
                // Returning false leaves the touch to the EditText, so it still gains focus and
                // opens the keyboard.
                return false;
            }
        });

        commentsLogic.bindScrollListener();

        // The whole right-hand block, not only sendButton, acts as the send target.
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
    }

    void sendComment() {
        // Guests are sent to the login page through the app's URI dispatcher and nothing is
        // published.
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            String comment_info = inputEdit.getText().toString();
            String hint = inputEdit.getHint().toString();
            // The tag is read as the chosen input label only when a non-blank hint is showing; a
            // blank hint means no label.
            InputLableData lableData = StringUtil.isBlank(hint) ? null : (InputLableData) inputEdit.getTag();

            // Blank text counts as empty unless a label is chosen, whose hint is then the content.
            if (StringUtil.isBlank(comment_info) && lableData == null) {
                commentsLogic.showToast("评论不能为空");
            } else {
                // This second check uses String.length, while the text watcher trims by
                // CommentsUtil.getTextCount.
                if (comment_info.length() > 140) {
                    commentsLogic.showToast("已超过字数限制");
                    return;
                }
                Comments.Comment comment = new Comments.Comment();
                User myself = UserManager.getInstance().getCurrentUser();
                comment.userId = myself.uin;
                comment.avatarUrl = myself.headUrl;
                comment.nickName = myself.getName();
                comment.content = StringUtil.isBlank(comment_info) ? hint : comment_info;
                comment.level = StringUtil.isBlank(comment_info) ? 0 : 1;
                // Timestamp is in whole seconds.
                comment.timestamp = System.currentTimeMillis() / 1000;
                comment.medal = medalInfo;
                // When a reply target with a positive userId is selected, its avatar, nickname,
                // uid and comment id are copied so the new comment is sent as a reply.
                if (commentsLogic.currentComment != null && commentsLogic.currentComment.userId > 0) {
                    comment.replyHeadUrl = commentsLogic.currentComment.avatarUrl;
                    comment.replyNick = commentsLogic.currentComment.nickName;
                    comment.replyUid = commentsLogic.currentComment.userId;
                    comment.replyCommentId = commentsLogic.currentComment.commentId;
                }
                comment.inputLabel = lableData;

                // Same content within 5000 ms is refused: sent at t, the same text at t + 3 s is
                // rejected and at t + 6 s is accepted; a rejected attempt does not move
                // lastCommentTime.
                if (lastCommentText.equals(comment.content) && System.currentTimeMillis() - lastCommentTime < 5000) {
                    commentsLogic.showToast("为证明你不是复读机，请不要写重复内容哦！");
                    updateBottomArea(2);
                } else {
                    lastCommentText = comment.content;
                    lastCommentTime = System.currentTimeMillis();
                    // The comment goes to the presenter to publish and is also inserted into the
                    // local list right away, then the input bar is restored.
                    commentsLogic.presenter.publishComment(comment);
                    commentsLogic.insertComment(comment);
                    refreshInputBar();
                }
            }
        }
    }

    public void updateInputState() {
        // Horizontal mode maps to bottom-area state 0 and vertical to 1; PicBottomAreaRunnable
        // interprets these states.
        if (isHorizontal) {
            updateBottomArea(0);
        } else {
            updateBottomArea(1);
        }
    }

    public void initCloseIcon() {
        emptyCloseIcon = (ImageView) rootView.findViewById(R.id.empty_close_icon);
        emptyCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context is cast to Activity, so this view must be hosted directly in
                // an Activity.
                Activity activity = (Activity) getContext();
                if (activity instanceof StoryPlayVideoActivity) {
                    ((StoryPlayVideoActivity) activity).closeActivity(videoData.source);
                }
            }
        });
        emptyCloseIcon.setVisibility(VISIBLE);
    }

    public void refreshComments(Comments cmts, int operState) {
        if (videoData.type != 4) {
            commentsLogic.presenter.reload();
            inputLogic.requestInputLables();
        }
    }

    /**
     * 输入状态重置
     */
    public void resetInput() {
        commentsLogic.currentComment = null;
        inputEdit.setText("");
        // The hint returns to the permission_granted string, and the reply target and any typed
        // text are discarded.
        inputEdit.setHint(getContext().getResources().getString(R.string.permission_granted));
        commentsLogic.hideInput();
        inputLogic.removeSystemFaces();
    }

    public boolean isAtTop() {
        // A missing list counts as being at the top; otherwise canScrollVertically(-1) is false
        // only when the list cannot scroll further up.
        if (commentsList == null) {
            return true;
        } else {
            return !commentsList.canScrollVertically(-1);
        }
    }

    /**
     * Hides the input, cover, bottom input block and no-permission layout together.
     */
    public void hideAll() {
        commentsLogic.hideInput();
        coverView.setVisibility(GONE);
        bottomInputBlock.setVisibility(GONE);
        noPermissionLayout.setVisibility(GONE);
        ThreadCenter.postDelayedUITask(new Runnable() {
            public void run() {
                if (commentsList != null && commentsList.getChildCount() > 0) {
                }
            }
        }, 10);
    }

    public void showInput() {
        // Only horizontal mode opens real input: it sets isInputMode, shows the bottom block and
        // queues focusInput; vertical mode shows the no-permission bar and refreshes the divider
        // instead.
        if (isHorizontal) {
            isInputMode = true;
            noPermissionLayout.setVisibility(GONE);
            bottomInputBlock.setVisibility(VISIBLE);
            commentsLogic.showInput();
            focusInput();
        } else {
            bottomInputBlock.setVisibility(GONE);
            noPermissionLayout.setVisibility(VISIBLE);
            updateDivider();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int sHeight = DeviceManager.getScreenHeight(getContext());
                    final int listHeight = itemHeightPx * comments.comments.size();
                }
            }, 100);
        }
        // Sent for both orientations, with obj1 1 for vertical and 0 for horizontal.
        new ReportTask().setModule("video_comment").setAction("click")
                .put("obj1", (isHorizontal ? 0 : 1))
                .put("obj2", 0)
                .put("res2", (videoData == null || TextUtils.isEmpty(videoData.feedId)) ? "0" : videoData.feedId)
                .put("anchor", (videoData == null ? 0L : videoData.anchorUin))
                .put("obj3", MediaUtils.reportSource)
                .send();
    }

    public void refreshInputBar() {
        if (isHorizontal) {
            noPermissionLayout.setVisibility(GONE);
            bottomInputBlock.setVisibility(VISIBLE);
        } else {
            bottomInputBlock.setVisibility(GONE);
            // In vertical mode the no-permission bar is shown only for types other than 4; for
            // type 4 it keeps its current visibility.
            if (videoData != null && videoData.type != 4) {
                noPermissionLayout.setVisibility(VISIBLE);
            }
            updateDivider();
        }
        // 100 ms later, on this view's handler, the list is scrolled so position 2 sits 60 dp
        // below the top.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentsList != null && commentsList.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) commentsList.getLayoutManager()).scrollToPositionWithOffset(2, DeviceManager.dip2px(60));
                }
            }
        }, 100);
    }

    private void registerMedalListener() {
        // The listener is added before the fetch, so a result delivered by that fetch reaches it.
        MedalInfoMgr.getInstance().addListener(mediaInfoListener);
        MedalInfoMgr.getInstance().fetchMedalInfoByUin(selfUid, 12);
    }

    /**
     * Assigned in a field initializer, so it exists before any constructor body runs and before
     * initData registers it.
     */
    private MedalInfoMgr.IMediaInfoListener mediaInfoListener = new MedalInfoMgr.IMediaInfoListener() {
        @Override
        public void onMedalInfoChanged(Map<Long, MedalInfo> map, int i) {
            // Maps without selfUid leave medalInfo unchanged.
            if (map.containsKey(selfUid)) {
                medalInfo = map.get(selfUid);
            }
        }
    };

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The layout listener, and with it keyboard detection, is active only while the window is
        // visible.
        if (visibility == VISIBLE) {
            attachLayoutListener();
        } else {
            detachLayoutListener();
        }
    }

    /**
     * Back-press events close the emoji panel and danmaku touches restore the input bar; removeAll
     * in onDetachedFromWindow drops both handlers.
     */
    Eventor eventor = new Eventor().addOnEvent(new OnEvent<OnBackPressEvent>() {
        @Override
        public void onRecv(OnBackPressEvent ev) {
            if (inputLogic != null) {
                inputLogic.removeSystemFaces();
            }
        }
    }).addOnEvent(new OnEvent<OnTouchDanmakuEvent>() {
        @Override
        public void onRecv(OnTouchDanmakuEvent ev) {
            refreshInputBar();
        }
    });

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 300 and 301 recheck the comment permission and set hasActivityResult.
        if (requestCode == 300 || requestCode == 301) {
            commentsLogic.presenter.checkPermission();
            hasActivityResult = true;
        }
    }

    public void attachLayoutListener() {
        rootView.addOnLayoutChangeListener(this);
        // Becoming visible also rechecks permission, except for type 4 pages.
        if (videoData.type != 4) {
            commentsLogic.presenter.checkPermission();
        }
    }

    public void detachLayoutListener() {
        rootView.removeOnLayoutChangeListener(this);
    }

    public void dismissCover() {
        // Same steps as the cover's touch handler: hide the input, hide the cover and post
        // bottom-area state 2.
        commentsLogic.hideInput();
        coverView.setVisibility(GONE);
        updateBottomArea(2);
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one: first
     * visible position 3, height 200 and top -50 give 3 * 200 + 50 = 650.
     */
    public int getVerticalScroll() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) commentsList.getLayoutManager();
        //获取可视的第一个view
        int topPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View topView = linearLayoutManager.findViewByPosition(topPosition);
        int itemHeight = topView.getHeight();
        int top = topView.getTop();
        return topPosition * itemHeight - top;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom on either side, as on the first layout, gives no usable height change, so
        // it is ignored.
        if (oldBottom == 0 || bottom == 0) {
            return;
        }
        // Example with a 640 threshold: bottom shrinking from 1920 to 1100 (820) means the
        // keyboard opened; growing back by more than 640 means it closed.
        if (oldBottom - bottom > keyboardHeightThreshold) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    isKeyboardShown = true;
                    coverView.setVisibility(VISIBLE);
                    inputLogic.removeSystemFaces();
                }
            });
        } else if (bottom - oldBottom > keyboardHeightThreshold) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    isKeyboardShown = false;
                    // When the keyboard closes while the emoji panel is open, the cover and input
                    // state are kept so the panel stays usable.
                    if (inputLogic != null && !inputLogic.faceShown) {
                        coverView.setVisibility(GONE);
                        resetInput();
                        updateBottomArea(2);
                    }
                }
            });
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases logic, the presenter view, event handlers and adapters, and removes the medal
        // listener added in registerMedalListener.
        commentsLogic.release();
        commentsLogic.hideInput();
        commentsLogic.presenter.detachView();
        this.isDetached = true;
        eventor.removeAll();
        if (commentsAdapter != null) {
            commentsAdapter.setDetached(this.isDetached);
        }
        if (picAdapter != null) {
            picAdapter.release();
        }
        MedalInfoMgr.getInstance().removeListener(mediaInfoListener);
    }

    /**
     * The argument is a bottom-area state (0, 1 or 2), not a boolean; any pending runnable is
     * cancelled first so only the latest state is applied.
     */
    public void updateBottomArea(int horizontal) {
        if (bottomAreaRunnable != null) {
            ThreadCenter.removeUITask(bottomAreaRunnable);
        }
        // State 1 with no known no-permission reason triggers a permission check instead of
        // posting a runnable.
        if (horizontal == 1 && TextUtils.isEmpty(noPermissionReason.getText())) {
            commentsLogic.presenter.checkPermission();
        } else {
            bottomAreaRunnable = new PicBottomAreaRunnable(horizontal, this);
            ThreadCenter.postUITask(bottomAreaRunnable);
        }
    }

    public void focusInput() {
        // Only one focus request is pending at a time; each call replaces the previous one and
        // runs 100 ms later, stamped with the current time.
        if (focusInputRunnable != null) {
            ThreadCenter.removeUITask(focusInputRunnable);
        }
        focusInputRunnable = new PicFocusInputRunnable(System.currentTimeMillis(), this);
        ThreadCenter.postDelayedUITask(focusInputRunnable, 100);
    }

    public void updateDivider() {
        // The divider hides only when all three hold: no comments or the adapter shows its empty
        // state, the no-permission bar is visible, and its reason text is empty.
        if ((!comments.comments.isEmpty() && !commentsAdapter.showEmpty) || noPermissionLayout.getVisibility() != VISIBLE || (noPermissionReason.getText() != null && noPermissionReason.getText().length() != 0)) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    //list adapter 方法
    public void addItem(Object item) {
        // Any FakeComment argument is ignored in favour of commentsLogic.fakeComment, which is
        // moved to the end; other items are appended just before it.
        if (item instanceof FakeComment) {
            if (dataList.contains(commentsLogic.fakeComment)) {
                dataList.remove(commentsLogic.fakeComment);
            }
            dataList.add(commentsLogic.fakeComment);
        } else {
            if (dataList.contains(commentsLogic.fakeComment)) {
                dataList.remove(commentsLogic.fakeComment);
            }
            dataList.add(item);
            dataList.add(commentsLogic.fakeComment);
        }

    }

    public void addItems(List<Comments.Comment> items) {
        if (dataList.contains(commentsLogic.fakeComment)) {
            dataList.remove(commentsLogic.fakeComment);
        }
        // The whole batch goes before the fake comment, which is then re-added as the last entry.
        dataList.addAll(items);
        dataList.add(commentsLogic.fakeComment);
    }

    public void insertItem(int position, Object item) {
        try {
            if (dataList.contains(commentsLogic.fakeComment)) {
                dataList.remove(commentsLogic.fakeComment);
            }
            // The position indexes the list with the fake comment already removed; an out-of-range
            // position throws, and the exception is caught and logged.
            dataList.add(position, item);
            dataList.add(commentsLogic.fakeComment);
        } catch (Exception ex) {
            LogUtil.e("ShortVideoComments", "addPicData ex = " + ex);
        }
    }

    public void removeItem(Object item) {
        // Removes only the first matching entry and does not reposition the fake comment.
        dataList.remove(item);
    }

    public void removeComments() {
        // The iterator removes every Comments.Comment, leaving the video entries and the fake
        // comment in place.
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof Comments.Comment) {
                iterator.remove();
            }
        }
    }
}
