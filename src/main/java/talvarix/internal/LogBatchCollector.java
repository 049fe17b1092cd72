/*
 * Buffers incoming log records in a batch. After more than 200 records, it passes the whole batch
 * to its background handler as a message and starts an empty batch. A flush request instead tells
 * the handler to drain the live batch itself. Closing only closes the handler's file stream.
 */
package talvarix.internal;

import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.log.utils.DeviceInfoUtils;
import com.tencent.mtt.log.internal.write.LogWriterManager;

/**
 * Physical cache (L1) that accumulates log records and hands the current batch
 * to the persistence handler once it holds more than 200 records.
 */
public class LogBatchCollector implements LogWriter {
    private static final int MAX_RECORD_COUNT = 200;
    private LogBatch batch = new LogBatch();
    private final LogFileHandler handler;

    private LogBatchCollector(LogConfig config, LogFileHandler handler) {
        this.handler = handler;
        // Registers this collector so the handler can reach the live batch when a flush message
        // arrives.
        this.handler.setCacheProvider(this);
    }

    /**
     * Returns null when either argument is null.
     */
    public static LogBatchCollector create(Looper bgLooper, LogConfig config) {
        if (bgLooper == null || config == null) {
            return null;
        }
        LogFileHandler bgLogHandler = new LogFileHandler(bgLooper, config);
        return new LogBatchCollector(config, bgLogHandler);
    }

    @Override
    public void requestFlush() {
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        this.handler.sendMessage(msg);
    }

    @Override
    public synchronized void write(int level, String tag, String logStr) {
        // The count is checked before adding a record. The 202nd write hands off the 201 records
        // already held, and the new record goes into the fresh batch. The handoff also requires
        // debug to be off and isFileEnabled to return false.
        if (batch.getCount() > MAX_RECORD_COUNT
          && !LogWriterManager.isDebugEnabled()
          && LogWriterManager.isFileEnabled() == false) {
            Message msg = handler.obtainMessage();
            msg.obj = new Object[]{batch.getRecords()};
            // The handler processes a handoff only when this level equals its configured level.
            msg.what = level;
            this.handler.sendMessage(msg);
            batch = new LogBatch();
        }

        LogRecord record = new LogRecord(
          logStr, DeviceInfoUtils.getTime(), level, tag, Thread.currentThread().getId());
        batch.add(record);
    }

    @Override
    public void close() {
        this.handler.closeOutputStream();
    }

    LogBatch getBatch() {
        return this.batch;
    }
}
