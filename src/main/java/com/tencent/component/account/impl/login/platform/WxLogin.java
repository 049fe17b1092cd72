/*
 * Signs a user in through WeChat, either by reusing tokens saved from an earlier login or by
 * getting an authorization code from the WeChat app and exchanging it with the server. loginAuto
 * and loginQuick both start with beginLogin, which stores the callback and marks a login as
 * running. Each path ends in loginCallback.onPlatformSucceed or in handleLoginFail. requestToken
 * does the code exchange and the token refresh; its success handler writes the new tokens into
 * coreInfo and into StorageCenter, where loginAuto looks for them next time. onCreate has to run
 * before loginQuick, because it builds wxApi, and setCoreInfo has to run before either login
 * method.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.channel.InnerChannelTask;
import com.tencent.component.account.impl.channel.OnCsError;
import com.tencent.component.account.impl.channel.OnCsRecv;
import com.tencent.component.account.impl.channel.OnCsTimeout;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.protocol.PbUserInfo;
import com.tencent.component.account.impl.protocol.pbmsghead;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class WxLogin extends PlatformLogin implements RuntimeComponent
{
    /**
     * Built in onCreate; loginQuick and isWxAppInstalled both go through it.
     */
    IWXAPI wxApi;
    /**
     * 27 days in milliseconds: 1000 * 3600 * 24 * 27 = 2,332,800,000. checkRefreshToken writes the
     * same limit out inline.
     */
    final long refreshTokenValidity = 1000L * 3600L * 24L * 27L;
    boolean inWxLogin = false;
    long loginStartTime = 0L;

    public WxLogin()
    {
        loginStartTime = System.currentTimeMillis();
    }

    @Override
    public void setCoreInfo(CoreInfo coreInfo)
    {
        this.coreInfo = coreInfo;
    }

    /**
     * Reuses a saved login with no user interaction. It reads the WeChat info in accountInfo when
     * present, and otherwise StorageCenter, under the keys that requestToken writes. An empty
     * access token, openid or refresh token fails with flag 1010. An expired access token goes on
     * to checkRefreshToken. Otherwise the saved values go into coreInfo and success is reported at
     * once, with no network round trip.
     */
    @Override
    public void loginAuto(LoginAccountInfo accountInfo, OnPlatformLogin callback)
    {
        beginLogin(callback);
        String wxAccessToken = "";
        String wxAccessTokenOrigin = "";
        String wxOpenId = "";
        String wxFreshToken = "";
        long wxTokenGetTime = 0L;
        int wxFreshTokenDeadTime = 0;
        long wxFreshTokenGetTime = 0L;

        if ((accountInfo != null) && (accountInfo.getWxLoginInfo() != null))
        {
            wxAccessToken = accountInfo.getWxLoginInfo().getAccessToken();
            wxAccessTokenOrigin = accountInfo.getWxLoginInfo().getAccessTokenOrigin();
            wxOpenId = accountInfo.getWxLoginInfo().getOpenid();
            wxFreshToken = accountInfo.getWxLoginInfo().getRefreshToken();
            wxTokenGetTime = accountInfo.getWxLoginInfo().getAccessTokenUpdateTime();
            wxFreshTokenDeadTime = accountInfo.getWxLoginInfo().getAccessTokenExpireTime();
            wxFreshTokenGetTime = accountInfo.getWxLoginInfo().getRefreshTokenUpdateTime();
        }
        else
        {
            wxAccessToken = StorageCenter.getString("login.wx.access.token", "");
            wxAccessTokenOrigin = StorageCenter.getString("login.wx.access.token.origin", "");
            wxOpenId = StorageCenter.getString("login.wx.open.id", "");
            wxFreshToken = StorageCenter.getString("login.wx.refresh.token", "");
            wxTokenGetTime = StorageCenter.getLong("login.wx.last.update.access.token", 0L);
            wxFreshTokenDeadTime = StorageCenter.getInt("login.wx.access.token.expire", 0);
            wxFreshTokenGetTime = StorageCenter.getLong("login.wx.last.refresh.token.update", 0L);
        }

        // An empty value means there is no usable saved login; this failure passes needReportFail
        // false and type 0.
        if ((wxAccessToken.equals("")) || (wxOpenId.equals("")) || (wxFreshToken.equals("")))
        {
            handleLoginFail(false, 1010, -1, "无上次登录信息", 0);
            return;
        }
        if (isTokenExpired(wxTokenGetTime, wxFreshTokenDeadTime))
        {
            LogUtil.d("lcs_wx_log", "token过期，需要刷新或者续期");
            checkRefreshToken(wxFreshToken, wxFreshTokenGetTime);
            return;
        }
        LogUtil.d("lcs_wx_log", "token还没过期，继续使用");
        this.coreInfo.openId = wxOpenId;
        this.coreInfo.accessToken = wxAccessToken;
        this.coreInfo.accessTokenOrigin = wxAccessTokenOrigin;
        this.inWxLogin = false;
        this.loginCallback.onPlatformSucceed();
    }

    /**
     * Starts an interactive login by asking the WeChat app for a code with the snsapi_userinfo
     * scope. The method returns right after sendReq. The code then has to reach handleCode to be
     * exchanged. Without WeChat installed it fails with flag 1005.
     */
    @Override
    public void loginQuick(OnPlatformLogin callback)
    {
        beginLogin(callback);
        if (!isWxAppInstalled())
        {
            handleLoginFail(false, 1005, -1, "请先安装微信", 0);
            return;
        }
        this.wxApi.registerApp(AppConfig.getWxAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        this.wxApi.sendReq(req);
    }

    /**
     * Uses coreInfo, so setCoreInfo must have been called. It replaces any callback stored by an
     * earlier call, so results that arrive afterwards go to the newest caller.
     */
    private void beginLogin(OnPlatformLogin callback)
    {
        LogUtil.d("lcs_wx_log", "wx login begin...");
        this.inWxLogin = true;
        this.coreInfo.loginType = 1;
        this.loginCallback = callback;
    }

    private boolean isWxAppInstalled()
    {
        return this.wxApi.isWXAppInstalled();
    }

    /**
     * Example: with expireSeconds 7200, the token counts as expired once more than (7200 - 300) *
     * 1000 = 6,900,000 ms have passed since updateTime. With expireSeconds 0, as when nothing was
     * stored, the limit is -300,000 ms, so the token counts as expired.
     */
    private boolean isTokenExpired(long updateTime, int expireSeconds)
    {
        long now = System.currentTimeMillis();
        LogUtil.d("lcs_wx_log", "last " + updateTime + " now " + now + " expired " + expireSeconds);
        // treat the token as expired 300 seconds before its real expiry
        if (now - updateTime > (expireSeconds - 300) * 1000)
            return true;
        return false;
    }

    /**
     * At 27 days or more since refreshTokenUpdateTime, the user has to authorize again (flag 1009,
     * not reported). Inside that window a refresh request is sent. An update time of 0 makes the
     * age equal to the current epoch time, so the check fails.
     */
    private void checkRefreshToken(String refreshToken, long refreshTokenUpdateTime)
    {
        if (System.currentTimeMillis() - refreshTokenUpdateTime >= 1000L * 3600L * 24L * 27L)
        {
            LogUtil.d("lcs_wx_log", "token过期，请重新用微信授权登录");
            handleLoginFail(false, 1009, -1, "登录失败(1, -2)，请重新登录", 0);
            return;
        }
        LogUtil.d("lcs_wx_log", "refresh token还没过期");
        requestToken(true, null, refreshToken);
    }

    /**
     * Calls resetTime on the quality monitor before the exchange starts; requestToken calls
     * commitTime("time2") on success.
     */
    public void handleCode(String code)
    {
        AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
        requestToken(false, code, null);
    }

    /**
     * Sends a cancellation through the normal failure path with flag 1021, so the callback still
     * hears about it.
     */
    public void cancel()
    {
        handleLoginFail(false, 1021, -1, "已取消登录", 0);
    }

    /**
     * With isRefresh true it sends the refresh command using refreshToken; otherwise it sends the
     * code exchange using code. A code exchange with a null code counts as a cancellation.
     * Failures pass type 2 for a refresh and type 1 for a code exchange.
     */
    private void requestToken(boolean isRefresh, String code, String refreshToken)
    {
        LogUtil.i("lcs_wx_log", "request token, refresh? " + isRefresh);
        if ((!isRefresh) && (code == null))
        {
            cancel();
            return;
        }
        String cmd;
        if (isRefresh)
            cmd = "ilive.uid.account32.auth.WechatRefreshToken";
        else
            cmd = "ilive.uid.account32.auth.WechatGetToken";
        PbUserInfo.WeChatLoginReq req = new PbUserInfo.WeChatLoginReq();
        pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        head.uint32_platform_type.set(1);
        head.uint32_version.set(1);
        head.uint32_ext_mask.set(1);
        head.device_id.set(DeviceUtils.getDeviceId());
        req.head.set(head);
        if (isRefresh)
            req.refresh_token.set(refreshToken);
        else
            req.code.set(code);
        req.wx_appid.set(AppConfig.getWxAppId());
        req.appid.set(AppConfig.getAppId());
        LogUtil.d("lcs_wx_log", "begin request...");
        new InnerChannelTask().setServiceCmd(cmd).setOnRecv(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] data)
            {
                PbUserInfo.WeChatLoginRsp rsp = new PbUserInfo.WeChatLoginRsp();
                try
                {
                    rsp.mergeFrom(data);
                    int err = rsp.errcode.get();
                    if (err == 0)
                    {
                        LogUtil.d("lcs_wx_log", "request token ok");
                        WxLogin.this.coreInfo.openId = rsp.openid.get();
                        WxLogin.this.coreInfo.accessToken = rsp.access_token.get();
                        WxLogin.this.coreInfo.accessTokenOrigin = rsp.access_token_origin.get();
                        // The refresh token's update time moves only when the server returns a
                        // different refresh token, since checkRefreshToken measures the 27 days
                        // from it.
                        String oldRefreashToken = StorageCenter.getString("login.wx.refresh.token", "");
                        String curRefreshToken = rsp.refresh_token.get();
                        if (!oldRefreashToken.equals(curRefreshToken))
                            StorageCenter.putLong("login.wx.last.refresh.token.update", System.currentTimeMillis());
                        StorageCenter.putLong("login.wx.last.update.access.token", System.currentTimeMillis());
                        // With no expires_in, 7200 seconds is stored, which isTokenExpired turns
                        // into a usable window of 6,900 seconds.
                        StorageCenter.putInt("login.wx.access.token.expire", rsp.expires_in.has() ? rsp.expires_in.get() : 7200);
                        StorageCenter.putString("login.wx.open.id", WxLogin.this.coreInfo.openId);
                        StorageCenter.putString("login.wx.access.token", WxLogin.this.coreInfo.accessToken);
                        StorageCenter.putString("login.wx.refresh.token", curRefreshToken);
                        StorageCenter.putString("login.wx.access.token.origin", WxLogin.this.coreInfo.accessTokenOrigin);
                        // Cleared before the callback runs, so isInLoginWx already reads false
                        // inside onPlatformSucceed.
                        WxLogin.this.inWxLogin = false;
                        AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time2");
                        if (WxLogin.this.loginCallback != null)
                            WxLogin.this.loginCallback.onPlatformSucceed();
                    }
                    else
                    {
                        LogUtil.d("lcs_wx_log", "request token fail, code " + err);
                        // The server's errcode goes on as res; an errcode of 35 turns off the
                        // first report in handleLoginFail.
                        WxLogin.this.handleLoginFail(true, 1006, err, null, isRefresh ? 2 : 1);
                    }
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    LogUtil.e("lcs_wx_log", e.getMessage());
                    WxLogin.this.handleLoginFail(true, 1006, -1, null, isRefresh ? 2 : 1);
                }
            }
        }).setOnError(new OnCsError()
        {
            @Override
            public void onError(int errCode, String errMsg)
            {
                LogUtil.d("lcs_wx_log", "request token error, code " + errCode);
                // CsMgr.isNetworkAvaiable, applied to the channel error code, decides whether this
                // failure is reported.
                WxLogin.this.handleLoginFail(CsMgr.isNetworkAvaiable(errCode), 1006, errCode, errMsg, isRefresh ? 2 : 1);
            }
        }).setOnTimeout(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                LogUtil.d("lcs_wx_log", "request token timeout");
                WxLogin.this.handleLoginFail(false, 1007, -1, "超时", isRefresh ? 2 : 1);
            }
        }).send(req);
    }

    @Override
    public void onCreate(Context context)
    {
        // The same WeChat app id is registered in loginQuick and sent as wx_appid in token
        // requests.
        this.context = context;
        this.wxApi = WXAPIFactory.createWXAPI(context, AppConfig.getWxAppId(), true);
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void logout(boolean clearData)
    {
        LogUtil.d("lcs_wx_log", "WX退出登录");
        // Blanks the saved access token, openid, refresh token, access-token time and expiry, so a
        // later loginAuto that reads StorageCenter fails with 1010.
        if (clearData)
        {
            StorageCenter.putLong("login.wx.last.update.access.token", 0L);
            StorageCenter.putInt("login.wx.access.token.expire", 0);
            StorageCenter.putString("login.wx.open.id", "");
            StorageCenter.putString("login.wx.access.token", "");
            StorageCenter.putString("login.wx.access.token.origin", "");
            StorageCenter.putString("login.wx.refresh.token", "");
        }
    }

    /**
     * Single failure path. A res of 35 turns off the first report. Both monitor calls receive type
     * + 200000, which gives 200000 for local checks, 200001 for a code exchange and 200002 for a
     * refresh. flag names the failing step, and res carries the server or channel code, or -1. If
     * no callback is set, it throws a RuntimeException whose message holds the milliseconds since
     * construction.
     */
    void handleLoginFail(boolean needReportFail, int flag, int res, String msg, int type)
    {
        if (res == 35)
        {
            needReportFail = false;
        }
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleFail(needReportFail, type + 200000, flag, res);
        // Passes true whatever needReportFail holds.
        AccountRuntime.getComponent(LoginQualityMonitor.class).handleNewFail(true, type + 200000, flag, res);
        inWxLogin = false;
        if (this.loginCallback != null)
        {
            this.loginCallback.onPlatformFail(flag, res, msg);
            return;
        }
        throw new RuntimeException("wxlogin OnPlatformLogin is null ts " + (System.currentTimeMillis() - this.loginStartTime));
    }

    public boolean isInLoginWx()
    {
        return this.inWxLogin;
    }

}
