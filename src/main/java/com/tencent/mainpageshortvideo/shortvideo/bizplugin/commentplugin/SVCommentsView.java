/*
 * A RelativeLayout panel for one short video's comments: a comment list, an input bar with a
 * smiley panel, and a no-permission block. bindData stores the video and position, initData builds
 * the empty Comments holder and starts the medal fetch, initView inflates and wires the views and
 * creates SVCommentsLogic, and refreshComments then asks its presenter to load. SVCommentAdapter
 * reads the shared raw items list, which the add methods keep with logic.fakeComment as the last
 * entry. Layout changes taller than a third of the screen are read as the keyboard showing or
 * hiding. Detaching releases the logic, the presenter and the medal listener.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.adapter.SVCommentAdapter;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVBottomAreaRunnable;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVCommentsLogic;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic.SVFocusInputRunnable;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.data.MedalInfo;
import com.tencent.now.app.medal.data.MedalInfoMgr;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.shortvideoplayer.comments.adapter.CommentsAdapter;
import com.tencent.shortvideoplayer.comments.entity.Comments;
import com.tencent.shortvideoplayer.comments.entity.FakeComment;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SVCommentsView extends RelativeLayout implements View.OnLayoutChangeListener {

    /**
     * Static, so it is shared by every instance: 60dp in pixels, written by every constructor (at
     * density 3 it is 180).
     */
    private static int defaultHeight = 0;
    public Button smileSwitchButton;
    public View smileContainer;
    public View smileRoot;
    public StuffContainerView.OnCloseListener closeListener;
    public SVCommentAdapter commentAdapter;
    public TextView commentCountView;
    public SVCommentsLogic logic;
    private View rootView;
    private ImageView commentCloseView;
    private int halfScreenHeight;
    private LinearLayout rightLayout;

    private int contentWidth;
    private Paint textPaint;
    public CommentsAdapter commentsAdapter;
    private SVBottomAreaRunnable bottomAreaRunnable;
    public RelativeLayout bottomInputLayout;
    private View dividerView;
    public boolean hasTempComment;
    private MainPageShortVideoData shortVideoData;

    public SVCommentsView(Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        defaultHeight = (int) (60 * DeviceManager.getScreenDensity(c));
    }

    /**
     * Chains through the two-argument constructor into the three-argument one, so defaultHeight is
     * written three times with the same value.
     */
    public SVCommentsView(Context c) {
        this(c, null);
        defaultHeight = (int) (60 * DeviceManager.getScreenDensity(c));
    }

    public SVCommentsView(Context c, @Nullable AttributeSet attrs) {
        this(c, attrs, 0);
        defaultHeight = (int) (60 * DeviceManager.getScreenDensity(c));
    }

    public long userId; // 当前账号的uid，会根据userId拉取勋章

    public VideoData videoData;
    public Comments comments;
    public boolean commentsLoaded;
    public boolean isLoadingMore;
    public boolean isScrolling;
    public TextView sendCommentView;
    public TextView chatInputView;
    public HorizontalBallLoadingView loadingView;
    public boolean isRefreshing = false;
    public boolean isSending = false;
    public boolean isKeyboardShown;
    public RecyclerView commentsList;
    public boolean inputFocused;
    private boolean detached = false;
    public boolean keyboardVisible;
    public RelativeLayout noPermissionLayout;
    public TextView noPermissionReasonView;
    public TextView noPermissionJumpView;
    public View coverView;
    /**
     * Chooses the mode in toggleBottomArea and updateNoPermissionView: true shows the input bar,
     * false shows the no-permission block.
     */
    public boolean isCommentsTop = true;
    private int position;
    public SVFocusInputRunnable focusInputRunnable;
    public MedalInfo medalInfo;

    private Map<Integer, Integer> indexMap = new HashMap<>();
    public volatile int refreshState = 0;
    public String inputText = "";
    /**
     * Raw list backing SVCommentAdapter; it mixes comments and other objects, and addItem,
     * addComments and insertItem re-append logic.fakeComment so it stays last.
     */
    public List items = new ArrayList();
    public String pendingText = "";

    public long startTime = System.currentTimeMillis();

    /**
     * The order matters: initData must run before initView, because the CommentsAdapter built
     * there takes comments, textPaint and contentWidth; refreshComments must run after initView,
     * because logic is only created there. The stats block runs once, since it clears
     * StatisticsUtil.statsEnabled after recording uiInitTime.
     */
    public void bindData(VideoData data, MainPageShortVideoData mainPageShortVideoData, int position) {
        videoData = data;
        commentsLoaded = false;
        shortVideoData = mainPageShortVideoData;
        this.position = position;
        initData();
        initView();
        refreshComments(null, 0);

        if (StatisticsUtil.statsEnabled) {
            StatisticsUtil.uiInitTime = System.currentTimeMillis();
            StatisticsUtil.statsEnabled = false;
        }
    }

    public void setOnCloseListener(StuffContainerView.OnCloseListener onCloseListener) {
        closeListener = onCloseListener;
    }

    /**
     * contentWidth is the screen width minus 85dp, e.g. about 1080 - 255 = 825px on a 1080px
     * screen at density 3. textPaint measures text at 12dp. The uid must be read before
     * registerMedalListener, which fetches by it.
     */
    public void initData() {
        comments = new Comments();
        comments.comments = new ArrayList<>();

        userId = AppRuntime.getAccountInfo().getUid();

        registerMedalListener();
        contentWidth = DeviceManager.getScreenWidth(this.getContext())
                - DeviceManager.dip2px(this.getContext(), 85);
        textPaint = new Paint();
        textPaint.setTextSize(DeviceManager.dip2px(Global.getContext(), 12));
    }

    /**
     * The layout is inflated straight into this view. halfScreenHeight is set to a third of the
     * screen height (1920 gives 640), which is the threshold onLayoutChange uses.
     */
    public View initView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_sv_comments, this, true);

        rootView.setAlpha(0.95f);
        halfScreenHeight = DeviceManager.getScreenHeight(getContext()) / 3;

        // A tap on the background drops any reply target and clears and hides the input.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetInput();
            }
        });

        // Removing this view from its parent detaches it, which runs the cleanup in
        // onDetachedFromWindow.
        rootView.findViewById(R.id.view_top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(SVCommentsView.this);
                }
            }
        });

        commentsList = (RecyclerView) rootView.findViewById(R.id.lv_comments);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);

        // With no video, type 1, or comments disabled, MOVE events are consumed, so the list
        // cannot be dragged while taps still get through.
        if (videoData == null
                || videoData.type == 1
                || videoData.isCommentDisabled()) {
            commentsList.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }

        // The logic needs shortVideoData and position, both of which bindData set.
        logic = new SVCommentsLogic(this);
        logic.setVideoData(shortVideoData);
        logic.setReportSource(position);
        // Only commentAdapter is attached to the RecyclerView; commentsAdapter is kept so it can
        // be marked detached when the view leaves the window.
        commentsAdapter = new CommentsAdapter(getContext(), comments, videoData, logic.presenter,
                textPaint, contentWidth);
        commentAdapter = new SVCommentAdapter(this, logic, items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // For type 4 the layout manager refuses vertical scrolling.
        if (videoData != null && videoData.type == 4) {
            layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }

        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(commentAdapter);

        coverView = rootView.findViewById(R.id.view_cover);
        sendCommentView = (TextView) rootView.findViewById(R.id.btn_send_comment);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_right);
        chatInputView = (TextView) rootView.findViewById(R.id.et_chat_input);
        smileSwitchButton = (Button) rootView.findViewById(R.id.simle_switch);
        commentCloseView = (ImageView) rootView.findViewById(R.id.comment_close);

        smileRoot = rootView.findViewById(R.id.short_video_view_smile_root);

        // smileRoot has to be found first, because initSmileContainer adds the container into it.
        initSmileContainer();

        initLogic();

        noPermissionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_permission);
        noPermissionReasonView = (TextView) rootView.findViewById(R.id.label_no_permission_reason);
        noPermissionJumpView = (TextView) rootView.findViewById(R.id.btn_no_permission_jump);
        bottomInputLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_input_block);

        // The listener returns false so it does not consume the touch; it only hides the input and
        // the cover.
        coverView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                logic.hideInput();
                coverView.setVisibility(View.GONE);
                return false;
            }
        });

        commentCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(SVCommentsView.this);
                }
            }

        });

        logic.hideInput();
        dividerView = rootView.findViewById(R.id.view_divider);
        return rootView;
    }

    /**
     * The container is inflated without attaching, given centred match-width params and an id
     * taken from its hashCode, then added to smileRoot, which is cast to ViewGroup.
     */
    public void initSmileContainer() {
        smileContainer = (FrameLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.smile_container, this, false);
        FrameLayout.LayoutParams smileLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        smileLayout.gravity = Gravity.CENTER;

        smileContainer.setLayoutParams(smileLayout);
        smileContainer.setId(smileContainer.hashCode());

        ((ViewGroup) smileRoot).addView(smileContainer);
    }

    private void initLogic() {
        logic.addScrollListener();
    }

    /**
     * Flips between modes: when the comments are on top it asks for mode 0, otherwise mode 1.
     */
    public void toggleBottomArea() {
        if (isCommentsTop) {
            showBottomArea(0);
        } else {
            showBottomArea(1);
        }
    }

    /**
     * Both parameters are ignored; loading happens only when videoData is set and its type is not
     * 4.
     */
    public void refreshComments(final Comments c, final int errCode) {
        if (videoData != null && videoData.type != 4) {
            logic.presenter.loadComments();
        }
    }

    /**
     * Clears the reply target, empties the text, restores the default hint, then hides the input.
     */
    public void resetInput() {
        logic.replyTarget = null;
        chatInputView.setText("");
        chatInputView.setHint(getContext().getResources().getString(R.string.permission_granted));
        logic.hideInput();
    }

    /**
     * Only the no-permission branch recomputes the divider. After 100ms the list is scrolled back
     * to its first row.
     */
    public void updateNoPermissionView() {
        if (isCommentsTop) {
            noPermissionLayout.setVisibility(GONE);
            bottomInputLayout.setVisibility(VISIBLE);
        } else {
            bottomInputLayout.setVisibility(GONE);
            if (videoData != null && videoData.type != 4) {
                noPermissionLayout.setVisibility(VISIBLE);
            }
            updateDividerVisibility();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commentsList != null) {
                    if (commentsList.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) commentsList.getLayoutManager())
                                .scrollToPosition(0);
                    }
                }
            }
        }, 100);
    }

    // region 勋章拉取逻辑
    private MedalInfoMgr.IMediaInfoListener medalListener =
            new MedalInfoMgr.IMediaInfoListener() {
                // Only the entry for the current userId is kept; a map without it leaves medalInfo
                // unchanged.
                @Override
                public void onMedalInfoChanged(Map<Long, MedalInfo> map, int status) {
                    if (map.containsKey(userId)) {
                        SVCommentsView.this.medalInfo = map.get(userId);
                    }
                }
            };

    private void registerMedalListener() {
        MedalInfoMgr.getInstance().addListener(medalListener);
        MedalInfoMgr.getInstance().fetchMedalInfoByUin(userId, 12);
    }
    // endregion

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            addLayoutListener();
        } else {
            removeLayoutListener();
        }

    }

    /**
     * Reads rootView and videoData, so bindData must have run before the window becomes visible;
     * each time it does, the permission is rechecked unless the type is 4.
     */
    public void addLayoutListener() {
        rootView.addOnLayoutChangeListener(this);
        if (videoData.type != 4) {
            logic.presenter.checkPermission();
        }
    }

    public void removeLayoutListener() {
        rootView.removeOnLayoutChangeListener(this);
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one: first
     * position 3, height 200, top -50 gives 600 + 50 = 650. It needs at least one visible row.
     */
    public int getVerticalScroll() {
        LinearLayoutManager ll = (LinearLayoutManager) commentsList.getLayoutManager();
        int firstPosition = ll.findFirstVisibleItemPosition();
        View v = ll.findViewByPosition(firstPosition);
        int eleHeight = v.getHeight();
        return firstPosition * eleHeight - v.getTop();
    }

    /**
     * A zero bottom on either side (first layout, or a collapsed view) is skipped. With a 640px
     * threshold, a bottom going from 1800 to 1000 shrinks by 800, which counts as the keyboard
     * showing; a growth of that size counts as hiding. The flag updates are posted to the UI
     * thread.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom == 0 || bottom == 0) {
            return;
        }

        if (oldBottom - bottom > halfScreenHeight) {
            // 键盘显示
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    keyboardVisible = true;
                    coverView.setVisibility(View.VISIBLE);
                }
            });

        } else if (bottom - oldBottom > halfScreenHeight) {
            // 键盘隐藏
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    keyboardVisible = false;
                }
            });
        }
    }

    /**
     * Cleanup releases the logic, hides the input, detaches the presenter, marks commentsAdapter
     * as detached and unregisters the medal listener so no more updates reach this view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logic.release();
        logic.hideInput();
        logic.presenter.detachView();
        detached = true;
        if (commentsAdapter != null) {
            commentsAdapter.setDetached(detached);
        }
        MedalInfoMgr.getInstance().removeListener(medalListener);
    }

    /**
     * Any pending switch is cancelled, so only the latest mode takes effect. Asking for mode 1
     * while the reason text is still empty rechecks the permission instead of switching.
     */
    public void showBottomArea(int mode) {
        if (bottomAreaRunnable != null) {
            ThreadCenter.removeUITask(bottomAreaRunnable);
        }

        // 无权限模式且没有原因文字时，重新拉取权限
        if (mode == 1
                && TextUtils.isEmpty(noPermissionReasonView.getText())) {
            logic.presenter.checkPermission();
        } else {
            bottomAreaRunnable = new SVBottomAreaRunnable(mode, SVCommentsView.this);
            ThreadCenter.postUITask(bottomAreaRunnable);
        }
    }

    /**
     * Replaces any pending focus task, so bursts of calls collapse into one that runs 100ms after
     * the last call; the task is given its creation time.
     */
    public void scheduleFocusInput() {
        if (focusInputRunnable != null) {
            ThreadCenter.removeUITask(focusInputRunnable);
        }

        focusInputRunnable = new SVFocusInputRunnable(System.currentTimeMillis(), this);
        ThreadCenter.postDelayedUITask(focusInputRunnable, 100);
    }

    /**
     * && binds tighter than ||: the divider shows when there are comments and no empty state, or
     * when the no-permission block is not visible, or when the reason text is non-empty.
     */
    public void updateDividerVisibility() {
        if (!comments.comments.isEmpty() && !commentsAdapter.showEmpty
                || noPermissionLayout.getVisibility() != VISIBLE
                || noPermissionReasonView.getText() != null
                && noPermissionReasonView.getText().length() != 0) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    /**
     * For any FakeComment argument it is logic.fakeComment, not the argument, that is moved to the
     * end. Other objects are appended and the fake is appended after them. remove drops only the
     * first equal entry.
     */
    public void addItem(Object object) {
        if (object instanceof FakeComment) {
            if (items.contains(logic.fakeComment)) {
                items.remove(logic.fakeComment);
            }
            items.add(logic.fakeComment);
        } else {
            if (items.contains(logic.fakeComment)) {
                items.remove(logic.fakeComment);
            }
            items.add(object);
            items.add(logic.fakeComment);
        }
    }

    /**
     * The fake entry is taken out first so the new comments land before it and it ends up last
     * again.
     */
    public void addComments(List<Comments.Comment> comments) {
        if (items.contains(logic.fakeComment)) {
            items.remove(logic.fakeComment);
        }
        items.addAll(comments);
        items.add(logic.fakeComment);
    }

    /**
     * The fake entry is removed before indexing, so position counts only the other items. An
     * out-of-range position throws and is logged, and in that case the fake entry stays removed.
     */
    public void insertItem(int position, Object object) {
        try {
            if (items.contains(logic.fakeComment)) {
                items.remove(logic.fakeComment);
            }
            items.add(position, object);
            items.add(logic.fakeComment);
        } catch (Exception e) {
            LogUtil.e("ShortVideoComments", "addPicData ex = " + e);
        }
    }

    public void removeItem(Object object) {
        items.remove(object);
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException; entries that are not
     * Comments.Comment instances stay in the list.
     */
    public void removeCommentItems() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof Comments.Comment) {
                iterator.remove();
            }
        }
    }

}
