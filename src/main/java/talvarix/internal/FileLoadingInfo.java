package talvarix.internal;

import com.nostra13.universalfileloader.core.DisplayFileOptions;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.FileLoadingProgressListener;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One file load request: what to load, where to bind it, and who to tell. The lock is shared by
 * every request for the same URI.
 */
public final class FileLoadingInfo {

    public final String uri;
    public final String cacheKey;
    public final FileAware fileAware;
    public final DisplayFileOptions options;
    public final FileLoadingListener listener;
    public final FileLoadingProgressListener progressListener;
    public final ReentrantLock loadFileLock;

    public FileLoadingInfo(String uri, FileAware fileAware, String cacheKey, DisplayFileOptions options,
                           FileLoadingListener listener, FileLoadingProgressListener progressListener, ReentrantLock loadFileLock) {
        this.uri = uri;
        this.fileAware = fileAware;
        this.cacheKey = cacheKey;
        this.options = options;
        this.listener = listener;
        this.progressListener = progressListener;
        this.loadFileLock = loadFileLock;
    }
}
