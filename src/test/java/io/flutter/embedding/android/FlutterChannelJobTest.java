package io.flutter.embedding.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Job: a Flutter page's channel reaches the app's handler. The Dart side (played here) calls the
 * nav channel of the engine the page runs on; the app's NavPlugin hands "goback" to its listener
 * and answers other calls as not implemented.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelJobTest {

    @Test
    public void dartNavCallsReachTheAppsListener() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        NavPlugin plugin = NavPlugin.registerWith(engine, RuntimeEnvironment.getApplication());
        final int[] goBack = {0};
        plugin.setListener(new NavPlugin.OnListener() {
            @Override
            public void onGoBack() {
                goBack[0]++;
            }
        });

        engine.getDartExecutor().dispatchFromDart("now.qq.com/nav", new MethodCall("goback", null), null);
        assertEquals(1, goBack[0]);

        final Object[] reply = new Object[1];
        engine.getDartExecutor().dispatchFromDart("now.qq.com/nav", new MethodCall("open", null),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object answer) {
                        reply[0] = answer;
                    }
                });
        assertTrue(((MethodChannel.Envelope) reply[0]).notImplemented);
        assertEquals(1, goBack[0]);
    }
}
