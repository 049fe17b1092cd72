/*
 * Loads one file for a request: a disk cache entry whose file exists is used as is, otherwise the
 * file is downloaded into the disk cache by one of three downloaders chosen from engine state. run
 * drives the order: wait while the engine is paused, optionally sleep, lock the request's
 * loadFileLock, load, pre- and post-process, unlock, then hand the file to a DisplayFileTask.
 * Failure, cancel and progress callbacks go through LoadAndDisplayFileTask.dispatch. During the
 * save the disk cache calls onBytesCopied, which reports progress and can stop the copy.
 */
package com.nostra13.universalfileloader.core;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.download.NetworkIOException;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.FileLoadingProgressListener;
import com.nostra13.universalfileloader.utils.IoUtils;
import com.nostra13.universalfileloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import talvarix.internal.DisplayFileTask;
import talvarix.internal.FileLoaderEngine;
import talvarix.internal.FileLoadingInfo;

public class FileLoaderTask implements IoUtils.CopyListener, Runnable {

    private Handler handler;

    private ImageDownloader defaultDownloader;

    private ImageDownloader networkDownloader;

    private ImageDownloader contentDownloader;

    private boolean syncLoading;

    /**
     * When set, onBytesCopied stops the copy and tryLoadFile reports a CANCEL failure instead of
     * returning the file.
     */
    private AtomicBoolean cancelled;

    private FileLoaderConfiguration configuration;

    private FileLoaderEngine engine;

    private LoadedFrom loadedFrom;

    private String cacheKey;

    /**
     * HTTP status from a NetworkIOException, 0 until one occurs; carried in each FailReason.
     */
    private int responseCode;

    private FileLoadingInfo request;
    FileLoadingListener loadingListener;

    FileLoadingProgressListener progressListener;

    DisplayFileOptions options;
    String url;

    @Override
    public boolean onBytesCopied(int current, int total) {
        Log.i("FileLoaderTask", "onBytesCopied: " + Thread.currentThread());
        return !cancelled.get() && (syncLoading || reportProgress(current, total));
    }

    @Override
    public void run() {
        if (waitIfPaused()) return;
        if (delayIfNeeded()) return;

        final ReentrantLock loadFileLock = request.loadFileLock;
        Log.e("FileLoaderTask", "run --- key: " + cacheKey);
        if (loadFileLock.isLocked()) {
            Log.e("FileLoaderTask", "run lock");
        }
        // Tasks sharing this lock run one at a time, so a later task for the same request waits
        // here and then finds the file in the disk cache.
        loadFileLock.lock();
        File file;
        try {
            file = tryLoadFile();
            if (file == null) return; // listener callbacks have already been notified
            // Checks only the thread's interrupt flag, and Thread.interrupted clears it, so an
            // interrupt already consumed by reportProgress during the copy is not seen here.
            throwIfCancelled();
            if (options.shouldPreProcess()) {
                file = options.getPreProcessor().process(file);
            }
            // A pre-processor that returns null skips post-processing, and the null file is still
            // dispatched.
            if (file != null && options.shouldPostProcess()) {
                file = options.getPostProcessor().process(file);
            }
            throwIfCancelled();
        } catch (TaskCancelledException e) {
            notifyCancelled();
            return;
        }

        finally {
            loadFileLock.unlock();
        }
        // Dispatched after the lock is released; runs inline when syncLoading, otherwise via the
        // handler or the engine.
        LoadAndDisplayFileTask.dispatch(new DisplayFileTask(file, request, engine, loadedFrom), syncLoading, handler, engine);

    }

