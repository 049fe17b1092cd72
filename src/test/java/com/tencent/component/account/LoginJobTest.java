package com.tencent.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.history.LoginAccountInfo;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Logging in with a QQ account from the login history: the QQ sign-in service (stand-in) hands
 * over the account's tickets, the merged login goes to the server (backend stand-in) with them,
 * and its reply gives the account its uid and tinyId.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private Account account;
    private final List<String> results = new ArrayList<>();

    private final Account.OnLogin onLogin = new Account.OnLogin() {
        @Override
        public void onSucceed(byte[] bizData) {
            results.add("ok");
        }

        @Override
        public void onFail(int code, String msg) {
            results.add("fail " + code);
        }

        @Override
        public void onTicketRefresh(AccountInfo info) {
        }
    };

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // the installed package's version (the manifest sets none yet)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        Backend.reset();
        LcsRuntime.getInstance().init(app);
        account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
    }

    private LoginAccountInfo history(String uin) {
        LoginAccountInfo info = new LoginAccountInfo();
        info.setLoginType(0);
        info.setAccount(uin);
        return info;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInQqAccountLogsInWithTheServersIds() throws Exception {
        WtloginHelper.signIn(10001L);
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());

        account.loginWithHistory(history("10001"), onLogin, null, null);
        idle();

        assertEquals("[ok]", results.toString());
        assertEquals(Account.LoginState.OK, account.getLoginState());
        assertEquals(10001L, account.getAccountInfo().getUin());
        assertEquals(555L, account.getAccountInfo().getTimestamp());
        assertEquals(777L, account.getAccountInfo().getUserId());
        assertEquals("0a0b", HexUtils.bytesToHex(account.getAccountInfo().getSigB()));

        // the merged login carried the QQ account and its sign-in ticket
        Backend.Request sent = Backend.lastRequest(30840, 1);
        assertNotNull(sent);
        LoginMergedProto.LoginReq req = new LoginMergedProto.LoginReq();
        req.mergeFrom(sent.body);
        assertEquals("10001", req.login_ticket_info.account_id.get());
        WtloginHelper helper = new WtloginHelper(RuntimeEnvironment.getApplication());
        assertEquals(HexUtils.bytesToHex(WtloginHelper.GetTicketSig(helper.GetLocalSig("10001", 0), 64)),
                req.login_ticket_info.ticket_info.auth_key.get());
    }

    @Test
    public void loginFailsWhenTheAccountIsNotSignedInOrTheServerRefuses() {
        account.loginWithHistory(history("20002"), onLogin, null, null);
        idle();

        WtloginHelper.signIn(30003L);
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.result.set(1002);
        rsp.errMsg.set("banned");
        Backend.queueReply(30840, 1, rsp.toByteArray());
        account.loginWithHistory(history("30003"), onLogin, null, null);
        idle();

        assertEquals("[fail 1008, fail 1002]", results.toString());
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
    }
}
