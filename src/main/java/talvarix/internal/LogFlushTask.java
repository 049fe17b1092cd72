package talvarix.internal;

import com.tencent.mtt.log.internal.write.LogWriterManager;

/**
 * Calls reloadAsync on the LogWriterManager singleton when run. It holds no state, so one instance
 * can be run repeatedly.
 */
public final class LogFlushTask implements Runnable {
    public LogFlushTask() {
        super();
    }

    @Override
    public void run() {
        LogWriterManager.INSTANCE.reloadAsync();
    }
}
