/*
 * Manages the WNS channel for the app. init configures the client, the environment and a
 * background service, and login, loginAuth and logout track the session. send carries business
 * requests and routes replies back to callbacks on each request. The main send path wraps a
 * request's busiBuf in a wnshead.ForwardReq filled from coreInfo, records the wrapper in
 * pendingTasks and arms a timeout task. responseCallback then removes the wrapper and hands it to
 * handleBizResult or handleWnsError, which retry by calling send again while retryCount allows. A
 * wrapper with a routeKey skips all of this and goes out raw through transferCallback, and
 * CsMonitor is told of each success, failure and timeout.
 */
package com.tencent.component.account.impl.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.Global;
import com.tencent.component.account.AccountHelper;
import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.protocol.wnshead;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.GZipUtil;
import com.tencent.component.utils.HexUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implements ThreadCenter.HandlerKeyable so this object can serve as the key for the UI tasks
 * posted from handleBizResult, the same key uninit later passes to ThreadCenter.clear.
 */
public class CsMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable {
    final String logTag = "nowchannellog";
    OnInnerKickoff kickoffListener;
    CoreInfo coreInfo;
    ChannelObserver channelObserver;
    WnsClient wnsClient;
    HeartBeator heartBeator;
    /**
     * Set by login and cleared by logout. logout only contacts the server while this and loggedIn
     * are both set.
     */
    String account;

    /**
     * Becomes true only when loginAuth's result code c() is 0, and false again inside logout's
     * server callback. login itself never touches it.
     */
    boolean loggedIn;
    /**
     * Minimum gap between two reportCmdLog uploads, 600000 ms.
     */
    final long reportIntervalMs = 10 * 60 * 1000;
    final long reportTimeoutMs = 60 * 60 * 1000;

    /**
     * Static, so the report throttle is shared by every CsMgr instance in the process. Starting at
     * 0 lets the first report through at once.
     */
    static long lastReportTime = 0;

    /**
     * Thread key for the timeout tasks on each request that send posts.
     */
    final String threadName = "WNSTHREAD";

    /**
     * Wrappers sent on the main path that still await a reply or a timeout. Every access holds
     * this set's own lock, because reply handling and the timeout tasks on WNSTHREAD both touch
     * it.
     */
    Set<CsUtil.TaskWrapper> pendingTasks = new HashSet<CsUtil.TaskWrapper>();
    /**
     * Counts successes, failures and timeouts for reporting. It is started at the end of init.
     */
    CsMonitor monitor = new CsMonitor();
    boolean testEnv = false;

    /**
     * Handles replies for the main send path. A wrapper no longer in pendingTasks was already
     * removed by its timeout task, so a late reply gets no callbacks at all.
     */
    RemoteCallback.TransferCallback responseCallback = new RemoteCallback.TransferCallback() {
        /**
         返回结果
         */
        @Override
        public void a(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult transferResult) {

            CsUtil.TaskWrapper wrapper = (CsUtil.TaskWrapper) transferArgs.a();
            if(wrapper != null){

                synchronized (pendingTasks) {

                    if (!pendingTasks.contains(wrapper)) {
                        LogMgr.v(logTag, "expired 0x" + Integer.toHexString(wrapper.cmd) +
                                "/0x" + Integer.toHexString(wrapper.subCmd));
                        return;
                    }

                    LogMgr.v(logTag, "wns succeed back 0x" + Integer.toHexString(wrapper.cmd) +
                            "/0x" + Integer.toHexString(wrapper.subCmd));

                    // Removal comes before the canceled check, so a canceled wrapper also leaves
                    // pendingTasks and its timeout task finds nothing to do.
                    pendingTasks.remove(wrapper);
                }
                if (wrapper.canceled) {
                    LogMgr.d(logTag, "请求已取消");
                    return;
                }

                // Only a c() of 0 moves on to the business result. Any other value goes to
                // handleWnsError, which either retries or calls errorCallback.
                int wnsRet = transferResult.c();
                if (wnsRet == 0) {
                    handleBizResult(transferResult, wrapper);
                } else {
                    handleWnsError(wrapper, wnsRet);
                }
            }
        }
    };


