/*
 * FileLoader is a lazily built singleton that does nothing until init stores a configuration and
 * creates the FileLoaderEngine from it. Every load goes through displayFile, which fills in a
 * missing listener and options, and registers the target under the URI as its cache key. It then
 * reports the start, wraps everything in a FileLoadingInfo with the engine's lock for that URI,
 * and either runs the task on the calling thread or submits it to the engine.
 */
package com.nostra13.universalfileloader.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.FileLoadingProgressListener;

import java.io.File;

import talvarix.internal.FileLoaderEngine;
import talvarix.internal.FileLoadingInfo;

/**
 * Loads files by URI into the disk cache (downloading them when missing) and hands them to a
 * FileAware target and a listener. Must be configured with {@link #init(FileLoaderConfiguration)}.
 */
public class FileLoader {

    private static volatile FileLoader instance;

    private FileLoaderConfiguration configuration;
    private FileLoaderEngine engine;

    /**
     * This listener stands in for a null listener, so displayFile and the task can call it without
     * null checks.
     */
    private final FileLoadingListener emptyListener = new FileLoadingListener() {
        @Override
        public void onLoadingStarted(String uri, View view) {
        }

        @Override
        public void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom loadedFrom) {
        }

        @Override
        public void onLoadingComplete(String uri, View view, File file, LoadedFrom loadedFrom) {
        }

        @Override
        public void onLoadingCancelled(String uri, View view, LoadedFrom loadedFrom) {
        }
    };

    /** The shared instance. */
    public static FileLoader getInstance() {
        if (instance == null) {
            synchronized (FileLoader.class) {
                if (instance == null) {
                    instance = new FileLoader();
                }
            }
        }
        return instance;
    }

    protected FileLoader() {
    }

    /** Configures the loader; a second configuration is ignored. */
    public synchronized void init(FileLoaderConfiguration configuration) {
        // The engine and the configuration are set together, and only by the first call.
        if (this.configuration == null) {
            engine = new FileLoaderEngine(configuration);
            this.configuration = configuration;
        }
    }

    /** The disk cache. */
    public DiskCache getDiskCache() {
        checkConfiguration();
        return configuration.diskCache;
    }

    /** Clears the disk cache. */
    public void clearDiskCache() {
        getDiskCache().clear();
    }

    /** Loads uri's file with no target view. */
    public void loadFile(String uri, DisplayFileOptions options, FileLoadingListener listener, FileLoadingProgressListener progressListener) {
        displayFile(uri, new NonViewAware(uri), options, listener, progressListener);
    }

    /** Loads uri's file and binds it into fileAware. */
    public void displayFile(String uri, FileAware fileAware, DisplayFileOptions options, FileLoadingListener listener, FileLoadingProgressListener progressListener) {
        checkConfiguration();
        if (listener == null) {
            listener = emptyListener;
        }
        if (options == null) {
            options = configuration.defaultDisplayFileOptions;
        }
        // The URI itself is the cache key, so loads of the same URI share a cache entry whatever
        // their options.
        String cacheKey = uri;
        engine.prepareDisplayTaskFor(fileAware, cacheKey);
        // This is called on the caller's thread before any loading begins.
        listener.onLoadingStarted(uri, fileAware.getWrappedView());
        // Each task gets the engine's lock for its URI.
        FileLoadingInfo info = new FileLoadingInfo(uri, fileAware, cacheKey, options, listener, progressListener, engine.getLockForUri(uri));
        // A Handler is made only for asynchronous loads started on the main thread, and then it is
        // bound to the main looper. Synchronous loads and loads started on other threads get null.
        Handler handler = options.isSyncLoading() || Looper.myLooper() != Looper.getMainLooper() ? null : new Handler();
        LoadAndDisplayFileTask task = new LoadAndDisplayFileTask(engine, info, handler);
        if (options.isSyncLoading()) {
            // Synchronous loads run the whole task on the calling thread and block it until done.
            task.run();
        } else {
            engine.submit(task);
        }
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("FileLoader must be init with configuration before using");
        }
    }

    /** Target of a load that has no view. */
    private static class NonViewAware implements FileAware {
        private final String uri;

        NonViewAware(String uri) {
            this.uri = uri;
        }

        @Override
        public View getWrappedView() {
            return null;
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public int getId() {
            // The id is the URI's hash, so two view-less loads of the same URI share an id. A null
            // URI falls back to this object's identity hash.
            return uri == null ? super.hashCode() : uri.hashCode();
        }

        @Override
        public boolean bindUI(File file) {
            // Nothing is bound. Returning true reports the bind as done.
            return true;
        }

        @Override
        public boolean bindUI(Drawable drawable) {
            return true;
        }
    }
}
