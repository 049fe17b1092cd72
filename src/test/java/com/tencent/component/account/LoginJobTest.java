package com.tencent.component.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * Logging in with QQ: the QQ open SDK (sign-in stand-in) signs in the account named on this
 * device, the merged login goes to the server (backend stand-in) with its token, and the reply
 * gives the account its uid and tinyId before the WNS login completes it.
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
        Application app = RuntimeEnvironment.getApplication();
        // the installed package's version (the manifest sets none yet)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        Backend.reset();
        LcsRuntime.getInstance().init(app);
        account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** QQ login: the platform login starts the open-SDK login page, run here as the system would. */
    private void loginWithQq() {
        account.login(Account.LoginType.QQ, onLogin);
        Robolectric.buildActivity(OpenSdkQQLoginActivity.class).create();
        idle();
    }

    @Test
    public void qqAccountSignedInWithTheQqAppLogsInWithTheServersIds() throws Exception {
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());

        loginWithQq();

        assertEquals("[ok]", results.toString());
        assertEquals(Account.LoginState.OK, account.getLoginState());
        assertEquals(555L, account.getAccountInfo().getTimestamp());
        assertEquals(777L, account.getAccountInfo().getUserId());
        assertEquals("0a0b", HexUtils.bytesToHex(account.getAccountInfo().getSigB()));
        // the merged login carried the QQ account and its token
        LoginMergedProto.LoginReq req = new LoginMergedProto.LoginReq();
        req.mergeFrom(Backend.lastRequest(30840, 1).body);
        assertEquals(18, req.login_ticket_info.login_type.get());
        assertEquals("OPENID9", req.login_ticket_info.account_id.get());
        assertEquals("TOKEN9", req.login_ticket_info.ticket_info.access_token.get());
    }

    @Test
    public void loginFailsWhenNoQqAccountIsSignedInOrTheServerRefuses() {
        Tencent.signIn(null, null);
        loginWithQq();

        Tencent.signIn("OPENID8", "TOKEN8");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.result.set(1002);
        rsp.errMsg.set("banned");
        Backend.queueReply(30840, 1, rsp.toByteArray());
        loginWithQq();

        assertEquals("[fail -1, fail 1002]", results.toString());
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
    }
}
