/*
 * Shows a room's business activities one at a time over the room view. init pulls the room's
 * activity list from the server, listens for pushed additions, preemptions and cancellations, and
 * keeps the pending acts in a queue ordered by start time. scheduleNextAct either shows the queue
 * head or posts mShowNextRunnable for its start time. That runnable posts mHideRunnable for the
 * end time, and the hide runnable schedules the next act. mCurrentAct, mPendingActs, mViewMgr and
 * operatingActive are shared by all of these paths. Every delayed task is posted under this
 * controller as key, so destroy can cancel them all after init has registered the listeners.
 */
package com.tencent.now.app.videoroom.logic;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.business.RoomActBroadCast;
import com.tencent.business.RoomBusinessAct;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.widget.RoomBusinessViewMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RoomBusinessActCtrl implements ThreadCenter.HandlerKeyable
{
    private Activity mActivity;
    private RoomContext mRoomContext;

    View parentView;
    View containerView;

    /**
     * Pending acts, kept in ascending start-time order by enqueueAct; index 0 is the next one to
     * show, and showNextAct takes it out.
     */
    private List<RoomBusinessActInfo> mPendingActs = new ArrayList<>();
    /**
     * The act now on screen, or null when none is; hideAct sets it back to null.
     */
    private RoomBusinessActInfo mCurrentAct;
    private RoomBusinessViewMgr mViewMgr;
    private Channel.PushReceiver mActPushReceiver;

    /**
     * Removes and shows the queue head, then arms its hide timer for the time left until its end,
     * e.g. end 1000 and server time 940 gives a delay of 60 in TimeUtil's units.
     */
    private Runnable mShowNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActivityValid()) {
                return;
            }
            showNextAct();

            // hide current act after its end time.
            ThreadCenter.postDelayedUITask(RoomBusinessActCtrl.this, mHideRunnable,
                    mCurrentAct.getEndTime() - TimeUtil.getServerCurTime());
        }
    };

    /**
     * Hides the current act with an empty animation-end listener, then lets the next pending act
     * be scheduled.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActivityValid()) {
                return;
            }
            hideAct(new RoomBusinessViewMgr.HideAnimEnd()
            {
            });
            scheduleNextAct();
        }
    };

    /**
     * Mirrors OperatingActivityMgr's state; while true the business view is disabled in
     * showNextAct and updateCountdown.
     */
    private boolean operatingActive = false;
    /**
     * On each update it hides the base view, enables the view only when no operating activity is
     * active, and dismisses the current act.
     */
    OperatingActivityMgr.IOperatingActivityUpdateListener operatingListener = new OperatingActivityMgr.IOperatingActivityUpdateListener()
    {
        @Override
        public void onActUpdated(boolean isActive)
        {
            operatingActive = isActive;
            if (mViewMgr != null && mViewMgr.getBaseView() != null) {
                mViewMgr.getBaseView().setVisibility(View.GONE);
                mViewMgr.setEnabledAndApply(!operatingActive);
            }
            dismissCurrent();
        }
    };

    /**
     * Must run before the rest of the controller is used; it registers a push receiver for command
     * 251 and an operating-activity listener, which destroy removes again.
     */
    public void init(Activity activity, RoomContext roomContext, View parentView, View containerView)
    {
        mActivity = activity;
        mRoomContext = roomContext;

        this.parentView = parentView;
        this.containerView = containerView;

        // pull info from server
        loadBusinessInfo();

        // listen push
        mActPushReceiver = new Channel.PushReceiver(251, new Channel.OnPush() {
            @Override
            public void onPush(int resid, byte[] data, Bundle bundle) {
                LogUtil.i(TAG, "mActPushReceiver onPush cmd = %s", resid);
                if (data != null) {
                    try {
                        RoomActBroadCast.PushRoomActReq req = new RoomActBroadCast.PushRoomActReq();
                        InBuffer inBuffer = new InBuffer(data);
                        // The push payload is a 4-byte unsigned length followed by that many
                        // protobuf bytes; e.g. with 20 bytes of data a length of 16 is accepted
                        // and 17 is rejected.
                        long length = inBuffer.readUnsignedInt();
                        if (length < 0 || length > data.length - 4) {
                            LogUtil.i(TAG, "mActPushReceiver invalid length = " + length + ", data length = " + data.length);
                            return;
                        }
                        // The cast to int keeps the value, because the check above bounds length
                        // by the array size.
                        byte[] buff = new byte[(int) length];
                        inBuffer.readBytes(buff);
                        req.mergeFrom(buff);

                        RoomBusinessActInfo actInfo = new RoomBusinessActInfo();
                        // Unlike the pull path, the push fill also sets opType, which onActArrived
                        // switches on.
                        actInfo.fillFromPushReq(req);
                        onActArrived(actInfo);
                    } catch (IOException e) {
                        LogUtil.i(TAG, e.toString());
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
        Component.chooseChannel(true).addPushReceiver(mActPushReceiver);
        AppRuntime.getComponent(OperatingActivityMgr.class).addUpdateListener(operatingListener);
    }

    /**
     * Cancels every UI task posted with this controller as key, so no show or hide runnable fires
     * after teardown.
     */
    public void destroy()
    {
        ThreadCenter.clear(this);
        AppRuntime.getComponent(OperatingActivityMgr.class).removeUpdateListener(operatingListener);
        Component.chooseChannel(true).removePushReceiver(mActPushReceiver);
    }

    /**
     * Requests the act list for the main room; on success every act goes through enqueueAct, which
     * drops expired ones, and then one scheduling pass runs. Errors and timeouts are only logged.
     */
    private void loadBusinessInfo()
    {
        String log = "loadBusinessInfo failed, ";

        if (mRoomContext == null) {
            LogUtil.e(TAG, log + "because of mRoomContext is null");
            return;
        }
        RoomBusinessAct.GetRoomActReq req = new RoomBusinessAct.GetRoomActReq();
        // The narrowing cast keeps only the low 32 bits of the main room id.
        req.room_id.set((int) mRoomContext.getMainRoomId());
        new CsTask()
                .setCmd(CSID_BUSINESS_ACT)
                .setSubCmd(CMDID_GET_BUSINESS_ACT)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] buff) {
                        RoomBusinessAct.GetRoomActRsp rsp = new RoomBusinessAct.GetRoomActRsp();
                        try {
                            rsp.mergeFrom(buff);
                            // Success requires the result field to be present and equal to 0;
                            // anything else only logs.
                            if (rsp.result.has() && rsp.result.get() == 0) {
                                for (RoomBusinessAct.RoomAct roomAct : rsp.room_act.get()) {
                                    RoomBusinessActInfo actInfo = new RoomBusinessActInfo();
                                    actInfo.fillFromRoomAct(roomAct);

                                    LogUtil.i(TAG, "pull business acts, id=" + actInfo.getActId() + ", name=" +
                                            actInfo.getActName() + ", startTime=" + actInfo.getStartTime() +", picUrl=" +
                                            actInfo.getPicUrl() + ", endTime=" + actInfo.getEndTime() + ", jumpUrl=" +
                                            actInfo.getJumpUrl() + ", priority=" + actInfo.getPriority() +
                                            ", Global=" + actInfo.isGlobal() + ", mCanClose=" + actInfo.isCanClose());

                                    enqueueAct(actInfo);
                                }
                                LogUtil.i(TAG, "pull business act, size =" + rsp.room_act.get().size());

                                scheduleNextAct();
                            } else {
                                LogUtil.e(TAG, "loadBusinessInfo failed,result.has=" + rsp.result.has() + ",result ="
                                        + rsp.result.get());
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.e(TAG, log + "e=" + e.toString());
                        } catch (NullPointerException e) {
                            LogUtil.e(TAG, log + "e=" + e.toString());
                        }
                    }
                }).setErrorCallback(new OnCsError()
            {
                @Override
                public void onError(int i, String s)
                {
                    LogUtil.e(TAG, "loadBusinessInfo onError, msg=" + s + ", code=" + i);
                }
            }).setTimeoutCallback(new OnCsTimeout()
            {
                @Override
                public void onTimeout()
                {
                    LogUtil.e(TAG, "loadBusinessInfo onTimeout");
                }
            }).sendMessage(req);
    }

    /**
     * Requires a non-empty queue, since remove(0) throws on an empty list. It creates the view
     * manager on first use, sets the view's enabled state from operatingActive, shows the picture,
     * reports a view event and wires the click and close handlers.
     */
    public void showNextAct()
    {
        mCurrentAct = mPendingActs.remove(0);

        if (mViewMgr == null) {
            mViewMgr = new RoomBusinessViewMgr(mActivity);
        }

        if (operatingActive) {
            mViewMgr.setEnabledAndApply(false);
        } else {
            mViewMgr.setEnabledAndApply(true);
        }

        // show and report view
        mViewMgr.showBusinessView(mCurrentAct.getPicUrl(), mCurrentAct.isCanClose(),parentView,containerView);
        String module = "pic_push";
        String action = "view";
        // In the test environment the module becomes the room channel name and the action gains a
        // prefix, e.g. "view" becomes "pic_push_view".
        if (BasicUtils.isTestEnvironment()) {
            module = BasicUtils.getRoomChannelName();
            action = "pic_push_" + action;
        }
        new ReportTask().setModule(module).setAction(action)
                .put("obj1", mCurrentAct.getActName()).put("obj2", mCurrentAct.getActId()).send();

        // on click for act
        View mainFrame = mViewMgr.getBaseView();
        if (mainFrame != null) {
            // Reads mCurrentAct when the click happens, so a click after the act was hidden does
            // nothing.
            mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentAct != null) {
                        String jumpUrl = mCurrentAct.getJumpUrl();
                        Bundle bundle = new Bundle();
                        // The bundle passed to the dispatcher with the jump URL carries
                        // forbidden_go_back set to true.
                        bundle.putBoolean("forbidden_go_back", true);
                        AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), bundle);

                        // report
                        String module = "pic_push";
                        String action = "click";
                        if (BasicUtils.isTestEnvironment()) {
                            module = BasicUtils.getRoomChannelName();
                            action = "pic_push_" + action;
                        }
                        new ReportTask().setModule(module).setAction(action)
                                .put("obj1", mCurrentAct.getActName()).put("obj2", mCurrentAct.getActId()).send();
                    }
                }
            });
        }

        // on click for close
        View closeButton = mViewMgr.getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // dismissing clears the current act, so keep it for the report
                    RoomBusinessActInfo closedAct = mCurrentAct;
                    dismissCurrent();

                    if (closedAct != null) {
                        // report
                        String module = "pic_push";
                        String action = "close";
                        if (BasicUtils.isTestEnvironment()) {
                            module = BasicUtils.getRoomChannelName();
                            action = "pic_push_" + action;
                        }
                        new ReportTask().setModule(module).setAction(action)
                                .put("obj1", closedAct.getActName()).put("obj2", closedAct.getActId()).send();
                    }
                }
            });
        }

        LogUtil.i(TAG, "business act start, id=" + mCurrentAct.getActId() + ",name=" + mCurrentAct.getActName() +
                ",startTime=" + mCurrentAct.getStartTime() + ",endTime=" + mCurrentAct.getEndTime());
    }

    /**
     * Requires mCurrentAct to be non-null, because the log line dereferences it. The current act
     * is cleared before the view hides, and the view is only asked to hide when it is loaded.
     */
    public void hideAct(RoomBusinessViewMgr.HideAnimEnd listener)
    {
        LogUtil.i(TAG, "business act end, id=" + mCurrentAct.getActId() + ",name=" + mCurrentAct.getActName() +
                ",startTime=" + mCurrentAct.getStartTime() + ",endTime=" + mCurrentAct.getEndTime());
        mCurrentAct = null;
        if (mViewMgr != null && mViewMgr.isLoaded()) {
            mViewMgr.hideBusinessView(listener);
        }
    }

    /**
     * The runnables return early when there is no activity or it is finishing.
     */
    private boolean isActivityValid()
    {
        return !(mActivity == null || mActivity.isFinishing());
    }

    /**
     * Op type 0 enqueues the act and type 1 preempts, both only when hasConflict reports no
     * overlap; type 2 cancels. Any other value changes nothing, and every path except a conflict
     * ends in a scheduling pass.
     */
    private void onActArrived(RoomBusinessActInfo actInfo)
    {
        LogUtil.i(TAG, "a business act come, id=" + actInfo.getActId() + ", name=" + actInfo.getActName() +
                ", startTime=" + actInfo.getStartTime() + ", picUrl=" + actInfo.getPicUrl() + ", endTime=" +
                actInfo.getEndTime() + ", jumpUrl=" + actInfo.getJumpUrl() + ", priority=" + actInfo.getPriority() +
                        ", Global=" + actInfo.isGlobal() + ", mCanClose=" + actInfo.isCanClose() +
                        ", operationType=" + actInfo.getOpType());

        switch (actInfo.getOpType()) {
            case OP_TYPE_DEFAULT:
                if (hasConflict(actInfo)) {
                    LogUtil.i(TAG, "act conflict, name=" + actInfo.getActName() + ", id=" + actInfo.getActId());
                    return;
                }
                enqueueAct(actInfo);
                break;
            case OP_TYPE_FORCE:
                if (hasConflict(actInfo)) {
                    LogUtil.i(TAG, "act conflict, name=" + actInfo.getActName() + ", id=" + actInfo.getActId());
                    return;
                }
                preemptAct(actInfo);
                break;
            case OP_TYPE_CANCEL:
                removeAct(actInfo);
                break;
        }
        scheduleNextAct();
    }

    /**
     * An act whose end time has not passed replaces any queued or current act with the same id; if
     * the current act matches, removeAct hides it first.
     */
    private void preemptAct(RoomBusinessActInfo actInfo)
    {
        if (actInfo.getEndTime() >= TimeUtil.getServerCurTime()) {
            removeAct(actInfo);
            enqueueAct(actInfo);
        }
    }

    /**
     * Drops acts that have already ended. Otherwise it inserts the act before the first one with a
     * strictly later start, so ties go after existing entries: with starts [10,20,20,30], a new 20
     * lands at index 3.
     */
    private void enqueueAct(RoomBusinessActInfo actInfo)
    {
        if (actInfo.getEndTime() < TimeUtil.getServerCurTime()) return;

        int N = mPendingActs.size();
        if (N == 0) {
            mPendingActs.add(actInfo);
            return;
        }

        // enqueue act according to startTime of acts
        if (mCurrentAct == null) {
            // With nothing on screen, a show task may be waiting for the old head; it is cancelled
            // because the head can change, and the caller's scheduling pass re-posts it.
            ThreadCenter.removeUITask(this, mShowNextRunnable);
        }
        for (int i = 0; i < N; ++i) {
            if (actInfo.getStartTime() < mPendingActs.get(i).getStartTime()) {
                mPendingActs.add(i, actInfo);
                break;
            }

            if (i == N - 1) {
                mPendingActs.add(actInfo);
            }
        }
    }

    /**
     * For an act that is not current, this cancels any waiting show task and removes the first
     * queued act with the same id. For the current act, it cancels its hide timer and hides it at
     * once, and the hide runnable then schedules the next act.
     */
    private void removeAct(RoomBusinessActInfo actInfo)
    {
        if (mCurrentAct == null || mCurrentAct.getActId() != actInfo.getActId()) {
            int removeIdx = -1;

            ThreadCenter.removeUITask(this, mShowNextRunnable);  // remove old runnable.

            int N = mPendingActs.size();
            for (int i = 0; i < N; ++i) {
                if (actInfo.getActId() == mPendingActs.get(i).getActId()) {
                    removeIdx = i;
                    break;
                }
            }
            if (removeIdx >= 0) mPendingActs.remove(removeIdx);
        } else {
            ThreadCenter.removeUITask(this, mHideRunnable);

            mHideRunnable.run();
        }
    }

    /**
     * Shows or schedules the head only when nothing is current and no view is loaded. A head whose
     * end time has passed is removed from the queue without being shown.
     */
    private void scheduleNextAct()
    {
        if (mCurrentAct != null || mPendingActs.size() == 0 ||
                (mViewMgr != null && mViewMgr.isLoaded())) {
            return;
        }
        RoomBusinessActInfo actInfo = mPendingActs.get(0);
        long curTime = TimeUtil.getServerCurTime();

        // A future head is posted for its start, e.g. start 100 and now 40 gives a delay of 60; a
        // head already running is shown at once.
        if (actInfo.getStartTime() > curTime) {
            ThreadCenter.postDelayedUITask(this, mShowNextRunnable, actInfo.getStartTime() - curTime);
        } else if (actInfo.getEndTime() > curTime){
            mShowNextRunnable.run();
        } else {
            mPendingActs.remove(0);
            // Recurses so that consecutive expired heads are discarded until a live one is found
            // or the queue empties.
            scheduleNextAct();
        }
    }

    /**
     * With nothing current, the new act conflicts when its end falls strictly inside another
     * queued act's span: against 100–200, an end of 150 conflicts and an end of 200 does not. When
     * the new act has the current act's id, the span check is inclusive and applies to every
     * queued act. Otherwise it conflicts when it starts before the current act ends, e.g. a start
     * of 480 against an end of 500.
     */
    private boolean hasConflict(RoomBusinessActInfo newAct)
    {
        if (mCurrentAct == null) {
            for (RoomBusinessActInfo act : mPendingActs) {
                if (act.getActId() != newAct.getActId()) {
                    if (newAct.getEndTime() <= act.getStartTime() ||
                            newAct.getEndTime() >= act.getEndTime()) {
                        continue;
                    }
                    return true;
                }
            }
            return false;
        }

        if (mCurrentAct.getActId() == newAct.getActId()) {
            for (RoomBusinessActInfo act : mPendingActs) {
                if (newAct.getEndTime() < act.getStartTime() ||
                        newAct.getEndTime() > act.getEndTime()) {
                    continue;
                }
                return true;
            }
            return false;
        }

        return newAct.getStartTime() < mCurrentAct.getEndTime();
    }

    /**
     * Does nothing when no act is shown; otherwise it cancels the timed hide and runs it now,
     * which also schedules the next act.
     */
    public void dismissCurrent()
    {
        if (mCurrentAct != null) {
            ThreadCenter.removeUITask(this, mHideRunnable);
            mHideRunnable.run();
        }
    }

    /**
     * Re-applies the enabled state and passes the seconds to the view; it is ignored when no view
     * or act is present.
     */
    public void updateCountdown(long second)
    {
        if (mViewMgr != null && mCurrentAct != null) {
            if (operatingActive) {
                mViewMgr.setEnabledAndApply(false);
            } else {
                mViewMgr.setEnabledAndApply(true);
            }
            mViewMgr.applyVisibility(second);
        }
    }

    /**
     * Hands textMask to the view's hideBaseView with no animation-end listener, and only while an
     * act is shown.
     */
    public void updateRemaining(long textMask)
    {
        if (mViewMgr != null && mCurrentAct != null) {
            mViewMgr.hideBaseView(null,textMask);
        }
    }

    /**
     * Command and sub-command of the pull request sent by loadBusinessInfo.
     */
    private static final int CSID_BUSINESS_ACT = 16432;
    private static final int CMDID_GET_BUSINESS_ACT = 1;
    /**
     * Values of the pushed op_type that onActArrived handles.
     */
    private static final int OP_TYPE_DEFAULT = 0;
    private static final int OP_TYPE_FORCE = 1;
    private static final int OP_TYPE_CANCEL = 2;

    private static final String TAG = "RoomBusinessActCtrl";
}
