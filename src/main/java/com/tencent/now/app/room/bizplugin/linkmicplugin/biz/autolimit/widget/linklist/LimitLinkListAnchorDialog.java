/*
 * Shows the anchor's link-mic queue as a full-screen dialog fragment: a header with the link
 * description and time limit, the current linked user, a waiting count, and then the waiting users
 * from LimitLinkAdapter. Data comes from a BaseLinkViewModel, which must be set before the view is
 * created. The fragment observes the model between onActivityCreated and onDestroyView, and it
 * applies list and current-user updates in UI tasks that first check isViewActive. User actions
 * are passed to ILimitLinkMicAnchor or the view model and followed by ReportTask events. Scrolling
 * the list cross-fades the title bar's two sets of views.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.timepicker.TimePickerDialogFragment;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.timepicker.TimePickerListener;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ILimitLinkAnchorViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicUtils;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.LinearLayoutManagerWrapper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.ScrollHeaderRecyclerView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HandlerKeyable so the fragment itself is the key passed to ThreadCenter.postUITask
 * and later to ThreadCenter.clear in onDestroy.
 */
public class LimitLinkListAnchorDialog extends BaseDialogFragment
    implements View.OnClickListener, ThreadCenter.HandlerKeyable, ILimitLinkAnchorViewModelObserver {

    private static final String TAG = "LinkMicAutoAnDialog";

    private View rootView;
    private TitleBar titleBar;
    private TextView descText;
    private TextView tipsText;
    private TextView waitingText;
    private TextView currentUserName;
    private CircleImageView currentUserAvatar;
    private TextView currentUserStatus;
    private TextView nextTipsText;
    private Button nextButton;
    private Button endButton;
    /**
     * Link time limit in seconds, as minutes * 60 + seconds from the picker. It is read from the
     * view model in initData and replaced by onTimeLimitChanged or by a successful picker change.
     */
    private long timeLimit;
    private ScrollHeaderRecyclerView listView;
    public LimitLinkAdapter adapter;
    /**
     * The user list the adapter last showed, used as the old side of each DiffUtil pass.
     * onUserListChanged replaces the whole reference; only the kick callback removes single
     * entries from it.
     */
    private List<LinkUserInfo> waitingList;
    /**
     * Starts as an empty LinkUserInfo and is replaced only inside the posted task of
     * onCurrentUserChanged, so it is never null.
     */
    private LinkUserInfo currentUser = new LinkUserInfo();
    BaseLinkViewModel linkViewModel;
    private ILimitLinkMicAnchor anchor;
    private RoomContext roomContext;
    /**
     * True from onActivityCreated until onDestroyView. Posted UI tasks check it so they do not
     * touch views after the observer is removed.
     */
    private boolean isViewActive;
    /**
     * The count passed with the last accepted list update. It is reset to 0 when an update arrives
     * with the network disabled.
     */
    private int waitingCount;
    /**
     * Vertical offset of the collapsing header in pixels, derived from the scroll position in
     * onScrollChanged.
     */
    private int headerOffset;

    /**
     * Must be called before the view is created, because initData, initHeader and setupTitleBar
     * dereference linkViewModel without a null check.
     */
    public void setLinkViewModel(BaseLinkViewModel model) {
        this.linkViewModel = model;
    }

    public void setAnchor(ILimitLinkMicAnchor anchor) {
        this.anchor = anchor;
    }

    public void setRoomContext(RoomContext roomContext) {
        this.roomContext = roomContext;
    }

    /**
     * No arguments bundle is attached, so the model, anchor and room context reach the fragment
     * only through the three setters.
     */
    public static LimitLinkListAnchorDialog newInstance() {

        LimitLinkListAnchorDialog limitLinkListAnchorDialog = new LimitLinkListAnchorDialog();

        return limitLinkListAnchorDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.limit_link_list_anchor_dialog, container, false);
        initData();
        initViews();
        initList();
        return rootView;
    }


    private void initData() {
        // size() is called right away, so getLinkUserList must not return null here.
        waitingList = linkViewModel.getLinkUserList();
        Log.d(TAG, "initData: size:" + waitingList.size());
        timeLimit = linkViewModel.getTimeLimit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for model callbacks only once the view hierarchy exists, because every
        // callback writes to views built in onCreateView.
        linkViewModel.addObserver(this);
        isViewActive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and clearing isViewActive together makes tasks that are still queued
        // return without touching the destroyed views.
        linkViewModel.removeObserver(this);
        isViewActive = false;
    }

    private void initViews() {
        listView = rootView.findViewById(R.id.limit_link_mic_list);
        endButton = rootView.findViewById(R.id.btn_limit_link_end);
        endButton.setVisibility(View.VISIBLE);
        endButton.setOnClickListener(this);
        initTitle();

    }

    private void initList() {
        // The adapter shares the same waitingList reference that initData took from the view
        // model.
        adapter = new LimitLinkAdapter(getActivity(), waitingList, adapterCallback, false);

        LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(getActivity());

        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        initHeader();
        // If the network is already off when the dialog opens, it starts in the ended state with
        // an empty list and a hidden waiting count. waitingText exists by now because initHeader
        // assigned it.
        if (linkViewModel != null && !linkViewModel.netEnabled) {
            waitingText.setVisibility(View.GONE);
            onLinkEnded();
            adapter.clearAll();
        }

    }

    /**
     * The adapter invokes this callback for row taps. onDestroy sets the field to null, but the
     * adapter keeps the reference it received at construction.
     */
    private LimitLinkAdapter.Callback adapterCallback = new LimitLinkAdapter.Callback() {
        @Override
        public void onUserClick(LinkUserInfo user) {
            // Tapping a waiting user starts a countdown for that user's uin. Compare the
            // current-user tap in onClick, which passes 0.
            if (user != null && anchor != null) {
                anchor.startCountDown(user.uin);
            }
        }

        @Override
        public void onRefuseClick(LinkUserInfo user) {
            showRemoveDialog(user);
        }
    };

    /**
     * Adds three header views in a fixed order (description and tips, current user, waiting
     * count). That order is why onUserListChanged shifts every adapter position by 3.
     */
    private void initHeader() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.layout_limit_link_header, listView, false);
        descText = headerView.findViewById(R.id.tv_limit_link_desc);
        // When the model has no description, the layout's default text stays.
        if (!TextUtils.isEmpty(linkViewModel.getLinkDesc())) {
            descText.setText(linkViewModel.getLinkDesc());
        }
        tipsText = headerView.findViewById(R.id.tv_limit_link_tips);

        listView.addHeaderView(headerView);
        // tipsText was assigned just above; updateTipsText would fail without it.
        updateTipsText(timeLimit);

        View currentUserView = inflater.inflate(R.layout.layout_limit_link_current_mic_user, listView, false);
        nextTipsText = currentUserView.findViewById(R.id.tv_limit_link_next_tips);
        // A wait number of 0 shows the "等待加入" text. onLinkEnded later checks for this exact
        // string.
        if (linkViewModel.getWaitNum() == 0) {
            nextTipsText.setText("等待加入");
        }
        currentUserName = currentUserView.findViewById(R.id.tv_limit_link_current_user);
        currentUserAvatar = currentUserView.findViewById(R.id.iv_limit_link_current_user);
        currentUserName.setOnClickListener(this);
        currentUserAvatar.setOnClickListener(this);
        nextButton = currentUserView.findViewById(R.id.btn_limit_link_next);
        nextButton.setOnClickListener(this);
        currentUserStatus = currentUserView.findViewById(R.id.tv_limit_link_status);
        // Shows the model's current user at once. A null user or uin 0 calls onLinkEnded
        // synchronously, which needs the avatar, name, status, next-tips and next-button views
        // assigned above.
        onCurrentUserChanged(linkViewModel.getCurrentLinkUser());
        listView.addHeaderView(currentUserView);

        View waitingView = inflater.inflate(R.layout.layout_limit_link_wating_tips, listView, false);
        waitingText = waitingView.findViewById(R.id.tv_limit_link_waiting);
        // An empty queue hides the count; otherwise the placeholder string is formatted with the
        // list size, e.g. 2 for two users.
        if (waitingList.size() == 0) {
            waitingText.setVisibility(View.GONE);
        } else {
            waitingText.setText(getString(R.string.limit_link_waiting_place_holder, waitingList.size()));
        }

        listView.addHeaderView(waitingView);
        // The adapter is attached only after all three headers exist, so header positions 0 to 2
        // are fixed before any rows bind.
        listView.setAdapter(adapter);

    }

    protected void initTitle() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar = new TitleBar(getActivity(), rootView.findViewById(R.id.linkmic_nest_scroll_title));

        // The back arrow only dismisses the dialog; no report is sent.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleBar.setTitle(linkViewModel.getBusinessTitle());
        titleBar.setLeftImageResource(R.drawable.ic_user_center_back_white);
        titleBar.setLeftImageHideResource(R.drawable.ic_user_center_back_black);
        // The right-side text has a normal variant and a "hide" variant that fades in during
        // scrolling. Both open the time picker.
        titleBar.setRightTextHide(getString(R.string.limit_link_time));
        titleBar.setRightText(getString(R.string.limit_link_time));
        titleBar.getRightTextHideView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        // Start state matches progress 0 in onScrollChanged: the hide variants are transparent and
        // the background alpha is 0.
        titleBar.setHideTitleAlpha(0.0f);
        titleBar.setLeftImageHideAlpha(0.0f);
        titleBar.setBackgroundColor(Color.argb(0, 247, 247, 247));
        // Scroll events from the list drive the title bar fade through onScrollChanged.
        listView.setOnScrollOuterListener(new ScrollHeaderRecyclerView.OnScrollOuterListener() {
            @Override
            public void onOuterScroll(int l, int t, int oldl, int oldt) {
                onScrollChanged(l, t, oldl, oldt);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window exists only when the fragment is shown as a dialog; embedded use skips all
        // window setup.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            // An opaque black window background sits behind the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0xFF, 0x00, 0x00, 0x00)));
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.setWindowAnimations(R.style.LinkListDialogAnimationStyle);
            applyWindowFlags();
        }
    }

    private void applyWindowFlags() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Clears the FLAG_FULLSCREEN that the dialog theme sets, so the status bar shows while the
        // dialog keeps full-screen bounds.
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a full-screen theme without a title bar; onResume then adjusts the flags.
        return new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the anchor's view and nulls the field, so later callbacks that check anchor !=
        // null skip anchor calls.
        if (anchor != null) {
            anchor.clearView();
        }
        anchor = null;
        adapterCallback = null;
        // Called with the same key used for every postUITask in this class.
        ThreadCenter.clear(this);
    }

    private void showRemoveDialog(final LinkUserInfo user) {
        // Kick confirmation. The negative listener is empty, and all work happens in the positive
        // listener.
        NowDialogUtil.createDialog(getActivity(), null, "踢麦后该用户 5min内无法在本房间申请连麦，确定剔除？", "取消", "剔除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With the network disabled the kick is not sent; a toast is shown and the dialog
                // callback returns.
                if (linkViewModel != null && !linkViewModel.netEnabled) {
                    UIUtil.showToast("网络异常，请重试", true);
                    return;
                }
                if (anchor != null) {
                    // The runnable runs only when the anchor invokes it. It removes the user from
                    // the adapter and, if present, from waitingList, then shows the remaining size
                    // (4 waiting becomes 3).
                    anchor.addUserWithCallback(user, new Runnable() {
                        @Override
                        public void run() {
                            adapter.removeUser(user);
                            if (waitingList.contains(user)) {
                                waitingList.remove(user);
                            }
                            waitingText.setText(getString(R.string.limit_link_waiting_place_holder, waitingList.size()));
                            if (linkViewModel != null) {
                                // LinkMicUtils.identity returning -1, or a missing roomContext,
                                // skips the report. obj1 3 marks a kick.
                                int bizId = LinkMicUtils.identity(linkViewModel.getBusinessId());
                                if (bizId != -1 && roomContext != null) {
                                    new ReportTask().setModule("video").setAction("list_click").put("obj1", 3).put("obj2", bizId).put("obj3", timeLimit).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
                                }
                            }
                        }
                    });
                }
            }
        }, 1).show();
    }


    private void showTimePicker() {
        TimePickerDialogFragment dialogFragment = new TimePickerDialogFragment();
        // The picker opens preset to the current limit in seconds.
        dialogFragment.setDuration(timeLimit);
        dialogFragment.show(getActivity().getFragmentManager(), "time_picker_dialog");
        dialogFragment.setListener(new TimePickerListener() {
            @Override
            public void onTimeSelected(final int minutes, final int seconds) {
                // Converts the picked time to seconds, e.g. 2 min 30 sec gives 2 * 60 + 30 = 150.
                long duration = minutes * 60 + seconds;
                if (linkViewModel != null) {
                    // timeLimit changes only in the success runnable; the failure runnable only
                    // shows a toast. The tips text is not updated here, only through
                    // onTimeLimitChanged.
                    linkViewModel.setTimeLimit(duration, new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("设置时间成功：").append(minutes).append("min").append(seconds).append("sec");
                            showToast(stringBuilder.toString());
                            // Recomputes the same seconds value as duration. It is then used as
                            // obj3 in the obj1 4 report.
                            timeLimit = minutes * 60 + seconds;
                            int bizId = LinkMicUtils.identity(linkViewModel.getBusinessId());
                            if (bizId != -1 && roomContext != null) {
                                new ReportTask().setModule("video").setAction("list_click").put("obj1", 4).put("obj2", bizId).put("obj3", timeLimit).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            showToast("设置连麦时间失败，请重试");
                        }
                    });
                }

            }
        });
    }

    private void showToast(final String text) {
        UIUtil.showToast(text, false, 0);
    }

    @Override
    public void onClick(View view) {
        // Handles the current-user avatar and name, the next button and the end button; any other
        // id is only logged.
        switch (view.getId()) {
            case R.id.iv_limit_link_current_user:
            case R.id.tv_limit_link_current_user:
                if (anchor != null) {
                    // Passes 0 rather than a uin, unlike the list-row tap. Report obj1 5 follows.
                    anchor.startCountDown(0);
                }
                if (linkViewModel != null) {
                    int bizId = LinkMicUtils.identity(linkViewModel.getBusinessId());
                    if (bizId != -1 && roomContext != null) {
                        new ReportTask().setModule("video").setAction("list_click").put("obj1",
                            5).put("obj2", bizId).put("obj3", timeLimit).put("anchor",
                            roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
                    }
                }
                break;
            case R.id.btn_limit_link_next:
                // onLinkEnded makes the next button INVISIBLE, so a tap in that state skips
                // showEmpty. The two reports below are still sent.
                if (anchor != null && nextButton.getVisibility() != View.INVISIBLE) {
                    anchor.showEmpty();
                }
                if (linkViewModel != null) {
                    int bizId = LinkMicUtils.identity(linkViewModel.getBusinessId());
                    if (bizId != -1 && roomContext != null) {
                        new ReportTask().setModule("video").setAction("list_click").put("obj1",
                            2).put("obj2", bizId).put("obj3", timeLimit).put("anchor",
                            roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
                        // Sends a list_click with obj1 2 plus a close event with obj2 2.
                        new ReportTask().setModule("video").setAction("close").put("obj1", bizId).put("obj2",
                            2).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).put("obj3",
                            1).send();
                    }
                }
                break;
            case R.id.btn_limit_link_end:
                if (anchor != null) {
                    // The end button calls showNetworkError on the anchor, then reports close with
                    // obj2 0.
                    anchor.showNetworkError();
                }
                if (linkViewModel != null) {
                    int bizId = LinkMicUtils.identity(linkViewModel.getBusinessId());
                    if (bizId != -1 && roomContext != null) {
                        new ReportTask().setModule("video").setAction("close").put("obj1", bizId).put("obj2",
                            0).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).put("obj3",
                            1).send();
                    }
                }
                break;
            default:
                Log.d(TAG, "onClick: Error " + view.getId());
                break;
        }
    }

    @Override
    public void onUserListChanged(final int num, final List<LinkUserInfo> users) {

        // The diff is computed inside the posted task, on the UI thread, against the list the
        // adapter last showed. waitingList is only replaced at the end of the posted task, so each
        // diff compares against the previous accepted list.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                if (!isViewActive) {
                    return;
                }
                // With the network off, the list is cleared and the task returns early.
                // waitingList and waitingCount are reset to empty, so the next diff is taken
                // against the cleared adapter.
                if (linkViewModel != null && !linkViewModel.netEnabled) {
                    waitingText.setVisibility(View.GONE);
                    onLinkEnded();
                    adapter.clearAll();
                    LimitLinkListAnchorDialog.this.waitingList = new ArrayList<>();
                    waitingCount = 0;
                    return;
                }
                // The diff runs with move detection before adapter.setUsers, against waitingList,
                // which still holds the last shown list.
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(users, waitingList), true);
                adapter.setUsers(users);
                // An empty queue triggers a full refresh instead of dispatching the diff, hides
                // the count and shows the "等待加入" text.
                if (num == 0) {
                    adapter.notifyDataSetChanged();
                    waitingText.setVisibility(View.GONE);
                    nextTipsText.setText("等待加入");
                } else {
                    // Any Throwable from dispatching is printed. The count text and waitingList
                    // still update below.
                    try {
                        // list positions are shifted by the three header views
                        result.dispatchUpdatesTo(new ListUpdateCallback() {
                            @Override
                            public void onInserted(int position, int count) {
                                LogUtil.d(TAG, "onInserted: " + position);
                                adapter.notifyItemRangeInserted(position + 3, count);
                            }

                            @Override
                            public void onRemoved(int position, int count) {
                                LogUtil.d(TAG, "onRemoved: " + position);
                                adapter.notifyItemRangeRemoved(position + 3, count);
                            }

                            @Override
                            public void onMoved(int fromPosition, int toPosition) {
                                LogUtil.d(TAG, "onMoved: " + fromPosition + ":" + toPosition);
                                adapter.notifyItemMoved(fromPosition + 3, toPosition + 3);
                            }

                            @Override
                            public void onChanged(int position, int count, Object payload) {
                                LogUtil.d(TAG, "onChanged: " + position);
                                adapter.notifyItemRangeChanged(position + 3, count, payload);
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // The count can be hidden by an earlier empty or offline update, so it is made
                    // visible again first.
                    if (waitingText.getVisibility() == View.GONE) {
                        waitingText.setVisibility(View.VISIBLE);
                    }
                    // The count text uses num, e.g. num 5 shows 5 even if users has a different
                    // size.
                    waitingText.setText(getString(R.string.limit_link_waiting_place_holder, num));
                }

                Log.d(TAG, "updateWaitingList：num" + num);
                // Stored after dispatch so the next diff compares against this list; this also
                // happens when num is 0.
                LimitLinkListAnchorDialog.this.waitingList = users;
                waitingCount = num;
            }
        });
    }

    @Override
    public void onCurrentUserChanged(final LinkUserInfo currentUser) {
        Log.d(TAG, "updateCurrentLinkMicUser() called with: currentUser = [" + currentUser + "]");

        // A null user or uin 0 ends the link synchronously on the calling thread. It is not posted
        // and not gated by isViewActive.
        if (currentUser == null || currentUser.uin == 0) {
            onLinkEnded();
            return;
        }
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: " + isViewActive);
                if (isViewActive) {
                    // Stores the user, shows the name and user views, and loads the avatar from
                    // pushUrl with the shared avatar options.
                    LimitLinkListAnchorDialog.this.currentUser = currentUser;
                    currentUserName.setText(LimitLinkListAnchorDialog.this.currentUser.nickName);
                    showCurrentUserViews();
                    ImageLoader.getInstance()
                        .displayImage(LimitLinkListAnchorDialog.this.currentUser.pushUrl,
                            currentUserAvatar, ColorfulAvatarViewModel.avatarOptions);
                }
            }
        });
    }

    @Override
    public void onTimeLimitChanged(long duration) {
        Log.d(TAG, "updateTimeLimit() called with: timeLimit = [" + duration + "]");
        timeLimit = duration;
        updateTipsText(timeLimit);
    }

    private void updateTipsText(long duration) {
        // Whole minutes use the minutes-only string (120 gives 2). Otherwise minutes and seconds
        // are both shown (150 gives 2 and 30).
        if (duration % 60 == 0) {
            tipsText.setText(getString(R.string.limit_link_tips_place_holder_min, duration / 60));
        } else {
            tipsText.setText(getString(R.string.limit_link_tips_place_holder_min_sec, duration / 60, duration % 60));
        }
    }

    @Override
    public void onLinkEnded() {
        // Turns the "等待加入" text into "下一位准备中" when users are still waiting, so the empty-queue
        // text is not shown while someone is queued.
        if (nextTipsText.getText().equals("等待加入") && linkViewModel.getWaitNum() != 0) {
            nextTipsText.setText("下一位准备中");
        }
        // Shows the waiting placeholder avatar and hides the current user's name, status and next
        // button. The next-tips text takes their place.
        currentUserAvatar.setImageResource(R.drawable.link_waiting_03);
        nextTipsText.setVisibility(View.VISIBLE);
        currentUserName.setVisibility(View.INVISIBLE);
        currentUserStatus.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTitleChanged(String name, String desc) {
        // Title and description are set only when they differ from what is shown; both arguments
        // are dereferenced.
        if (!name.equals(titleBar.getTitleView().getText())) {
            titleBar.setTitle(name);
        }

        if (!desc.equals(descText.getText())) {
            descText.setText(desc);
        }
    }

    /**
     * The reverse of onLinkEnded's visibility changes, used when a real current user arrives.
     */
    private void showCurrentUserViews() {
        nextButton.setVisibility(View.VISIBLE);
        currentUserName.setVisibility(View.VISIBLE);
        currentUserStatus.setVisibility(View.VISIBLE);
        nextTipsText.setVisibility(View.INVISIBLE);
    }

    /**
     * t is the list's vertical scroll. Below headerPadding the offset is 0. From headerPadding up
     * to itemHeight it is t - headerPadding. From itemHeight on it is capped at collapseOffset.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtil.d(TAG, "onScrollChange: y " + t);
        if (t >= HeaderConstant.itemHeight) {
            headerOffset = HeaderConstant.collapseOffset;
        } else if (t >= HeaderConstant.headerPadding) {
            headerOffset = t - HeaderConstant.headerPadding;
        } else {
            headerOffset = 0;
        }

        // Progress runs from 0 to 1, e.g. an offset of half collapseOffset gives 0.5.
        float progress = headerOffset * 1.0f / HeaderConstant.collapseOffset;

        // When the list cannot scroll further down and any collapse has started, progress jumps to
        // 1. This fully collapses short lists that never reach itemHeight.
        if(!listView.canScrollVertically(1) && progress != 0) {
            progress = 1;
        }
        LogUtil.d(TAG, "onScrollChange: progress " + progress);
        // The background alpha is 255 * progress, so 0.5 gives 127. The hide variants fade in by
        // progress while the normal title, right text and left image fade out by 1 - progress.
        this.titleBar.setBackgroundColor(Color.argb((int) (255 * progress), 247, 247, 247));
        this.titleBar.setLeftImageHideAlpha(progress);
        this.titleBar.setHideTitleAlpha(progress);
        this.titleBar.setRightTextHideAlpha(progress);
        this.titleBar.getTitleView().setAlpha(1 - progress);
        this.titleBar.getRightTextView().setAlpha(1 - progress);
        this.titleBar.setLeftImageAlpha(1 - progress);
    }

}
