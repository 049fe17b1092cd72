/*
 * The test registers the device, then starts sampling with a callback that logs each event as
 * text. It attaches sampling to a view and feeds it a down, a move and an up with one downTime,
 * followed by a click. It checks the events the callback got and waits for the gesture to be
 * stored. It then requests a token and decodes the /report body into a ReportRequest to check the
 * recorded points and click. Set-up and tear-down match the device checker test.
 */
package com.telrezo.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.qq.antibot.sdk.ABotService;
import com.qq.antibot.sdk.DeviceChecker;
import com.qq.antibot.sdk.DeviceCheckerJobTest;
import com.qq.antibot.sdk.IStartCallback;
import com.qq.antibot.sdk.ITokenCallback;
import com.qq.antibot.sdk.LocalRiskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Touch sampling and the risk report: the touches on a watched view are recorded, its click is
 * checked and told to the start callback, and the next token request reports the gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchSamplingJobTest {
    private LocalRiskServer server;
    private int sdk;

    @Before
    public void setUp() throws Exception {
        // /click is answered as well as /register and /report; any other path gets a 404 from
        // LocalRiskServer.
        Map<String, String> answers = new HashMap<>();
        answers.put("/register", "device-token");
        answers.put("/report", "token");
        answers.put("/click", "ok");
        server = new LocalRiskServer(answers);
        ConfigStore.getInstance().setServerUrl(server.url());
        sdk = Build.VERSION.SDK_INT;
        // Forced below 28 as in the device checker test, and restored in tearDown.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        ABotService.getStateCode().set(-300);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        server.stop();
    }

    private static MotionEvent event(long down, int action, float x, float y) {
        // All three events share the gesture's downTime and take the current uptime as their event
        // time; 0 is the meta state.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void touchesAreRecordedCheckedAndReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ABotService.init(context);
        DeviceCheckerJobTest.waitRegistered();

        final List<String> events = new ArrayList<>();
        final int[] clicks = new int[1];
        View button = new View(context);
        button.setId(12);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // start must return true; its callback records onEvent as "event N" and onEventWithValue
        // as "id:value".
        assertTrue(ABotService.start(context, 5, 1, new IStartCallback() {
            @Override
            public void onEvent(int eventId) {
                events.add("event " + eventId);
            }

            @Override
            public void onEventWithValue(int eventId, int value) {
                events.add(eventId + ":" + value);
            }
        }));
        // Hooks the same id 5 to the button.
        assertTrue(ABotService.startWithView(context, 5, button));

        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 10, 20));
        button.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 12, 22));
        button.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 12, 22));
        // The click comes apart from the touches, and the listener counts it once.
        button.performClick();

        assertEquals(1, clicks[0]);
        // The first callback event is event 1.
        assertEquals("event 1", events.get(0));
        // a touch without a device id is a risk: finding 11, then the click's overall code 2
        assertTrue(events.contains("5:11"));
        assertEquals("5:2", events.get(events.size() - 1));

        Thread.sleep(300); // the gesture is stored on the touch thread
        final CountDownLatch done = new CountDownLatch(1);
        ABotService.requestToken(context, "app1", new ITokenCallback() {
            @Override
            public void onSuccess(String token) {
                done.countDown();
            }

            @Override
            public void onError(int errCode) {
            }
        }, 7, 0);
        // Waits up to 10 s; onError does not count down, so an error shows up as a timeout.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ReportRequest report = new ReportRequest();
        // The body is Base64 text of deflated bytes: decode, inflate, parse.
        report.readFrom(new ByteReader(DeviceChecker.inflate(Base64.decode(server.bodies.get("/report"), Base64.DEFAULT))));
        assertEquals(1, report.eventCount);
        assertEquals(5, report.events.get(0).actionId);
        // One point per dispatched event, in order, each with the id 5 given to start; the test
        // expects actions 1, 2, 3 for down, move, up, unlike MotionEvent's 0, 2, 1.
        assertEquals(3, report.dataBatch.points.size());
        assertEquals(5, report.dataBatch.points.get(0).pointerId);
        assertEquals(1, report.dataBatch.points.get(0).action);
        assertEquals(2, report.dataBatch.points.get(1).action);
        assertEquals(3, report.dataBatch.points.get(2).action);
        // The single performClick is counted as one click.
        assertEquals(1, report.sensorInfo.clickCount);
    }
}
