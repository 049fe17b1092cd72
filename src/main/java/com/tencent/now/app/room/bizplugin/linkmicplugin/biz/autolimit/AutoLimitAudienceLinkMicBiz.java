/*
 * Adds the same timed auto-clear as the anchor side to the base audience link-mic flow, using
 * LimitLinkMicAudienceView as the presenter. Here the timer starts in resetLinkState, and only
 * when the link user is the current account, rather than in showVideo. onLinking resets the view
 * when the user being linked is the logged-in user. switchOff, onClose and onDestroy remove the
 * pending task, and when it fires it calls the inherited clearState.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAudienceLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkMicAudienceView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class AutoLimitAudienceLinkMicBiz extends BaseAudienceLinkMicBiz {

    @Override
    public void initLayout() {
        viewPresent = new LimitLinkMicAudienceView();
        // The cast requires the base class to implement ILinkMicViewPresent.CallBack, or it throws
        // ClassCastException.
        viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
        viewPresent.attachLayout(container);
    }

    @Override
    public void initLinkView(Context context, LinearLayout container,
                             RoomContext roomCtx) {
        super.initLinkView(context, container, roomCtx);
    }

    @Override
    public void onDestroy() {
        // Removes the pending timeout before base teardown so clearState does not run after
        // destruction.
        ThreadCenter.removeUITask(startTimingTask);
        super.onDestroy();
    }

    @Override
    public void onUserLeave(long uin) {
        super.onUserLeave(uin);
        if (viewPresent != null) {
            LogUtil.i("LinkMicAutoAudienceBiz", "mLinkMicView startCountDown");
            // Hands the leaving user's uin to the view after the base class has processed the
            // leave.
            viewPresent.setUserId(uin);
        }
    }

    @Override
    public void switchOn() {
        super.switchOn();
    }

    @Override
    public void switchOff() {
        super.switchOff();
        // Cancels the timeout on switch-off so no later clear happens.
        ThreadCenter.removeUITask(startTimingTask);
    }

    @Override
    public void showVideo() {
        // Unlike the anchor side, no timer starts here; the audience timer is started from
        // resetLinkState.
        super.showVideo();
    }


    @Override
    public void onLinking(LinkUserInfo linkUserInfo) {
        super.onLinking(linkUserInfo);
        // linkUserInfo is dereferenced, so it must be non-null here; only the logged-in user's own
        // link resets the view, and links for other users leave it unchanged.
        if (UserManager.getInstance().getCurrentUser().uin == linkUserInfo.uin) {
            if (viewPresent != null) {
                viewPresent.reset();
            }
        }
    }

    @Override
    public void onClose(@Nullable LinkUserInfo linkUserInfo,
                        boolean passive) {
        super.onClose(linkUserInfo, passive);
        // Cancels the timer after base close handling, then clears the link user when a view model
        // exists.
        ThreadCenter.removeUITask(startTimingTask);
        if (linkViewModel != null) {
            linkViewModel.clearLinkUser();
        }
    }

    @Override
    public void onRequesting(long time) {
        super.onRequesting(time);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    @Override
    public void onLinkRequestSent() {
        super.onLinkRequestSent();
    }

    @Override
    public void resetLinkState() {
        super.resetLinkState();
        // linkUser must be non-null after super.resetLinkState(). Only the current user's own
        // link starts the timeout; other users' resets schedule nothing.
        if (linkUser.uin == Account.getCurrentUid()) {
            // The delay is read from getRequestTimeout() on each reset, and startTimingTask runs
            // clearState when it expires.
            ThreadCenter.postDelayedUITask(startTimingTask, getRequestTimeout());
        }
    }

    // Clears the link state once the request timeout has elapsed.
    private Runnable startTimingTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("LinkMicAutoAudienceBiz", "mSendStartTiming");
            // Posted with postDelayedUITask, so this runs on the UI thread.
            clearState();
        }
    };
}
