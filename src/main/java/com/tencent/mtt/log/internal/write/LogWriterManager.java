/*
 * Routes log calls from the SDK to cached writer objects that run on one shared low-priority
 * background looper, and creates each writer lazily on first use. A call to log must pass the
 * SDK-init and started checks. It then maps an empty category to "#ALLTOGETHER", applies the
 * business tag filter to levels below error, and looks up or creates the writer whose key combines
 * pid, level name, tag and category. The static writer map, writer type and flags are shared by
 * all callers. startLog must run before anything is written, and selectWriterType closes writers
 * of the other kind so that later lookups rebuild them. Tag registration and the white list feed a
 * rebuilt tag-to-category map whose keys the filter reads.
 */
package com.tencent.mtt.log.internal.write;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mtt.log.util.CollectionUtils2;
import com.tencent.mtt.log.internal.store.CommandStore;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.SdkState;
import com.tencent.mtt.log.internal.task.LogTaskExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import talvarix.internal.LogBatchCollector;
import talvarix.internal.CloseAction;
import talvarix.internal.FlushAction;
import talvarix.internal.LogConfig;
import talvarix.internal.LogFileHandler;
import talvarix.internal.LogRecord;
import talvarix.internal.LogWriter;
import talvarix.internal.NativeLogWriter;
import talvarix.internal.WhiteListLoadTask;

public enum LogWriterManager implements Handler.Callback {
    INSTANCE;
    /**
     * Writer cache keyed by the string from LogConfig.buildTag. Lookups and inserts happen under
     * lock in getWriter, while selectWriterType, flushAndRun and stopLog walk the map directly
     * through the concurrent map's iterators.
     */
    private static final ConcurrentMap writers = new ConcurrentHashMap();
    /**
     * 1 selects NativeLogWriter and any other value selects LogBatchCollector. It is read only
     * when a writer is created, so changing it affects only writers made afterwards.
     */
    private static final AtomicInteger writerType = new AtomicInteger(0);

    private static final AtomicBoolean logStarted = new AtomicBoolean(false);
    /**
     * Set to true by flushAndRun and back to false after the posted runnable has run on the log
     * thread.
     */
    static final AtomicBoolean debugEnabled = new AtomicBoolean(false);
    static final AtomicBoolean fileEnabled = new AtomicBoolean(false);


    /**
     * Replaced whole by rebuildTagMap rather than edited, and volatile so that readers on other
     * threads see the new map. Its keys are the tags the business filter lets through.
     */
    private volatile Map tagCategories = new HashMap();
    /**
     * Maps each category to its set of tags, merged by addTags and guarded by its own monitor.
     */
    private final Map businessTags = new HashMap();
    /**
     * Categories from the business white list. When that list is enabled, only these categories'
     * tags enter tagCategories.
     */
    private final Set whiteList = new HashSet();
    private final Object lock = new Object();

    /**
     * Maps level number to name; levelOf is the inverse for the same seven names.
     */
    public static final ConcurrentHashMap levelNames = new ConcurrentHashMap();

    static {
        levelNames.put(1, "verbose");
        levelNames.put(2, "debug");
        levelNames.put(3, "info");
        levelNames.put(4, "warn");
        levelNames.put(5, "error");
        levelNames.put(6, "useraction");
        levelNames.put(7, "recorder");
    }

    public void log(final int pid, final String category, final int level, final String tag, final String msg) {
        if (!SdkState.isCoreInitFinished()) {
            LogFacade.verbose("LOGSDK_LogWriterManager", "sdk coreInit not finished yet, tag: " + tag + "\tmsg: " + msg);
            return;
        }
        if (!logStarted.get()) {
            LogFacade.verbose("LOGSDK_LogWriterManager", "log not started");
            return;
        }
        String _category = TextUtils.isEmpty(category) ? "#ALLTOGETHER" : category;

        // Only levels 1 to 4 are filtered, so error (5), useraction (6) and recorder (7) are
        // always written. A category starting with "#" other than "#ALLTOGETHER" also skips the
        // filter. Example: level 4 with an empty category becomes "#ALLTOGETHER", which is not
        // special, so the tag must pass isTagAllowed.
        if (level < 5 && !isSpecialTag(_category) && !isTagAllowed(tag)) {
            LogFacade.info("LOGSDK_LogWriterManager", "invalid tag");
            return;
        }

        LogWriter writer = getWriter(pid, _category, level, tag);
        if (writer != null) {
            writer.write(level, tag, msg);
            return;
        }

        LogFacade.verbose("LOGSDK_LogWriterManager", "log, writer is null");
    }

