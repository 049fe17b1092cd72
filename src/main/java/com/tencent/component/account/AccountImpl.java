/*
 * Implements the account lifecycle. A platform login, chosen by login type, fills the shared
 * CoreInfo with tickets. A merged login request on the inner channel exchanges those tickets for
 * uid, tinyId and new tickets. WNS auth and then WNS login finish the session, after which the
 * heartbeat starts and the stored OnLogin callback is told. The steps share coreInfo, loginState,
 * loginCallback, platformLogin, kickedOff, autoLogin and reqBiz, and each login entry point sets
 * these before the platform calls back onPlatformSucceed or onPlatformFail. Success writes the
 * platform and account to storage so a later history login can reuse them, while a kickoff from
 * the channel notifies listeners and schedules a logout that clears local data.
 */
package com.tencent.component.account;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.cancelaccount.CancelAccountProto;
import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.channel.ChannelCenter;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.channel.InnerChannelTask;
import com.tencent.component.account.impl.channel.OnCsError;
import com.tencent.component.account.impl.channel.OnCsRecv;
import com.tencent.component.account.impl.channel.OnCsTimeout;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.login.LoginFactory;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.login.platform.PlatformLogin;
import com.tencent.component.appx.utils.impl.oaid.DevicesIDsHelper;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Account接口的实现
 */
public class AccountImpl implements OnInnerKickoff, OnPlatformLogin, ThreadCenter.HandlerKeyable, Account
{
    final String logTag = "nowloginlog";
    final String exchangeUidInfoName = "ilive.uid.account32.auth.ExchangeUidInfo";

    Context context;
    /**
     * Holds the ids and tickets for the whole login chain. The constructor hands it to CsMgr, and
     * every PlatformLogin gets it in initPreLogin. It is returned as the AccountInfo and cleared
     * only in the WNS logout callback.
     */
    CoreInfo coreInfo = new CoreInfo();
    /**
     * A concurrent queue, so listeners can be added while onInnerKickoff iterates it. Duplicates
     * are kept, and each one is called again on every kickoff.
     */
    ConcurrentLinkedQueue<Account.OnKickoff> kickoffListeners = new ConcurrentLinkedQueue<>();

    /**
     * The type after initPreLogin's QQ remapping. Its ordinal is stored under KEY_LOGIN_PLATFORM
     * on success and read back by index in lastLoginType, so reordering LoginType changes what
     * stored numbers mean.
     */
    LoginType loginType;
    /**
     * Starts at FAIL, becomes BUSY in initPreLogin and OK in onLoginSucceed. It drops back to FAIL
     * on any failure or logout, and onInnerKickoff ignores kickoffs while it is FAIL.
     */
    LoginState loginState;
    ChannelCenter channelCenter;
    PlatformLogin platformLogin;
    /**
     * Only loginWithHistory sets this to true; buildLoginRequest sends it as login_mode 1, and
     * every other entry point as 2.
     */
    boolean autoLogin = true;
    /**
     * Replaced on each login attempt. onPlatformFail and onLoginSucceed call it with no null
     * check, so it must be set before the platform login or merged chain reports back.
     */
    Account.OnLogin loginCallback;
    /**
     * Set by onInnerKickoff and reset by initPreLogin. While it is true, sendLoginMerged drops
     * replies so a late response cannot finish a login after a kickoff.
     */
    boolean kickedOff = false;
    byte[] extraData;
    /**
     * Copied into req_biz of the merged request when it is non-null. loginWithHistory overwrites
     * it even with null, and setKeys only with non-null values.
     */
    byte[] reqBiz;

    /**
     * AccountRuntime.init must run before any getComponent call. CsMgr is given this object as the
     * kickoff receiver plus the shared coreInfo, and the ChannelCenter that wraps this account is
     * created last.
     */
    public AccountImpl(Context context, boolean isTestEnv)
    {
        LogMgr.e(logTag, "create account object, test env? " + isTestEnv);

        this.context = context;
        loginState = LoginState.FAIL;

        AccountRuntime.init(context);
        AccountRuntime.getComponent(CsMgr.class).init(this, coreInfo, isTestEnv);

        channelCenter = new ChannelCenter(this);
    }

    /**
     * initPreLogin must come first because it creates platformLogin. The platform then reports
     * back through onPlatformSucceed or onPlatformFail on this object.
     */
    @Override
    public void loginWithCredentials(LoginType loginType, String account, String loginPwd, Account.OnLogin callback)
    {
        autoLogin = false;
        initPreLogin(loginType, callback);
        platformLogin.loginPswd(account, loginPwd, this);
    }

