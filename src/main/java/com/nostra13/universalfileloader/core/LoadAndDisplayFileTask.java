/*
 * Loads the file for one display request and hands it to a DisplayFileTask, cancelling when the
 * view wrapper has been garbage-collected or is now bound to a different cache key. run keeps the
 * same order as FileLoaderTask: wait while paused, optional delay, lock the request's
 * loadFileLock, read the disk cache or download into it, pre- and post-process, unlock, dispatch.
 * After a successful download the cached file goes through the configured disk-cache processor and
 * is saved back. Callbacks go through the static dispatch, which FileLoaderTask also uses.
 */
package com.nostra13.universalfileloader.core;

import android.os.Handler;

import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.download.NetworkIOException;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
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

public final class LoadAndDisplayFileTask implements IoUtils.CopyListener, Runnable {


	private final FileLoaderEngine engine;
	private final FileLoaderConfiguration configuration;
	private final FileLoadingInfo request;
	private final Handler handler;

	final FileAware imageAware;

	private final ImageDownloader networkDownloader;
	private final ImageDownloader contentDownloader;
	private final ImageDownloader defaultDownloader;

	final FileLoadingListener listener;
	final FileLoadingProgressListener progressListener;

	/**
	 * Defaults to NETWORK, so a failure raised by the first cache lookup still reports a source.
	 */
	private LoadedFrom loadedFrom = LoadedFrom.NETWORK;
	private final boolean syncLoading;
	/**
	 * HTTP status from a NetworkIOException, 0 until one occurs; sent in each FailReason.
	 */
	private int responseCode = 0;
	/**
	 * While false the copy continues and the downloaded file is returned; when true tryLoadFile
	 * reports a CANCEL failure.
	 */
	private Boolean cancelled = false;

	public LoadAndDisplayFileTask(FileLoaderEngine engine, FileLoadingInfo request, Handler handler) {
		this.engine = engine;
		this.request = request;
		this.handler = handler;
		configuration = engine.configuration;

		defaultDownloader = configuration.downloader;
		networkDownloader = configuration.networkDeniedDownloader;
		contentDownloader = configuration.slowNetworkDownloader;

		uri = request.uri;
		cacheKey = request.cacheKey;
		imageAware = request.fileAware;
		options = request.options;

		listener = request.listener;
		progressListener = request.progressListener;

		// In sync mode progress, failure and cancel callbacks are suppressed and the display task
		// runs on the calling thread.
		syncLoading = options.isSyncLoading();
	}

	@Override
	public void run() {
		if (waitIfPaused()) return;
		if (delayIfNeeded()) return;

		ReentrantLock loadFileLock = request.loadFileLock;
		L.debug("Start display file task [%s]", cacheKey);
		if (loadFileLock.isLocked()) {
			L.debug("file already is loading. Waiting... [%s]", cacheKey);
		}

		loadFileLock.lock();
		File file;
		try {
			// Checks the view before any loading; a collected or reused view ends the task with a
			// cancel callback.
			throwIfCancelled();

			file = tryLoadFile();
			if (file == null) return; // listener callbacks have already been notified
			throwIfCancelled();
			// Needed because throwIfCancelled looks only at the view, not at the thread's
			// interrupt flag.
			throwIfInterrupted();
			if (options.shouldPreProcess()) {
				L.debug("PreProcess file before caching in memory [%s]", cacheKey);
				file = options.getPreProcessor().process(file);
				if (file == null) {
					L.warn("Pre-processor returned null [%s]", cacheKey);
				}
			}

			if (file != null && options.shouldPostProcess()) {
				L.debug("PostProcess file before displaying [%s]", cacheKey);
				file = options.getPostProcessor().process(file);
				if (file == null) {
					L.warn("Post-processor returned null [%s]", cacheKey);
				}
			}
			throwIfCancelled();
			throwIfInterrupted();
		} catch (TaskCancelledException e) {
			notifyCancelled();
			return;
		} finally {
			loadFileLock.unlock();
		}

		// file may be null here when a processor returned null; it is dispatched anyway.
		dispatch(new DisplayFileTask(file, request, engine, loadedFrom), syncLoading, handler, engine);
	}

