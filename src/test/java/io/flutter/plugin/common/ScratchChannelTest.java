package io.flutter.plugin.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScratchChannelTest {
    @Test
    public void eventsAndInvoke() {
        DefaultBinaryMessenger m = new DefaultBinaryMessenger();
        final List<Object> dart = new ArrayList<>();
        m.setDartHandler("ev", new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                dart.add(message);
            }
        });
        final EventChannel.EventSink[] sink = new EventChannel.EventSink[1];
        new EventChannel(m, "ev").setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                sink[0] = events;
            }

            @Override
            public void onCancel(Object arguments) {
                sink[0] = null;
            }
        });
        m.dispatchFromDart("ev", new MethodCall("listen", null), null);
        sink[0].success("hello");
        assertEquals("hello", dart.get(0));
        m.setDartHandler("mc", new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                reply.reply(new MethodChannel.Envelope(true, false, ((MethodCall) message).method + "!", null, null, null));
            }
        });
        final Object[] got = new Object[1];
        new MethodChannel(m, "mc").invokeMethod("ping", null, new MethodChannel.Result() {
            public void success(Object r) { got[0] = r; }
            public void error(String c, String msg, Object d) { got[0] = c; }
            public void notImplemented() { got[0] = "ni"; }
        });
        assertEquals("ping!", got[0]);
    }
}
