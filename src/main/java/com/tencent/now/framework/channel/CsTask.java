/*
 * Describes one CS request (cmd, subCmd, optional string or tRPC command, payload and callbacks)
 * and sends it as an LcsTask bundle. send does one of three things: it parks the task in
 * CsCacheMgr while the user is logged out, passes it to the LCS channel, or, in unit-test mode,
 * replays a canned CsTaskUnitTestBehavior on a private scheduler. Replies go to the recv, error
 * and timeout callbacks. Both error paths spend retryCount, and each retry goes back through send
 * with the same payload, so a resent task can be cached again.
 */
package com.tencent.now.framework.channel;

import android.os.Bundle;

import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.HexUtils;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userverify.UserBeatFilter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 消息体
 */
public class CsTask {

    /**
     * Global switch: while true, every send skips the login check and the channel and replies from
     * CsTaskUnitDataProvider instead.
     */
    public static boolean unitTestMode = false;

    public String strCmd; // 自定义command
    //基于trpc接口调用的cmd
    public String trpcCmd;

    public int cmd;
    public int subCmd;
    /**
     * 0-不需要codec 1-需要codec
     */
    public int codec = 0;

    public OnCsRecv recvCallback;
    public OnCsError errorCallback;
    public OnCsTimeout timeoutCallback;

    public long timeout = 0;
    /**
     * 重试次数
     */
    public int retryCount = 0;
    /**
     * Kept so resend can replay the same bytes; send overwrites it on every call.
     */
    public byte[] data;

    /**
     * Each task creates its own single-thread scheduler; simulateReply replaces it once it has
     * been shut down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * @deprecated 请使用setTrpcCmd
     */
    @Deprecated
    public CsTask setStrCmd(String strCmd) {
        this.strCmd = strCmd;
        return this;
    }

    public CsTask setTrpcCmd(String trpcCmd) {
        this.trpcCmd = trpcCmd;
        return this;
    }

    public CsTask setTrpcCmd(String trpcCmd, boolean switchOn) {
        if(switchOn) {
            // With switchOn, "foo" becomes "now.commproxy.trpc.foo"; otherwise the name is stored
            // as given.
            this.trpcCmd = "now.commproxy.trpc." + trpcCmd;
        }else{
            this.trpcCmd = trpcCmd;
        }
        return this;
    }

    public CsTask setCmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    public CsTask setSubCmd(int subCmd) {
        this.subCmd = subCmd;
        return this;
    }

    public CsTask setRecvCallback(OnCsRecv recvCallback) {
        this.recvCallback = recvCallback;
        return this;
    }

    public CsTask setTimeoutCallback(OnCsTimeout timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
        return this;
    }

