/*
 * Each test starts a LocalRiskServer that answers /register and /report with fixed tokens and
 * points ConfigStore at it. It also forces SDK_INT to 27 and resets the state code; afterwards
 * SDK_INT is put back and the server stopped. The token test runs refusal, then registration, then
 * a report, in that order. Its report body is read back by Base64-decoding, inflating and parsing
 * it into a ReportRequest; waitRegistered is also used by the touch sampling test.
 */
package com.qq.antibot.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.telrezo.sampling.ByteReader;
import com.telrezo.sampling.ConfigStore;
import com.telrezo.sampling.ReportRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device checker: init collects the device and registers it through HttpPoster (the server
 * gives the device token); requestToken then sends the checked report and returns the token.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckerJobTest {
    private LocalRiskServer server;
    private int sdk;

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/register", "device-token-1");
        answers.put("/report", "request-token-2");
        server = new LocalRiskServer(answers);
        ConfigStore.getInstance().setServerUrl(server.url());
        // the SDK only runs below API 28
        sdk = Build.VERSION.SDK_INT;
        // This is a static field, so the change outlives the test unless tearDown restores the
        // saved value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        // -300 is the value waitRegistered waits on; resetting it keeps an earlier test's
        // registration from counting.
        ABotService.getStateCode().set(-300);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        server.stop();
    }

    public static void waitRegistered() throws InterruptedException {
        // Polls up to 5 s (200 tries of 25 ms), idling the main looper so posted work runs; it
        // returns quietly on timeout and leaves the failure to the caller's assertions.
        for (int i = 0; i < 200 && ABotService.getStateCode().get() == -300; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registersDeviceAndGetsToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final String[] result = new String[1];
        // Two counts: the refused call counts down once before init, checked by getCount() == 1,
        // and the later success counts down the second time.
        final CountDownLatch done = new CountDownLatch(2);
        ITokenCallback callback = new ITokenCallback() {
            @Override
            public void onSuccess(String token) {
                result[0] = token;
                done.countDown();
            }

            @Override
            public void onError(int errCode) {
                result[0] = "error " + errCode;
                done.countDown();
            }
        };

        // before registration the request is refused
        ABotService.requestToken(context, "app1", callback, 3, 0);
        assertEquals("error -7004", result[0]);
        assertEquals(1, done.getCount());

        ABotService.init(context);
        waitRegistered();
        assertEquals(0, ABotService.getStateCode().get());
        assertEquals("device-token-1", ABotService.getTokenRef().get());
        assertTrue(server.bodies.get("/register").contains("\"devinfo\""));

        result[0] = null;
        ABotService.requestToken(context, "app1", callback, 3, 0);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("request-token-2", result[0]);
        // The app id and scene number go in the query string, not the body.
        assertEquals("appid=app1&scene=3", server.queries.get("/report"));
        ReportRequest report = new ReportRequest();
        report.readFrom(new ByteReader(DeviceChecker.inflate(Base64.decode(server.bodies.get("/report"), Base64.DEFAULT))));
        assertEquals(3, report.sourceType);
        assertEquals(Build.MODEL, report.model);
    }

    @Test
    public void posterReportsHttpAndUrlErrors() throws Exception {
        StringBuilder rsp = new StringBuilder();
        // Codes the test expects: -7003 for a path the server answers with 404, -7000 for a string
        // that is not a URL, -7001 for an unknown charset; rsp stays empty in each case.
        assertEquals(-7003, HttpPoster.post(server.url() + "/missing", "text/plain", "UTF-8", "x", rsp));
        assertEquals(-7000, HttpPoster.post("no url", "text/plain", "UTF-8", "x", rsp));
        assertEquals(-7001, HttpPoster.post(server.url() + "/register", "text/plain", "NO-SUCH-CHARSET", "x", rsp));
        assertEquals("", rsp.toString());
    }
}
