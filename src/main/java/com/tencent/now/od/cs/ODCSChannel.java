/*
 * Holds the process-wide sender and push channel that the rest of the OD code reaches through
 * static methods. init installs them, reset clears them, and every static call reads the current
 * pair under the class lock. While nothing is installed, listener calls do nothing. sendMessage
 * re-posts every outcome to the main thread for the caller's nested Sink.
 */
package com.tencent.now.od.cs;

import android.os.Handler;
import android.os.Looper;

public class ODCSChannel {
    private final CSSender sender;
    private final PushChannel pushChannel;

    /**
     * Replaced as a whole by init and cleared by reset. All reads and writes take the class lock,
     * so a caller sees either the old pair or the new one, never a mix.
     */
    private static ODCSChannel instance;

    private ODCSChannel(CSSender sender, PushChannel pushChannel) {
        this.sender = sender;
        this.pushChannel = pushChannel;
    }

    public static void init(CSSender sender, PushChannel pushChannel) {
        synchronized (ODCSChannel.class) {
            instance = new ODCSChannel(sender, pushChannel);
        }
    }

    public static void reset() {
        synchronized (ODCSChannel.class) {
            instance = null;
        }
    }

    private static ODCSChannel getInstance() {
        synchronized (ODCSChannel.class) {
            return instance;
        }
    }

    public static void addPushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
        ODCSChannel in = getInstance();
        if (in != null) {
            in.pushChannel.addPushListener(subCmdType, pushListener);
        }
    }

    public static void removePushListener(int subCmdType, SyncProcessUIPushListener pushListener) {
        ODCSChannel in = getInstance();
        if (in != null) {
            in.pushChannel.removePushListener(subCmdType, pushListener);
        }
    }

    public static void addMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
        ODCSChannel in = getInstance();
        if (in != null) {
            in.pushChannel.addMediaPushListener(pushType, pushListener);
        }
    }

    public static void removeMediaPushListener(int pushType, SyncProcessUIPushListener pushListener) {
        ODCSChannel in = getInstance();
        if (in != null) {
            in.pushChannel.removeMediaPushListener(pushType, pushListener);
        }
    }

    /**
     * The sink parameter is the nested Sink, not the top-level one given to the sender; the
     * anonymous top-level Sink adapts each callback onto it. With nothing installed, onFailure is
     * called at once on the calling thread instead of being posted. The method returns true in
     * both branches.
     */
    public static boolean sendMessage( final byte[] req, final int cmd,  final Sink sink) {
        ODCSChannel in = getInstance();
        if (in == null) {
            sink.onFailure(req, cmd);
        } else {
            // Posting through a main-looper Handler makes the caller's callbacks run on the main
            // thread, whichever thread the sender reports on.
            final Handler handler = new Handler(Looper.getMainLooper());
            in.sender.send(req, cmd, new com.tencent.now.od.cs.Sink() {
                @Override
                public void onSuccess(final byte[] res, final byte[] req, final int cmd) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sink.onError(res, req, cmd, 0, "");
                        }
                    });

                }

                @Override
                public void onError(final byte[] res, final byte[] req, final int cmd, final int code, final String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sink.onError(res, req, cmd, code, msg);
                        }
                    });
                }

                @Override
                public void onFailure(final byte[] req, final int cmd) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sink.onFailure(req, cmd);
                        }
                    });
                }
            });
        }

        return true;

    }

    /**
     * Receives the response of a request on the main thread; a success arrives as onError with code 0.
     */
    public interface Sink {
        /**
         * sendMessage ignores the boolean results of both methods.
         */
        boolean onFailure(byte[] req, int cmd);
        boolean onError(byte[] res, byte[] req, int cmd, int code, String msg);

    }

}
