/*
 * Static helpers that hand a Runnable to an RxJava scheduler or to the Android main thread, either
 * at once or after a delay given in milliseconds. Each returns the Disposable that cancels the
 * task if it is still pending. Single, computation and UI posts go through a freshly created
 * Worker, while new-thread and io posts use scheduleDirect.
 */
package com.tencent.shortvideo.thread;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolAdapter.
 * <p>
 * 线程池封装(基于RxJava)
 * <ul>
 * <li>SingleTrack</li>
 * <li>NewThread</li>
 * <li>IOThread</li>
 * <li>CPUThread</li>
 * <li>UIThread</li>
 * </ul>
 * </p>
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public class ThreadPoolAdapter {

    // Schedulers.single() is backed by one shared thread, so tasks posted through either
    // single-thread method run one after another, never in parallel.
    public static Disposable postToSingleThread(Runnable runnable) {
        return Schedulers.single().createWorker().schedule(runnable);
    }

    public static Disposable postToSingleThreadDelay(Runnable runnable, long delay) {
        return Schedulers.single().createWorker().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    // The newThread scheduler starts a separate thread for each task, so heavy use creates many
    // threads.
    public static Disposable postToNewThread(Runnable runnable) {
        return Schedulers.newThread().scheduleDirect(runnable);
    }

    public static Disposable postToNewThreadDelay(Runnable runnable, long delay) {
        return Schedulers.newThread().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
    }

    // The io scheduler reuses cached threads and grows on demand, which suits blocking file or
    // network work.
    public static Disposable postToIoThread(Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable);
    }

    public static Disposable postToIoThreadDelay(Runnable runnable, long delay) {
        return Schedulers.io().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
    }

    // The computation scheduler has a fixed pool sized to the CPU count and is meant for CPU-bound
    // work, not blocking calls.
    public static Disposable postToComputationThread(Runnable runnable) {
        return Schedulers.computation().createWorker().schedule(runnable);
    }

    public static Disposable postToComputationThreadDelay(Runnable runnable, long delay) {
        return Schedulers.computation().createWorker().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    // The task is queued on the main looper, so it still runs later even when posted from the main
    // thread.
    public static Disposable postToUiThread(Runnable runnable) {
        return AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public static Disposable postToUiThreadDelay(Runnable runnable, long delay) {
        return AndroidSchedulers.mainThread().createWorker().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
