/*
 * Shows a full-screen dialog that lists the users waiting to link mic, with the current user's own
 * queue position in a card and a title bar that fades in as the list scrolls. setViewModel and
 * setLinkMic must be called before onCreateView, because initData reads the view model only once
 * and both the cancel button and row clicks go through linkMic. The dialog observes the view model
 * from onActivityCreated until onDestroyView. List updates are posted to the UI thread and diffed
 * against the list on screen, with positions shifted past two header views. Destroying the dialog
 * calls linkMic.show() and then drops linkMic and the row callback.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.DiffCallBack;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.HeaderConstant;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.LimitLinkAdapter;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.TitleBar;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.BaseLinkViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ILimitLinkAudienceViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.LinearLayoutManagerWrapper;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.ScrollHeaderRecyclerView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 限免普通连麦用户视图
 */

public class LinkListAudienceDialog extends BaseDialogFragment implements View.OnClickListener, ThreadCenter.HandlerKeyable, ILimitLinkAudienceViewModelObserver {

    private View rootView;
    private ScrollHeaderRecyclerView recyclerView;
    public LimitLinkAdapter adapter;
    private RelativeLayout userLayout;
    private TextView numText;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView waitStatusText;
    private Button cancelButton;
    private TitleBar titleBar;

    private TextView liveWaitingTv;
    /**
     * The list the adapter is showing; it is replaced only inside the posted task in
     * onUserListChanged, so the next diff compares against what is on screen.
     */
    private List<LinkUserInfo> waitingList = new ArrayList<>();
    private LinkUserInfo selfInfo;
    /**
     * Count shown in the placeholder header text; onUserListChanged updates it to the latest num.
     */
    private int waitingCount;
    /**
     * Own queue position; -99 is treated as having no position, so the number and status text are
     * left unset.
     */
    private int currentPosition;
    private BaseLinkViewModel viewModel;
    private INormalLinkMic linkMic;
    /**
     * True from onActivityCreated until onDestroyView; posted list updates check it so they don't
     * touch views after the view is destroyed.
     */
    private boolean isActive;
    private int scrollOffset;

    public void setLinkMic(INormalLinkMic linkMic) {
        this.linkMic = linkMic;
    }

    public void setViewModel(BaseLinkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initData fills selfInfo and currentPosition, which initViews reads;
        // initViews finds recyclerView and cancelButton, which initListeners and initAdapter use.
        rootView = inflater.inflate(R.layout.normal_link_list_audience_dialog, container, false);
        initData();
        initViews();
        initListeners();
        initAdapter();
        return rootView;
    }

    private void initData() {
        // Without a view model the method returns early, so selfInfo stays null and initViews
        // skips the avatar and name.
        if (viewModel == null) {
            Log.e("LinkListAudienceDialog", "initData: ViewModel is null!!");
            return;
        }
        // The adapter is later built on this same list reference, and its size seeds the
        // placeholder count.
        waitingList = viewModel.getLinkUserList();
        waitingCount = waitingList.size();
        selfInfo = new LinkUserInfo();
        User user = UserManager.getInstance().getCurrentUser();
        Log.d("LinkListAudienceDialog", "initData: " + user.toString());
        selfInfo.uin = user.id;
        selfInfo.nickName = user.getName();
        // The avatar URL is kept in pushUrl, which initViews hands to the image loader.
        selfInfo.pushUrl = user.headUrl;
        currentPosition = viewModel.getWaitPosition();

    }

    private void initViews() {
        recyclerView = (ScrollHeaderRecyclerView) rootView.findViewById(R.id.normal_link_mic_list);
        userLayout = (RelativeLayout) rootView.findViewById(R.id.rl_normal_link_user);
        numText = (TextView) rootView.findViewById(R.id.tv_normal_link_num);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_normal_link_user);
        nameText = (TextView) rootView.findViewById(R.id.tv_normal_link_user);
        waitStatusText = (TextView) rootView.findViewById(R.id.tv_normal_link_user_wait_status);
        cancelButton = (Button) rootView.findViewById(R.id.btn_normal_link_cancel);
        if (!(selfInfo == null)) {
            ImageLoader.getInstance().displayImage(selfInfo.pushUrl, avatarView, ColorfulAvatarViewModel.avatarOptions);
            nameText.setText(selfInfo.nickName);
        }

        if (currentPosition != -99) {
            numText.setText(String.valueOf(currentPosition));
            waitStatusText.setVisibility(View.VISIBLE);
            // The status text is formatted with one less than the position, so position 3 shows 2.
            waitStatusText.setText(AppRuntime.getContext().getString(R.string.limit_link_user_wait_status, currentPosition - 1));
        }

