/*
 * Shows the anchor's full-screen list of users waiting to link mic in the truth-or-dare mode, with
 * a header card for the user currently linked. The view model supplies the starting waiting list
 * and current user in bindViewModel and initList, then pushes changes through the observer
 * callbacks. Those callbacks post UI tasks keyed on this fragment, and the tasks touch views only
 * while isViewAttached is true. Two header views sit above the adapter rows, so diff positions are
 * shifted by two before they are notified. A static flag blocks both show overloads from onCreate
 * until onDestroy, and onDestroy also drops the listeners and any pending UI tasks.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicTopic;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.DiffCallBack;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.HeaderConstant;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.LimitLinkAdapter;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.TitleBar;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model.TruthDareModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist.ITruthLinkMicAnchor;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ILimitLinkAnchorViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.LinearLayoutManagerWrapper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.ScrollHeaderRecyclerView;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;

import java.util.List;

/**
 * 主播-排麦列表
 */
public class TruthLinkMicListAnchorDialog extends BaseDialogFragment implements ThreadCenter.HandlerKeyable,ILimitLinkAnchorViewModelObserver {

    TextView descText;

    ImageView headerImage;

    TextView nameText;

    TextView stateText;

    TextView questionText;

    TextView waitingText;

    TextView waitStatusText;

    ScrollHeaderRecyclerView linkMicList;

    /**
     * The waitCount of the last list update applied while the view was attached.
     */
    private int waitingCount;

    /**
     * Static, so this class and its audience subclass share it: it is true from onCreate until
     * onDestroy, and both show overloads do nothing while it is true.
     */
    private static boolean suppressShow = false;

    /**
     * Baseline for the next diff. It starts as the list the view model returns, is replaced by
     * each applied update, and loses an entry when a removal completes.
     */
    protected List<LinkUserInfo> waitingUsers;

    //互动麦正在互动用户
    protected LinkUserInfo currentUser = new LinkUserInfo();

    public LimitLinkAdapter linkAdapter;

    /**
     * Must be set through setViewModel before the view is created, because initList reads the
     * current user and the description from it directly.
     */
    protected BaseLinkViewModel viewModel;

    /**
     * Receives the finish, header and row actions. onDestroy calls onDialogDismiss on it and then
     * drops it.
     */
    protected ITruthLinkMicAnchor anchor;

    /**
     * True between onViewCreated and onDestroyView; posted UI tasks check it so they never write
     * to views that have been torn down.
     */
    protected boolean isViewAttached;

    Button finishButton;

    /**
     * The audience's own queue card; this class hides it and shows only the finish button, and the
     * audience subclass does the reverse.
     */
    View limitLinkView;
    TextView linkNumText;
    CircleImageView userAvatar;
    TextView userNameText;
    Button cancelButton;

    protected TitleBar titleBar;
    /**
     * Pixel offset derived in onScrollChanged; it is 0 until the scroll passes headerPadding.
     */
    protected int scrollOffset;