    @Override
    public void login(LoginType loginType, Account.OnLogin callback)
    {
        // The stored uin, openId and platform feed only the log and the quality report here; they
        // do not change which path runs. The key must match the one onLoginSucceed writes exactly,
        // double dot included.
        long lastUin = StorageCenter.getLong("login.qq..uin", 0L);
        String lastOpenId= StorageCenter.getString("login.qq.openid", "");
        int lastLoginType = MultiProcessStorageCenter.getInt("KEY_LOGIN_PLATFORM", -1);
        LogMgr.i(logTag, "AccountImpl.loginQuick loginType=" + loginType + ";lastLoginType=" + lastLoginType +
                ";lastUin=" + lastUin + ";lastOpenId=" + lastOpenId);
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginQuick", loginType == null ? "-1" : String.valueOf(loginType),
                String.valueOf(lastLoginType), String.valueOf(lastUin), lastOpenId, "", "");

        autoLogin = false;
        initPreLogin(loginType, callback);
        platformLogin.loginQuick(this);
    }

    @Override
    public void loginWithHistory(LoginAccountInfo loginAccountInfo, Account.OnLogin callback, byte[] extraData, byte[] reqBiz)
    {
        long lastUin = StorageCenter.getLong("login.qq..uin", 0L);
        String lastOpenId= StorageCenter.getString("login.qq.openid", "");
        int lastLoginType = MultiProcessStorageCenter.getInt("KEY_LOGIN_PLATFORM", -1);
        LogMgr.i(logTag, "AccountImpl.loginAuto loginAccountInfo=" + (loginAccountInfo == null ? "null" : loginAccountInfo.toString())
                + ";lastLoginType=" + lastLoginType + ";lastUin=" + lastUin + ";lastOpenId=" + lastOpenId);
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginAuto", loginAccountInfo == null ? "null" : loginAccountInfo.toString(),
                String.valueOf(lastLoginType), String.valueOf(lastUin), lastOpenId, "", "");
        // Marks this as an automatic login, sent as login_mode 1.
        autoLogin = true;
        this.extraData = extraData;
        this.reqBiz = reqBiz;

        // A null info falls back to the stored platform; a stored login type of 0 or 18 maps to QQ
        // and any other value to WX. For example, 1 gives WX, while 18 gives QQ, which
        // initPreLogin may then turn into QQ_OPEN_SDK.
        LoginType loginType;
        if (loginAccountInfo == null) {
            loginType = lastLoginType();
        } else if (loginAccountInfo.getLoginType() == 0
                || loginAccountInfo.getLoginType() == 18) {
            loginType = LoginType.QQ;
        } else {
            loginType = LoginType.WX;
        }

        // This is null when nothing usable is stored (-1 or past the enum's end). initPreLogin is
        // skipped, so the callback is stored here directly for onPlatformFail to report code 1015.
        if (loginType == null) {
            loginCallback = callback;
            onPlatformFail(1015, 1015, "Invalid Login");
        } else {
            initPreLogin(loginType, callback);
            // A guest login goes through the ticket path with no ticket instead of through
            // loginAuto.
            if (loginType == LoginType.GUEST) {
                platformLogin.loginWithTicket(null, this);
            } else {
                platformLogin.loginAuto(loginAccountInfo, this);
            }
        }
    }

    /**
     * loginInfo is passed unchanged to the platform's ticket login, so its expected type depends
     * on the PlatformLogin that LoginFactory creates.
     */
    @Override
    public void loginWithExtra(LoginType loginType, Object loginInfo, Account.OnLogin callback)
    {
        autoLogin = false;
        initPreLogin(loginType, callback);
        platformLogin.loginWithTicket(loginInfo, this);
    }

    /**
     * loginState becomes FAIL at once, before WNS answers. Clearing local data resets the stored
     * platform, so a later loginWithHistory(null) fails with 1015.
     */
    @Override
    public void logout(final Account.OnLogout callback, boolean shouldCleanlocal)
    {
        LogMgr.i(logTag, "AccountImpl.logout cleanLocal=" + shouldCleanlocal);
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("logout", String.valueOf(shouldCleanlocal), "", "");

        loginState = LoginState.FAIL;
        if (shouldCleanlocal)
        {
            MultiProcessStorageCenter.putInt("KEY_LOGIN_PLATFORM", -1);

            // With no platform login yet, only the platform logout is skipped.
            if (platformLogin != null) {
                platformLogin.logout(shouldCleanlocal);
            }

            // The logout request (cmd 30840, sub 2) is sent with no receive, error or timeout
            // handlers, so its outcome is never seen here.
            LoginMergedProto.LogoutReq logoutReq = new LoginMergedProto.LogoutReq();
            InnerChannelTask task = new InnerChannelTask();
            task.setCmd(30840).setSubCmd(2).send(logoutReq);
        }

        // The heartbeat stops whether or not local data is cleared.
        AccountRuntime.getComponent(CsMgr.class).stopHearbeat();
        AccountRuntime.getComponent(CsMgr.class).logout(new RemoteCallback.LogoutCallback() {
            @Override
            public void a(RemoteData.LogoutArgs arg1, RemoteData.LogoutResult logoutResult) {
                LogMgr.i(logTag, "AccountImpl.logout_result wns_ret=0");
                // coreInfo keeps its tickets until this point, so readers can still see them
                // between the logout call and this callback.
                loginState = LoginState.FAIL;
                coreInfo.clear();
                if (callback != null) {
                    callback.onLogout();
                }
            }
        });
    }

    @Override
    public void refresh()
    {
    }

    /**
     * The account is dropped: the heartbeat stops and the channel lets go of the WNS client.
     */
    @Override
    public void destroy()
    {
        AccountRuntime.getComponent(CsMgr.class).stopHearbeat();
        AccountRuntime.getComponent(CsMgr.class).uninit();
    }

    @Override
    public LoginState getLoginState()
    {
        return loginState;
    }

    @Override
    public void setLoginState(LoginState pLoginState) {
        loginState = pLoginState;
    }

    @Override
    public Channel getChannel()
    {
        return channelCenter;
    }

    @Override
    public AccountInfo getAccountInfo()
    {
        return coreInfo;
    }

    @Override
    public void setOnKickoff(Account.OnKickoff kickoff)
    {
        kickoffListeners.add(kickoff);
    }

    /**
     * Maps the stored ordinal back to a LoginType, so a stored 2 gives LoginType.values()[2]. A
     * stored -1, or a value at or beyond the number of types, gives null.
     */
    LoginType lastLoginType() {
        int loginType = MultiProcessStorageCenter.getInt("KEY_LOGIN_PLATFORM", -1);
        LogMgr.e(logTag, "last login type " + loginType);
        return (loginType == -1 || loginType >= LoginType.values().length) ? null : LoginType.values()[loginType];
    }

    /**
     * Both QQ and QQ_OPEN_SDK are remapped by KEY_QQ_LOGIN_TYPE, which defaults to 1: 1 selects
     * QQ_OPEN_SDK and any other value selects QQ. For example, a stored 0 with a QQ_OPEN_SDK
     * request gives QQ. A new PlatformLogin bound to coreInfo and this account is created each
     * time, and kickedOff is cleared so an earlier kickoff does not drop the new replies.
     */
    void initPreLogin(LoginType srcLoginType, Account.OnLogin callback)
    {
        LoginType targetLoginType = srcLoginType;
        int qqLoginMethod = 0;
        if (targetLoginType == LoginType.QQ || targetLoginType == LoginType.QQ_OPEN_SDK) {
            qqLoginMethod = MultiProcessStorageCenter.getInt("KEY_QQ_LOGIN_TYPE", 1);
            targetLoginType = qqLoginMethod == 1 ? LoginType.QQ_OPEN_SDK : LoginType.QQ;
        }
        LogMgr.i(logTag, "AccountImpl.initPreLogin srcLoginType=" + srcLoginType + ";targetLoginType=" + targetLoginType + ";qqLoginMethod=" + qqLoginMethod);
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("initPreLogin", String.valueOf(targetLoginType == null ? "-1" : targetLoginType),
                String.valueOf(qqLoginMethod), "");

        kickedOff = false;
        loginCallback = callback;
        loginType = targetLoginType;
        platformLogin = LoginFactory.createLogin(targetLoginType);
        platformLogin.setCoreInfo(coreInfo);
        platformLogin.setAccount(this);
        // Set to BUSY after the platform object exists, before any platform call is made.
        loginState = LoginState.BUSY;
        AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
    }

    /**
     * Runs the merged login as a returning user from the tickets already in coreInfo. That sets
     * cancel_recover to 1 and calls recoverAccount once the WNS step succeeds, and the result goes
     * to loginCallback from the earlier login.
     */
    @Override
    public void setOnLogin(OnLogin onLogin) {
        doLoginMerged(true);
        AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
    }

    // 平台登录成功后回调
    @Override
    public void onPlatformSucceed()
    {
        LogMgr.i(logTag, "AccountImpl.onPlatformSucceed");
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("onPlatformSucceed", "", "", "");
        // By this point the platform has filled coreInfo's login type and tickets, which
        // buildLoginRequest reads.
        doLoginMerged(false);
        AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
    }

    /**
     * Runs the chain: merged request, then loginWns, then onLoginSucceed, and recoverAccount for
     * returning users. A merged failure reports step 300002 with domain 2026 and the server code,
     * and a WNS auth failure reports step 400002 with code 2025. startTime measures the whole
     * chain for the cost log.
     */
    private void doLoginMerged(final boolean isReturnUser)
    {
        LogMgr.i(logTag, "doLoginMerged isReturnUser = " + isReturnUser);
        AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time0");
        final long startTime = System.currentTimeMillis();
        buildLoginRequest(isReturnUser, new MergeCallback()
        {
            @Override
            public void onSuccess() {
                AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time3");
                loginWns(new AuthCallback() {
                    @Override
                    public void onSuccess() {
                        LogMgr.i(logTag, "login total cost " + (System.currentTimeMillis() - startTime));
                        onLoginSucceed();
                        if (isReturnUser) {
                            recoverAccount();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        reportLoginFail(true, 400002, 2025, 2025,
                                "网络异常(50008)");
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                reportLoginFail(true, 300002, 2026, code, msg);
            }
        });
    }

    /**
     * The ticket fields depend on coreInfo.loginType. Type 0 sends the uin, the hex a2/st/stKey
     * and authAppId, falling back to the QQ app id when it is 0. Types 1 and 18 send the openId
     * with the WX or QQ app id and the access token as auth_key. Type 2 uses the openId as app id
     * and auth key, with the token optional. Type 4 sends the openId and token with no app id, and
     * any other type sends an empty ticket.
     */
    void buildLoginRequest(final boolean isReturnUser, final MergeCallback callback)
    {
        LoginMergedProto.LoginReq loginReq = new LoginMergedProto.LoginReq();
        LoginMergedProto.LoginTicketInfo loginTicketInfo = new LoginMergedProto.LoginTicketInfo();
        LoginMergedProto.LoginBusinessInfo businessInfo = new LoginMergedProto.LoginBusinessInfo();
        loginTicketInfo.client_version.set(AppConfig.getVersionCode());
        loginTicketInfo.login_type.set(coreInfo.loginType);
        loginTicketInfo.client_type.set(AppConfig.getClientType());
        LoginMergedProto.TicketInfo ticketInfo = new LoginMergedProto.TicketInfo();
        switch (coreInfo.loginType)
        {
            case 0:
                loginTicketInfo.account_id.set(String.valueOf(coreInfo.uin));
                loginTicketInfo.auth_appid.set(
                        String.valueOf(coreInfo.authAppId == 0 ? AppConfig.getQQAppId() : coreInfo.authAppId));
                ticketInfo.auth_key.set(HexUtils.bytesToHex(coreInfo.a2));
                ticketInfo.st.set(HexUtils.bytesToHex(coreInfo.st));
                ticketInfo.stkey.set(HexUtils.bytesToHex(coreInfo.stKey));
                break;
            case 1:
                loginTicketInfo.account_id.set(coreInfo.openId);
                loginTicketInfo.auth_appid.set(String.valueOf(AppConfig.getWxAppId()));
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;
            case 18:
                loginTicketInfo.account_id.set(coreInfo.openId);
                loginTicketInfo.auth_appid.set(String.valueOf(AppConfig.getQQAppId()));
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;
            case 2:
                loginTicketInfo.account_id.set(coreInfo.openId);
                loginTicketInfo.auth_appid.set(coreInfo.openId);
                if (coreInfo.accessToken != null)
                {
                    ticketInfo.access_token.set(coreInfo.accessToken);
                }
                ticketInfo.auth_key.set(coreInfo.openId);
                break;
            case 4:
                loginTicketInfo.account_id.set(coreInfo.openId);
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;
            default:
                break;
        }
        loginTicketInfo.ticket_info.set(ticketInfo);
        loginReq.login_ticket_info.set(loginTicketInfo);

        //设置业务信息信息

        businessInfo.machine_code.set(DeviceUtils.getDeviceId());
        // 1 marks an automatic (history) login, 2 a manual one.
        businessInfo.login_mode.set(autoLogin ? 1 : 2);
        String channel = DeviceUtils.getChannel();
        // A missing channel is sent as an empty string.
        if (channel == null)
        {
            channel = "";
        }
        businessInfo.channel_id.set(channel);
        String adId = "";
        // getImei may throw, for example without the phone permission; adid then stays empty and
        // the request still goes out.
        try
        {
            adId = DeviceUtils.getImei();
        }catch (Exception e)
        {
            LogMgr.i(logTag, "permission failed");
        }


        LogMgr.i(logTag, "imei:" + adId);
        businessInfo.adid.set(adId);
        businessInfo.adids.set(DeviceUtils.getImeiList());
        businessInfo.qadids.set(DeviceUtils.getQimeiList());
        String androidId = DeviceUtils.getAndroidId();
        // Optional ids are set only when available, so unknown ones stay unset in the request.
        if (androidId != null)
        {
            businessInfo.android_id.set(androidId);
        }
        // Without a context, the OAID and MAC address are not sent.
        if (context != null)
        {
            DevicesIDsHelper deviceIDs = new DevicesIDsHelper();
            String oaid = deviceIDs.getOAID(context);
            if (oaid != null)
            {
                businessInfo.oaid.set(oaid);
            }
            String macAddress = DeviceUtils.getMacAddress(context);
            if (macAddress != null)
            {
                businessInfo.mac_addr.set(macAddress);
            }
        }
        if (reqBiz != null) {
            businessInfo.req_biz.set(ByteStringMicro.copyFrom(reqBiz));
        }
        // 1 only for setOnLogin's returning-user path, matching the recoverAccount call after
        // success.
        businessInfo.cancel_recover.set(isReturnUser ? 1 : 0);
        loginReq.login_business_info.set(businessInfo);

        // Only whether the token and skey are empty is logged, never their values.
        LogMgr.i(logTag, "AccountImpl.loginMerged loginType=" + coreInfo.loginType + ";account_id=" + loginTicketInfo.account_id.get() +
                ";access_token_empty=" + TextUtils.isEmpty(ticketInfo.access_token.get()) +
                ";skey_empty=" + TextUtils.isEmpty(ticketInfo.skey.get()));
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginMerged",
                String.valueOf(coreInfo.loginType), loginTicketInfo.account_id.get(), String.valueOf(TextUtils.isEmpty(ticketInfo.access_token.get())),
                String.valueOf(TextUtils.isEmpty(ticketInfo.skey.get())), "", "");
        sendLoginMerged(callback, loginReq);
    }

    /**
     * Each reply reaches the callback exactly once. Result 0 calls onSuccess, another result calls
     * onFail with that code, a parse exception gives 2024, a channel error passes its own code,
     * and a timeout gives 2023. If the account was kicked off, neither is called and loginState
     * stays BUSY.
     */
    @VisibleForTesting
    void sendLoginMerged(final MergeCallback callback, LoginMergedProto.LoginReq loginReq)
    {
        InnerChannelTask task = new InnerChannelTask();
        task.setCmd(30840).setSubCmd(1).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] rspData)
            {
                // Drops replies that arrive after a kickoff so they cannot restart the session.
                if (kickedOff)
                {
                    LogMgr.i(logTag, "AccountImpl.loginMerged_result code=-1; msg=wns_already_kicked!");
                    return;
                }
                LoginMergedProto.LoginRsp loginRsp = new LoginMergedProto.LoginRsp();
                try
                {
                    loginRsp.mergeFrom(rspData);
                    // rspBiz is taken before the result is checked, so a failed reply also
                    // replaces it; onLoginSucceed hands it to the caller.
                    coreInfo.rspBiz = loginRsp.bizinfo.rsp_biz.get().toByteArray();
                    if (loginRsp.result.get() == 0)
                    {
                        if (coreInfo.uin == 386344578L) {
                            Toast.makeText(context,
                                    "NEW login", Toast.LENGTH_LONG).show();
                        }
                        // uid和tinyId
                        LoginMergedProto.AccountBaseInfo accountBaseInfo = loginRsp.account_base_info.get();
                        // These ids come from the server and replace whatever the platform login
                        // left. AccountHelper gets the same pair.
                        coreInfo.uid = accountBaseInfo.uid.get();
                        LogMgr.i(logTag, "coreInfo.uid 赋值：uid = " + coreInfo.uid);
                        coreInfo.tinyId = accountBaseInfo.tinyid.get();
                        AccountHelper.updateUidAndTinyId(coreInfo.uid, coreInfo.tinyId);

                        // 票据信息
                        LoginMergedProto.TicketInfo ticketInfo = loginRsp.tickets.get();
                        // Tickets arrive hex-encoded and are decoded to bytes, replacing the
                        // platform's a2/st/stKey. loginWns hex-encodes a2 again for WNS auth.
                        coreInfo.a2 = HexUtils.hexToBytes(ticketInfo.auth_key.get());
                        LogMgr.i(logTag, "coreInfo.a2 赋值：a2 = " + coreInfo.a2);
                        coreInfo.st = HexUtils.hexToBytes(ticketInfo.st.get());
                        coreInfo.stKey = HexUtils.hexToBytes(ticketInfo.stkey.get());

                        LogMgr.i(logTag, "AccountImpl.loginMerged_result code=" + loginRsp.result.get()
                                + ";msg=" + loginRsp.errMsg.get() + ";uid=" + coreInfo.uid
                                + ";tinyId=" + coreInfo.tinyId + ";a2_empty=" +
                                TextUtils.isEmpty(HexUtils.bytesToHex(coreInfo.a2)));
                        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginMerged_result",
                                String.valueOf(loginRsp.result.get()), loginRsp.errMsg.get(), String.valueOf(coreInfo.uid),
                                String.valueOf(coreInfo.tinyId), String.valueOf(TextUtils.isEmpty(HexUtils.bytesToHex(coreInfo.a2))), "");

                        // This runs inside the try, so an exception thrown anywhere in the success
                        // chain is caught below and reported as failure 2024.
                        callback.onSuccess();
                    }
                    else
                    {
                        LogMgr.i(logTag, "AccountImpl.loginMerged_result code=" + loginRsp.result.get() + ";msg=" + loginRsp.errMsg.get());
                        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginMerged_result",
                                String.valueOf(loginRsp.result.get()), loginRsp.errMsg.get(), "");
                        callback.onFail(loginRsp.result.get(), loginRsp.errMsg.get());
                    }
                } catch (Exception e) {
                    LogMgr.i(logTag, "AccountImpl.loginMerged_result code=-2; msg=parse_exception");
                    callback.onFail(2024, e.getMessage());
                }
            }

        }).setOnError(new OnCsError()
        {
            @Override
            public void onError(int errorCode, String errorMsg)
            {
                LogMgr.i(logTag, "AccountImpl.loginMerged_result code=" + errorCode + ";msg=" + errorMsg);
                // The channel's error code and message go to the caller unchanged.
                callback.onFail(errorCode, errorMsg);
                AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginMerged_onError",
                        String.valueOf(errorCode), errorMsg, "");
            }
        }).setOnTimeout(new OnCsTimeout() {
            @Override
            public void onTimeout()
            {
                LogMgr.i(logTag, "AccountImpl.loginMerged_result code=-3;msg=timeout");
                // Timeouts always report code 2023, whatever the cause.
                callback.onFail(2023, "网络异常(40100)");
                AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginMerged_onTimeout",
                        "", "", "");
            }
        }).setTimeout(2).send(loginReq);
    }

    // 平台登录失败时回调
    @Override
    public void onPlatformFail(int domain, int code, String msg)
    {
        // Every failure path ends here: the state goes to FAIL and the stored platform is cleared,
        // so the next loginWithHistory(null) returns 1015. The domain is only logged and reported;
        // the caller gets the code and message.
        loginState = LoginState.FAIL;
        MultiProcessStorageCenter.putInt("KEY_LOGIN_PLATFORM", -1);
        LogMgr.i(logTag, "AccountImpl.onPlatformFail innerCode=" + domain +";extraCode=" + code + ";msg=" + msg);
        loginCallback.onFail(code, msg);
        // The stored QQ openId and token are read only for the report, which records whether the
        // token is empty rather than the token itself.
        String openId = StorageCenter.getString("login.qq.openid", "");
        String accessToken = "";
        String expiresTime = "";
        if (!TextUtils.isEmpty(openId))
        {
            accessToken = StorageCenter.getString("login.qq.accesstoken_" + openId, "");
            expiresTime = StorageCenter.getString("login.qq.expirestime_" + openId, "");
        }
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("onPlatformFail", String.valueOf(domain),
                String.valueOf(code), msg, expiresTime, openId, String.valueOf(TextUtils.isEmpty(accessToken)));
    }

    // 刷新票据时回调
    @Override
    public void onTicketRefresh()
    {
        // Ticket refreshes can come before any login, when no callback is stored yet.
        if (loginCallback != null) {
            loginCallback.onTicketRefresh(coreInfo);
        }
    }

    void onLoginSucceed()
    {
        // The state becomes OK and the heartbeat starts before the caller is told, so the callback
        // already sees a live session.
        AccountRuntime.getComponent(LoginQualityMonitor.class).complete();
        // 刷新重登记录时间
        coreInfo.lastLoginTime = SystemClock.elapsedRealtime();
        loginState = LoginState.OK;
        AccountRuntime.getComponent(CsMgr.class).startHearbeat();
        LogMgr.e(logTag, "[config] finalSucceed uid " + coreInfo.uid);
        LogMgr.i(logTag, "AccountImpl.finalSucceed");
        loginCallback.onSucceed(coreInfo.rspBiz);
        // Type 0 stores the uin. Type 18 stores the openId with its token and expiry, under keys
        // suffixed by the openId, which onPlatformFail reads back. Any other type stores the uid
        // under the same uin key.
        if (coreInfo.loginType == 0) {
            StorageCenter.putLong("login.qq..uin", coreInfo.uin);
        } else if (coreInfo.loginType == 18) {
            StorageCenter.putString("login.qq.openid", coreInfo.openId);
            StorageCenter.putString("login.qq.accesstoken_" + coreInfo.openId, coreInfo.accessToken);
            StorageCenter.putString("login.qq.expirestime_" + coreInfo.openId, coreInfo.expiresTime);
            LogMgr.e(logTag, "[config] finalSucceed expires_time= " + coreInfo.expiresTime);
        } else {
            StorageCenter.putLong("login.qq..uin", coreInfo.uid);
        }
        // The ordinal is what lastLoginType maps back to a LoginType for the next history login.
        MultiProcessStorageCenter.putInt("KEY_LOGIN_PLATFORM", loginType.ordinal());
        // Logs are flushed about one second later on the UI thread, in a task keyed by this
        // account.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                LogMgr.flush();
            }
        }, 1000);
    }

    /**
     * kickedOff is set before the state check, so even an ignored kickoff makes later merged
     * replies drop until the next initPreLogin.
     */
    @Override
    public void onInnerKickoff(final int code, final String msg)
    {
        LogMgr.e(logTag, "recv kickoff!!! code:" + code + ", msg: " + msg);
        kickedOff = true;
        if(loginState == LoginState.FAIL)
        {
            LogMgr.e(logTag, "invalid kickoff");
            return;
        }

        // Listeners run in the order they were added, on the thread that delivered the kickoff.
        for (Account.OnKickoff kickoff : kickoffListeners) {
            kickoff.onKickoff(code, msg);
        }

        // The logout that clears local data is posted with zero delay, so it runs after this call
        // and every listener have returned.
        ThreadCenter.postDelayedUITask(null, new Runnable() {
            @Override
            public void run() {
                logout(new Account.OnLogout() {
                    @Override
                    public void onLogout() {
                        LogMgr.i(logTag, "logout ok");
                    }
                }, true);
            }
        }, 0);
    }
    /**
     * The result of the merged login request: onSuccess once coreInfo holds the new ids and
     * tickets, onFail with a code and message otherwise.
     */
    interface MergeCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Wns本地登录
     */
    void loginWns(final AuthCallback callback)
    {
        AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
        LogMgr.i(logTag, "auth/login wns begin...");

        // The same login types that buildLoginRequest fills; others fail here with 1015 through
        // onPlatformFail directly, skipping the quality fail report.
        if (coreInfo.loginType != 0
                && coreInfo.loginType != 1
                && coreInfo.loginType != 2
                && coreInfo.loginType != 4
                && coreInfo.loginType != 18)
        {
            onPlatformFail(1015, 1015, "网络异常(30009)");
            return;
        }

        // WNS is keyed by the tinyId from the merged reply, not by coreInfo.uid.
        final String uid = String.valueOf(coreInfo.tinyId);
        LogMgr.d(logTag, "uniid: " + uid);

        final int type = 7;
        LogMgr.d(logTag, "type: " + type);

        LogMgr.i(logTag, "wns_loginAuth");
        LogMgr.i(logTag, "AccountImpl.loginAuth uid=" + uid + ";loginType=" + type);
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginWns",
                String.valueOf(type), uid, String.valueOf(TextUtils.isEmpty(HexUtils.bytesToHex(coreInfo.a2))));
        // There are two stages: loginAuth with the hex a2 and then, only on code 0, login. Either
        // outcome is posted to the UI thread, and a nonzero auth code becomes onNetworkError.
        AccountRuntime.getComponent(CsMgr.class).loginAuth(uid, HexUtils.bytesToHex(coreInfo.a2), type, new RemoteCallback.OAuthLocalCallback()
        {
            @Override
            public void a(RemoteData.AuthArgs authArgs, RemoteData.OAuthResult oAuthResult)
            {
                LogMgr.i(logTag, "AccountImpl.loginAuth_result code=" + oAuthResult.c());
                AccountRuntime.getComponent(LoginQualityMonitor.class).handleStep("loginWns_result",
                        String.valueOf(oAuthResult.c()),"", "");
                if (oAuthResult.c() == 0)
                {
                    LogMgr.i(logTag, "AccountImpl.loginWns uid=" + uid + ";loginType=" + type);
                    AccountRuntime.getComponent(CsMgr.class).login(uid, type, new RemoteCallback.LoginCallback()
                    {
                        @Override
                        public void a(final RemoteData.LoginArgs loginArgs, final RemoteData.LoginResult loginResult)
                        {
                            AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time4");
                            if (loginResult != null)
                            {
                                LogMgr.i(logTag, "AccountImpl.loginWns_result code=" + loginResult.c() + ", msg=" + loginResult.e());
                            } else {
                                LogMgr.i(logTag, "AccountImpl.loginWns_result code=-1, msg=loginResult_null");
                            }

                            // Posted to the UI thread, so onLoginSucceed and the caller's callback
                            // run there.
                            ThreadCenter.postUITask(AccountImpl.this, new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    });
                }
                else
                {
                    ThreadCenter.postUITask(AccountImpl.this, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onNetworkError();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The WNS outcome: onSuccess after the second stage answers, onNetworkError when auth returns
     * a nonzero code.
     */
    interface AuthCallback {
        void onSuccess();

        void onNetworkError();
    }

    /**
     * The quality monitor records the step first; onPlatformFail then resets the state and
     * notifies the caller.
     */
    void reportLoginFail(boolean isReturnUser, int failStep, int domain, int code, String errMsg)
    {
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleFail(isReturnUser, failStep, domain, code);
        onPlatformFail(domain, code, errMsg);
    }

    /**
     * Asks the server to restore a returning user's account (cmd 1259, sub 6, refer 1). The reply,
     * error or timeout is only logged and never changes loginState, which is already OK.
     */
    private void recoverAccount()
    {
        CancelAccountProto.RecoverAccountInfoReq recoverReq = new CancelAccountProto.RecoverAccountInfoReq();
        recoverReq.refer.set(1);
        InnerChannelTask task = new InnerChannelTask();
        task.setCmd(1259).setSubCmd(6).setOnRecv(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                CancelAccountProto.RecoverAccountInfoRsp rsp = new CancelAccountProto.RecoverAccountInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    LogMgr.i(logTag, "AccountRecover, " + rsp.result.get() + "," + rsp.err_msg.get());
                } catch (Exception e) {
                    LogMgr.i(logTag, "AccountRecover exception:" + e.getLocalizedMessage());
                }
            }
        }).setOnError(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogMgr.i(logTag, "AccountRecover onError" + errCode + "," + errMsg);
            }
        }).setOnTimeout(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogMgr.i(logTag, "AccountRecover TimeOut");
            }
        }).setTimeout(1).send(recoverReq);
    }

    /**
     * A null argument keeps the earlier value, unlike loginWithHistory, which overwrites reqBiz
     * even with null.
     */
    @Override
    public void setKeys(byte[] extraData, byte[] reqBiz) {
        if (extraData != null)
        {
            this.extraData = extraData;
        }
        if (reqBiz != null)
        {
            this.reqBiz = reqBiz;
        }
    }
}
