// Stand-in for the Flutter engine (io.flutter): the channel messenger between Dart and the app.
// No Dart VM runs here, so messages are passed as Java objects (a MethodCall for method channels)
// instead of encoded bytes; whoever plays the Dart side sends through send(...).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    void send(String channel, Object message);

    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