    public CsMgr()
    {

    }
    /**
     * 下线，注销
     */
    public void release(){
        // Calls the client's logout overload that takes no account and only logs the result.
        // Unlike logout, it leaves account and loggedIn untouched.
        wnsClient.a(true , new RemoteCallback.LogoutCallback() {
            @Override
            public void a(RemoteData.LogoutArgs logoutArgs, RemoteData.LogoutResult logoutResult) {
                LogMgr.v(logTag, "wns logout " + logoutResult);
            }
        });
    }
    /**
     * 开始心跳
     */
    public void startHearbeat(){
        // heartBeator is created in init, so starting or stopping the heartbeat before init throws
        // a NullPointerException.
        heartBeator.start();
    }
    /**
     * 暂停心跳
     */
    public void stopHearbeat(){
        heartBeator.stop();
    }
    /**
     * 设置后台模式
     */
    public void setBackground(boolean background){
        wnsClient.a(background);
    }

    public void setKickoffListener(OnInnerKickoff kickoffListener)
    {
        this.kickoffListener = kickoffListener;
    }

    /**
     * 获取是否登陆了
     */
    public boolean isLogin(){
        return loggedIn;
    }

    /**
     * 获取出client端对象
     */
    public WnsClient getClient(){
        return wnsClient;
    }

    /**
     * Must run before send, login, release, setBackground or the heartbeat methods, because it
     * creates heartBeator and obtains wnsClient.
     */
    public void init( OnInnerKickoff kickoffListener,CoreInfo coreInfo,boolean testEnv)
    {

        this.coreInfo = coreInfo;
        this.testEnv = testEnv;
        this.kickoffListener = kickoffListener;
        heartBeator = new HeartBeator(coreInfo);
        Client client = new Client();
        client.a(AppConfig.getAppId());

        client.c("1");
        if(testEnv) {
            client.d("V1_AND_LITELIVE_1.18.0_1000_RDM_A");
        } else {
            client.d("V1_AND_LITELIVE_1.18.0_1000_RDM_B");
        }
        client.b("1.0");
        client.b(1);

        // The client comes from WnsClientAgent. ChannelObserver is given the same kickoff
        // listener, and setOnChannelEvent later reaches it through channelObserver.
        wnsClient = WnsClientAgent.getClient();
        channelObserver = new ChannelObserver(kickoffListener);
        wnsClient.addObserver(channelObserver);

        WnsLog.a().a(false);

        // Passes a fixed host and port to the client in the test environment, and null otherwise.
        if(testEnv) {
            LogMgr.v(logTag, "wns in test env");
            wnsClient.a("203.0.113.19:14000");
        } else {
            LogMgr.v(logTag, "wns in real env");
            wnsClient.a((String)null);
        }


        // Compares against the environment recorded by the previous init. On a switch, TicketDB.d
        // is called with the current tinyId, which the log line calls deleting b2; a tinyId of 0
        // skips this. The flag is written afterwards so the next init compares against this one.
        if (StorageCenter.getBoolean("is_last_test_env", false) != testEnv) {
            final long tinyId = AccountHelper.getTinyId();
            if (tinyId != 0) {
                TicketDB.d(tinyId);
                if (!AppUtils.config.isReleaseEnv()) {
                    LogMgr.i(logTag, "env change, delete b2, tinyId=" + tinyId);
                }
            } else {
                LogMgr.i(logTag, "last tinyId = 0");
            }
        }
        StorageCenter.putBoolean("is_last_test_env", testEnv);


        // On API 26 and above, starts NowEmptyService through startForegroundService and does not
        // call wnsClient.a(). Older versions call wnsClient.a() directly.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(Global.getContext(), NowEmptyService.class);
            intent.putExtra("start_source", 0);
            Global.getContext().startForegroundService(intent);
        } else {
            wnsClient.a();
        }

