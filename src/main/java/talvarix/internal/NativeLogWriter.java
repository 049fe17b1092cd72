/*
 * Writes log lines through a native logger opened on a file path built from the config's log
 * directory, and flushes it on a separate looper. create builds a writer only when the native
 * library is initialized. write splits each message into lines on the caller's thread, while
 * requestFlush posts message 2001 so that LogWriterHandler calls flush on its looper. A failed
 * native write or flush switches the writer manager to type 0.
 */
package talvarix.internal;

import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mtt.log.internal.file.LogFileManager;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.internal.write.XlogSoLoader;
import com.tencent.mtt.log.internal.write.Xlog;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeLogWriter implements LogWriter {
    /**
     * Shared by all instances. Each write call takes the next number and tags all of its lines
     * with it.
     */
    private static final AtomicInteger sequence = new AtomicInteger(0);
    private final NativeLogger nativeLogger;
    private final LogWriterHandler handler;

    private NativeLogWriter(LogConfig logConfig, LogWriterHandler handler) {
        String path = LogFileManager.buildLogFileNamePrefix(logConfig.logDir, "1.4").toString();
        nativeLogger = new Xlog(path);
        this.handler = handler;
        // Registering with the handler lets its flush messages reach this instance.
        this.handler.setWriter(this);
    }

    public static NativeLogWriter create(Looper workLooper, LogConfig config) {
        // Returns null when the looper or config is missing or the native library is not
        // initialized, so callers must check for null.
        if (workLooper != null && config != null && XlogSoLoader.INSTANCE.isInitialized()) {
            LogWriterHandler handler = new LogWriterHandler(workLooper);
            return new NativeLogWriter(config, handler);
        } else {
            return null;
        }
    }

    private void writeLines(int level, String tag, String msg) {
        try {
            if (nativeLogger.isOpen()) {
                // The limit of 1000 caps the pieces at 1000, so any text after the 999th newline
                // stays in the last piece.
                String[] arr = msg.split("\n", 1000);
                int seq = sequence.incrementAndGet();
                int pid = Process.myPid();
                long coreId = Thread.currentThread().getId();
                long mainId = Looper.getMainLooper().getThread().getId();
                int count = arr.length;

                for (int i = 0; i < count; ++i) {
                    String line = arr[i];
                    // Empty lines are skipped and each line is trimmed. For example, "a\n\n b"
                    // writes two lines, "a" and "b".
                    if (!TextUtils.isEmpty(line)) {
                        nativeLogger.write(level, tag, "", "", seq, pid, coreId, mainId, line.trim());
                    }
                }
            }
        } catch (Throwable e) {
            // A failed native write switches the writer manager to type 0 and prints the stack
            // trace instead of rethrowing.
            LogWriterManager.selectWriterType(0);
            ThrowableExtension.printStackTrace(e);
        }

    }

    final void flush() {
        if (XlogSoLoader.INSTANCE.isInitialized()) {
            try {
                if (nativeLogger.isOpen()) {
                    nativeLogger.flush(true);
                }
            } catch (Throwable e) {
                LogWriterManager.selectWriterType(0);
                LogFacade.logThrowable("LOGSDK_NativeWriter", "appenderFlush failed!message=", e);
            }

        }
    }

    @Override
    public void requestFlush() {
        Message message = this.handler.obtainMessage(2001);
        this.handler.sendMessage(message);
    }

    @Override
    public void write(int level, String tag, String msg) {
        if (XlogSoLoader.INSTANCE.isInitialized()) {
            writeLines(level, tag, msg);
        }

    }

    @Override
    public void close() {
        nativeLogger.close();
    }
}
