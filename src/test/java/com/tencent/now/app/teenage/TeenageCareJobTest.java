package com.tencent.now.app.teenage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.protobuf.minorCertification.QueryMinorCert;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Teenage mode: when an unlock is over the app asks the teenage mode service (1119/5) for the
 * user's mode, and the mode it answers becomes the user's (2 and above is the pure mode).
 */
@RunWith(RobolectricTestRunner.class)
public class TeenageCareJobTest {

    @After
    public void tearDown() {
        ITeenageCareImpl.unregister();
    }

    @Test
    public void theServersModeBecomesTheUsers() throws Exception {
        PagesTestApp.startLoggedIn();
        // as the start's OutSourceInitTask and the login's LauncherOnLoginSucceedTask do; the instance it registers is
        // made once a JVM and its listeners join the runtime of the start that made it, so this start gets its own, as
        // a new process would
        Field instance = ITeenageCareImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ITeenageCareImpl.unregister();
        instance.set(null, new ITeenageCareImpl());
        ITeenageCareImpl.register();
        final TeenageCareMgr mgr = RuntimeCenter.getComponent(TeenageCareMgr.class);
        mgr.init();
        assertFalse(mgr.isPureModel());

        QueryMinorCert.QueryTeenModeRsp rsp = new QueryMinorCert.QueryTeenModeRsp();
        rsp.mode.set(2);
        Backend.queueReply(1119, 5, rsp.toByteArray());
        new MultiProcessEvent().post("teenage_unlock_over", new Bundle());
        PagesTestApp.idleUntil(mgr::isPureModel);

        assertTrue(mgr.isPureModel());
        QueryMinorCert.QueryTeenModeReq sent = new QueryMinorCert.QueryTeenModeReq();
        sent.mergeFrom(Backend.lastRequest(1119, 5).body);
        assertEquals(777L, sent.tinyid.get());
        assertEquals("0a0b", sent.auth_key.get());
    }
}
