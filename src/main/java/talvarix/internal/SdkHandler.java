/*
 * Runs each RegisterRequest's blocking execute on a new thread, then posts the request back so
 * that deliver, and with it the callback, runs on the looper passed to the constructor.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs registrations (4097) on a worker thread and hands their outcome (4098) back on this
 * handler's thread.
 */
public final class SdkHandler extends Handler {
    static final int MSG_REGISTER = 4097;
    static final int MSG_REGISTERED = 4098;

    public SdkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        final RegisterRequest request = (RegisterRequest) msg.obj;
        if (msg.what == MSG_REGISTER) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    request.execute();
                    // obtainMessage targets this handler, so the finished request comes back
                    // through handleMessage as MSG_REGISTERED.
                    sendMessage(obtainMessage(MSG_REGISTERED, request));
                }
            }, "ABotRegister").start();
        } else if (msg.what == MSG_REGISTERED) {
            request.deliver();
        }
    }
}
