// Stand-in for the Flutter engine (io.flutter): a named method channel. Calls sent to the channel
// (a MethodCall message) go to the app's handler, whose answer is the reply: a
// MethodChannel.Envelope. invokeMethod sends the app's calls to the Dart side.
package io.flutter.plugin.common;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call: success with its result, an error, or not implemented. */
    public static final class Envelope {
        public final boolean success;
        public final boolean notImplemented;
        public final Object result;
        public final String errorCode;
        public final String errorMessage;
        public final Object errorDetails;

        public Envelope(boolean success, boolean notImplemented, Object result, String errorCode, String errorMessage, Object errorDetails) {
            this.success = success;
            this.notImplemented = notImplemented;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        // Messages pass as Java objects with no codec, and an exception thrown by the handler is
        // not caught; Flutter's channel encodes messages with a codec and answers such an
        // exception with an error.
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        if (reply != null) {
                            reply.reply(new Envelope(true, false, result, null, null, null));
                        }
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        if (reply != null) {
                            reply.reply(new Envelope(false, false, null, errorCode, errorMessage, errorDetails));
                        }
                    }

                    @Override
                    public void notImplemented() {
                        if (reply != null) {
                            // Flutter replies null for not implemented; this stub sends an
                            // Envelope flagged notImplemented, which invokeMethod reads the same
                            // way as null.
                            reply.reply(new Envelope(false, true, null, null, null, null));
                        }
                    }
                });
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (!(reply instanceof Envelope) || ((Envelope) reply).notImplemented) {
                    callback.notImplemented();
                } else if (((Envelope) reply).success) {
                    callback.success(((Envelope) reply).result);
                } else {
                    Envelope envelope = (Envelope) reply;
                    callback.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                }
            }
        });
    }
}
