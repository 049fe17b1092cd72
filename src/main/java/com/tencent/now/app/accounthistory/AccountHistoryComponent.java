/*
 * Records the signed-in account in a login history kept behind the LcsTask channel, and lets
 * callers list, look up or delete entries there. addLoginHistory is the entry point: it saves at
 * once when the current user already has a nonzero explicit uid, and otherwise asks the server for
 * that uid through a CsTask and saves only from the reply. Every history operation uses command
 * 17, with sub-command 1 to save, 2 to list, 3 to fetch by id and 4 to delete, and results come
 * back asynchronously through the three listener interfaces. Account data is read from AppRuntime
 * and UserManager at call time, and the component keeps no fields of its own.
 */
package com.tencent.now.app.accounthistory;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.account.history.AccountHistoryUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.interfaces.account.history.OpenSdkLoginAccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.HexUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;

import java.util.ArrayList;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

public class AccountHistoryComponent implements RuntimeComponent {
    /**
     * Both lifecycle hooks are empty; the component does its work only when its public methods are
     * called.
     */
    @Override
    public void onCreate(Context context) {

    }

    /**
     * Does nothing in anchor mode. The explicit uid is checked first because saveLoginHistory
     * copies it into the entry as the external show id; with a zero uid the save is put off until
     * fetchExplicitUid has filled it in.
     */
    public void addLoginHistory() {
        if (AppRuntime.getAppMode().isAnchor())
            return;

        if (UserManager.getInstance().getCurrentUser().getExplicitUid() != 0) {
            LogUtil.i("AccountHistoryComponent", "user id is not null  save  ");
            saveLoginHistory();
        } else {
            LogUtil.i("AccountHistoryComponent", "user id is  null not save  ");
            fetchExplicitUid();
        }
    }

