/*
 * Runs log-interceptor steps on a given looper, chosen by message code: 1001 loads the hook
 * plugin, 1002 installs the hooks and 1003 shows the message's string as a toast. scheduleMessage
 * replaces any pending message with the same code. cancelAll drops pending load and install steps
 * but leaves toasts queued.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.plugin.loginterceptor.LogInterceptorPlugin;

public class LogInterceptorHandler extends Handler {
    public LogInterceptorHandler(Looper looper) {
        super(looper);
    }

    void cancelAll() {
        removeMessages(1001);
        removeMessages(1002);
    }

    public void scheduleMessage(int msgWhat, Object obj, long delayMillis) {
        if (hasMessages(msgWhat)) {
            removeMessages(msgWhat);
        }
        sendMessageDelayed(Message.obtain(this, msgWhat, obj), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                LogInterceptorPlugin.loadHookPlugin();
                break;
            case 1002:
                LogInterceptorPlugin.installHooks();
                break;
            case 1003:
                LogInterceptorPlugin.showToast((String) msg.obj);
                break;
        }

    }
}