    public static boolean isSpecialTag(String category) {
        // "#ALLTOGETHER" itself is excluded, so "#crash" counts as special but the default
        // category does not. A null category would throw here, but log always substitutes a
        // non-null one first.
        return !TextUtils.equals("#ALLTOGETHER", category) && category.startsWith("#");
    }

    /**
     * Returns -1 for null, empty or unknown names. Matching is case-sensitive, so "Warn" gives -1.
     */
    public static int levelOf(String levelName) {
        int level = -1;
        if (!TextUtils.isEmpty(levelName)) {
            switch (levelName) {
                case "verbose":
                    level = 1;
                    break;
                case "debug":
                    level = 2;
                    break;
                case "info":
                    level = 3;
                    break;
                case "warn":
                    level = 4;
                    break;
                case "error":
                    level = 5;
                    break;
                case "useraction":
                    level = 6;
                    break;
                case "recorder":
                    level = 7;
                    break;
                default:
                    level = -1;
            }
        }
        return level;
    }

    public static File logFileOf(String category, String level) {
        return LogFileHandler.createCustomLogFile(category, level);
    }

    public static String formatLog(final int pid, final String levelName, final String msg) {
        StringBuffer stbuf = LogFileHandler.formatLogRecord(
                new LogRecord(msg, System.currentTimeMillis(), pid, levelName, Thread.currentThread().getId()));
        return stbuf.toString();
    }

    private LogWriter getWriter(final int pid, String category, int level, String tag) {
        // Obtained before entering lock, because HandlerThread.getLooper can block until the
        // thread has started, and that wait should happen outside the lock.
        final Looper logLooper = getLooper2();

        LogWriter newWriter = null;

        LogWriter oldWriter = null;
        // Lookup and insert happen under one lock, so two threads logging with the same key share
        // one writer instead of each creating one.
        synchronized (lock) {

            final int _level = level;
            final String _category = category;
            // An unmapped level falls back to "verbose" for the key, but LogConfig still receives
            // the original number. For example, level 9 shares the key of level 1 for the same
            // pid, tag and category.
            String levelName = levelName(_level);
            final String key = LogConfig.buildTag(pid, levelName, tag, _category);
            oldWriter = (LogWriter) writers.get(key);
            if (oldWriter == null) {
                LogConfig logConfig = new LogConfig(key, pid, _level, tag);
                newWriter = createWriter(writerType.get(), logConfig, logLooper);
                // If creation returns null, nothing is cached: the caller gets null and the next
                // call tries again.
                if (newWriter != null) {
                    oldWriter = newWriter;
                    writers.put(key, newWriter);
                }
            }
            return oldWriter;
        }
    }

    private static LogWriter createWriter(final int writerType, final LogConfig logConfig, final Looper logLooper) {
        // Must stay in step with writerClass, which selectWriterType uses to decide which cached
        // writers already have the right type.
        switch (writerType) {
            case 1:
                return NativeLogWriter.create(logLooper, logConfig);

            default:
                return LogBatchCollector.create(logLooper, logConfig);
        }
    }

    public static synchronized void startLog() {
        LogFacade.warn("LOGSDK_LogWriterManager", "startLog");
        logStarted.set(true);
    }