    /**
     * The pause flag is re-checked after acquiring the pause lock, so a task does not wait once
     * the flag has been cleared. Returns true (abort) only on interrupt, since isStopped returns
     * false.
     */
    private boolean waitIfPaused() {
        AtomicBoolean pause = engine.getPause();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    Log.e("FileLoaderTask", "waitIfPaused " + cacheKey);
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
            }
        }

        return isStopped();
    }

    /**
     * Sleeps for the configured milliseconds; returns true (abort) only if interrupted during the
     * sleep.
     */
    private boolean delayIfNeeded() {
        if (options.shouldDelayBeforeLoading()) {
            Log.e("FileLoaderTask", "delayIfNeed" + options.getDelayBeforeLoading() + " " + cacheKey);
            try {
                Thread.sleep(options.getDelayBeforeLoading());
            } catch (InterruptedException e) {
                return true;
            }
            return isStopped();
        }
        return false;
    }

    /**
     * Returns null after notifying a failure: CANCEL when the cancelled flag is set after the
     * download, DECODING_ERROR when no file exists. IllegalStateException maps to NETWORK_DENIED,
     * OutOfMemoryError to OUT_OF_MEMORY and any other Throwable to UNKNOWN.
     */
    private File tryLoadFile() throws TaskCancelledException {
        File file = null;
        File imageFile = null;
        try {
            imageFile = configuration.diskCache.get(url);
            if (imageFile != null) {
                Log.e("FileLoaderTask", "tryLoadBitmap: imageFile " + "1: " + imageFile);
            }

            if (imageFile != null && imageFile.exists()) {
                loadedFrom = LoadedFrom.DISC_CACHE;
                file = imageFile;
            }

            if (file != null) {
                return file;
            }

            Log.e("FileLoaderTask", "tryLoadBitmap ---- file is null");
            loadedFrom = LoadedFrom.NETWORK;
            // Passing null takes the download-and-save path; the cache entry is re-read only when
            // the save succeeded.
            if (tryCacheImageOnDisk(null)) {
                imageFile = configuration.diskCache.get(url);
            }
            // returned by the error handlers below
            file = imageFile;

            if (cancelled.get()) {
                notifyFailed(FailReason.FailType.CANCEL, null);
                return null;
            }

            if (imageFile != null && imageFile.exists()) {
                return imageFile;
            } else {
                notifyFailed(FailReason.FailType.DECODING_ERROR, null);
                return null;
            }
        } catch (IllegalStateException e) {
            notifyFailed(FailReason.FailType.NETWORK_DENIED, null);
        } catch (OutOfMemoryError e) {
            L.error(e);
            notifyFailed(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            L.error(e);
            notifyFailed(FailReason.FailType.UNKNOWN, e);
        }
        return file;
    }


    /**
     * Turns any IOException into false; a NetworkIOException's response code is kept for the
     * FailReason built in notifyFailed.
     */
    private boolean tryCacheImageOnDisk(File imageFile) throws TaskCancelledException {

        if (imageFile != null) {
            Log.e("FileLoaderTask", "tryCacheImageOnDisk --- file: " + imageFile);
        } else {
            Log.e("FileLoaderTask", "tryCacheImageOnDisk --- file is null");
        }
        boolean loaded;
        try {
            loaded = downloadImage(imageFile);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            if (e instanceof NetworkIOException) {
                responseCode = ((NetworkIOException) e).responseCode;
                Log.e("FileLoaderTask", "tryCacheImageOnDisk --- httpErrorCode: " + responseCode);
            }
            loaded = false;
        }
        return loaded;
    }

    class TaskCancelledException extends Exception {
    }

    /**
     * Downloads the file from URI into the {@link FileLoaderConfiguration#diskCache disk cache}
     * using the configured downloader
     */
    private boolean downloadImage(File file) throws IOException {
        // The file is passed to the downloader as its extra. With a non-null file the stream is
        // only closed and false returned, so nothing is saved.
        InputStream is = getDownloader().getStream(url, file);
        boolean loaded;
        if (file == null) {
            Log.e("FileLoaderTask", "downloadImage --- start download ---- 非断点续传");
            loaded = configuration.diskCache.save(url, is, this);
        } else {
            if (is != null) {
                is.close();
            }
            loaded = false;
        }
        return loaded;
    }

    /**
     * @return <b>true</b> - if loading should be continued; <b>false</b> - if loading should be interrupted
     */
    private boolean reportProgress(final int current, final int total) {
        // isInterrupted clears the interrupt flag, so an interrupt that stops the copy here is
        // consumed.
        if (isInterrupted() || isStopped()) return false;
        if (progressListener != null) {
            LoadAndDisplayFileTask.dispatch(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressUpdate(url, null, current, total);
                }
            }, false, handler, engine);
        }
        return true;
    }

    private void notifyFailed(final FailReason.FailType failType, final Throwable failCause) {
        if (syncLoading || isInterrupted() || isStopped()) return;
        LoadAndDisplayFileTask.dispatch(new Runnable() {
            @Override
            public void run() {
                loadingListener.onLoadingFailed(url, null, new FailReason(failType, failCause, responseCode), loadedFrom);
            }
        }, false, handler, engine);
    }

    private void notifyCancelled() {
        if (syncLoading || isInterrupted()) return;
        LoadAndDisplayFileTask.dispatch(new Runnable() {
            @Override
            public void run() {
                loadingListener.onLoadingCancelled(url, null, loadedFrom);
            }
        }, false, handler, engine);
    }

    /**
     * Network-denied takes precedence: if both engine flags are true, networkDownloader is used.
     */
    private ImageDownloader getDownloader() {
        ImageDownloader downloader;
        if (engine.isNetworkDenied()) {
            downloader = networkDownloader;
        } else if (engine.isSlowNetwork()) {
            downloader = contentDownloader;
        } else {
            downloader = defaultDownloader;
        }
        return downloader;
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean isStopped() {
        return false;
    }

    private void throwIfCancelled() throws TaskCancelledException {
        if (isInterrupted()) {
            throw new TaskCancelledException();
        }
    }

    /**
     * Tests and clears the flag, so two calls in a row see one interrupt only once.
     */
    private boolean isInterrupted() {
        return Thread.interrupted();
    }
}
