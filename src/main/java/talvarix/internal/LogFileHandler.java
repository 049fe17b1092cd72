/*
 * Turns batches of log records into an encrypted on-disk format on a background looper thread.
 * Records are formatted into tab-separated lines and gathered in a text buffer. When the buffer
 * passes 512 characters or a flush message arrives, the buffer is compressed and encrypted with
 * that file's random key. It is then appended as one encoded line after the file's first line,
 * which holds the encrypted key. A new file is started when the current one is missing or its name
 * encodes a time an hour or more old. Records that hit a permission error are kept and retried
 * with the next batch.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mtt.log.util.CodeValidator;
import com.tencent.mtt.log.util.DateFormatUtils;
import com.tencent.mtt.log.utils.DesUtils;
import com.tencent.mtt.log.utils.EncodeUtils;
import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.utils.KeyEncryptor;
import com.tencent.mtt.log.utils.ZipUtils2;
import com.tencent.mtt.log.internal.file.LogFileManager;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.write.LogWriterManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Level-2 cache handler: pulls batches from the L1 queue, serialises them into
 * encrypted files and rolls over to a new file once the current one is an hour old.
 */
public class LogFileHandler extends Handler {
    private static final String TAG = "LOGSDK_FileLogHandler";
    private static final String NEWLINE = "\n";
    private static final byte[] NEWLINE_BYTES = NEWLINE.getBytes();

    /**
     * Null until first checked. It then holds whether file storage is available, shared by every
     * handler in the process.
     */
    private static volatile Boolean enabled = null;
    private static final int MAX_PENDING_RECORDS = 10_000;
    /**
     * Number of backlog overflows tolerated. The eleventh handoff that finds the backlog full
     * stops logging.
     */
    private static final int MAX_OVERFLOW_TOLERANCE = 10;
    /**
     * Buffer threshold in characters. writeToL2Cache flushes before appending once the buffer
     * holds more than 512.
     */
    private static final int PHYSICAL_CACHE_CAPACITY = 2 * 256;
    /**
     * A single shared Time that renders the date part of every formatted line.
     */
    private static Time stamper = new Time();
    /**
     * Line counter shared by all handlers, so each written line gets a distinct, increasing
     * number.
     */
    private static final AtomicLong sequence = new AtomicLong(0);
    /**
     * Permission-denied failures since the last reset. writeToL2Cache zeroes it at the start of
     * each batch, and a successful write zeroes it too.
     */
    private static final AtomicInteger permissionDeniedCount = new AtomicInteger(0);
    /**
     * Full-backlog handoffs seen so far. It is reset only when it passes the tolerance.
     */
    private static volatile int overflowCount = 0;

    private final LogConfig config;
    private LogBatchCollector cacheProvider = null;
    private File logFile;
    private FileOutputStream outputStream;
    /**
     * Plaintext key per file name, recorded only for files this handler created itself. Flushes
     * look the key up by the file's name.
     */
    private Map fileKeys = new HashMap();
    /**
     * Formatted text awaiting compression and encryption. It is cleared after every flush that
     * found a log file, whether or not the write succeeded.
     */
    private final StringBuffer cacheBuffer = new StringBuffer();
    /**
     * Records held back after a permission error. They are placed in front of the next handed-off
     * batch.
     */
    private final List pendingRecords = new LinkedList();

    LogFileHandler(Looper looper, LogConfig config) {
        super(looper);
        this.config = config;
    }

    /**
     * Reads the time from the part of the name between the last underscore and the last dot. A
     * part that does not parse yields 0, which makes the file look stale.
     */
    private static long parseLogFileTime(String name) {
        String timeStr = name.substring(name.lastIndexOf("_") + 1, name.lastIndexOf("."));
        long when = 0L;
        try {
            when = DateFormatUtils.parse(timeStr).getTime();
        } catch (Exception cause) {
            LogFacade.logThrowable(TAG, "getTimeFromLogFileName\tseq=4544; filename: " + name + ", timeStr: " + timeStr + ", exception: ", cause);
        }
        return when;
    }