    /**
     * Requests the current user's personal info with bitmap set to 1, authenticating with an A2
     * block built from the stored login signature. Only account types 0 and 1 fill that block; for
     * any other type it is sent with no fields set. No timeout or error callback is attached, so
     * if the call fails no history entry is saved.
     */
    private void fetchExplicitUid() {
        NewUserCenterInfo.GetPersonalInfoReq req = new NewUserCenterInfo.GetPersonalInfoReq();
        req.from_uid.set(AppRuntime.getAccountInfo().getUid());
        req.to_uid.set(UserManager.getInstance().getCurrentUser().uin);
        req.bitmap.set(1);

        int accountType = AppRuntime.getAccountInfo().getAccountType();
        NewUserCenterInfo.A2Key a2Key = new NewUserCenterInfo.A2Key();
        // For type 0 the id is the numeric uin as decimal text and the key is signature B as hex
        // text, so two signature bytes become four hex characters; the key stays unset when no
        // signature is stored.
        if (accountType == 0) {
            a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getUin())));
            if (null != AppRuntime.getAccountInfo().getSigB())
                a2Key.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils.bytesToHex(AppRuntime.getAccountInfo().getSigB())));
            a2Key.original_key_type.set(8);
            a2Key.original_auth_appid.set(AppConfig.getQQAppId());
            a2Key.original_id_type.set(1);
        } else if (accountType == 1) {
            a2Key.original_id.set(ByteStringMicro.copyFromUtf8(String.valueOf(AppRuntime.getAccountInfo().getOpenId())));
            if (null != AppRuntime.getAccountInfo().getSigA())
                a2Key.original_key.set(ByteStringMicro.copyFromUtf8(HexUtils.bytesToHex(AppRuntime.getAccountInfo().getSigA())));

            a2Key.original_key_type.set(AppConfig.getWxKeyType());
            a2Key.original_auth_appid.set(AppConfig.getOpenAuthAppId());
            a2Key.original_id_type.set(2);
        }
        req.a2.set(a2Key);

        new CsTask().setCmd(6002).setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            NewUserCenterInfo.GetPersonalInfoRsp rsp = new NewUserCenterInfo.GetPersonalInfoRsp();
                            rsp.mergeFrom(data);
                            LogUtil.i("AccountHistoryComponent", "getExtenedId success ");

                            // The explicit uid is accepted only when the reply names the same user
                            // as the current one at the time the reply arrives, so a reply about
                            // any other user leaves the current user untouched.
                            if (rsp.user_basic_info.has()) {
                                LogUtil.i("AccountHistoryComponent", "user_basic_info has");
                                NewUserCenterInfo.UserBasicInfo userInfo = rsp.user_basic_info.get();
                                if (userInfo != null && userInfo.has()) {
                                    if (userInfo.user_id.get() == UserManager.getInstance().getCurrentUser().uin) {
                                        LogUtil.i("AccountHistoryComponent", "explicitUid is " + userInfo.explicit_uid.get() + " current useid is" + userInfo.user_id.get());
                                        // Written onto the shared current-user object before
                                        // saving, since saveLoginHistory reads it from there.
                                        UserManager.getInstance().getCurrentUser().explicitUid = userInfo.explicit_uid.get();
                                        saveLoginHistory();
                                    } else {
                                        LogUtil.i("AccountHistoryComponent", "userInfo userid is not equal");
                                    }
                                } else {
                                    LogUtil.i("AccountHistoryComponent", "userInfo is null");
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                        }
                    }
                }).sendMessage(req);
    }

    /**
     * Asks the history store to remove the entry with this id; the listener is called on any reply
     * without checking its contents, and may be null.
     */
    public void deleteAccountHistoryById(long accountId, final DeleteAccountListener listener) {
        Bundle extData = new Bundle();
        extData.putLong("KEY_LOGIN_ACCOUNT_ID", accountId);
        LcsTask lcsTask = new LcsTask();
        LcsTask task = lcsTask.setCmd(17).setSubCmd(4).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle state) {
                if (null != listener)
                    listener.onAccountDeleted();
            }
        });
        task.send(extData);
    }

    /**
     * Static, unlike the other history calls. The KEY_LOGIN_ACCOUNT_INFO string from the reply is
     * parsed by AccountHistoryUtils.parseAccountInfo and the result goes to the listener.
     */
    public static void getAccountHistoryById(long accountId, final FindAccountListener listener) {
        LcsTask lcsTask = new LcsTask();
        LcsTask task = lcsTask.setCmd(17).setSubCmd(3).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle state) {
                String data = state.getString("KEY_LOGIN_ACCOUNT_INFO");
                if (null != listener)
                    listener.onAccountFound(AccountHistoryUtils.parseAccountInfo(data));
            }

        });
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_LOGIN_ACCOUNT_ID", accountId);
        task.send(bundle);
    }

    /**
     * Sends an empty bundle, so the request carries no id; the serialized list in the reply is
     * parsed with parseAccountInfoList.
     */
    public void getAccountHistory(final GetAccountListener listener) {
        LcsTask lcsTask = new LcsTask();
        LcsTask task = lcsTask.setCmd(17).setSubCmd(2).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle state) {
                String data = state.getString("KEY_LOGIN_ACCOUNT_INFO");
                if (null != listener)
                    listener.onAccountsLoaded(AccountHistoryUtils.parseAccountInfoList(data));
            }

        });
        Bundle bundle = new Bundle();
        task.send(bundle);
    }

    /**
     * Builds an entry from the current session and sends it with sub-command 1. Type 18 gets the
     * OpenSdkLoginAccountInfo subclass up front so the casts in the type-18 branch below hold. The
     * login time is server time, not the device clock.
     */
    private void saveLoginHistory() {
        LogUtil.i("AccountHistoryComponent", "saveLoginHistory");
        LoginAccountInfo accountInfo = new LoginAccountInfo();
        if (AppRuntime.getAccountInfo().getAccountType() == 18) {
            accountInfo = new OpenSdkLoginAccountInfo();
        }
        accountInfo.setUid(AppRuntime.getAccountInfo().getUid());
        accountInfo.setHeadLogo(UserManager.getInstance().getCurrentUser().getHeadUrl());
        accountInfo.setUserName(UserManager.getInstance().getCurrentUser().getName());
        accountInfo.setLoginTime(TimeUtil.getServerCurTime());
        accountInfo.setExternalShowId(UserManager.getInstance().getCurrentUser().getExplicitUid());

        // For type 0 the account string is set only if the current uin appears among the login
        // records kept by WtloginHelper; with no match it stays unset. For example, uin 12345
        // present in the records gives account "12345".
        if (AppRuntime.getAccountInfo().getAccountType() == 0) {
            accountInfo.setLoginType(0);

            WtloginHelper wtLogin = new WtloginHelper(AppRuntime.getContext());
            ArrayList<WloginLoginInfo> infos = wtLogin.GetAllLoginInfo();
            for (WloginLoginInfo info : infos) {
                if (info.mUin == AppRuntime.getAccountInfo().getUin()) {
                    accountInfo.setAccount(info.mUin + "");
                    break;
                }
            }
        } else if (AppRuntime.getAccountInfo().getAccountType() == 18) {
            accountInfo.setLoginType(18);
            ((OpenSdkLoginAccountInfo) accountInfo).setAccessToken(AppRuntime.getAccountInfo().getAccessToken());
            ((OpenSdkLoginAccountInfo) accountInfo).setOpenid(AppRuntime.getAccountInfo().getOpenId());

        } else {
            // Every type other than 0 and 18, including 1, is stored as login type 1.
            accountInfo.setLoginType(1);
        }

        final Bundle data = new Bundle();//创建Bundle对象
        data.putString("KEY_LOGIN_ACCOUNT_INFO", AccountHistoryUtils.serializeAccountInfo(accountInfo));
        // The login type goes out both inside the serialized entry and as a separate int.
        data.putInt("KEY_LOGIN_ACCOUNT_TYPE", accountInfo.getLoginType());

        LcsTask lcsSetTask = new LcsTask();
        // The reply is ignored, so the caller gets no confirmation that the save succeeded.
        LcsTask task1 = lcsSetTask.setCmd(17).setSubCmd(1).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
            }
        });
        task1.send(data);
    }

    @Override
    public void onDestroy() {
    }

    public interface GetAccountListener {
        void onAccountsLoaded(ArrayList<LoginAccountInfo> listData);

    }

    public interface FindAccountListener {
        void onAccountFound(LoginAccountInfo accountInfo);
    }

    public interface DeleteAccountListener {
        void onAccountDeleted();
    }

}
