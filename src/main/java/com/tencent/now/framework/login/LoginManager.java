/*
 * Sends login and logout requests as LcsTask commands and mirrors their outcome in local state.
 * Both login methods mark the state BUSY, start the duration timer and send command 1 with a
 * Bundle of mode, platform and business-data keys. Reply code 100 succeeds, and code 200 fails
 * through onLoginFailed, which posts a failed LoginEvent. Account changes reach onAccountChanged
 * only after init registers this object. That method sets SUCCEED or FAIL, forwards business data,
 * posts a LoginEvent and calls the LoginCallback, so setLoginCallback must run first.
 */
package com.tencent.now.framework.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.account.history.AccountHistoryUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.module.account.AccountProxy;
import com.tencent.lcs.module.account.OnAccountListener;
import com.tencent.now.app.AppRuntime;

public class LoginManager implements OnAccountListener, ILoginManager {
    /**
     * Static counter shared by all instances; it is incremented only when an account change
     * arrives with a business-data listener set.
     */
    static int loginSeq = 0;
    final String logTag = "nowloginlog";
    /**
     * Used only by loginAuto, and cleared after its reply, after an error while no uid is set, and
     * by cancelAutoLogin, so a late reply reaches nobody.
     */
    private OnLoginResult loginResultCallback;
    private LoginCallback loginCallback;
    OnLoginBizDataRecv bizDataListener;
    private ILoginManager.LoginState loginState = ILoginManager.LoginState.FAIL;
    /**
     * Zero means no login is being timed.
     */
    long loginStartTime = 0L;
    long lastLoginDuration = 0L;
    int failCode = 0;
    int failSubCode = 0;
    LoginBizInfo bizInfo = new LoginBizInfo();
    /**
     * Assigned only in onLoginFailed, where it takes the failure message.
     */
    String accountName;
    private boolean inited;
    private final UpgradeInfo upgradeInfo = new UpgradeInfo();

