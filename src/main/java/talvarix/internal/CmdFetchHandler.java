/*
 * Drives periodic command polling on a given looper. Each message 1001 fetches the command list
 * and then re-posts itself after a jittered fetch interval, and cancelPolling removes the pending
 * message to stop the cycle.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;

//轮询消息处理
public class CmdFetchHandler extends Handler {
    public CmdFetchHandler(Looper looper) {
        super(looper);
    }

    public void cancelPolling() {
        removeMessages(1001);
    }

    public void scheduleMessage(int msgWhat, Object obj, long delayMillis) {
        // Removing a pending message with the same code first keeps at most one copy queued, so
        // scheduling again never stacks extra polls.
        if (this.hasMessages(msgWhat)) {
            removeMessages(msgWhat);
        }
        sendMessageDelayed(Message.obtain(this, msgWhat, obj), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                CmdFetchPlugin.INSTANCE.fetchCmdList();

                long interval = CmdFetchPlugin.withJitter(CmdFetchPlugin.getFetchInterval(), 0.3F);
                scheduleMessage(1001, null, interval);
                break;
        }

    }
}
