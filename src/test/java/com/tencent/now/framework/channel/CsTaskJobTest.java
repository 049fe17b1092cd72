package com.tencent.now.framework.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.cancelaccount.CancelAccountProto;
import com.tencent.now.app.PagesTestApp;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A CS request of the app (CsTask) goes through the LCS client and service, the account channel
 * and the WNS transport to the backend stand-in; the reply queued for its command reaches its
 * OnCsRecv, and a queued business error its OnCsError.
 */
@RunWith(RobolectricTestRunner.class)
public class CsTaskJobTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.start();
    }

    /**
     * Runs the main looper until n answers arrived. The LCS client sends from its own thread and
     * files the task after the send, so that thread gets time before each run of the main looper.
     */
    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void queuedReplyReachesOnCsRecvAndErrorsReachOnCsError() throws Exception {
        CancelAccountProto.RecoverAccountInfoRsp rsp = new CancelAccountProto.RecoverAccountInfoRsp();
        rsp.result.set(3);
        Backend.queueReply(0x7001, 1, rsp.toByteArray());
        Backend.queueError(0x7001, 2, 9901, "denied");

        CancelAccountProto.RecoverAccountInfoReq req = new CancelAccountProto.RecoverAccountInfoReq();
        req.refer.set(5);
        OnCsRecv recv = new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                CancelAccountProto.RecoverAccountInfoRsp got = new CancelAccountProto.RecoverAccountInfoRsp();
                try {
                    got.mergeFrom(data);
                    events.add("recv " + got.result.get());
                } catch (Exception e) {
                    events.add("bad reply");
                }
            }
        };
        OnCsError error = new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        };
        new CsTask().setCmd(0x7001).setSubCmd(1).setRecvCallback(recv).setErrorCallback(error).sendMessage(req);
        idleUntil(1);
        new CsTask().setCmd(0x7001).setSubCmd(2).setRecvCallback(recv).setErrorCallback(error).sendMessage(req);
        idleUntil(2);

        assertEquals("[recv 3, error 9901 denied]", events.toString());
        assertArrayEquals(req.toByteArray(), Backend.lastRequest(0x7001, 1).body);
    }
}
