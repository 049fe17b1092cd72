package com.tencent.lcs.module.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.reqrsp.FromService;
import com.tencent.lcs.service.reqrsp.ILcsResponse;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A server push of a command the clients handle travels from the WNS transport through the
 * account channel to the LCS push module, which hands it to every client process (notification 5).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPushJobTest {

    private final List<Bundle> pushes = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppX.init(app);
        LcsRuntime.getInstance().init(app);
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        // what AccountInitCenter does for the push module on every login attempt
        LcsRuntime.getInstance().getComponent(PushCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(PushCenter.class).setAccount(account);
        LcsRuntime.getInstance().registerClient("push-client", new ILcsResponse.Stub() {
            @Override
            public void onResponse(FromService service) {
                if (service.cmd == 5) {
                    pushes.add(service.data);
                }
            }
        });
    }

    @Test
    public void pushOfAHandledCommandReachesTheClientsOnceAndOthersDoNot() {
        Backend.push(65521, new byte[]{9, 8});
        Backend.push(12345, new byte[]{1});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pushes.size());
        assertEquals(65521, pushes.get(0).getInt("KEY_PUSH_CMD"));
        assertArrayEquals(new byte[]{9, 8}, pushes.get(0).getByteArray("KEY_PUSH_DATA"));
    }
}