    public CsTask setErrorCallback(OnCsError errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public CsTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public CsTask sendMessage(MessageMicro msg) {
        if (msg != null) {
            send(msg.toByteArray());
        }
        return this;
    }

    public CsTask send(byte[] data) {
        this.data = data;
        if (!unitTestMode) {
            // 没有登陆, 缓存消息
            if (!AppRuntime.getLoginManager().isLoggedIn()
                    && cmd != 0x7001
                    && cmd != 0x7778
                    && cmd != 0x7012
                    && CsCacheHelper.shouldCache(trpcCmd)) {
                // Caching needs all of these: logged out, cmd not one of the three listed values,
                // and CsCacheHelper accepting the tRPC command; otherwise the task is sent at
                // once, even when logged out.
                LogMgr.e("cstask", "has not logined!");
                CsCacheMgr cacheMgr =
                        AppRuntime.getComponent(CsCacheMgr.class);
                cacheMgr.addCache(this);
            } else {
                // cmd, subCmd and codec (0 or 1) are always put in the bundle, the tRPC and string
                // commands only when set, then the payload.
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_CHANNEL_CMD",cmd);
                bundle.putInt("KEY_CHANNEL_SUBCMD",subCmd);
                bundle.putInt("KEY_CHANNEL_CODEC", codec);

                if (trpcCmd != null) {
                    bundle.putString("KEY_CHANNEL_TRPC_CMD", trpcCmd);
                }

                if (strCmd != null) {
                    bundle.putString("KEY_CHANNEL_STR_CMD",strCmd);
                }

                bundle.putByteArray("KEY_CHANNEL_DATA",data);
                // The LcsTask is built and sent while this log call's argument is evaluated, so
                // the request goes out whatever LogMgr.d does with the string; the log text uses
                // the sent task's log prefix.
                LogMgr.d(
                        "cs_log",
                        new LcsTask()
                                .setCmd(3)
                                .setOnError(new OnLcsError() {
                                    @Override
                                    public void onError(int code, String strRsp) {
                                        // Channel errors and business errors draw on the same
                                        // retryCount: with 2, two failures of either kind trigger
                                        // resends and the third reaches errorCallback.
                                        if (retryCount > 0) {
                                            // 请求重试
                                            retryCount--;
                                            LogMgr.e("cstask",
                                                    "e retry " + retryCount + ", cmd " + cmd
                                                            + "/" + subCmd);
                                            resend();
                                        } else if (errorCallback != null) {
                                            errorCallback.onError(code, strRsp);
                                        }
                                    }
                                }).setOnRecv(new OnLcsRecv() {
                            @Override
                            public void onRecv(Bundle bundle) {
                                // Codes from getBizCode1: 0 success, 2 business error, 1 timeout;
                                // any other value is ignored.
                                int code = LcsHelper.getBizCode1(bundle);

                                switch (code) {
                                    case 0: // 成功
                                        if (recvCallback != null) {
                                            recvCallback.onRecv(LcsHelper.getBizData(bundle));
                                            LogUtil.v("cs_task_Unit_test",
                                                    "receive 0x" + Integer.toHexString(cmd) + " 0x" + Integer.toHexString(subCmd) + " data: " + HexUtils.bytesToHex(LcsHelper.getBizData(bundle)));
                                        }
                                        // data here is the request payload this task sent, not the
                                        // reply, and the unlock runs even when recvCallback is
                                        // null.
                                        UserBeatFilter.unlockFromPacket(cmd, subCmd, data);
                                        break;
                                    case 2: // 出错
                                        int bizCode = LcsHelper.getBizCode2(bundle);
                                        // A biz code of 9901 is never retried; a retried failure
                                        // breaks out before errorCallback and the user-beat lock.
                                        if (retryCount > 0 && bizCode != 9901) {
                                            // 请求重试
                                            retryCount--;
                                            LogUtil.e("cstask",
                                                    "r retry " + retryCount + ", cmd " + cmd + "/"
                                                            + subCmd);
                                            resend();
                                            break;
                                        }
                                        if (errorCallback != null) {
                                            errorCallback.onError(bizCode, LcsHelper.getBizErrMsg(bundle));
                                        }
                                        // 锁定userBeat
                                        UserBeatFilter.lockBeatCode(bizCode, cmd, subCmd);
                                        break;
                                    case 1: // 超时
                                        if (timeoutCallback != null) {
                                            timeoutCallback.onTimeout();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .send(bundle).taskInfo.logPrefix + "send 0x" + Integer.toHexString(cmd)+" 0x"+Integer.toHexString(subCmd));
            }
        }else{
            LogMgr.i("cs_log","UnitTest send 0x" + Integer.toHexString(cmd)+" 0x"+Integer.toHexString(subCmd));
            CsTaskUnitTestBehavior behavior = CsTaskUnitDataProvider.getInstance()
                    .getBehavior(cmd, subCmd);
            // A missing behavior for this cmd and subCmd makes simulateReply report a timeout at
            // once.
            simulateReply(behavior);
        }
        return this;
    }

    /**
     * 不管有没有发送成功，重试次数可以用来重发
     */
    public CsTask setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * With callbacks cleared, later LCS replies are dropped by the null checks in send, but the
     * user-beat unlock and lock still run.
     */
    public void clearCallbacks() {
        this.recvCallback = null;
        this.errorCallback = null;
        this.timeoutCallback = null;
    }

    /**
     * 直接重发
     */
    public void resend() {
        // Goes through send again, so the login check, caching and a new LcsTask all apply to the
        // retry.
        send(data);
    }

    public CsTask setCodec(boolean codec){
        this.codec = codec?1:0;
        return this;
    }

    private void simulateReply(CsTaskUnitTestBehavior behavior) {
        if(behavior == null){
            LogUtil.e("cs_log","not set behavior, default is over time");
            // With no behavior, the timeout fires synchronously on the calling thread rather than
            // after a delay.
            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
            }
        }else{
            if (scheduler.isShutdown()) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
            }
            // The reply runs on the scheduler's thread after delayMillis, not on the caller's
            // thread.
            scheduler.schedule(() -> {
                LogUtil.i("cs_log","reply 0x" + Integer.toHexString(cmd)+" 0x"+Integer.toHexString(subCmd) + " " + behavior.reply.type);
                // Simulated reply types differ from the LCS codes above: here 1 is an error and 2
                // a timeout.
                switch(behavior.reply.type){
                    case 0: // 收到回包
                        recvCallback.onRecv(behavior.reply.data);
                        break;
                    case 1: // 出错
                        errorCallback.onError(behavior.reply.errorCode, behavior.reply.errorMsg);
                        break;
                    case 2: // 超时
                        timeoutCallback.onTimeout();
                        break;
                    default:
                        break;
                }
            },behavior.delayMillis,TimeUnit.MILLISECONDS);
            // shutdown refuses new tasks but by default still runs the delayed reply already
            // queued, which is why the next call checks isShutdown and builds a new scheduler.
            scheduler.shutdown();

        }
    }
}