        // Resets the monitor counters and schedules its first summary 60 s later.
        monitor.start();
    }

    /**
     * Only contacts the server when a client, an account and a login are all present. Otherwise
     * the callback, if given, is called at once with two nulls, so callers must accept null
     * arguments.
     */
    public void logout(final RemoteCallback.LogoutCallback callback){
        if(wnsClient != null && account != null && loggedIn) {
            wnsClient.a(account, true, new RemoteCallback.LogoutCallback() {
                @Override
                public void a(RemoteData.LogoutArgs logoutArgs, RemoteData.LogoutResult logoutResult) {
                    if (callback != null) {
                        callback.a(logoutArgs, logoutResult);
                    }
                    loggedIn = false;
                }
            });
            // account is cleared right after the request is issued, but loggedIn only turns false
            // when the server answers. In between, isLogin still returns true.
            account = null;
        }else if (callback != null) {
            callback.a(null,null);
        }
    }

    public void loginAuth(String a2,String openid,int acctype,final RemoteCallback.OAuthLocalCallback callback){
        LogMgr.e("nowchannellog", a2);
        wnsClient.a(a2, openid, acctype, new RemoteCallback.OAuthLocalCallback() {
            @Override
            public void a(RemoteData.AuthArgs authArgs, RemoteData.OAuthResult oAuthResult) {
                // loggedIn is set before the caller's callback runs, so that callback already sees
                // isLogin return true.
                if (oAuthResult.c() == 0) {
                    loggedIn = true;
                }

                if(callback != null) {
                    callback.a(authArgs, oAuthResult);
                }
            }
        });
    }

    public void login(String identifyId,int openid,final RemoteCallback.LoginCallback callback){
        // account is stored first so a later logout can name it. The caller's callback goes
        // straight to the client, so login never sets loggedIn.
        account = identifyId;
        wnsClient.a(identifyId, identifyId, false, true, 1, callback,openid);
    }

    /**
     * Raw path: busiBuf goes out unchanged under the given route key. It has no ForwardReq
     * wrapper, no pendingTasks entry, no local timeout task, no retry and no canceled check, and
     * transferCallback handles the reply.
     */
    public void send(String routeKey, final CsUtil.TaskWrapper wrapper) {

        RemoteData.TransferArgs transferArgs = new RemoteData.TransferArgs();
        transferArgs.a(routeKey);
        transferArgs.a(wrapper.busiBuf);
        transferArgs.a(25000);
        transferArgs.a(wrapper);
        //发送数据
        wnsClient.a(transferArgs,transferCallback);
    }
    /**
     * Used for the first attempt and for every retry. startTimeMs is reset each time, so the cost
     * recorded on success covers only the last attempt.
     */
    public void send(final CsUtil.TaskWrapper wrapper)
    {
        LogMgr.d(logTag, "retry#" + wrapper.retryCount + " cmd/subcmd 0x" + Integer.toHexString(wrapper.cmd) +
                "/0x" + Integer.toHexString(wrapper.subCmd));

        wrapper.startTimeMs = System.currentTimeMillis();
        if (wrapper.routeKey != null) {
            send(wrapper.routeKey, wrapper);
            return;
        }
        // The wrapper is added before the request is issued, so a fast reply is not taken for an
        // expired one by responseCallback. A retry re-adds the same instance after
        // responseCallback removed it.
        synchronized (pendingTasks) {
            pendingTasks.add(wrapper);
        }

        wnshead.ForwardReq req = new wnshead.ForwardReq();
        req.platform.set(AppConfig.getClientType());
        req.a2.set(HexUtils.bytesToHex(coreInfo.a2));//设置A2

        //设置协议内容
        req.busi_buf.set(ByteStringMicro.copyFrom(wrapper.busiBuf));

        req.version.set(DeviceUtils.getVersionName());
        req.version_code.set(DeviceUtils.getVersionCode());
        //设置uid
        if (coreInfo.uid == 0) {
            // This fallback is reached only when coreInfo.uid is 0. tinyid below follows the same
            // rule.
            req.uid.set(AccountHelper.getUid());//设置当前应用登陆后获得的UID
        } else {
            req.uid.set(coreInfo.uid);
        }
        //设置tinyid
        if (coreInfo.tinyId == 0) {
            req.tinyid.set(AccountHelper.getTinyId());//获取用户tinyid
        } else {
            req.tinyid.set(coreInfo.tinyId);
        }

        req.stream_type.set(1);
        req.codec.set(wrapper.codec);
        String client_id = DeviceUtils.getDeviceId();
        // client_id stays unset when the device id is null or empty.
        if (!TextUtils.isEmpty(client_id))
            req.client_id.set(ByteStringMicro.copyFromUtf8(client_id));

        // target_env is 0 in release builds, and elsewhere 2 for the test environment and 1
        // otherwise. This reads AppConfig.isTestEnv(), not the testEnv flag given to init.
        if (!AppUtils.config.isReleaseEnv()) {
            req.target_env.set(AppConfig.isTestEnv() ? 2 : 1);
        } else {
            req.target_env.set(0);
        }
        // coreInfo.originalKey takes precedence over coreInfo.accessToken; if neither is set, original_key stays
        // unset.
        if (coreInfo.originalKey != null) {
            req.original_key.set(new String(coreInfo.originalKey));
        } else if (!TextUtils.isEmpty(coreInfo.accessToken)) {
            req.original_key.set(coreInfo.accessToken);
        }

        // The id type sent is coreInfo.loginType plus 1, so 0 becomes 1. Type 0 takes its id from
        // coreInfo.uin, any other type from coreInfo.openId.
        req.original_id_type.set(coreInfo.loginType + 1);
        if (coreInfo.loginType == 0) {
            req.original_id.set(String.valueOf(coreInfo.uin));
        } else {
            req.original_id.set(String.valueOf(coreInfo.openId));
        }

        if (coreInfo.loginType == 18) {
            req.orginal_key_type.set(37);
        }

        //设置唯一标识
        String routeKey = null;
        // A non-empty customKey is used as the route key verbatim. Otherwise the key is built from
        // cmd and subCmd in lowercase, unpadded hex: cmd 0x4A with subCmd 0x1 gives
        // ilive.commproxy.noauth.0x4a_0x1.
        if (wrapper.customKey != null && wrapper.customKey.length() > 0)
            routeKey = wrapper.customKey;
        else{

            routeKey = String.format("ilive.commproxy.noauth.0x%x_0x%x", wrapper.cmd, wrapper.subCmd);
        }


        RemoteData.TransferArgs transferArgs = new RemoteData.TransferArgs();

        transferArgs.a(routeKey);
        // The serialized ForwardReq is sent as the payload in place of busiBuf. The wrapper is
        // attached so responseCallback can get it back through transferArgs.a().
        transferArgs.a(req.toByteArray());
        transferArgs.a(60000);
        transferArgs.a(wrapper);

        wnsClient.a(transferArgs, responseCallback);

        // Runs on WNSTHREAD after timeoutMs, or after 20000 ms when timeoutMs is 0 or negative. A
        // timed-out task is counted and removed even without a timeoutCallback, and it is not
        // retried. Each retry posts its own timeout task, which only acts on its own attempt.
        final long attemptRetryCount = wrapper.retryCount;
        ThreadCenter.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingTasks) {

                    if (pendingTasks.contains(wrapper) && wrapper.retryCount == attemptRetryCount) {
                        monitor.recordTimeout(wrapper.cmd, wrapper.subCmd);
                        pendingTasks.remove(wrapper);
                        if (wrapper.timeoutCallback != null) {

                            LogMgr.e(logTag, "wns timeout 0x" + Integer.toHexString(wrapper.cmd) +
                                    "/0x" + Integer.toHexString(wrapper.subCmd));

                            wrapper.timeoutCallback.onTimeout();
                        }
                    }
                }
            }
        }, wrapper.timeoutMs > 0 ? wrapper.timeoutMs : 20000, threadName);

    }

    /**
     * Counts the failure, then retries while the decremented retryCount stays above 0. Traced for
     * retryCount 3: the failures leave 2 and then 1, and both resend; the third leaves 0 and calls
     * errorCallback. That makes three attempts in all, while a retryCount of 0 or 1 gives a single
     * attempt.
     */
    private void handleWnsError(final CsUtil.TaskWrapper wrapper, int ret) {


        LogMgr.e(logTag, "WNS错误：" + CsUtil.describeError(ret) +
                "(0x" + Integer.toHexString(wrapper.cmd) + "/0x" + Integer.toHexString(wrapper.subCmd) + "#" + ret + ")");

        monitor.recordFailure(wrapper.cmd, wrapper.subCmd, ret, true);

        recordErrorCode("wns", ret);

        if (--wrapper.retryCount > 0) {

            send(wrapper);

        } else {
            if (wrapper.errorCallback != null) {
                wrapper.errorCallback.onError(ret, "WNS错误：" + CsUtil.describeError(ret));
            }
        }
    }


    /**
     * Called only when the WNS code is 0. A d() of 0 counts as a monitor success even if the
     * ForwardRsp then carries a business error. A nonzero d() counts as a failure and is retried
     * like WNS errors.
     */
    private void handleBizResult(RemoteData.TransferResult transferResult, final CsUtil.TaskWrapper wrapper)
    {

        int result = transferResult.d();
        if (result == 0) {

            monitor.recordSuccess(System.currentTimeMillis() - wrapper.startTimeMs);

            byte[] response = transferResult.f();
            wnshead.ForwardRsp rsp = new wnshead.ForwardRsp();
            boolean succ = false;

            try {

                rsp.mergeFrom(response); //从二进制数据中恢复pb协议
                // A nonzero busi_error_code calls errorCallback once, without retry, and no recv
                // callback follows.
                if (rsp.busi_error_code.has() && rsp.busi_error_code.get() != 0) {

                    if (wrapper.errorCallback != null) {
                        wrapper.errorCallback.onError(rsp.busi_error_code.get(), rsp.busi_error_msg.get());
                    }
                    LogMgr.e(logTag, "business error code (0x" + Integer.toHexString(wrapper.cmd) +
                            "/0x" + Integer.toHexString(wrapper.subCmd) + "#" + rsp.busi_error_code.get() + ")");

                } else {
                    succ = true;
                }
            } catch (InvalidProtocolBufferMicroException e) {

                // A reply that cannot be parsed as a ForwardRsp uses the same retry budget, and
                // once that is spent the caller gets 1000001. The success already recorded above
                // stays counted.
                if (--wrapper.retryCount > 0) {
                    send(wrapper);
                } else {
                    if (wrapper.errorCallback != null) {
                        wrapper.errorCallback.onError(1000001, "解析出错");
                    }
                }
                return;
            }
            if (succ) {
                byte[] busiResp2 = rsp.busi_buf.get().toByteArray();

                // stream_type 1 means the body is gzipped. If gunzip fails, the caller gets
                // errorCallback with 1000001.
                if (rsp.stream_type.has() && rsp.stream_type.get() == 1) {
                    try {
                        busiResp2 = GZipUtil.gunzip(busiResp2);
                    } catch (Exception e) {
                        ThrowableExtension.a(e);

                        busiResp2 = null;
                    }
                }
                if (busiResp2 != null) {
                    final byte[] busiResp = busiResp2;
                    // recvCallback runs as a UI task keyed by this object. errorCallback in this
                    // method is called directly on the thread that delivered the reply.
                    ThreadCenter.postUITask(this, new Runnable() {
                        @Override
                        public void run() {
                            // A reply without busi_buf produces neither a recv callback nor an
                            // error callback.
                            if (wrapper.recvCallback != null && rsp.busi_buf.has()) {
                                wrapper.recvCallback.onRecv(busiResp);
                            }
                        }
                    });
                } else if (wrapper.errorCallback != null) {
                    wrapper.errorCallback.onError(1000001, "解析出错");
                }

                // The server asks for a log upload with report set to 1, and reportCmdLog
                // throttles such requests.
                if (rsp.report.has() && rsp.report.get() == 1) {

                    reportCmdLog();
                }
            }

        } else {

            LogMgr.e(logTag, "业务后台错误(0x" + Integer.toHexString(wrapper.cmd) +
                    "/0x" + Integer.toHexString(wrapper.subCmd) + "#" + result + ")");

            monitor.recordFailure(wrapper.cmd, wrapper.subCmd, result, false);

            recordErrorCode("biz", result);

            if (--wrapper.retryCount > 0) {

                send(wrapper);

            } else {

                // After the last attempt, errmsg uses busi_error_msg from the reply. If parsing
                // fails or the field is absent, it falls back to 服务器错误 followed by the code.
                if (wrapper.errorCallback != null) {
                    byte[] response = transferResult.f();
                    wnshead.ForwardRsp rsp = new wnshead.ForwardRsp();
                    String errmsg = "服务器错误" + result;
                    try {
                        rsp.mergeFrom(response);
                        if (rsp.busi_error_msg.has()) {
                            errmsg = rsp.busi_error_msg.get();
                        }
                    } catch (Exception e) {
                        LogMgr.e(logTag, "parse biz error " + e.getLocalizedMessage());
                    }

                    wrapper.errorCallback.onError(result, errmsg);
                }

                // The reply is parsed a second time only to read the report flag. Any failure here
                // is ignored.
                try {
                    byte[] response = transferResult.f();
                    if (response != null && response.length > 0) {
                        wnshead.ForwardRsp rsp = new wnshead.ForwardRsp();
                        rsp.mergeFrom(response);
                        if (rsp.report.has() && rsp.report.get() == 1) {
                            reportCmdLog();
                        }
                    }

                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    private void recordErrorCode(String type, int result) {
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(type, String.valueOf(result));
    }

    /**
     * Handles replies for the raw routeKey path. It passes the body to recvCallback directly on
     * the reply thread, never retries, and never looks at pendingTasks or canceled.
     */
    RemoteCallback.TransferCallback transferCallback = new RemoteCallback.TransferCallback() {

        @Override
        public void a(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult transferResult) {

            CsUtil.TaskWrapper wrapper = (CsUtil.TaskWrapper) transferArgs.a();
            if(wrapper != null){

                int ret = transferResult.c();
                if (ret == 0) {
                    int result = transferResult.d();
                    if (result == 0) {
                        monitor.recordSuccess(System.currentTimeMillis() - wrapper.startTimeMs);
                        if (wrapper.recvCallback != null) {
                            byte[] response = transferResult.f();
                            wrapper.recvCallback.onRecv(response);
                        }
                    } else {

                        LogMgr.e(logTag, "业务后台错误(0x" + Integer.toHexString(wrapper.cmd) +
                                "/0x" + Integer.toHexString(wrapper.subCmd) + "#" + result + ")");

                        monitor.recordFailure(wrapper.cmd, wrapper.subCmd, result, false);

                        if (wrapper.errorCallback != null) {
                            wrapper.errorCallback.onError(result, "业务后台错误" + result);
                        }
                    }
                } else {

                    LogMgr.e(logTag, "WNS错误：" + CsUtil.describeError(ret) +
                            "(0x" + Integer.toHexString(wrapper.cmd) + "/0x" + Integer.toHexString(wrapper.subCmd) + "#" + ret + ")");


                    monitor.recordFailure(wrapper.cmd, wrapper.subCmd, ret, true);

                    if (wrapper.errorCallback != null) {
                        wrapper.errorCallback.onError(ret, "WNS错误：" + CsUtil.describeError(ret));
                    }
                }
            }
        }
    };


    /**
     * Calls wnsClient.b(true), then calls ThreadCenter.clear with this object, the same key
     * handleBizResult uses to post recv callbacks.
     */
    public void uninit() {
        wnsClient.b(true);
        ThreadCenter.clear(this);
    }

    /**
     * Sends at most one upload per reportIntervalMs, and also lets one through when the clock has
     * gone back before lastReportTime. With lastReportTime at 1000000, a call at 1300000 is
     * skipped (a gap of 300000), while one at 1700000 reports (700000 > 600000).
     */
    private void reportCmdLog() {

        long now = System.currentTimeMillis();
        if (now < lastReportTime || now - lastReportTime > reportIntervalMs) {

            LogMgr.i(logTag, "wnsLogReport,title=wns_cmd_report,content=report");

            // The time is stamped before the upload is scheduled, so calls within the interval are
            // dropped even if that upload later fails.
            lastReportTime = now;

            WnsClientLog.b();


            // The upload starts 5 s later on COLORLOG, uses coreInfo.uid as uid, passes
            // reportTimeoutMs (1 hour) and swallows any failure.
            ThreadCenter.postDelayedTask(new Runnable() {
                @Override
                public void run() {

                    long uid = coreInfo.uid;
                    try {
                        getClient().a(uid, "wns_cmd_report", "report", System.currentTimeMillis(), reportTimeoutMs, "", null);
                    } catch (Exception e) {
                    }
                }
            }, 5000, "COLORLOG");
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void setOnChannelEvent(Channel.OnChannelEvent event) {

        if (channelObserver != null) {

            channelObserver.setOnChannelEvent(event);

        }
    }

    /**
     * Returns false for the seven codes describeError describes as connection timeout, read/write
     * timeout, connect failure, network error, async call timeout and disconnect after sending.
     * Every other code, 0 included, returns true.
     */
    public static boolean isNetworkAvaiable(int error) {
        return !(error == 513 ||
                error == 514 ||
                error == 515 ||
                error == 516 ||
                error == 519 ||
                error == 528 ||
                error == 532
        );
    }
    /**
     * Both methods read or reset the counter kept in HeartBeator directly and need init to have
     * run.
     */
    public int howManyHeartbeatError(){
        return heartBeator.errorCount;
    }
    public void resetHeartbeatError(){
        heartBeator.errorCount = 0;
    }

}