    /**
     * Writes the encrypted key line followed by the compressed and encrypted hints.
     */
    public static File createCustomLogFile(String filePath, String hints) {
        File logFile = null;
        // Empty path or hints yields null before touching the disk.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(hints)) {
            return null;
        }
        FileOutputStream outputStream = null;
        try {
            logFile = new File(filePath);
            // The result of createNewFile is ignored. An existing file at this path is truncated
            // by the non-append stream opened below.
            logFile.createNewFile();
            // A fresh 8-character key for this file only. It is written encrypted on the first
            // line and used to encrypt the hints.
            String key = CodeValidator.randomString(8);
            byte[] desKeyBytes = key.getBytes("utf-8");
            String encryptedKey = KeyEncryptor.encrypt(desKeyBytes);
            if (null != encryptedKey) {
                outputStream = new FileOutputStream(logFile);
                byte[] encryptedKeyBytes = encryptedKey.getBytes("utf-8");
                outputStream.write(encryptedKeyBytes);
                outputStream.write('\n');
                byte[] zippedBytes = ZipUtils2.compress(hints);
                if (null != zippedBytes) {
                    String encryptedLog = EncodeUtils.encode(DesUtils.crypt(key.getBytes(), zippedBytes, 1));
                    byte[] encryptedLogBytes = encryptedLog.getBytes();
                    byte[] desLogByte = new byte[encryptedLogBytes.length + NEWLINE_BYTES.length];
                    System.arraycopy(encryptedLogBytes, 0, desLogByte, 0, encryptedLogBytes.length);
                    System.arraycopy(NEWLINE_BYTES, 0, desLogByte, encryptedLogBytes.length, NEWLINE_BYTES.length);
                    outputStream.write(desLogByte);
                    // This second newline leaves an empty line after the hints line.
                    outputStream.write('\n');
                } else {
                    // Null is returned when compression fails, but the file stays on disk holding
                    // just the key line.
                    logFile = null;
                }
            } else {
                logFile = null;
            }
        } catch (Exception exception) {
            LogFacade.logThrowable(TAG, "createCustomLogFile", exception);
            logFile = null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th2) {
                    LogFacade.logThrowable(TAG, "createCustomLogFile", th2);
                }
            }
        }
        return logFile;
    }

    /**
     * Builds one output line per non-blank line of the content. Each line holds, tab-separated,
     * the date and time plus a dot and millisecond part, the thread id in hex, the level, the tag,
     * a sequence number and the text. Content "a", blank, "b" produces two lines with consecutive
     * numbers; the blank line consumes no number. The result is never null.
     */
    public static StringBuffer formatLogRecord(LogRecord record) {
        long requestTime = record.timestamp;
        long threadId = record.threadId;
        int level = record.level;
        String tag = record.tag;
        String content = record.content;

        stamper.set(requestTime);
        CharSequence requestTimeStr = CodeValidator.formatMillis(requestTime);
        StringBuffer prefixBuffer = new StringBuffer();
        prefixBuffer.append(stamper.format("%Y-%m-%d %H:%M:%S"))
          .append(".")
          .append(requestTimeStr)
          .append("\t")
          .append(Long.toHexString(threadId))
          .append("\t")
          .append(level)
          .append("\t")
          .append(tag)
          .append("\t");
        StringBuffer resultBuffer = new StringBuffer();
        try {
            // Splits on newline only. Null content makes split throw, which is caught below,
            // leaving an empty result.
            String[] lines = content.split(NEWLINE);
            for (String line : lines) {
                if (line != null) {
                    if (line.trim().length() > 0) {
                        resultBuffer.append(prefixBuffer).append(sequence.getAndIncrement())
                          .append("\t")
                          .append(line).append(NEWLINE);
                    }
                }
            }
        } catch (Throwable throwable) {
            LogFacade.logThrowable(TAG, "getLogStrFromLogData\tseq=2691;exception=", throwable);
        }

        return resultBuffer;
    }

    /**
     * Counts only an IOException whose message contains "Permission denied"; null and other
     * failures are ignored.
     */
    private static void countPermissionDenied(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (throwable instanceof IOException && throwable.getMessage() != null &&
          throwable.getMessage().contains("Permission denied")) {
            permissionDeniedCount.incrementAndGet();
        }
    }

    /**
     * Moves records from the collection into cacheBuffer and removes each one once appended. So on
     * a permission error the collection holds exactly the unwritten records, and they all go to
     * pendingRecords. The last partial buffer is left for a later flush.
     */
    private void writeToL2Cache(Collection cache) {
        // Reset so that an error from an earlier batch does not block this one.
        permissionDeniedCount.set(0);
        try {
            Iterator iter = cache.iterator();
            while (iter.hasNext()) {
                // Checked before taking the next record. A failed flush in the previous pass left
                // that record unremoved, so it is re-queued with the rest.
                if (permissionDeniedCount.get() > 0) {
                    pendingRecords.addAll(cache);
                    return;
                }
                LogRecord record = (LogRecord) iter.next();
                StringBuffer s = formatLogRecord(record);
                if (null == s) {
                    continue;
                }
                // The flush happens before appending, so the buffer can exceed 512 characters by
                // up to one formatted record.
                if (this.cacheBuffer.length() > PHYSICAL_CACHE_CAPACITY) {
                    flushCacheToFile();
                }
                // If that flush hit a permission error, the record is neither appended nor
                // removed, so the check above re-queues it.
                if (permissionDeniedCount.get() == 0) {
                    cacheBuffer.append(s);
                    iter.remove();
                }
            }

        } catch (Throwable throwable) {
            LogFacade.logThrowable(TAG, "writeToL2Cache\tseq=7986;exception=", throwable);
        }
    }

    /**
     * Null or missing files count as fresh, so callers create or reuse them. An existing file is
     * stale once the time in its name is 3,600,000 ms (one hour) or more in the past; 3,599,999 ms
     * old is still fresh.
     */
    private static boolean isLogFileFresh(File logFile) {
        if (logFile != null) {
            if (logFile.exists()) {
                long logTime = parseLogFileTime(logFile.getName());
                long millisECT = System.currentTimeMillis();
                if ((millisECT - logTime) >= (60 * 60 * 1000)) {
                    LogFacade.warn(TAG, "isValidLogTimeByHour\tseq=4841;return=" + false);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compresses the text, encrypts it with the key recorded for that file name, encodes the
     * result and appends a newline. It returns null if compression fails or any step throws. A
     * file with no recorded key makes the key lookup null, and the resulting exception also yields
     * null.
     */
    private byte[] buildEncryptedBytes(StringBuffer logDataBuffer, String key) {
        byte[] encryptedBytes = null;

        byte[] zippedLog = ZipUtils2.compress(logDataBuffer.toString());
        if (zippedLog == null)
            return null;
        try {
            String encryptedZipLogStr = EncodeUtils.encode(DesUtils.crypt(((String) fileKeys.get(key)).getBytes(), zippedLog, 1));
            byte[] desLogBytes = encryptedZipLogStr.getBytes();
            if (desLogBytes == null) {
                LogFacade.warn(TAG, "getZipAndDesLog\tseq=2507;return=" + null);
            } else {
                encryptedBytes = new byte[desLogBytes.length + NEWLINE_BYTES.length];
                System.arraycopy(desLogBytes, 0, encryptedBytes, 0, desLogBytes.length);
                System.arraycopy(NEWLINE_BYTES, 0, encryptedBytes, desLogBytes.length, NEWLINE_BYTES.length);
            }
        } catch (Throwable throwable) {
            LogFacade.logThrowable(TAG, "getZipAndDesLog\tseq=2507;exception=", throwable);
        }

        return encryptedBytes;

    }

    /**
     * Writes the whole buffer as one encrypted line to the current log file. getLogFile runs first
     * because it rolls over stale files and reopens the append stream that getLogOutput returns
     * and the finally block closes.
     */
    private void flushCacheToFile() {
        FileOutputStream outputStream = null;

        File logFile = getLogFile();
        if (null == logFile) {
            LogFacade.verbose(TAG, "zipAndDesLog, logFile is null");
            return;
        }

        byte[] encryptedBytes = buildEncryptedBytes(this.cacheBuffer, logFile.getName());
        if (null == encryptedBytes) {
            LogFacade.verbose(TAG, "zipAndDesLog, encryptedLogStrBytes is null");
            // A buffer that cannot be encrypted is discarded, not retried.
            cacheBuffer.setLength(0);
            return;
        }
        try {
            outputStream = getLogOutput();
            if (outputStream != null) {
                outputStream.write(encryptedBytes, 0, encryptedBytes.length);
                // A successful write clears earlier permission errors.
                permissionDeniedCount.set(0);
            }
        } catch (Throwable throwable) {
            // Only permission errors are counted. The buffer is cleared below either way, so text
            // from a failed write is not retried.
            countPermissionDenied(throwable);
            ThrowableExtension.printStackTrace(throwable);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        cacheBuffer.setLength(0);
    }

    /**
     * Replaces a missing or stale file with a new one. It then closes and reopens the append
     * stream on the current file, so each flush starts with a new stream. It returns null only
     * when no file could be created.
     */
    private File getLogFile() {
        if (logFile == null || !logFile.exists() || !isLogFileFresh(logFile)) {
            logFile = createLogFile();
            closeOutputStream();
        }
        try {
            if (null == logFile) {
                LogFacade.warn(TAG, "getLogFile\tseq=5601;return=" + null);
                return null;
            }
            closeOutputStream();
            outputStream = new FileOutputStream(logFile, true);
        } catch (FileNotFoundException e) {

        }
        return logFile;
    }

    /**
     * Returns the cached stream when the file exists and is fresh. Otherwise it creates a file if
     * needed and opens a new append stream. If a stream was already open when reopening, yet
     * another file is created before the old stream is closed.
     */
    private FileOutputStream getLogOutput() {
        boolean outFmtChanged = false;
        if (logFile == null || !logFile.exists()) {
            logFile = createLogFile();
            outFmtChanged = true;
        }
        boolean isFresh = isLogFileFresh(logFile);
        if (outputStream == null || !isFresh || outFmtChanged) {
            if (outputStream != null) {
                logFile = createLogFile();
                closeOutputStream();
            }
            try {
                if (null == logFile) {
                    LogFacade.warn(TAG, "getLogOutput\tseq=1171;return=" + null);
                    return null;
                }
                outputStream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                LogFacade.logThrowable(TAG, "getLogOutput\tseq=8539;exception=", e);
            }
        }
        return outputStream;
    }

    private boolean isEnabled() {
        if (enabled == null) {
            enabled = FileUtils2.isAvailable();
        }
        return enabled;
    }

    /**
     * @return the created file object
     */
    public File createLogFile() {
        // Returns null when the log home directory is absent. A name that already exists is
        // returned as it is, with no key recorded.
        File logFile = null;
        File logHome = LogFileManager.getLogHomeDir();
        if (logHome == null || !logHome.exists())
            return null;

        final String fileName = LogFileManager.buildLogFileName(config.logDir, "1.3");
        logFile = new File(logHome, fileName);
        FileOutputStream outputStream = null;
        try {
            boolean created = logFile.createNewFile();
            if (!created) {
                LogFacade.error(TAG, "createLogFile, create failed, maybe file already exist: " + fileName);
                return logFile;
            }
            String desKey = CodeValidator.randomString(8);
            // The key is recorded before encryption is tried, so flushes can use it even when the
            // key line is not written.
            fileKeys.put(fileName, desKey);
            byte[] desKeyBytes = desKey.getBytes("utf-8");
            String encryptedKey = KeyEncryptor.encrypt(desKeyBytes);
            // When key encryption returns null, the file is left empty but is still returned.
            if (null != encryptedKey) {
                outputStream = new FileOutputStream(logFile);
                byte[] encryptedKeyBytes = encryptedKey.getBytes("utf-8");
                outputStream.write(encryptedKeyBytes);
                outputStream.write('\n');
            }
        } catch (Exception ex) {
            // A permission error here is counted, which makes writeToL2Cache stop and keep its
            // remaining records.
            countPermissionDenied(ex);
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th2) {
                    LogFacade.logThrowable(TAG, "createLogFile\tseq=4610;exception=", th2);
                }
            }
        }

        return logFile;
    }

    /**
     * Called from the collector's constructor. Until it is set, handleMessage ignores every
     * message.
     */
    void setCacheProvider(LogBatchCollector cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    /**
     * The field keeps referring to the closed stream; getLogFile replaces it on each flush.
     */
    public void closeOutputStream() {
        try {
            if (null != outputStream)
                outputStream.close();
        } catch (Exception ex) {
            LogFacade.logThrowable(TAG, "closeOutputStream\tseq=1430;exception=", ex);
        }
    }

    /**
     * Message 1000 drains the collector's live batch and flushes it. Any other what is a batch
     * handoff. The backlog is merged in front of the handed-off records before they are written.
     * Nothing is done while file storage is unavailable.
     */
    @Override
    public void handleMessage(Message msg) {
        LogFacade.debug(TAG, "handleMessage\tmsg=" + msg.what);
        if (!isEnabled()) {
            LogFacade.warn(TAG, "handleMessage\tseq=0999;end=1;handleMsg=" + msg.what);
            return;
        }
        if (cacheProvider == null) {
            return;
        }
        if (msg.what == 1000) {
            try {
                // Reads the batch the collector is currently filling, removing each record and
                // decrementing the batch's count in step.
                LogBatch logBatch = cacheProvider.getBatch();
                if (null != logBatch && logBatch.getCount() > 0) {
                    Iterator iterator = logBatch.getRecords().iterator();
                    while (iterator.hasNext()) {
                        LogRecord record = (LogRecord) iterator.next();
                        StringBuffer s = formatLogRecord(record);
                        cacheBuffer.append(s);
                        iterator.remove();
                        logBatch.decrementCount();
                    }
                }
                if (cacheBuffer.length() > 0) {
                    flushCacheToFile();
                }
            } catch (Throwable throwable) {
                LogFacade.logThrowable(TAG, "handleMessage\tseq=3032;exception=", throwable);
            }
            return;
        }
        // write() puts the level of the triggering record in what. A handoff whose value differs
        // from config.level is logged and ignored.
        if (config.level != msg.what) {
            LogFacade.warn(TAG, "handleMessage\tseq=4005;end=1;handleMsg=" + msg.what);
            return;
        }
        Object[] cacheArray = (Object[]) msg.obj;
        ConcurrentLinkedQueue cache = (ConcurrentLinkedQueue) cacheArray[0];
        List cacheTemp = new LinkedList();
        // For a full backlog, entries from index n up to 10,000 are kept. With 300 new records, n
        // is 300, so backlog entries 300 to 9,999 (9,700 records) survive and the first 300 are
        // dropped.
        if (pendingRecords.size() >= MAX_PENDING_RECORDS) {
            int n = Math.min(cache.size(), MAX_PENDING_RECORDS);
            cacheTemp.addAll(pendingRecords.subList(n, MAX_PENDING_RECORDS));
            pendingRecords.clear();
            overflowCount++;
            // The count persists across calls. The eleventh full-backlog handoff (11 exceeds 10)
            // stops logging and skips this batch.
            if (overflowCount > MAX_OVERFLOW_TOLERANCE) {
                overflowCount = 0;
                LogWriterManager.stopLog();
                return;
            }
        } else if (pendingRecords.size() > 0) {
            cacheTemp.addAll(pendingRecords);
            pendingRecords.clear();
        }
        // New records follow the backlog, so older records are written first.
        cacheTemp.addAll(cache);
        writeToL2Cache(cacheTemp);
    }
}
