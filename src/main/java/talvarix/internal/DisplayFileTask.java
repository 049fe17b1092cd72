/*
 * Runs after a file has been loaded, binding it to its target only if that target is still alive
 * and still waiting for this cache key. It then clears the target's entry in the engine before
 * reporting completion.
 */
package talvarix.internal;

import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;

import java.io.File;

/**
 * Binds a loaded file into its target and reports completion, or reports cancellation when the
 * target was collected or reused for another file meanwhile.
 */
public final class DisplayFileTask implements Runnable {

    private final File file;
    private final String uri;
    private final String cacheKey;
    private final FileAware fileAware;
    private final FileLoadingListener listener;
    private final FileLoaderEngine engine;
    private final LoadedFrom loadedFrom;

    public DisplayFileTask(File file, FileLoadingInfo info, FileLoaderEngine engine, LoadedFrom loadedFrom) {
        this.file = file;
        this.uri = info.uri;
        this.cacheKey = info.cacheKey;
        this.fileAware = info.fileAware;
        this.listener = info.listener;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        // A null key from the engine makes equals false, so a target with no pending load is
        // reported as cancelled too.
        if (fileAware.isCollected() || !cacheKey.equals(engine.getLoadingUriForView(fileAware))) {
            listener.onLoadingCancelled(uri, fileAware.getWrappedView(), loadedFrom);
        } else {
            // A null or missing file is still reported as complete, just without a bind.
            if (file != null && file.exists()) {
                fileAware.bindUI(file);
            }
            // After this, getLoadingUriForView returns null for the target.
            engine.cancelDisplayTaskFor(fileAware);
            listener.onLoadingComplete(uri, fileAware.getWrappedView(), file, loadedFrom);
        }
    }
}
