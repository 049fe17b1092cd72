package com.tencent.now.app.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.protobuf.minorCertification.QueryMinorCert;
import com.tencent.wns.backend.Backend;
import com.torbenex.Outsource;
import com.torbenex.Tuple;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parent (minor) mode: registered at start-up, it asks the minor certification service (0x45F/1)
 * when the account logs in, and from then on answers the app's "forbidden" questions with the
 * server's minor flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentModeJobTest {

    @After
    public void tearDown() {
        IParentCareImpl.unregister();
    }

    @Test
    public void loginAsksTheMinorFlagAndTheAppIsForbiddenByIt() throws Exception {
        PagesTestApp.start();
        IParentCareImpl.register();
        final Tuple<Boolean> state = new Tuple<>(false);
        Outsource.IParentDef.isRechargeForbidden(state);
        assertFalse(state.value);

        QueryMinorCert.QueryMinorCertificationRsp rsp = new QueryMinorCert.QueryMinorCertificationRsp();
        rsp.minor_flag.set(true);
        // the login result and the account info that follows it each tell the account changed
        Backend.queueReply(0x45F, 1, rsp.toByteArray());
        Backend.queueReply(0x45F, 1, rsp.toByteArray());
        PagesTestApp.login();
        PagesTestApp.idleUntil(() -> {
            Outsource.IParentDef.isRechargeForbidden(state);
            return state.value;
        });

        assertTrue(state.value);
        QueryMinorCert.QueryMinorCertificationReq sent = new QueryMinorCert.QueryMinorCertificationReq();
        sent.mergeFrom(Backend.lastRequest(0x45F, 1).body);
        assertEquals(777L, sent.tinyid.get());
        assertEquals(ByteStringMicro.copyFrom(new byte[] {0x0a, 0x0b}), sent.auth_key.get());
    }
}
