package com.tencent.lcs.module.kickout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.hy.kernel.net.KickoffReceiver;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.reqrsp.FromService;
import com.tencent.lcs.service.reqrsp.ILcsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The LCS account service with a kickoff: a login in another process reaches KickoffReceiver,
 * which signs the account out and, 2 s later, tells every client process it was kicked out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountKickoffJobTest {

    private Application app;
    private Account account;
    private final List<String> kickouts = new ArrayList<>();

    @Before
    public void setUp() {
        // a real process has a pid; Robolectric's is 0 until set
        org.robolectric.shadows.ShadowProcess.setPid(4321);
        app = RuntimeEnvironment.getApplication();
        AppX.init(app);
        LcsRuntime.getInstance().init(app);
        account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        // what AccountInitCenter does for the kickout center on every login attempt
        LcsRuntime.getInstance().getComponent(KickoutCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(KickoutCenter.class).setAccount(account);
        LcsRuntime.getInstance().registerClient("client", new ILcsResponse.Stub() {
            @Override
            public void onResponse(FromService service) {
                if (service.cmd == 9) {
                    kickouts.add(service.data.getString("KEY_KICKOUT_MSG"));
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoginInAnotherProcessSignsThisOneOutAndKicksItsClients() {
        account.setLoginState(Account.LoginState.OK);

        app.sendBroadcast(new Intent(app, KickoffReceiver.class).putExtra("pid", android.os.Process.myPid() + 1));
        shadowOf(Looper.getMainLooper()).idleFor(1999, TimeUnit.MILLISECONDS);
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
        assertTrue(kickouts.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("结合版互踢"), kickouts);
    }

    @Test
    public void ownLoginBroadcastIsIgnoredAndAServerKickoffIsHandedOnOnce() {
        account.setLoginState(Account.LoginState.OK);

        // this process's own broadcast (sent on its login) kicks nothing
        LcsRuntime.getInstance().getComponent(KickoutCenter.class).sendKickBroadcast();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Account.LoginState.OK, account.getLoginState());
        assertTrue(kickouts.isEmpty());

        // the server takes the session away: the clients hear it once, though the center was
        // handed the account twice
        ((com.tencent.component.account.impl.kickoff.OnInnerKickoff) account).onInnerKickoff(2, "logged in elsewhere");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logged in elsewhere"), kickouts);
    }
}
