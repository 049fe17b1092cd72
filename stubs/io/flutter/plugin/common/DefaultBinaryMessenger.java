// Stand-in for the Flutter engine (io.flutter): the messenger kept by an engine or a Flutter
// view. The app's handlers (setMessageHandler) get what the Dart side sends (dispatchFromDart);
// what the app sends (send) goes to the Dart side's handlers (setDartHandler): with no Dart VM
// here, these are set by whoever plays the Dart side. A message with no handler gets a null reply.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class DefaultBinaryMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> appHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, Object message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        put(appHandlers, channel, handler);
    }

    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        put(dartHandlers, channel, handler);
    }

    public void dispatchFromDart(String channel, Object message, BinaryReply callback) {
        deliver(appHandlers.get(channel), message, callback);
    }

    private static void put(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(BinaryMessageHandler handler, Object message, BinaryReply callback) {
        if (handler != null) {
            handler.onMessage(message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }
}