    @Override
    public void loginAuto(OnLoginResult resultCallback, LoginBizData data, LoginAccountInfo info) {
        LogUtil.v(logTag, "login auto");
        loginResultCallback = resultCallback;
        loginState = ILoginManager.LoginState.BUSY;
        updateLoginTime(true);

        Bundle bundle = new Bundle();
        // Any non-zero login type sends platform 1, and zero sends 0. A null info sends neither
        // platform nor history.
        if (info != null) {
            bundle.putInt("KEY_LOGIN_PLATFORM", info.getLoginType() != 0 ? 1 : 0);
            bundle.putString("KEY_LOGIN_HISTORY", AccountHistoryUtils.serializeAccountInfo(info));
        }

        bundle.putInt("KEY_LOGIN_MODE", 1);

        if (data != null) {
            if (data.bizData != null)
                bundle.putByteArray("KEY_LOGIN_BIZDATA", data.bizData);

            if (data.bizDataV2 != null)
                bundle.putByteArray("KEY_LOGIN_BIZDATA_V2", data.bizDataV2);
        }

        // If a uid is already set the error is ignored and loginResultCallback is kept; otherwise
        // the failure is recorded and reported once.
        new LcsTask().setCmd(1).setOnError(new OnLcsError() {
            @Override
            public void onError(int code, String errMsg) {
                if (AppRuntime.getAccountInfo().getUid() != 0) {
                    LogUtil.v(logTag, "already login ok, do nothing");
                } else {
                    onLoginFailed(code, -1, errMsg, null);
                    if (loginResultCallback != null) {
                        loginResultCallback.onFail(code, errMsg);
                    }

                    loginResultCallback = null;
                }
            }
        }).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                int code = LcsHelper.getBizCode1(bundle);
                // Only code 100 stops the timer here. Codes other than 100 and 200 just drop the
                // callback.
                switch (code) {
                    case 100:// 登录成功
                        updateLoginTime(false);
                        if (loginResultCallback != null)
                            loginResultCallback.onSucceed();
                        break;
                    case 200:
                        onLoginFailed(code, LcsHelper.getBizCode2(bundle),
                                LcsHelper.getBizErrMsg(bundle),  bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                        if (loginResultCallback != null)
                            loginResultCallback.onFail(LcsHelper.getBizCode2(bundle),
                                    LcsHelper.getBizErrMsg(bundle));
                        break;
                }
                loginResultCallback = null;
            }
        }).setTimeout(10 * 1000).send(bundle);
    }


    @Override
    public void loginByPlatform(final Platform platform, Intent intent, final OnLoginResult result) {
        loginWithBizData(platform, null, intent, result);
    }

    @Override
    public void loginWithBizData(final Platform platform, LoginBizData data,
                           Intent intent,
                           final OnLoginResult result) {
        LogUtil.i(logTag, "login auth");
        loginState = ILoginManager.LoginState.BUSY;
        updateLoginTime(true);

        Bundle bundle = new Bundle();
        if (data != null) {
            if (data.bizData != null)
                bundle.putByteArray("KEY_LOGIN_BIZDATA", data.bizData);

            if (data.bizDataV2 != null)
                bundle.putByteArray("KEY_LOGIN_BIZDATA_V2", data.bizDataV2);
        }


        // With no intent, platform ordinal 5 uses mode 4 and every other platform mode 2; for
        // example, ordinal 2 sends mode 2 and platform 2. With an intent, cancelReturnLogin gives
        // mode 5 and the platform's ordinal. Otherwise the request uses mode 4, the intent's own
        // platform extra (0 when absent) and the whole intent as ticket data.
        if (intent == null) {
            if (5 == platform.ordinal()) {
                bundle.putInt("KEY_LOGIN_MODE", 4);
                bundle.putInt("KEY_LOGIN_PLATFORM", platform.ordinal());
            } else {
                bundle.putInt("KEY_LOGIN_MODE", 2);
                bundle.putInt("KEY_LOGIN_PLATFORM", platform.ordinal());
            }
        } else {
            boolean cancelReturnLogin = false;
            // Any exception while reading the extra leaves the default false.
            try {
                cancelReturnLogin = intent.getBooleanExtra("cancelReturnLogin", false);
            } catch (Exception e) {

            }
            if (cancelReturnLogin) {
                bundle.putInt("KEY_LOGIN_MODE", 5);
                bundle.putInt("KEY_LOGIN_PLATFORM", platform.ordinal());
            } else {
                int loginPlatform = 0;
                try {
                    loginPlatform = intent.getIntExtra("platform", 0);
                } catch (Exception e) {

                }
                bundle.putInt("KEY_LOGIN_PLATFORM", loginPlatform);
                bundle.putInt("KEY_LOGIN_MODE", 4);
                bundle.putParcelable("KEY_LOGIN_TICKET_DATA", intent);
            }
        }

        new LcsTask().setCmd(1).setOnError(new OnLcsError() {
            @Override
            public void onError(int code, String errMsg) {
                // Unlike loginAuto, result must be non-null. Error code 1 also kills the named LCS
                // process.
                onLoginFailed(code, -1, errMsg, null);
                result.onFail(code, errMsg);
                if (code == 1)
                    AppUtils.process.killProcess("com.tencent.nowod.LCS");
            }
        }).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                int code = LcsHelper.getBizCode1(bundle);
                // The timer stops for every reply code, including codes this switch ignores.
                updateLoginTime(false);
                switch (code) {
                    case 100:// 登录成功
                        result.onSucceed();
                        break;
                    case 200:
                        onLoginFailed(code, LcsHelper.getBizCode2(bundle),
                                LcsHelper.getBizErrMsg(bundle), bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                        result.onFail(LcsHelper.getBizCode2(bundle),
                                LcsHelper.getBizErrMsg(bundle));
                        break;
                    // Code 300 reports failure without onLoginFailed, so loginState stays BUSY and
                    // no LoginEvent is posted.
                    case 300:
                        result.onFail(LcsHelper.getBizCode2(bundle),
                                LcsHelper.getBizErrMsg(bundle));
                        break;
                }
            }
        }).setTimeout(30 * 60 * 1000).send(bundle);
    }

    @Override
    public void cancelAutoLogin() {
        LogUtil.i(logTag, "cancel auto login");
        // Only forgets the callback: the request keeps running, and its reply still updates timing
        // and state.
        loginResultCallback = null;
    }

    @Override
    public void logout(final OnLogoutResult callback, boolean cleanInfo) {
        LogUtil.i(logTag, "logout...");
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_LOGOUT_CLEAN_INFO", cleanInfo);

        new LcsTask().setCmd(2).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                loginState = ILoginManager.LoginState.FAIL;
                loginCallback.onLogoutDone();
                AppRuntime.getLcsClient().accountProxy.setLoginSucceed(false);
                callback.onLogout();
                EventCenter.post(new LogoutEvent(0, null));
            }
        }).send(bundle);

        AppRuntime.getCscMgr().resetStorage();
    }

    @Override
    public void logout(final OnLogoutResult callback) {
        Bundle bundle = new Bundle();

        new LcsTask().setCmd(2).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                callback.onLogout();
            }
        }).setOnError(new OnLcsError() {
            @Override
            public void onError(int code, String errMsg) {
            }
        }).send(bundle);
    }

    @Override
    public ILoginManager.LoginState getLoginState() {
        return loginState;
    }

    @Override
    public long getLastLoginDuration() {
        return lastLoginDuration;
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the proxy's flag, not loginState, so it can differ from getLoginState while a
        // request is BUSY.
        return AppRuntime.getLcsClient().accountProxy.isLoginSucceed();
    }

    @Override
    public boolean isAccountValid() {
        return AppRuntime.getLcsClient().accountProxy.isLoginSucceed();
    }

    /**
     * 帐号变化回调
     */
    @Override
    public void onAccountChanged(Bundle bundle) {
        AccountProxy proxy = AppRuntime.getLcsClient().accountProxy;
        if (bizDataListener != null) {
            LogUtil.i(logTag, "parse account info["+ "update account" + "] + seq " + loginSeq++);
            bizDataListener.onBizDataReceived(proxy.bizData);
        }


        // State follows the proxy flag on each change and overwrites any BUSY or NO_LAST_LOGIN
        // value.
        loginState = proxy.isLoginSucceed() ? ILoginManager.LoginState.SUCCEED : ILoginManager.LoginState.FAIL;

        String errMsg = LcsHelper.getBizErrMsg(bundle);
        int errCode = LcsHelper.getBizCode2(bundle);
        LogUtil.i(logTag, "parse account info, code=" + errCode + ", msg" + (TextUtils.isEmpty(errMsg) ? "" : errMsg));

        EventCenter.post(new LoginEvent(proxy.isLoginSucceed(),
                errCode,
                errMsg,
                proxy.bizData
        ));

        // Throws NullPointerException if setLoginCallback was never called.
        loginCallback.onLoginResult(proxy.isLoginSucceed());
    }

    /**
     * A start call records the time, and the next stop call stores the elapsed time and resets the
     * start to 0. For example, a start at 1000 ms and a stop at 3500 ms give 2500. A stop with no
     * start pending leaves lastLoginDuration unchanged.
     */
    void updateLoginTime(boolean start) {
        if (start) {
            loginStartTime = System.currentTimeMillis();
        } else {
            if (loginStartTime != 0L) {
                lastLoginDuration = System.currentTimeMillis() - loginStartTime;
                loginStartTime = 0L;
            }
        }
    }

    @Override
    public void setBizDataListener(OnLoginBizDataRecv listener) {
        this.bizDataListener = listener;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public LoginBizInfo getBizInfo() {
        return bizInfo;
    }

    /**
     * Called from every AppActivity's onCreate; the first call registers this manager for the
     * LCS client's account changes.
     */
    public void init() {
        if (!inited) {
            inited = true;
            AppRuntime.getLcsClient().setAccountListener(this);
        }
    }

    /**
     * A guest account (platform GUEST) or no signed-in account: the user must log in first.
     */
    public boolean isGuest() {
        return !isLoggedIn() || AppRuntime.getAccountInfo().getAccountType() == Platform.GUEST.ordinal();
    }

    /**
     * The upgrade page the last login reply named.
     */
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public static class UpgradeInfo {
        public String url;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    private void onLoginFailed(int errCode, int subErrCode, String errMsg, byte[] bizData) {
        accountName = errMsg;
        failCode = errCode;
        failSubCode = subErrCode;
        LogUtil.e(logTag, "login fail " + failCode + "/" + failSubCode + ", " + accountName);
        // Only sub-code 1015 yields NO_LAST_LOGIN. Request errors pass -1, so they always yield
        // FAIL.
        loginState = (subErrCode == 1015 ? ILoginManager.LoginState.NO_LAST_LOGIN : ILoginManager.LoginState.FAIL);

        EventCenter.post(new LoginEvent(false, errCode, errMsg, bizData));
    }
}
