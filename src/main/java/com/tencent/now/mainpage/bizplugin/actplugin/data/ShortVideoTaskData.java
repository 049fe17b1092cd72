/*
 * Tracks one short-video watching task for the act widget. fetchTaskInfo loads the task from the
 * server and turns its second-based duration, progress and expiry into milliseconds. updateProcess
 * then adds play time measured on the device to process, and submitTask sends that progress back
 * rounded down to whole seconds. All three work on the same public fields, so a successful fetch
 * overwrites any progress counted so far, and a submit before any fetch sends task id 0. Each
 * network outcome, including parse errors, timeouts and channel errors, ends in a call to the
 * caller's listener with a success flag.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.data;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideotask.ShortVideoTaskProto;

/**
 * The short video watching task of the act widget: the task fetched from the act widget service, the time the
 * user has watched short videos toward it (process, ms) out of the time it asks for (duration, ms), and its
 * submission once done.
 */
public class ShortVideoTaskData {

    /**
     * Tells the caller how a fetch ended; on failure taskId is whatever the object already held,
     * which is 0 if nothing was fetched yet or after reset.
     */
    public interface FetchTaskInfoListener {
        void onFetchResult(boolean result, long taskId);
    }

    /**
     * giftNum is 0 on a parse failure, timeout or channel error; when the server replies it is the
     * response's gift_num, even if ret_code is not 0.
     */
    public interface SubmitTaskListener {
        void onSubmitResult(boolean result, int giftNum);
    }

    /**
     * 0 means no task, which isTaskActive checks.
     */
    public long taskId = 0L;
    public long process = 0L;
    public long duration = 0L;
    /** Server time (ms) after which the task no longer counts; 0 = none. */
    public long expireTime = 0L;

    /**
     * The elapsedRealtime (ms) at which the current play interval began, or 0 while nothing plays;
     * because 0 marks "no interval", the first updateProcess call adds nothing.
     */
    private long playStart = 0L;

    public void fetchTaskInfo(final FetchTaskInfoListener listener) {
        ShortVideoTaskProto.GetTaskReq req = new ShortVideoTaskProto.GetTaskReq();
        req.uid.set(AppRuntime.getAccountInfo().getUid());
        new CsTask()
                .setCmd(30243)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] body) {
                        ShortVideoTaskProto.GetTaskRsp rsp = new ShortVideoTaskProto.GetTaskRsp();
                        try {
                            rsp.mergeFrom(body);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.e("ActWidgetTag", "short video task parse error");
                            listener.onFetchResult(false, taskId);
                            return;
                        }
                        // A server rejection leaves every field as it was.
                        if (rsp.ret_code.get() != 0) {
                            LogUtil.e("ActWidgetTag", "short video task error code:" + rsp.ret_code.get() + " msg:" + rsp.err_msg.get());
                            listener.onFetchResult(false, taskId);
                            return;
                        }
                        taskId = rsp.task_id.get();
                        // The server sends seconds, and the long multiplier keeps the product in
                        // long; for example, duration 60 becomes 60000 ms.
                        duration = rsp.duration.get() * 1000L;
                        process = rsp.process.get() * 1000L;
                        expireTime = rsp.expire_time.get() * 1000L;
                        // Drops any open play interval, so time measured before the fetch is not
                        // added on top of the server's progress.
                        playStart = 0L;
                        listener.onFetchResult(true, taskId);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        listener.onFetchResult(false, taskId);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int error, String msg) {
                        listener.onFetchResult(false, taskId);
                    }
                })
                .sendMessage(req);
    }

    public boolean isTaskActive() {
        // Needs both an id and a positive duration; a task with an id but 0 duration counts as
        // inactive.
        return taskId != 0L && duration > 0L;
    }

    public boolean isExpired() {
        // Compares against server time rather than the device clock; with expireTime 0 the task
        // never expires.
        return expireTime > 0L && TimeUtil.getServerCurTime() >= expireTime;
    }

    public void reset() {
        taskId = 0L;
        process = 0L;
        duration = 0L;
        expireTime = 0L;
        playStart = 0L;
    }

    /** Called while short videos play (true) and when they stop (false): the time between counts. */
    public void updateProcess(boolean playing) {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so changing the
        // device clock does not distort the interval.
        long now = SystemClock.elapsedRealtime();
        if (playStart > 0L) {
            // Example: a call at 10000 and another at 13500 add 3500 ms; a later call with false
            // adds the time since 13500 and closes the interval.
            process += now - playStart;
        }
        // A true call restarts the interval at now, so repeated true calls during playback keep
        // adding time without counting any span twice.
        playStart = playing ? now : 0L;
    }

    public void submitTask(final SubmitTaskListener listener) {
        ShortVideoTaskProto.SubmitTaskReq req = new ShortVideoTaskProto.SubmitTaskReq();
        req.uid.set(AppRuntime.getAccountInfo().getUid());
        req.task_id.set(taskId);
        // Integer division truncates, so 59999 ms is sent as 59 seconds.
        req.process.set((int) (process / 1000L));
        new CsTask()
                .setCmd(30243)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] body) {
                        ShortVideoTaskProto.SubmitTaskRsp rsp = new ShortVideoTaskProto.SubmitTaskRsp();
                        try {
                            rsp.mergeFrom(body);
                        } catch (InvalidProtocolBufferMicroException e) {
                            listener.onSubmitResult(false, 0);
                            return;
                        }
                        // Only ret_code 0 counts as success; no field is reset after submitting,
                        // so resetting or refetching is left to the caller.
                        listener.onSubmitResult(rsp.ret_code.get() == 0, rsp.gift_num.get());
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        listener.onSubmitResult(false, 0);
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int error, String msg) {
                        listener.onSubmitResult(false, 0);
                    }
                })
                .sendMessage(req);
    }
}
