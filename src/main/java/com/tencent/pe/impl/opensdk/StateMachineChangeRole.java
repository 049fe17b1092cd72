/*
 * Carries out one queued role change on the current AVContext room for the StateChangeWare base.
 * The base supplies the request in progress through getRequestingState and is told the outcome
 * through requestSuccess or requestFailed. startRequest arms a 5000 ms timeout on the UI thread
 * and then calls the room's role change. The SDK callback removes that timeout and reports the SDK
 * result to the request's eventDelegate, the timeout reports -3, and a missing context or room
 * reports -1 at once.
 */
package com.tencent.pe.impl.opensdk;

import android.os.Looper;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.utils.StateChangeWare;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * change av control role for opensdk
 *
 */
public class StateMachineChangeRole extends StateChangeWare{
    static final Logger logger4 = LoggerFactory.getLogger("MediaPESdk|" + StateMachineChangeRole.class.getName());

    private AVCallback avCallback = new AVCallback() {
        @Override
        public void onComplete(int result, String errInfo) {

            // Removing the pending timeout first keeps it from later reporting -3 and failing a
            // request the SDK has already answered.
            logger4.info("changeAVControlRole remove  timeout=5000");
            ThreadCenter.removeUITask(timeoutTask);
            logger4.error("changeAVControlRole onComplete result={}, errInfo={}", result, errInfo);
            Object busiInfo = getRequestingState();
            if (busiInfo instanceof MediaBusinessInfo) {
                MediaBusinessInfo requesting = (MediaBusinessInfo) busiInfo;
                if (requesting.eventDelegate != null)
                    requesting.eventDelegate.onEvent(result, null);
            }
            // Only result 0 counts as success; the delegate has already been given the raw code.
            if (result == 0) {
                requestSuccess();
            } else {
                requestFailed();
            }
        }
    };

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            logger4.error("changeAVControlRole StateMachineChangeRole timeout ");
            // -3 tells the delegate the SDK did not answer in time; requestFailed follows whether
            // or not a delegate is set.
            Object param = getRequestingState();
            if (param instanceof MediaBusinessInfo) {
                MediaBusinessInfo requesting = (MediaBusinessInfo) param;
                if (requesting.eventDelegate != null)
                    requesting.eventDelegate.onEvent(-3, null);
            }
            requestFailed();
        }
    };

    @Override
    public void startRequest() {

        logger4.info("changeAVControlRole doRequest");
        LogUtil.i("Thread_Test", "changeAVControlRole  Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        AVContext avContext = AVContextModel.getInstance().getAVContext();
        Object param = getRequestingState();
        // With no context or room, no timeout is armed and the delegate gets -1 at once.
        if (avContext == null || avContext.getRoom() == null) {
            logger4.error("changeAVControlRole StateMachineString doRequest avContext not start!!");
            if (param instanceof MediaBusinessInfo) {
                MediaBusinessInfo requesting = (MediaBusinessInfo) param;
                if (requesting.eventDelegate != null)
                    requesting.eventDelegate.onEvent(-1, null);
            }
            requestFailed();
        } else {
            if (param instanceof MediaBusinessInfo) {
                // The timeout is armed before the SDK call, so a call that never answers still
                // ends the request.
                ThreadCenter.postDelayedUITask(timeoutTask, 5000L);
                logger4.info("changeAVControlRole set timeout=5000");
                MediaBusinessInfo requesting = (MediaBusinessInfo) param;
                // With auth data, the role goes through a role-info builder with -1L as the first
                // auth argument; without it, only the role is passed.
                if (requesting.auth != null) {
                    AVRoomMulti.AVChangeRoleInfo.Builder builder = new AVRoomMulti.AVChangeRoleInfo.Builder(requesting.role);
                    AVRoomMulti.AVChangeRoleInfo avChangeRoleInfo = builder.auth(-1L, requesting.auth).build();
                    avContext.getRoom().changeAVControlRoleWithRoleInfo(avChangeRoleInfo, avCallback);
                } else {
                    avContext.getRoom().changeAVControlRole(requesting.role, avCallback);
                }
                logger4.info("->changeAVControlRole()->doRequest() end.");
            } else {
                // A request of any other type fails with no delegate to notify and no timeout
                // armed.
                logger4.error("changeAVControlRole StateMachineChangeRole obj is not MediaBusinessInfo");
                requestFailed();
            }
        }

    }
}