    /**
     * The type is stored before the sweep so that writers created from now on use the new class.
     * Each cached writer that is not an instance of that class is removed from the map and then
     * closed, and the next log call for its key creates a replacement.
     */
    public static void selectWriterType(final int newType) {
        LogFacade.debug("LOGSDK_LogWriterManager", "selectWriterType, " + newType);
        writerType.set(newType);
        final Class wantedWriterClass = writerClass(newType);
        final ConcurrentMap removedWriters = new ConcurrentHashMap();
        for (final Iterator iter = writers.entrySet().iterator(); iter.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) iter.next();
            final LogWriter oldWriter = (LogWriter) entry.getValue();

            if (oldWriter != null && wantedWriterClass.isInstance(oldWriter)) {
                continue;
            }
            if (oldWriter != null) {
                removedWriters.put(entry.getKey(), oldWriter);
            }
            iter.remove();
        }
        // Closing happens after the loop, on the collected entries, so the map no longer holds
        // them when CloseAction runs.
        CollectionUtils2.forEach(removedWriters, new CloseAction());
    }

    public static synchronized void flushAndRun(final Runnable run) {
        // Stays true until the finally block in handleMessage resets it after run.
        setDebugEnabled(true);
        CollectionUtils2.forEach(writers, new FlushAction());

        final Handler logHandler = getLogHandler();
        if (logHandler != null) {
            // Message 1001 is handled by handleMessage. Because the looper processes messages in
            // order, run executes after every message already queued on the log thread. If no
            // handler could be made, run is not posted.
            logHandler.obtainMessage(1001, run).sendToTarget();
        }
    }

    public static void setDebugEnabled(final boolean enabled) {
        debugEnabled.set(enabled);
    }

    private static Class writerClass(final int type) {
        switch (type) {
            case 1:
                return NativeLogWriter.class;

            default:
                return LogBatchCollector.class;
        }

    }

    public static synchronized void stopLog() {
        LogFacade.warn("LOGSDK_LogWriterManager", "stopLog");

        // A second stopLog call closes nothing. The closed writers stay in the map.
        if (!logStarted.get()) {
            return;
        }

        logStarted.set(false);
        CollectionUtils2.forEach(writers, new CloseAction());
    }

    private static String levelName(final int level) {
        // levelNames is keyed by Integer, so the int is boxed for the lookup.
        String levelName = (String) levelNames.get(level);
        if (levelName == null) {
            levelName = "verbose";
        }
        return levelName;
    }

    public static int getWriterType() {
        return writerType.get();
    }

    public static boolean isDebugEnabled() {
        return debugEnabled.get();
    }

    public static boolean isFileEnabled() {
        return fileEnabled.get();
    }

    private static volatile HandlerThread logThread = null;
    private static volatile Handler logHandler = null;

    private static synchronized HandlerThread getLogThread() {
        if (logThread == null) {
            // Created once on first use and started before being returned. Both the Android thread
            // priority and the Java thread priority are set to their lowest values.
            logThread = new HandlerThread("LogWriter-Handler-Thread", Process.THREAD_PRIORITY_LOWEST);
            logThread.setPriority(Thread.MIN_PRIORITY);
            logThread.start();
        }
        return logThread;
    }

    private static synchronized Handler getLogHandler() {
        if (logHandler == null) {
            // getLooper returns null if the thread is not alive. In that case no handler is stored
            // and the next call tries again.
            final Looper logLooper = getLogThread().getLooper();
            if (logLooper != null) {
                // INSTANCE is the callback, so messages are delivered to handleMessage on the log
                // thread.
                logHandler = new Handler(logLooper, INSTANCE);
            }
        }
        return logHandler;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        LogFacade.debug("LOGSDK_LogWriterManager", "handleMessage, what: " + msg.what);
        // Only message 1001 is acted on. If the runnable throws, the error is logged and debug
        // mode is still switched off.
        if (msg.what == 1001) {
            try {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            } catch (Throwable error) {
                LogFacade.logThrowable("LOGSDK_LogWriterManager", "handleMessage", error);
            } finally {
                setDebugEnabled(false);
            }
            return false;
        }
        return false;
    }

    /**
     * Builds a fresh tag map from copies taken under each collection's own lock, then publishes it
     * with a single volatile write, so getTagCategory and isTagAllowed never see a half-built map.
     * When the business white list is enabled, only categories in whiteList contribute their tags;
     * otherwise every category does.
     */
    private synchronized void rebuildTagMap() {
        Set _wtl = new HashSet();
        synchronized (whiteList) {
            _wtl.addAll(whiteList);
        }
        Map _tc = new HashMap();
        synchronized (businessTags) {
            Set keys = businessTags.keySet();
            if (keys != null && keys.size() > 0) {
                Iterator kit = keys.iterator();
                while (kit.hasNext()) {
                    String k = (String) kit.next();
                    Set v = (Set) businessTags.get(k);
                    if (CommandStore.isBusinessWhiteListEnabled()) {
                        if (_wtl.contains(k)) {
                            CollectionUtils2.putSet(_tc, v, k);
                        }
                    } else {
                        CollectionUtils2.putSet(_tc, v, k);
                    }
                }
            }
        }
        tagCategories = _tc;
    }

    /**
     * Writes one useraction (6) entry through the "#ALLTOGETHER" category with pid 5. It checks
     * only the started flag, skipping the SDK-init check and the tag filter.
     */
    void logTest(String tag, String content) {
        if (!logStarted.get()) {
            return;
        }
        LogWriter writer = getWriter(5, "#ALLTOGETHER", 6, tag);
        if (writer != null) {
            writer.write(6, tag, content);
            return;
        }

        LogFacade.verbose("LOGSDK_LogWriterManager", "logTest, writer is null");
    }

    private Looper getLooper2() {
        Looper logLooper = null;
        try {
            // Exceptions are reported and swallowed, which leaves a null looper for the writer
            // factory.
            logLooper = getLogThread().getLooper();
        } catch (Exception e) {
            ThrowableExtension.a(e);
        }

        return logLooper;
    }

    /**
     * Ignores a null or empty category and an empty tag array. New tags are merged with any
     * already stored for the category, and then the tag map is rebuilt.
     */
    public void addTags(String category, String[] cTags) {
        if (TextUtils.isEmpty(category) || cTags == null || cTags.length <= 0) {
            return;
        }
        synchronized (businessTags) {
            Set tags = new HashSet(Arrays.asList(cTags));
            Set _tags = (Set) businessTags.get(category);
            if (_tags != null && _tags.size() > 0) {
                tags.addAll(_tags);
            }
            businessTags.put(category, tags);
        }
        rebuildTagMap();
    }

    /**
     * When the business white list is off, every tag passes. When it is on, a tag passes only if
     * it is non-empty and a key of the current tag map, meaning some white-listed category
     * registered it.
     */
    boolean isTagAllowed(String tag) {
        boolean allow = true;

        if (CommandStore.isBusinessWhiteListEnabled()) { // whiteList filter
            Set wl = getWhiteList();
            if (!TextUtils.isEmpty(tag) && wl != null && wl.contains(tag)) {
                allow = true;
            } else {
                allow = false;
            }
        }
        return allow;
    }

    /**
     * Returns null for an empty tag or for a tag that no white-listed category registered.
     */
    public String getTagCategory(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return (String) tagCategories.get(tag);
    }

    public Set getWhiteList() {
        return tagCategories.keySet(); // direct return a map key set
    }

    /**
     * Null or empty input clears the list. In both cases the tag map is rebuilt, so tags of
     * dropped categories stop passing the filter.
     */
    public void setWhiteList(Set sets) {
        if (sets == null || sets.size() <= 0) {
            synchronized (whiteList) {
                whiteList.clear();
            }
        } else {
            synchronized (whiteList) {
                whiteList.clear();
                whiteList.addAll(sets);
            }
        }
        rebuildTagMap();
    }

    public void reloadWhiteList() {
        // With the business white list off, the stored list is left unchanged.
        if (!CommandStore.isBusinessWhiteListEnabled()) {
            LogFacade.warn("LOGSDK_LogWriterManager", "reloadBusinessWhiteList, not using business white list, skip");
            return;
        }
        LogFacade.debug("LOGSDK_LogWriterManager", "reloadBusinessWhiteList");
        Set sets = CommandStore.getBusinessWhiteList();
        setWhiteList(sets);
    }

    public void reloadAsync() {
        // Runs WhiteListLoadTask on the shared task executor with this manager, so the caller does
        // not wait for it.
        LogTaskExecutor.INSTANCE.execute(new WhiteListLoadTask(this));
    }
}
