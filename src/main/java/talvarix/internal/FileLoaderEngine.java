/*
 * Holds shared state and executors for file loading. Load tasks go to a pool sized and prioritized
 * by the configuration, and callbacks go to a separate cached pool. Each target's id maps to the
 * cache key it currently awaits, so a finished task can check that it still applies. Per-URI locks
 * let requests for the same URI run one at a time, and the pause flag and its lock are exposed for
 * tasks to consult.
 */
package talvarix.internal;

import com.nostra13.universalfileloader.core.FileLoaderConfiguration;
import com.nostra13.universalfileloader.core.LoadAndDisplayFileTask;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the file loader's tasks: a pool for loads (in the configured queue order), one for
 * callbacks, the URI each target is loading, a lock per URI and the pause state.
 */
public class FileLoaderEngine {

    public final FileLoaderConfiguration configuration;

    private final Executor taskExecutor;
    private final Executor taskDistributor = Executors.newCachedThreadPool();
    /**
     * Keyed by FileAware.getId(); it is synchronized so that put, get and remove may come from
     * different threads.
     */
    private final Map<Integer, String> cacheKeysForFileAwares = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Weak keys let a URI's lock entry be dropped once nothing else references that URI string.
     * The map itself is guarded by synchronizing on it in getLockForUri.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean networkDenied = new AtomicBoolean(false);
    private final AtomicBoolean slowNetwork = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    public FileLoaderEngine(FileLoaderConfiguration configuration) {
        this.configuration = configuration;
        // The configured processing type is matched by enum name to QueueProcessingType, so both
        // enums must share constant names or valueOf throws IllegalArgumentException.
        taskExecutor = DefaultConfigurationFactory.createExecutor(configuration.threadPoolSize, configuration.threadPriority,
                QueueProcessingType.valueOf(configuration.tasksProcessingType.name()));
    }

    public void submit(LoadAndDisplayFileTask task) {
        taskExecutor.execute(task);
    }

    public void fireCallback(Runnable r) {
        taskDistributor.execute(r);
    }

    public String getLoadingUriForView(FileAware fileAware) {
        return cacheKeysForFileAwares.get(fileAware.getId());
    }

    public void prepareDisplayTaskFor(FileAware fileAware, String cacheKey) {
        cacheKeysForFileAwares.put(fileAware.getId(), cacheKey);
    }

    public void cancelDisplayTaskFor(FileAware fileAware) {
        cacheKeysForFileAwares.remove(fileAware.getId());
    }

    public ReentrantLock getLockForUri(String uri) {
        // The lookup and insert happen under one lock, so two callers for the same URI get the
        // same ReentrantLock while the entry exists.
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    public AtomicBoolean getPause() {
        return paused;
    }

    public Object getPauseLock() {
        return pauseLock;
    }

    public boolean isNetworkDenied() {
        return networkDenied.get();
    }

    public boolean isSlowNetwork() {
        return slowNetwork.get();
    }
}
