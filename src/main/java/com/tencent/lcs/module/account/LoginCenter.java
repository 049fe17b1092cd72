/*
 * Serializes login requests from client processes and answers each one with a success or failure
 * bundle. Requests and restore attempts are posted under this component's ThreadCenter key and
 * queued as LoginTask entries; a null request means restore from stored login history. doLogin
 * starts one platform login at a time. It keeps the request to answer in pendingRequest, queues
 * others while the account is BUSY, and arms a timeout. The Account calls back onSucceed or
 * onFail, which notify clients and answer pendingRequest. Every answer then pulls the next queued
 * task, so the queue drains one login per completion.
 */
package com.tencent.lcs.module.account;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.account.history.AccountHistoryUtils;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.module.csc.CscCenter;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.module.kickout.KickoutCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginCenter implements ThreadCenter.HandlerKeyable, Account.OnLogin, LcsRuntimeComponent, ClientRequest
{
    final String logTag = "nowloginlog";
    final String loginTag = "lcslogin";
    Account account;
    /**
     * The one request to answer when the current login ends; null for restore logins or once
     * answered.
     */
    ToService pendingRequest;
    Context context;

    // 登录超时处理
    Runnable loginTimeoutTask = new Runnable()
    {
        // Acts only if the account is still BUSY: it marks the account FAIL and answers the
        // pending request with code 400, which also starts the next queued login.
        @Override
        public void run()
        {
            if (account.getLoginState() == Account.LoginState.BUSY)
            {
                account.setLoginState(Account.LoginState.FAIL);
                notifyClientLoginFail(400, "登录超时");
            }
        }
    };

    public LoginCenter()
    {
    }

    @Override
    public void onCreate(Context context)
    {
        this.context = context;
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void setAccount(Account account)
    {
        this.account = account;
    }

    /*在登录线程上执行*/
    void runOnLoginThread(Runnable task)
    {
        // Tasks go through ThreadCenter's UI-task queue under this key, so login steps run one
        // after another there; onSucceed's ThreadCenter.clear(this) acts on this same key.
        ThreadCenter.postUITask(this, task);
    }

    /**
     * Pending LoginTask entries in arrival order; a task whose request is null triggers restore
     * instead of a client login.
     */
    ConcurrentLinkedQueue<LoginTask> waitToLoginQueue = new ConcurrentLinkedQueue<>();

    @Override
    public int what()
    {
        return 1;
    }

    /**
     * Only posts the request; queuing and any login start happen later on the login thread.
     */
    @Override
    public void process(final ToService request)
    {
        runOnLoginThread(new Runnable()
        {
            public void run()
            {
                LogMgr.d(logTag, "process login request, seq " + request.seq);
                enqueueLoginRequest(request);
            }
        });
    }

    /**
     * 以空请求入队，会走尝试自动恢复登录流程
     */
    public void tryToRestore()
    {
        runOnLoginThread(new Runnable()
        {
            public void run()
            {
                LogMgr.d(logTag, "try to restore login...");
                enqueueLoginRequest(null);
            }
        });
    }

    /**
     * Logs the time since the last stored success, which is now itself when none is stored because
     * the default is 0. It then starts a history login with platform -1 and the biz data saved by
     * the last client request. The -1 maps to no login type, which mode 1 allows.
     */
    public void restore()
    {
        LogMgr.d(logTag, "try to restore login...");
        runOnLoginThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogMgr.d(logTag, "try to restore login...");
                long lastSuccessTime = StorageCenter.getLong("last_login_ok_time", 0L);
                long now = System.currentTimeMillis();
                LogMgr.i(logTag, "last login succeed time to now is " + (now - lastSuccessTime));
                doLogin(null, -1, 1, null,StorageCenter.getBytes("login_biz"),StorageCenter.getBytes("login_biz_v2"));
            }
        });
    }

    /*处理新的登录请求*/
    void doLoginRequest(ToService req)
    {
        // A missing platform or mode becomes -1, and an absent history string becomes empty before
        // parsing.
        int platform = req.data.getInt("KEY_LOGIN_PLATFORM", -1);
        int mode = req.data.getInt("KEY_LOGIN_MODE", -1);
        String accountList = req.data.getString("KEY_LOGIN_HISTORY", "");
        byte[] bysinessPara=req.data.getByteArray("KEY_LOGIN_BIZDATA");
        byte[] bysinessParaV2=req.data.getByteArray("KEY_LOGIN_BIZDATA_V2");
        // Both biz arrays are saved before the login starts, so a later restore reuses them even
        // when this login fails.
        StorageCenter.putBytes("login_biz",bysinessPara);
        StorageCenter.putBytes("login_biz_v2",bysinessParaV2);
        LogMgr.i(logTag, "login req, platform: " + platform + ", mode: " + mode);
        LogMgr.v(logTag, "dologin");
        doLogin(req, platform, mode, AccountHistoryUtils.parseAccountInfo(accountList), bysinessPara,bysinessParaV2);
    }

    /**
     * The steps run in a fixed order: the null-account check, then the already-logged-in shortcut
     * for mode 1, then the BUSY check. Only after these is pendingRequest replaced, so a queued
     * request never overwrites the one being answered.
     */
    void doLogin(ToService req, int platform, int mode, LoginAccountInfo loginAccountInfo, byte[] bysinessPara,byte[] bysinessParaV2)
    {
        // Fails with 1016, answered to this request, when AccountCenter has no account yet.
        if(LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount()==null)
        {
            LogMgr.e(logTag, "AccountCenter getAccount is null , return");
            pendingRequest = req;
            onFail(1016,"登录异常，请稍后重试");
            return;
        }

        // Re-injects the account into all components before its state is read below.
        LcsRuntime.getInstance().getComponent(AccountInitCenter.class).init();
        //已登录时的恢复请求直接通知客户端
        if (mode == 1
                && LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().getLoginState() == Account.LoginState.OK)
        {
            // A restore or history login while already OK is answered at once without contacting
            // the platform.
            pendingRequest = req;
            LogMgr.v(logTag, "login ok, and tell client NOW!");
            notifyClientLoginOk();
            return;
        }
        //如果正在登录，则加入等待队列
        if (account.getLoginState() == Account.LoginState.BUSY)
        {
            // Re-queued with the same request and retried when the running login answers, since
            // every answer calls processNextLoginRequest; a null restore request stays a restore
            // task.
            waitToLoginQueue.offer(new LoginTask(req));
            LogMgr.e(logTag, "already in dologin, add to waitToLoginReqList and return");
            return;
        }

        pendingRequest = req;

        LogMgr.v(logTag, "real login begin...");

        // Platform codes map as 0 QQ, 1 WX, 2 QZone, 4 CUSTOM, 5 GUEST and 18 QQ_OPEN_SDK; any
        // other value leaves type null.
        Account.LoginType type = null;
        switch (platform)
        {
            case 0:
            {
                type = Account.LoginType.QQ;
            }
            break;
            case 2:
            {
                type = Account.LoginType.QZone;
            }

            break;
            case 1:
            {
                type = Account.LoginType.WX;
            }

            break;
            case 5:
            {
                type = Account.LoginType.GUEST;
            }

            break;
            case 18:
            {
                type = Account.LoginType.QQ_OPEN_SDK;
            }
            break;
            case 4:
            {
                type = Account.LoginType.CUSTOM;
            }
        }

        // Only history logins may run without a type; for example, platform 3 with mode 2 is
        // answered with 1015 before any timeout is armed.
        if (mode != 1)
        {
            if (type == null)
            {
                notifyClientLoginFail(1015, "无效的登录类型");
                return;
            }
        }

        // Fails a login still BUSY after the 30 minutes a client waits for a platform login.
        ThreadCenter.removeUITask(this, loginTimeoutTask);
        // 30 * 60 * 1000 is 1,800,000 ms; removing the task first keeps only one timeout pending
        // across repeated logins.
        ThreadCenter.postDelayedUITask(this, loginTimeoutTask, 30 * 60 * 1000);

        switch (mode)
        {
            // 使用登录历史登录
            case 1:
            {
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginWithHistory(loginAccountInfo, this, bysinessPara,bysinessParaV2);
            }
            break;

            // token登录
            case 2:
            {
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().setKeys(bysinessPara,bysinessParaV2);
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().login(type, this);
            }
            break;

            // 静默登录，设置回调后按用户名密码登录
            case 5:
            {
                // No break follows, so mode 5 falls into mode 3 and also calls
                // loginWithCredentials.
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().setOnLogin(this);
            }
            //别名登录
            case 3:
            {
                // User name and password come from the request, as empty strings when absent;
                // modes 3, 4 and 5 read pendingRequest.data, so they need a client request rather
                // than a restore.
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginWithCredentials(
                        type,
                        pendingRequest.data.getString("KEY_LOGIN_USER_NAME", ""),
                        pendingRequest.data.getString("KEY_LOGIN_PASSWORD", ""),
                        this);
            }
            break;

            // 使用票据数据登录
            case 4:
            {
                // The ticket data is read as a Parcelable from KEY_LOGIN_TICKET_DATA and passed on
                // as is.
                LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginWithExtra(
                        type,
                        pendingRequest.data.getParcelable("KEY_LOGIN_TICKET_DATA"),
                        this);
            }
            break;

            default:
            {
                // An unknown mode is answered with 1016 through onFail, after the timeout has
                // already been armed.
                onFail(1016, "无效的登录模式");
                return;
            }
        }
    }

    /**
     * Answers with result 100 plus the account info's fields, then clears pendingRequest; with or
     * without a request, it moves on to the next queued task.
     */
    void notifyClientLoginOk()
    {
        if (pendingRequest != null)
        {
            LogMgr.e(logTag, "get client req, tell him login OK");
            Bundle b = LcsHelper.buildBundle(100, 0, null, null);
            b.putInt("KEY_LOGIN_RESULT", 100); // 100表示成功
            LcsRuntime.getInstance().getComponent(AccountCenter.class).getInfo().fillFromBundle(b);
            LcsRuntime.getInstance().sendResponse(pendingRequest, b);
            pendingRequest = null;
        }
        else
        {
            LogMgr.e(logTag, "no client req");
        }
        processNextLoginRequest();
    }

    /**
     * Same shape as notifyClientLoginOk but with result 200 and the given code and message; the
     * account info still fills the bundle.
     */
    void notifyClientLoginFail(int nCode, String errString)
    {
        if (pendingRequest != null)
        {
            LogMgr.e(logTag, "get client req, tell him login FAIL");
            Bundle b = LcsHelper.buildBundle(200, nCode, errString, null);
            b.putInt("KEY_LOGIN_RESULT", 200); // 200表示失败
            LcsRuntime.getInstance().getComponent(AccountCenter.class).getInfo().fillFromBundle(b);
            LcsRuntime.getInstance().sendResponse(pendingRequest, b);
            pendingRequest = null;
        }
        else
        {
            LogMgr.e(logTag, "no client req");
        }
        processNextLoginRequest();
    }

    /* 放入队列, 可能引发登录操作 */
    private synchronized void enqueueLoginRequest(ToService req)
    {
        // Only this method is synchronized, and the queue itself is concurrent; processing starts
        // right away, so an idle center logs in without waiting.
        waitToLoginQueue.offer(new LoginTask(req));
        processNextLoginRequest();
    }

    /* 尝试处理一个登陆请求 */
    private void processNextLoginRequest()
    {
        // Takes at most one task per call. Null requests go through restore, which posts again
        // rather than running inline, while client requests start at once.
        if (!waitToLoginQueue.isEmpty())
        {
            LogMgr.d(logTag, "waitToLoginReqList not empty do next login");
            LoginTask loginReq = waitToLoginQueue.poll();
            if (loginReq.request == null)
            {
                restore();
            }
            else
            {
                doLoginRequest(loginReq.request);
            }
        }
        else
        {
            LogMgr.i(logTag, "waitToLoginReqList is empty not do next login");
        }
    }

    // 成功
    @Override
    public void onSucceed(byte[] bizData)
    {
        // Clears this key's ThreadCenter tasks, including the armed timeout. It then re-injects
        // the account and starts the IM login before any client hears of success.
        ThreadCenter.clear(this);
        LcsRuntime.getInstance().getComponent(AccountInitCenter.class).init();
        LcsRuntime.getInstance().getComponent(IMCenter.class).login(true);

        LogMgr.i(logTag, "good, login succeed!");

        /*通知客户端*/
        LcsRuntime.getInstance().getComponent(AccountCenter.class).pushAccount2Client(null);
        /*为通知登录成功处于等待中的业务*/
        notifyClientLoginOk();


        //发送踢下线广播
        if(!AppConfig.isPluginMode() && !AppConfig.isSdkMode() && !AppConfig.isDemoMode())
        {
            LcsRuntime.getInstance().getComponent(KickoutCenter.class).sendKickBroadcast();
        }

        if(!AppConfig.isCscDisabled()){
            LcsRuntime.getInstance().getComponent(CscCenter.class).handleLoginSuccess(bizData);
        }
        //对于登录成功，记录上次登录成功时间

        StorageCenter.putLong("last_login_ok_time",System.currentTimeMillis());

        // The stored success time is read back by restore for its log; crash reports then carry
        // the uid as a decimal string.
        CrashReport.setUserId(LcsGlobal.appContext, String.valueOf(account.getAccountInfo().getUid()));
    }

    // 失败
    @Override
    public void onFail(int code, String msg)
    {
        // Pushes the account bundle with a null uuid first, which reports 200 unless the state is
        // OK. It then answers the pending request and starts the next queued task.
        LogMgr.e(logTag, "login fail " + code + ", " + msg);
        /*通知客户端*/
        LcsRuntime.getInstance().getComponent(AccountCenter.class).pushAccount2Client(null);
        /*通知客户端，登录结束*/
        notifyClientLoginFail(code, msg);

    }

    @Override
    public void onTicketRefresh(AccountInfo accountInfo)
    {
        LogMgr.i(logTag, "refresh ticket");
    }

    /**
     * Returns true when no context is set yet; otherwise it returns true only if a running process
     * has exactly the given name.
     */
    public boolean isMainProcessExist()
    {
        if(context == null){
            return true;
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if("com.tencent.nowod".equals(appProcess.processName))
            {
                LogMgr.e(logTag, "main process exist!");
                return true;
            }
        }
        LogMgr.e(logTag, "main process DONT exist!");
        return false;
    }
}
