/*
 * Schedules out-source uploads on a given looper. Message 1000 triggers an upload and re-posts
 * itself 600000 ms (10 min) later, and 1001 shows its string as a toast. scheduleMessage keeps one
 * pending message per code, and cancel stops only the upload cycle.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.plugin.outsource.OutSourcePlugin;

public class OutSourceHandler extends Handler {
    public OutSourceHandler(Looper looper) {
        super(looper);
    }

    public void cancel() {
        removeMessages(1000);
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
            case 1000:
                OutSourcePlugin.triggerUpload();
                scheduleMessage(1000, null, 600000L);
                break;
            case 1001:
                OutSourcePlugin.toast((String) msg.obj);
        }

    }
}