	/**
	 * Returns true (abort) when interrupted while waiting, or when the view was collected or
	 * reused, whether or not it waited.
	 */
	private boolean waitIfPaused() {
		AtomicBoolean pause = engine.getPause();
		if (pause.get()) {
			synchronized (engine.getPauseLock()) {
				if (pause.get()) {
					L.debug("FileLoader is paused. Waiting...  [%s]", cacheKey);
					try {
						engine.getPauseLock().wait();
					} catch (InterruptedException e) {
						L.warn("Task was interrupted [%s]", cacheKey);
						return true;
					}
					L.debug(".. Resume loading [%s]", cacheKey);
				}
			}
		}
		return isTaskCancelled();
	}

	private boolean delayIfNeeded() {
		if (options.shouldDelayBeforeLoading()) {
			L.debug("Delay %d ms before loading...  [%s]", options.getDelayBeforeLoading(), cacheKey);
			try {
				Thread.sleep(options.getDelayBeforeLoading());
			} catch (InterruptedException e) {
				L.warn("Task was interrupted [%s]", cacheKey);
				return true;
			}
			return isTaskCancelled();
		}
		return false;
	}

	/**
	 * A cache hit needs a non-null entry whose file exists. Otherwise the file is downloaded, the
	 * cache entry re-read and returned, or DECODING_ERROR is notified and null returned when no
	 * file exists.
	 */
	private File tryLoadFile() throws TaskCancelledException {
		File file = null;
		File imageFile = null;
		try {
			imageFile = configuration.diskCache.get(uri);
			if (imageFile != null && imageFile.exists()) {
				L.debug("Load file from disk cache [%s]", cacheKey);
				loadedFrom = LoadedFrom.DISC_CACHE;
				throwIfCancelled();
				file = imageFile;
			}
			if (file != null) {
				return file;
			}

			L.debug("Load file from network [%s]", cacheKey);
			loadedFrom = LoadedFrom.NETWORK;

			if (tryCacheOnDisk()) {
				imageFile = configuration.diskCache.get(uri);
			}
			throwIfCancelled();
			// returned by the error handlers below
			file = imageFile;

			if (!cancelled) {
				if (imageFile != null && imageFile.exists()) {
					return imageFile;
				} else {
					notifyFailed(FailReason.FailType.DECODING_ERROR, null);
					return null;
				}
			}
			notifyFailed(FailReason.FailType.CANCEL, null);
			return null;

		} catch (IllegalStateException e) {
			notifyFailed(FailReason.FailType.NETWORK_DENIED, null);
		} catch (TaskCancelledException e) {
			throw e;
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
	 * @return <b>true</b> - if the file was downloaded and cached successfully; <b>false</b> - otherwise
	 */
	private boolean tryCacheOnDisk() throws TaskCancelledException {
		L.debug("Cache file on disk [%s]", cacheKey);
		boolean loaded;
		try {
			loaded = downloadFile();
			if (loaded) {
				cacheProcessedFile();
			}
		} catch (IOException e) {
			L.error(e);
			if (e instanceof NetworkIOException) {
				responseCode = ((NetworkIOException) e).responseCode;
			}
			loaded = false;
		}
		return loaded;
	}

	/**
	 * Downloads the file from URI into the {@link FileLoaderConfiguration#diskCache disk cache}
	 * using the configured downloader
	 */
	private boolean downloadFile() throws IOException {
		// Saving with this task as copy listener routes each chunk through onBytesCopied, which
		// can abort the copy.
		InputStream is = getDownloader().getStream(uri, options.getExtraForDownloader());
		return configuration.diskCache.save(uri, is, this);
	}

	/**
	 * Runs the disk cache processor on the cached file and saves the result back to the disk cache
	 */
	private boolean cacheProcessedFile() throws IOException {
		boolean saved = false;
		File file = configuration.diskCache.get(uri);
		if (file != null && file.exists()) {
			if (configuration.processorForDiskCache != null) {
				L.debug("Process file before cache on disk [%s]", cacheKey);
				file = configuration.processorForDiskCache.process(file);
				if (file == null) {
					L.warn("Bitmap processor for disk cache returned null [%s]", cacheKey);
				}
			}

			if (file != null) {
				saved = configuration.diskCache.save(uri, file);
			}
		}
		return saved;
	}

	@Override
	public boolean onBytesCopied(int current, int total) {
		// reportProgress runs first, so its interrupt and view checks can stop the copy even while
		// cancelled is false; in sync mode only cancelled is checked.
		return (syncLoading || reportProgress(current, total)) && !cancelled;
	}

	/**
	 * @return <b>true</b> - if loading should be continued; <b>false</b> - if loading should be interrupted
	 */
	private boolean reportProgress(final int current, final int total) {
		if (isInterrupted() || isTaskCancelled()) return false;
		if (progressListener != null) {
			dispatch(new Runnable() {
				@Override
				public void run() {
					progressListener.onProgressUpdate(uri, imageAware.getWrappedView(), current, total);
				}
			}, false, handler, engine);
		}
		return true;
	}

	private void notifyFailed(final FailReason.FailType failType, final Throwable failCause) {
		if (syncLoading || isInterrupted() || isTaskCancelled()) return;
		dispatch(new Runnable() {
			@Override
			public void run() {
				// The on-fail file from options is bound to the view before the listener hears of
				// the failure.
				if (options.shouldShowFileOnFail()) {
					imageAware.bindUI(options.getFileOnFail(configuration.resources));
				}
				listener.onLoadingFailed(uri, imageAware.getWrappedView(), new FailReason(failType, failCause, responseCode), loadedFrom);
			}
		}, false, handler, engine);
	}

	private void notifyCancelled() {
		if (syncLoading || isInterrupted()) return;
		dispatch(new Runnable() {
			@Override
			public void run() {
				listener.onLoadingCancelled(uri, imageAware.getWrappedView(), loadedFrom);
			}
		}, false, handler, engine);
	}

	/**
	 * Network-denied takes precedence: with both engine flags set, the network-denied downloader
	 * is chosen.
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
	 * Checks only the view wrapper, collected first and then reused; thread interrupts are left to
	 * throwIfInterrupted.
	 */
	private void throwIfCancelled() throws TaskCancelledException {
		throwIfCollected();
		throwIfReused();
	}

	/**
	 * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
	 */
	private boolean isTaskCancelled() {
		return isReferenceCollected() || isReused();
	}

	private void throwIfCollected() throws TaskCancelledException {
		if (isReferenceCollected()) {
			throw new TaskCancelledException();
		}
	}

	private boolean isReferenceCollected() {
		if (imageAware.isCollected()) {
			L.debug("FileAware was collected by GC. Task is cancelled. [%s]", cacheKey);
			return true;
		}
		return false;
	}

	private void throwIfReused() throws TaskCancelledException {
		if (isReused()) {
			throw new TaskCancelledException();
		}
	}

	private boolean isReused() {
		String currentFileUrl = engine.getLoadingUriForView(imageAware);
		// Example: a task for key A whose view the engine now maps to B returns true. A null value
		// from the engine also counts as reuse, since cacheKey.equals(null) is false.
		boolean imageAwareWasReused = !cacheKey.equals(currentFileUrl);
		if (imageAwareWasReused) {
			L.debug("FileAware is reused for another file. Task is cancelled. [%s]", cacheKey);
			return true;
		}
		return false;
	}

	private void throwIfInterrupted() throws TaskCancelledException {
		if (isInterrupted()) {
			throw new TaskCancelledException();
		}
	}

	private boolean isInterrupted() {
		// Tests and clears the flag; after one true result later checks see false until the thread
		// is interrupted again.
		if (Thread.interrupted()) {
			L.debug("Task was interrupted [%s]", cacheKey);
			return true;
		}
		return false;
	}


	class TaskCancelledException extends Exception {
	}

	final String uri;
	private final String cacheKey;
	final DisplayFileOptions options;

	public String getUri() {
		return uri;
	}

	/**
	 * sync runs the callback inline on the current thread; otherwise it is posted to the handler,
	 * or passed to the engine's fireCallback when no handler is given.
	 */
	static void dispatch(Runnable runnable, boolean sync, Handler handler, FileLoaderEngine engine) {
		if (sync) {
			runnable.run();
		} else if (handler == null) {
			engine.fireCallback(runnable);
		} else {
			handler.post(runnable);
		}
	}
}
