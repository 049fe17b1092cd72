/*
 * Audience side of the same list: it reuses the parent's headers, list updates and current-user
 * card. In place of the finish button it shows the viewer's own queue card, with avatar, name,
 * queue number and cancel button. Row taps go to audienceListener, and refuse taps do nothing. The
 * wait position from the view model drives the card, and -99 is treated as having no position.
 * Ending the link tells the listener and dismisses the dialog.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.viewmodel.ColorfulAvatarViewModel;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist.LimitLinkAdapter;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist.ITruthLinkMicAudience;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel.ILimitLinkAudienceViewModelObserver;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.recyclerview.LinearLayoutManagerWrapper;
import com.tencent.nowod.R;

import java.util.List;

/**
 * 观众-排麦列表
 */
public class TruthLinkMicListAudienceDialog extends TruthLinkMicListAnchorDialog
        implements ThreadCenter.HandlerKeyable,ILimitLinkAudienceViewModelObserver {

    /**
     * Last queue number shown; the status line shows one less, so number 3 reads as 2 ahead.
     */
    private int totalUsers;
    private ITruthLinkMicAudience audienceListener;

    public static TruthLinkMicListAudienceDialog newInstance() {
        return new TruthLinkMicListAudienceDialog();
    }

    public void setAudienceListener(ITruthLinkMicAudience audienceListener) {
        this.audienceListener = audienceListener;
    }

    /**
     * Fills the card with the signed-in account's avatar and name; cancel is sent to
     * audienceListener.
     */
    @Override
    protected void initFinishButton() {
        limitLinkView.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().getHeadUrl(), userAvatar, ColorfulAvatarViewModel.avatarOptions);
        userNameText.setText(UserManager.getInstance().getCurrentUser().getName());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audienceListener != null) {
                    audienceListener.onCancelLinkMic();
                }
            }
        });
    }

    @Override
    protected void bindViewModel() {
        super.bindViewModel();
        // -99 means no queue position, and then the number and status line keep their layout
        // state.
        if (viewModel != null && viewModel.getWaitPosition() != -99) {
            totalUsers = viewModel.getWaitPosition();
            if (totalUsers != -99) {
                linkNumText.setText(String.valueOf(totalUsers));
                waitStatusText.setVisibility(View.VISIBLE);
                // The status text gets totalUsers - 1, for example 4 becomes 3.
                waitStatusText.setText(
                        AppRuntime.getContext().getString(R.string.limit_link_user_wait_status,
                                totalUsers - 1));
            }
        }
    }

    /**
     * Unlike the parent, the adapter is built with audienceCallback and the true flag. Offline
     * only clears rows without resetting the header, and view model reads are null-guarded.
     */
    @Override
    protected void initList() {
        linkAdapter = new LimitLinkAdapter(getActivity(), waitingUsers, audienceCallback, true);

        LinearLayoutManagerWrapper layoutManager =
                new LinearLayoutManagerWrapper(getActivity());
        linkMicList.setLayoutManager(layoutManager);
        linkMicList.setItemAnimator(new DefaultItemAnimator());
        initHeaderView();
        linkMicList.setAdapter(linkAdapter);
        if (viewModel != null && !viewModel.netEnabled) {
            linkAdapter.clearAll();
        }
        if (viewModel != null) {
            onCurrentUserChanged(viewModel.getCurrentLinkUser());
            descText.setText(viewModel.getLinkDesc());
        }
        waitingText.setText(getString(R.string.limit_link_waiting_place_holder, waitingUsers.size()));
    }

    protected LimitLinkAdapter.Callback audienceCallback = new LimitLinkAdapter.Callback() {
        @Override public void onUserClick(LinkUserInfo user) {
            if (user != null && audienceListener != null) {
                audienceListener.onUserClick(user.uin);
            }
        }

        @Override
        public void onRefuseClick(LinkUserInfo user) {

        }
    };

    @Override
    public void onSeatAssigned(int userCount) {
        // Unchanged numbers and -99 are ignored. Only an INVISIBLE status line is made visible,
        // and other visibility states are left as they are.
        if (userCount != totalUsers && userCount != -99) {
            totalUsers = userCount;
            linkNumText.setText(String.valueOf(totalUsers));
            if (waitStatusText.getVisibility() == View.INVISIBLE) {
                waitStatusText.setVisibility(View.VISIBLE);
            }
            waitStatusText.setText(AppRuntime.getContext().getString(R.string.limit_link_user_wait_status, totalUsers - 1));
        }
    }

    @Override
    public void onUserListChanged(int waitCount, List<LinkUserInfo> users) {
        super.onUserListChanged(waitCount, users);
    }

    @Override
    public void onCurrentUserChanged(LinkUserInfo user) {
        super.onCurrentUserChanged(user);
    }

    @Override
    public void onTimeLimitChanged(long time) {
        super.onTimeLimitChanged(time);
    }

    @Override
    public void onLinkEnded() {
        // The listener is cleared after it is notified, so onDestroy does not notify it a second
        // time.
        if (audienceListener != null) {
            audienceListener.onDismiss();
            audienceListener = null;
        }
        dismiss();
    }

    /**
     * The truth audience list has no waiting-state view to show.
     */
    @Override
    public void onLinkRejected() {
    }

    @Override
    public void onDestroy() {
        // super.onDestroy notifies the anchor and clears the shared show flag; the audience
        // listener is notified here only if onLinkEnded has not done so already.
        super.onDestroy();
        if (audienceListener != null) {
            audienceListener.onDismiss();
        }
        audienceListener = null;
        audienceCallback = null;
        ThreadCenter.clear(this);
    }
}
