/*
 * Runs flushes on the writer's looper. Message 2001 flushes the attached writer, and other codes
 * are ignored.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogWriterHandler extends Handler {
    private NativeLogWriter writer;

    LogWriterHandler(Looper writerLooper) {
        super(writerLooper);
    }

    /**
     * Called from the NativeLogWriter constructor. Until it runs, a flush message does nothing
     * because the writer is null.
     */
    void setWriter(NativeLogWriter nativeLogWriter) {
        this.writer = nativeLogWriter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                if (writer != null) {
                    writer.flush();
                }
                break;
            default:
                return;
        }

    }
}
