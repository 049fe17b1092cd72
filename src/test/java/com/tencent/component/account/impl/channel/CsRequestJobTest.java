/*
 * Checks that requests sent through the account's channel reach Backend, and that the reply, error
 * or timeout queued there comes back to the matching callback. setUp resets Backend and
 * initialises the utilities and the LCS runtime in order, then takes the Account they create. Each
 * test queues Backend's behaviour for a command and sub command before sending, so the answer is
 * already waiting when the request arrives. It then runs the main looper so callbacks fire. Last,
 * it checks the order of the recorded events and the request body Backend kept.
 */
package com.tencent.component.account.impl.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.cancelaccount.CancelAccountProto;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A CS request of the account channel goes out through CsMgr and the WNS transport to the
 * backend stand-in; the reply queued for its command comes back to its OnCsRecv.
 */
@RunWith(RobolectricTestRunner.class)
public class CsRequestJobTest {

    private Account account;
    /**
     * Callbacks append their names here in arrival order; tests compare its toString with a
     * literal such as "[recv]", so any extra, missing or reordered callback fails the check.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the installed package's version (the manifest sets none yet)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        Backend.reset();
        LcsRuntime.getInstance().init(app);
        // the LCS service creates the account, which sets up the channel and the WNS client
        account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
    }

    /**
     * Runs every task queued on the main looper; callbacks posted there appear in events only
     * after this.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedReplyReachesOnCsRecvAndTheServerGetsTheRequest() throws Exception {
        CancelAccountProto.RecoverAccountInfoRsp rsp = new CancelAccountProto.RecoverAccountInfoRsp();
        rsp.result.set(7);
        rsp.err_msg.set("ok");
        // Queued under 1259/6 before the send, so the reply carrying result 7 and "ok" is returned
        // to that request.
        Backend.queueReply(1259, 6, rsp.toByteArray());

        CancelAccountProto.RecoverAccountInfoReq req = new CancelAccountProto.RecoverAccountInfoReq();
        req.refer.set(1);
        final CancelAccountProto.RecoverAccountInfoRsp got = new CancelAccountProto.RecoverAccountInfoRsp();
        // All callbacks are set on the task before send; send(req) hands over the proto itself
        // rather than its bytes.
        new InnerChannelTask().setCmd(1259).setSubCmd(6).setOnRecv(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    // A parse failure is recorded as "bad reply" instead of thrown, so it shows up
                    // in the events assertion rather than as an exception on the looper.
                    got.mergeFrom(data);
                    events.add("recv");
                } catch (Exception e) {
                    events.add("bad reply");
                }
            }
        }).setOnError(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }
        }).send(req);
        idle();

        // Exactly one onRecv and no onError.
        assertEquals("[recv]", events.toString());
        assertEquals(7, got.result.get());
        assertEquals("ok", got.err_msg.get());
        Backend.Request sent = Backend.lastRequest(1259, 6);
        assertNotNull(sent);
        // Backend received the serialized req unchanged.
        assertArrayEquals(req.toByteArray(), sent.body);
    }

    @Test
    public void channelSendCarriesTheSubCommandAndReportsBusinessErrorsAndEmptyReplies() {
        // Sub command 5 gets a business error with code 1005; the listener should see both the
        // code and the message.
        Backend.queueError(0x4000, 5, 1005, "room closed");
        Channel.OnChannel listener = new Channel.OnChannel() {
            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onResponse(byte[] data) {
                events.add("response " + data.length);
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failure " + code + " " + msg);
            }
        };
        // One listener serves both sends, so the order in events shows which reply came first.
        account.getChannel().send(0x4000, 5, new byte[]{1, 2}, listener);
        // nothing queued for this command: an empty reply of its kind
        account.getChannel().send(0x4000, 6, new byte[]{3}, listener);
        idle();

        // Sub command 6 had nothing queued and still reaches onResponse, with a zero-length array
        // rather than a failure or timeout.
        assertEquals("[failure 1005 room closed, response 0]", events.toString());
        assertArrayEquals(new byte[]{1, 2}, Backend.lastRequest(0x4000, 5).body);
        assertArrayEquals(new byte[]{3}, Backend.lastRequest(0x4000, 6).body);
        // No request was recorded under sub command 0, so each send kept the sub command it was
        // given.
        assertNull(Backend.lastRequest(0x4000, 0));
    }

    @Test
    public void unansweredRequestReachesOnCsTimeout() throws Exception {
        // Backend never answers 1259/7, so only the task's own timeout of 1 can end the request;
        // the 2000 ms idle below passes it.
        Backend.queueTimeout(1259, 7);
        // onTimeout runs off the main thread, so the test waits on this latch for up to 5 s of
        // real time.
        final CountDownLatch timedOut = new CountDownLatch(1);
        new InnerChannelTask().setCmd(1259).setSubCmd(7).setTimeout(1).setOnRecv(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                events.add("recv");
            }
        }).setOnTimeout(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                events.add("timeout");
                timedOut.countDown();
            }
        }).send(new byte[]{4});

        // the timeout is due on CsMgr's worker thread once the (test) clock has passed it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(timedOut.await(5, TimeUnit.SECONDS));
        // Any main-looper work left by the timeout runs before the check; "[timeout]" also shows
        // onRecv never ran.
        idle();
        assertEquals("[timeout]", events.toString());
        assertNotNull(Backend.lastRequest(1259, 7));
    }
}
