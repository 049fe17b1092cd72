/*
 * Adds a timed auto-clear to the base anchor link-mic flow and installs LimitLinkMicAnchorView as
 * the view presenter. Each showVideo call posts startTimingTask to the UI thread with
 * getRequestTimeout() as the delay, and when it fires it calls the inherited clearState.
 * switchOff, onClose and onDestroy remove the pending task so a late timer cannot clear state
 * after the link has ended or the object is torn down. Most other overrides only delegate to the
 * base class.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkMicAnchorView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class AutoLimitAnchorLinkMicBiz extends BaseAnchorLinkMicBiz {

    @Override
    public void initLayout() {
        viewPresent = new LimitLinkMicAnchorView();
        // The cast relies on the base class implementing ILinkMicViewPresent.CallBack; if it did
        // not, this line would throw ClassCastException.
        viewPresent.setCallBack((ILinkMicViewPresent.CallBack) this);
        // Attaches the new presenter to the inherited container field.
        viewPresent.attachLayout(container);
    }

    @Override
    public void initLinkView(Context context, LinearLayout container,
                             RoomContext roomCtx) {
        super.initLinkView(context, container, roomCtx);
    }

    @Override
    public void onDestroy() {
        // Cancels the timer before base teardown so clearState cannot run on a destroyed object.
        ThreadCenter.removeUITask(startTimingTask);
        super.onDestroy();
    }

    @Override
    public void onUserLeave(long uin) {
        super.onUserLeave(uin);
        if (viewPresent != null) {
            LogUtil.i("LinkMicAutoAnchorBiz", "mLinkMicView startCountDown");
            // Passes the departing user's uin to the view, after the base class has handled the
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
        // Switching off cancels any pending timeout so the link state is not cleared later.
        ThreadCenter.removeUITask(startTimingTask);
    }

    @Override
    public void showVideo() {
        super.showVideo();
        // Starts the timeout when video is shown; the delay is whatever getRequestTimeout()
        // returns at this moment, and it only fires if onClose, switchOff or onDestroy does not
        // remove it first.
        ThreadCenter.postDelayedUITask(startTimingTask, getRequestTimeout());
    }


    @Override
    public void onLinking(LinkUserInfo linkUserInfo) {
        super.onLinking(linkUserInfo);
    }

    @Override
    public void onClose(@Nullable LinkUserInfo linkUserInfo,
                        boolean passive) {
        super.onClose(linkUserInfo, passive);
        // Cancels the timer once the link closes, whether the close is passive or not, and then
        // drops the view model's link user if a view model exists.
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

    // Clears the link state once the request timeout has elapsed.
    private Runnable startTimingTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("LinkMicAutoAnchorBiz", "mSendStartTiming");
            // Runs on the UI thread because the task is posted with postDelayedUITask.
            clearState();
        }
    };
}