    public void setViewModel(BaseLinkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setAnchorListener(ITruthLinkMicAnchor anchor) {
        this.anchor = anchor;
    }

    public static TruthLinkMicListAnchorDialog newInstance() {
        return new TruthLinkMicListAnchorDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Set after the first instance is created, so a second show call on any instance is
        // ignored until this one is destroyed.
        suppressShow = true;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_truth_link_list, container, false);
        waitStatusText = view.findViewById(R.id.tv_limit_link_user_wait_status);
        linkMicList = (ScrollHeaderRecyclerView) view.findViewById(R.id.rv_link_mic);
        // Must run after linkMicList is found, because it installs the scroll listener on the
        // list.
        initTitleBar(view);

        finishButton = view.findViewById(R.id.btn_finish);
        limitLinkView = view.findViewById(R.id.rl_limit_link_user);
        linkNumText = view.findViewById(R.id.tv_limit_link_num);
        userAvatar = view.findViewById(R.id.iv_limit_link_user);
        userNameText = view.findViewById(R.id.tv_limit_link_user);
        cancelButton = view.findViewById(R.id.btn_limit_link_cancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewAttached = true;
        // bindViewModel runs before initList because the adapter is built from the waitingUsers it
        // assigns.
        bindViewModel();
        initFinishButton();
        initList();
        // Dropping every subscription of the eventor on dismiss stops topic pushes from reaching
        // this dialog.
        setOnDismissListener(
                new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (eventor != null) {
                            eventor.removeAll();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this observer; clearing isViewAttached then makes any UI task already posted
        // skip its view updates.
        viewModel.removeLimitObserver(this);
        isViewAttached = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window styling applies only in dialog mode; when embedded as a plain fragment there is
        // no window to style.
        if (getShowsDialog()) {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(0xff, 0x00, 0x00, 0x00)));
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                window.setWindowAnimations(R.style.LinkListDialogAnimationStyle);
                // The fullscreen theme from onCreate sets FLAG_FULLSCREEN; clearing it keeps the
                // dialog full size while letting the status bar show.
                removeFullscreenFlag();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anchor is notified before its reference is dropped. Clearing suppressShow lets a
        // later instance show, and ThreadCenter.clear drops UI tasks posted with this fragment as
        // key.
        if (anchor != null) {
            anchor.onDialogDismiss();
        }
        anchor = null;
        adapterCallback = null;
        suppressShow = false;
        ThreadCenter.clear(this);
    }

    protected void initFinishButton() {
        // Anchor layout: the queue card is hidden and only the finish button is shown.
        limitLinkView.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchor != null) {
                    anchor.onCancelLinkClick();
                }
            }
        });
    }

    private void initTitleBar(View root) {
        //title
        titleBar = new TitleBar(getActivity(), root.findViewById(R.id.linkmic_nest_scroll_title));
        titleBar.setLeftClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        titleBar.setTitle("真心话大冒险");
        // The title starts transparent; onScrollChanged fades it in as the header collapses.
        titleBar.getTitleView().setAlpha(0);
        titleBar.setLeftImageResource(R.drawable.ic_user_center_back_white);
        titleBar.setLeftImageHideResource(R.drawable.ic_user_center_back_black);
        // Fully transparent background, matching the progress of 0 that onScrollChanged gives at
        // the top of the list.
        titleBar.setBackgroundColor(Color.argb(0, 247, 247, 247));
        linkMicList.setOnScrollOuterListener(new ScrollHeaderRecyclerView.OnScrollOuterListener() {
            @Override
            public void onOuterScroll(int l, int t, int oldl, int oldt) {
                onScrollChanged(l, t, oldl, oldt);
            }
        });
    }

    protected void bindViewModel() {
        if (viewModel != null) {
            // waitingUsers becomes the list returned by the view model and is the adapter's
            // starting data.
            waitingUsers = viewModel.getLinkUserList();
            viewModel.addLimitObserver(this);
        }
    }

    protected void initList() {
        // adapterCallback routes a row tap to a join and a refuse tap to the removal confirm.
        linkAdapter = new LimitLinkAdapter(getActivity(), waitingUsers, adapterCallback, false);

        LinearLayoutManagerWrapper layoutManager =
                new LinearLayoutManagerWrapper(getActivity());
        linkMicList.setLayoutManager(layoutManager);
        linkMicList.setItemAnimator(new DefaultItemAnimator());
        // Headers are added before setAdapter, and this call creates descText, waitingText and the
        // other header views used just below.
        initHeaderView();
        linkMicList.setAdapter(linkAdapter);
        // While offline, the header shows its placeholders and all rows are cleared, even though
        // waitingUsers keeps its entries.
        if (viewModel != null && !viewModel.netEnabled) {
            resetWaitingView();
            linkAdapter.clearAll();
        }
        onCurrentUserChanged(viewModel.getCurrentLinkUser());
        descText.setText(viewModel.getLinkDesc());
        // The count placeholder is filled from the starting list size, for example 3 for three
        // waiting users.
        waitingText.setText(getString(R.string.limit_link_waiting_place_holder, waitingUsers.size()));
    }

    protected void initHeaderView() {

        final LayoutInflater inflater = getActivity().getLayoutInflater();

        // First of two header views; together they account for the offset of two used when
        // notifying diff results.
        View headerView = inflater.inflate(R.layout.layout_truth_link_header, linkMicList, false);
        headerImage = headerView.findViewById(R.id.iv_header);
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentUser is null when nobody is linked, so a tap on the header then does
                // nothing.
                if (anchor != null && currentUser != null) {
                    anchor.onLinkUserJoin(currentUser.uin);
                }
            }
        });
        descText = headerView.findViewById(R.id.tv_desc);
        nameText = headerView.findViewById(R.id.tv_name);
        stateText = headerView.findViewById(R.id.tv_state);
        questionText = headerView.findViewById(R.id.tv_question);
        linkMicList.addHeaderView(headerView);
        View waitingTipsView =
                inflater.inflate(R.layout.layout_limit_link_wating_tips, linkMicList, false);
        waitingText = waitingTipsView.findViewById(R.id.tv_limit_link_waiting);
        // Second header, holding the waiting-count text.
        linkMicList.addHeaderView(waitingTipsView);
    }

    /**
     * The diff, the notify calls and the view updates all run in the posted UI task.
     */
    @Override public void onUserListChanged(final int waitCount, final List<LinkUserInfo> users) {
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // The task may run after onDestroyView, so the attached check guards every view
                // access below.
                if (isViewAttached) {
                    //如果断网了
                    if (viewModel != null && !viewModel.netEnabled) {
                        resetWaitingView();
                        linkAdapter.clearAll();
                    } else {
                        // The adapter gets the new list before any notify call, so notified
                        // positions refer to it.
                        linkAdapter.setUsers(users);
                        LogUtil.i("LinkMicTruthAnDialog", "updateWaitingList:num " + waitCount);
                        // With nobody waiting, a full refresh replaces the diff and the count text
                        // is blanked.
                        if (waitCount == 0) {
                            linkAdapter.notifyDataSetChanged();
                            waitingText.setText("");
                        } else {
                            // The baseline is waitingUsers as it stands when this task runs.
                            final DiffUtil.DiffResult diffResult =
                                    DiffUtil.calculateDiff(new DiffCallBack(users, waitingUsers), true);
                            // A failed dispatch falls back to a full refresh. waitingUsers is
                            // still replaced below, so the next diff starts from the new list.
                            try {
                                diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                                    @Override
                                    public void onInserted(int position, int count) {
                                        LogUtil.i("LinkMicTruthAnDialog", "onInserted: "+position);
                                        // Diff positions count only users; the two headers come
                                        // first, so diff position 0 is notified as adapter
                                        // position 2.
                                        linkAdapter.notifyItemRangeInserted(position + 2, count);
                                    }

                                    @Override
                                    public void onRemoved(int position, int count) {
                                        LogUtil.i("LinkMicTruthAnDialog", "onRemoved: "+position);
                                        linkAdapter.notifyItemRangeRemoved(position + 2, count);
                                    }

                                    @Override
                                    public void onMoved(int fromPosition, int toPosition) {
                                        LogUtil.i("LinkMicTruthAnDialog", "onMoved: "+fromPosition+":"+toPosition);
                                        linkAdapter.notifyItemMoved(fromPosition + 2, toPosition + 2);
                                    }

                                    @Override
                                    public void onChanged(int position, int count, Object payload) {
                                        LogUtil.i("LinkMicTruthAnDialog", "onChanged: "+position);
                                        linkAdapter.notifyItemRangeChanged(position + 2, count, payload);
                                    }
                                });
                            } catch (Throwable e) {
                                e.printStackTrace();
                                linkAdapter.notifyDataSetChanged();
                            }
                            waitingText.setText(
                                    getString(R.string.limit_link_waiting_place_holder, waitCount));
                        }
                        // Stored last, so both branches above diff against the previous list.
                        waitingUsers = users;
                        waitingCount = waitCount;
                    }
                }
            }
        });
    }

    @Override public void onCurrentUserChanged(final LinkUserInfo user) {
        // A null user or uin 0 means nobody is linked. The header is reset directly on the calling
        // thread, and currentUser is cleared, so a header click joins nobody.
        if (user == null || user.uin == 0) {
            currentUser = null;
            resetWaitingView();
        } else {
            currentUser = user;
            ThreadCenter.postUITask(this, new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached) {
                        nameText.setText(user.nickName);
                        stateText.setVisibility(View.VISIBLE);
                        // An empty topic in TruthDareModel falls back to the no-user tips string.
                        questionText.setText(TextUtils.isEmpty(TruthDareModel.getInstance().topic) ? getString(R.string.truth_link_nousertips) : TruthDareModel.getInstance().topic);
                        // The avatar is loaded from the user's pushUrl into the header image.
                        ImageLoader.getInstance().displayImage(user.pushUrl, headerImage, ColorfulAvatarViewModel.avatarOptions);
                    }
                }
            });
        }
    }

    /**
     * The truth list shows no time limit, so this change is ignored.
     */
    @Override public void onTimeLimitChanged(long time) {}

    @Override
    public void onLinkEnded() {
        // Ending a link puts the header back to its waiting placeholders.
        resetWaitingView();
    }

    @Override public void onTitleChanged(String title, String desc) {
        // An empty description keeps the text already shown.
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    private void showRemoveConfirm(final LinkUserInfo user) {
        // Confirm dialog for removing a waiting user; the cancel button does nothing.
        NowDialogUtil.createDialog(getActivity(), null, "踢麦后该用户 5min内无法在本房间申请连麦，确定剔除？", "取消", "剔除",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // While offline nothing is removed and only a toast is shown.
                        if (viewModel != null && !viewModel.netEnabled) {
                            UIUtil.showToast("网络异常，请重试", true);
                        } else if (anchor != null) {
                            // The list and count change only in the Runnable handed to
                            // onRemoveUser, not when the confirm button is tapped.
                            anchor.onRemoveUser(user, new Runnable() {
                                @Override public void run() {
                                    linkAdapter.removeUser(user);
                                    // remove(Object) drops the first equal element; the count
                                    // below is then recomputed from the list size.
                                    if (waitingUsers.contains(user)) {
                                        waitingUsers.remove(user);
                                    }
                                    waitingText.setText(getString(R.string.limit_link_waiting_place_holder, waitingUsers.size()));
                                }
                            });
                        }
                    }
                }, 1).show();
    }

    /**
     * Nulled in onDestroy together with the anchor.
     */
    protected LimitLinkAdapter.Callback adapterCallback = new LimitLinkAdapter.Callback() {
        @Override public void onUserClick(LinkUserInfo user) {
            if (user != null && anchor != null) {
                anchor.onLinkUserJoin(user.uin);
            }
        }

        @Override
        public void onRefuseClick(LinkUserInfo user) {
            showRemoveConfirm(user);
        }
    };

    /**
     * Writes header views directly, so it needs initHeaderView to have run first.
     */
    private void resetWaitingView() {
        headerImage.setImageResource(R.drawable.link_waiting_03);
        waitingText.setText("");
        questionText.setText(getString(R.string.truth_link_nousertips));
        nameText.setText(getString(R.string.truth_link_waitjoin_tips));
        stateText.setVisibility(View.GONE);
    }

    private void removeFullscreenFlag() {
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        // ANDing with the complement clears only the FLAG_FULLSCREEN bit, and setAttributes
        // applies the change to the window.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setAttributes(attr);
    }

    @Override public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 instead of a back stack id when the show is suppressed.
        return suppressShow ? 0 : super.show(transaction, tag);
    }

    @Override public void show(FragmentManager manager, String tag) {
        if (!suppressShow) {
            super.show(manager, tag);
        }
    }

    /**
     * Each received event is cast to PushTopicInfo. The posted task reads the topic from
     * TruthDareModel, using the event only as a non-null check, and skips the update if the header
     * text does not exist yet.
     */
    Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
        @Override public void onRecv(Object ev) {
            updateTopic((LinkMicTopic.PushTopicInfo) ev);
        }

        public void updateTopic(final LinkMicTopic.PushTopicInfo topicInfo) {
            ThreadCenter.postUITask(TruthLinkMicListAnchorDialog.this, new Runnable() {
                @Override public void run() {
                    if (topicInfo != null && questionText != null) {
                        questionText.setText(TruthDareModel.getInstance().topic);
                    }
                }
            });
        }
    });

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtil.i("LinkMicTruthAnDialog", "onScrollChange: y " + t);
        // Scroll past itemHeight pins the offset to collapseOffset. Between headerPadding and
        // itemHeight the offset is t minus headerPadding, and above headerPadding it is 0.
        if (t >= HeaderConstant.itemHeight) {
            scrollOffset = HeaderConstant.collapseOffset;
        } else if (t >= HeaderConstant.headerPadding) {
            scrollOffset = t - HeaderConstant.headerPadding;
        } else {
            scrollOffset = 0;
        }

        // Progress from 0 to 1; for example, with headerPadding 100 and collapseOffset 200, t =
        // 150 gives offset 50, progress 0.25, background alpha 63 and left image alpha 0.75.
        float value = scrollOffset * 1.0f / HeaderConstant.collapseOffset;
        // Once the list cannot scroll further down, any nonzero progress snaps to 1 so the bar
        // ends fully collapsed.
        if (!linkMicList.canScrollVertically(1) && value != 0) {
            value = 1.0f;
        }
        LogUtil.i("LinkMicTruthAnDialog", "onScrollChange: progress " + value);
        titleBar.setBackgroundColor(Color.argb((int) (value * 255), 0xf7, 0xf7, 0xf7));
        titleBar.setHideTitleAlpha(value);
        titleBar.setLeftImageHideAlpha(value);
        titleBar.setLeftImageAlpha(1-value);
    }
}