        initTitleBar();
    }

    private void initTitleBar() {
        // The title bar starts with a transparent background and a hidden alternate title;
        // onScrollChange raises both toward full opacity as the list scrolls.
        titleBar = new TitleBar(getActivity(), rootView.findViewById(R.id.linkmic_nest_scroll_title));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleBar.setTitle("普通连麦");
        titleBar.setLeftImageResource(R.drawable.ic_user_center_back_white);
        titleBar.setLeftImageHideResource(R.drawable.ic_user_center_back_black);
        titleBar.setHideTitleAlpha(0f);
        titleBar.setBackgroundColor(Color.argb(0, 247, 247, 247));

        // Scroll distances reported by the list drive the title bar fade.
        recyclerView.setOnScrollOuterListener(new ScrollHeaderRecyclerView.OnScrollOuterListener() {
            @Override
            public void onOuterScroll(int dx, int dy, int scrollX, int scrollY) {
                onScrollChange(dx, dy, scrollX, scrollY);
            }
        });
    }

    private void initListeners() {
        cancelButton.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new LimitLinkAdapter(getActivity(), waitingList, callback, true);
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Headers are added before the adapter is set; the two headers added here are why diff
        // positions in onUserListChanged are shifted by 2.
        initHeaderViews();
        recyclerView.setAdapter(adapter);
        // With networking disabled in the view model, the list opens empty and the placeholder is
        // hidden.
        if (viewModel != null && !viewModel.netEnabled) {
            liveWaitingTv.setVisibility(View.GONE);
            adapter.clearAll();
        }
    }

    private void initHeaderViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        //添加 header
        View headerView = inflater.inflate(R.layout.layout_normal_link_header, recyclerView, false);
        //RecyclerView 添加 HeaderView
        recyclerView.addHeaderView(headerView);

        //添加 占位符
        View placeHolder = inflater.inflate(R.layout.layout_limit_link_wating_tips, recyclerView, false);
        liveWaitingTv = (TextView) placeHolder.findViewById(R.id.tv_limit_link_waiting);
        liveWaitingTv.setText(getString(R.string.limit_link_waiting_place_holder, waitingCount));
        // This placeholder is the second header; it shows the waiting count and is hidden whenever
        // the list is empty.
        recyclerView.addHeaderView(placeHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window styling applies only when shown as a dialog; if no dialog exists, the fragment is
        // dismissed without saving state.
        if (getShowsDialog()) {
            if (getDialog() == null) {
                dismissAllowingStateLoss();
            } else {
                Window window = getDialog().getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0, 0)));
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                window.setWindowAnimations(R.style.LinkListDialogAnimationStyle);
                // The dialog is created with a fullscreen theme, so the fullscreen flag is cleared
                // here after the window is styled.
                clearFullscreenFlag();
            }
        }
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Bitwise clear removes only FLAG_FULLSCREEN and keeps every other window flag.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here pairs with removal in onDestroyView, so observer events reach the
        // dialog only while its views exist.
        isActive = true;
        if (viewModel != null) {
            viewModel.addLimitObserver(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActive = false;    //控制数据刷新
        if (viewModel != null) {
            viewModel.removeLimitObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linkMic != null) {
            // The cancel button hides linkMic; destroying the dialog shows it again before the
            // reference is dropped.
            linkMic.show();
        }
        linkMic = null;
        callback = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only hides linkMic and leaves the dialog open.
            case R.id.btn_normal_link_cancel:
                if (linkMic != null) {
                    linkMic.hide();
                }
                break;
            default:
                Log.e("LinkListAudienceDialog", "onClick: should never happened!" + v.getId());
                break;
        }
    }

    @Override
    public void onUserListChanged(final int num, final List<LinkUserInfo> users) {
        // users must be non-null, since its size is logged before posting.
        Log.d("LinkListAudienceDialog", "updateWaitingList: size" + users.size());
        // The diff is computed inside the posted task, against the list the adapter still shows.
        // waitingList is swapped only inside the posted task, so old and new stay consistent.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    // With networking disabled the list is cleared and waitingList reset to empty,
                    // so the next update diffs against an empty list.
                    if (viewModel != null && !viewModel.netEnabled) {
                        liveWaitingTv.setVisibility(View.GONE);
                        adapter.clearAll();
                        waitingList = new ArrayList<>();
                        return;
                    }
                    // Move detection is on, so reordered users produce moves rather than remove
                    // and insert pairs.
                    final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(users, waitingList), true);
                    // The adapter gets the new list before any notification is sent, so positions
                    // it reports match the diff.
                    adapter.setUsers(users);
                    // An empty queue skips the diff and does one full refresh, hiding the
                    // placeholder.
                    if (num == 0) {
                        adapter.notifyDataSetChanged();
                        liveWaitingTv.setVisibility(View.GONE);
                    } else {
                        // A failure while dispatching is printed and swallowed; the placeholder
                        // and stored list are still updated below.
                        try {
                            // positions are shifted by the two header views
                            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                                @Override
                                public void onInserted(int position, int count) {
                                    LogUtil.d("LinkListAudienceDialog", "onInserted: " + position);
                                    // A user inserted at list position 0 is reported at adapter
                                    // position 2, just below the two headers.
                                    adapter.notifyItemRangeInserted(position + 2, count);
                                }

                                @Override
                                public void onRemoved(int position, int count) {
                                    LogUtil.d("LinkListAudienceDialog", "onRemoved: " + position);
                                    adapter.notifyItemRangeRemoved(position + 2, count);
                                }

                                @Override
                                public void onMoved(int fromPosition, int toPosition) {
                                    LogUtil.d("LinkListAudienceDialog", "onMoved: " + fromPosition + ":" + toPosition);
                                    adapter.notifyItemMoved(fromPosition + 2, toPosition + 2);
                                }

                                @Override
                                public void onChanged(int position, int count, Object payload) {
                                    LogUtil.d("LinkListAudienceDialog", "onChanged: " + position);
                                    adapter.notifyItemRangeChanged(position + 2, count, payload);
                                }
                            });
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        if (liveWaitingTv.getVisibility() != View.VISIBLE)
                            liveWaitingTv.setVisibility(View.VISIBLE);
                        liveWaitingTv.setText(getString(R.string.limit_link_waiting_place_holder, num));
                    }

                    Log.d("LinkListAudienceDialog", "updateWaitingList：num" + num);

                    // The stored list and count change only after the views are updated, so the
                    // next diff starts from this list.
                    waitingList = users;
                    waitingCount = num;
                }
            }
        });
    }

    @Override
    public void onSeatAssigned(int newPosition) {
        // Runs on the caller's thread and touches views directly, unlike onUserListChanged, which
        // posts to the UI thread.
        Log.d("LinkListAudienceDialog", "onSeatAssigned() called with: position = [" + newPosition + "]");
        //更新当前position
        if (newPosition != -99 && newPosition != currentPosition) {

            numText.setText(String.valueOf(newPosition));
            currentPosition = newPosition;
            if (waitStatusText.getVisibility() == View.INVISIBLE)
                waitStatusText.setVisibility(View.VISIBLE);
            waitStatusText.setText(AppRuntime.getContext().getString(R.string.limit_link_user_wait_status, currentPosition - 1));
        }
    }

    /**
     * These observer events do nothing in this dialog.
     */
    @Override
    public void onCurrentUserChanged(LinkUserInfo newInfo) {

    }

    @Override
    public void onTimeLimitChanged(long newUid) {

    }

    @Override
    public void onLinkRejected() {

    }

    @Override
    public void onTitleChanged(String linkId, String linkInfo) {

    }

    @Override
    public void onLinkEnded() {

    }


    /**
     * Tapping a row calls showWithTimeout with that user's uin; refuse clicks do nothing.
     * onDestroy nulls this field.
     */
    private LimitLinkAdapter.Callback callback = new LimitLinkAdapter.Callback() {
        @Override
        public void onUserClick(LinkUserInfo info) {
            if (info != null) {
                if (linkMic != null)
                    linkMic.showWithTimeout(info.uin);
            }
        }

        @Override
        public void onRefuseClick(LinkUserInfo info) {}
    };

    public void onScrollChange(int dx, int dy, int scrollX, int scrollY) {
        LogUtil.d("LinkListAudienceDialog", "onScrollChange: y " + dy);
        // Maps the reported dy to a collapse offset: below headerPadding it is 0; up to itemHeight
        // it is dy minus headerPadding; at itemHeight or more it is collapseOffset.
        if (dy >= HeaderConstant.itemHeight) {
            scrollOffset = HeaderConstant.collapseOffset;
        } else if (dy >= HeaderConstant.headerPadding) {
            scrollOffset = dy - HeaderConstant.headerPadding;
        } else {
            scrollOffset = 0;
        }

        // progress is the share of collapseOffset reached, so if dy is headerPadding plus half of
        // collapseOffset and still below itemHeight, progress is 0.5.
        float progress = scrollOffset * 1.0f / (HeaderConstant.collapseOffset);
        LogUtil.d("LinkListAudienceDialog", "onScrollChange: progress " + progress);
        // The background goes from transparent to opaque light grey; the hidden title and back
        // icon fade in while the main title and its icon fade out.
        titleBar.setBackgroundColor(Color.argb((int) (255 * progress), 247, 247, 247));
        titleBar.setHideTitleAlpha(progress);
        titleBar.setLeftImageHideAlpha(progress);
        titleBar.getTitleView().setAlpha(1 - progress);
        titleBar.setLeftImageAlpha(1 - progress);
    }
}
