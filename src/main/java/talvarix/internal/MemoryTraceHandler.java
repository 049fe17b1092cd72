/*
 * Repeats memory dumps on a given looper. Message 1000 triggers a dump and re-posts itself 30000
 * ms (30 s) later, and cancel removes the pending message to stop the cycle.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.plugin.memory.MemoryTracePlugin;

public class MemoryTraceHandler extends Handler {
    public MemoryTraceHandler(Looper looper) {
        super(looper);
    }

    public void cancel() {
        removeMessages(1000);
    }

    public void scheduleMessage(int msgWhat, Object obj, long delayMillis) {
        // Replacing a pending copy keeps only one timer running.
        if (hasMessages(msgWhat)) {
            removeMessages(msgWhat);
        }

        sendMessageDelayed(Message.obtain(this, msgWhat, obj), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            MemoryTracePlugin.triggerDump();
            scheduleMessage(1000, null, 30000L);
        }

    }
}
